/*
 * Backs a grid or list with one square avatar per PraiseBean; a null list counts as empty, so
 * there are no positions for getItem to be asked about.
 */
package app.valrelin.a15715.view.guiderStation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.valrelin.client.model.javabean.guiderStation.PraiseBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Avatars of the users who liked a dynamic, one grid cell each.
 */
public class DynamicDetailPraiseAdapter extends BaseAdapter {

    private Context context;
    private List<PraiseBean> praiseList;

    public DynamicDetailPraiseAdapter(Context context, List<PraiseBean> praiseList) {
        this.context = context;
        this.praiseList = praiseList;
    }

    @Override
    public int getCount() {
        return praiseList == null ? 0 : praiseList.size();
    }

    @Override
    public PraiseBean getItem(int position) {
        return praiseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is already an ImageView made below, so only the image is reloaded.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // 36 dp square, e.g. 108 px at density 3; AbsListView.LayoutParams is the type an
            // adapter view expects for its children.
            int size = (int) (36 * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        // getPraiseLogo() is passed as the image URI, and ImageLoader loads it into the reused
        // view.
        ImageLoader.getInstance().displayImage(getItem(position).getPraiseLogo(), imageView);
        return imageView;
    }
}
