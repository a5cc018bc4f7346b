/*
 * Adapts an array of image URLs to a grid of at most three items, each loaded through ImageLoader.
 * Every image view keeps its URL in its tag. Tapping an image passes that string, as a QR string,
 * to one shared dialog and shows it.
 */
package app.valrelin.client.view.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.valrelin.client.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.module.common.Logger;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.util.ViewFinder;

public class IconGridAdapter extends BaseAdapter {
    private static final String TAG = "IconGridAdapter";
    private Context context;
    private LayoutInflater inflater;
    private String[] picInfoList;
    private ReimbursedDialog reimbursedDialog;

    /**
     * The context must be a BaseActivity, because the click listener casts it to one when it
     * builds the dialog.
     */
    public IconGridAdapter(Context context, String[] list) {
        this.context = context;
        Logger.e(TAG, "StickyGridAdapter:list.size" + list.length);
        this.inflater = LayoutInflater.from(context);
        this.picInfoList = list;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (picInfoList != null) {
            count = picInfoList.length;
        }
        // Caps the count at three. A five-entry array gives 3, a two-entry array gives 2, and a
        // null array gives 0.
        return count > 3 ? 3 : count;
    }

    @Override
    public String getItem(int position) {
        return picInfoList[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String picInfo = getItem(position);
        Logger.e(TAG, "getView:" + picInfo);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_icon_grid, parent, false);
        }

        ImageView picIv = ViewFinder.findView(convertView, R.id.item_grida_image);
        // The tag tells the shared listener which URL was tapped. It is set on every bind, so a
        // recycled view does not keep an old value.
        picIv.setTag(picInfo);
        picIv.setOnClickListener(listener);
        ImageLoader.getInstance().displayImage(picInfo, picIv);

        return convertView;
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String qrStr = (String) v.getTag();
            // Empty tags are ignored. The dialog is created on the first tap and reused for later
            // ones.
            if (!StringUtils2.isEmpty(qrStr)) {
                if (reimbursedDialog == null) {
                    reimbursedDialog = new ReimbursedDialog((BaseActivity)context);
                }
                reimbursedDialog.setQRString(qrStr).show();
            }
        }
    };
}
