/*
 * Lists image folders, each row showing the folder name, its image count and a cover taken from
 * its first image. Covers are loaded through a BitmapCache owned by the adapter and delivered to a
 * shared callback. Before each load, getView tags the ImageView with the source path it should
 * show. The callback checks that tag, so a bitmap is only set on a view whose tag still matches.
 */
package app.valrelin.a15715.view.guiderStation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.client.model.javabean.guiderStation.ImageBucketBean;
import app.valrelin.guider.presenter.guiderStation.BitmapCache;

import com.sylarix.module.util.ViewFinder;

import java.util.List;

public class ImageBucketAdapter extends BaseAdapter {
    final String TAG = getClass().getSimpleName();

    Activity act;
    /** 图片集列表 */
    List<ImageBucketBean> dataList;
    /**
     * One cache per adapter instance, shared by every row.
     */
    BitmapCache cache;

    public ImageBucketAdapter(Activity act, List<ImageBucketBean> list) {
        this.act = act;
        dataList = list;
        cache = new BitmapCache();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem still reads the list directly.
        int count = 0;
        if (dataList != null) {
            count = dataList.size();
        }
        return count;
    }

    @Override
    public ImageBucketBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(act, R.layout.list_dir_item, null);
        }
        ImageView imageView = ViewFinder.findView(convertView, R.id.id_dir_item_image);
        TextView nameView = ViewFinder.findView(convertView, R.id.id_dir_item_name);
        TextView countView = ViewFinder.findView(convertView, R.id.id_dir_item_count);

        // init data item
        ImageBucketBean item = getItem(position);
        countView.setText("" + item.count);
        nameView.setText(item.bucketName);

        // Only the first image of a bucket is used as its cover, and the tag written before
        // displayBmp is what the callback later compares against. An empty or null image list
        // clears the cover.
        if (item.imageList != null && item.imageList.size() > 0) {
            String thumbPath = item.imageList.get(0).getThumbnailPath();
            String sourcePath = item.imageList.get(0).getImagePath();
            if (sourcePath != null) {
                imageView.setTag(sourcePath);
                cache.displayBmp(imageView, thumbPath, sourcePath, callback);
            }
        } else {
            imageView.setImageBitmap(null);
        }

        return convertView;
    }

    BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
            if (imageView != null && bitmap != null) {
                String url = (String)params[0];
                // The bitmap is dropped when the first extra argument differs from the view's
                // current tag. This happens when the row has been rebound to another bucket since
                // the load started.
                if (url != null && url.equals((String)imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    Log.e(TAG, "callback, bmp not match");
                }
            } else {
                Log.e(TAG, "callback, bmp null");
            }
        }
    };

    class ViewHolder {
        private ImageView imageView;
        private TextView  countView;
        private TextView  nameView;
    }

}
