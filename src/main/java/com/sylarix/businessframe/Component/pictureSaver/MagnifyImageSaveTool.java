/*
 * Builds a full-screen popup over the anchor's window: a ViewPager of the models' pictures, a page
 * counter at the top and a save button at the bottom right. setDatas must come first, and
 * setShowDown builds a fresh view tree on each call. Each page is an ImageView filled by the
 * shared ImageLoader from the model's getPicUrl. The save button passes the current page's URL to
 * RealImageDialog.saveImage with no folder, so the picture goes to the default pictures location.
 */
package com.sylarix.businessframe.Component.pictureSaver;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.businessframe.framework.model.javabean.BaseModel;

import java.util.List;

/**
 * Full-screen, swipeable view of a list of pictures with a "保存" button that saves the picture
 * shown. setDatas gives the pictures and the one to start at; setShowDown opens the viewer over
 * the window of the given view. A tap on a picture closes it.
 */
public class MagnifyImageSaveTool {

    private Context context;
    private List<BaseModel> models;
    private int index;

    /**
     * Only stores the values; nothing is shown until setShowDown, which reads them at that moment.
     */
    public void setDatas(Context context, List<BaseModel> models, int index) {
        this.context = context;
        this.models = models;
        this.index = index;
    }

    public void setShowDown(View anchor) {
        // Without a context, pictures or an anchor there is nothing to show, so the call does
        // nothing and gives no feedback.
        if (context == null || models == null || models.isEmpty() || anchor == null) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        final PopupWindow popup = new PopupWindow(root,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set so the focusable popup can be closed with the back key.
        popup.setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        // Captured in a final local for the inner classes. A later setDatas call replaces the
        // field and does not swap the list this popup pages through.
        final List<BaseModel> pictures = models;
        final ViewPager pager = new ViewPager(context);
        root.addView(pager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final TextView pageView = new TextView(context);
        pageView.setTextColor(Color.WHITE);
        pageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        FrameLayout.LayoutParams pageParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Converts dp to pixels. At density 2.0 the counter sits 48 px below the top.
        pageParams.topMargin = (int) (24 * density);
        root.addView(pageView, pageParams);

        TextView saveView = new TextView(context);
        saveView.setText("保存");
        saveView.setTextColor(Color.WHITE);
        saveView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) (16 * density);
        saveView.setPadding(padding, padding, padding, padding);
        root.addView(saveView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));

        // One listener is shared by every page's ImageView, so a tap anywhere on a picture closes
        // the popup.
        final View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        };
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so identity is
                // enough here.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(closeListener);
                container.addView(imageView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Loading is asynchronous; the page shows an empty ImageView until the shared
                // loader fills it.
                ImageLoader.getInstance().displayImage(pictures.get(position).getPicUrl(), imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages scrolled far enough away are removed. Coming back to them calls
                // instantiateItem again, which makes a new view and starts a new load.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs only when the page changes, which is why the start page's counter is set by
                // hand further down.
                pageView.setText((position + 1) + "/" + pictures.size());
            }
        });
        // Clamps the start page to the list. With 3 pictures, an index of 5 becomes 2 and -1
        // becomes 0.
        int start = Math.max(0, Math.min(index, pictures.size() - 1));
        pager.setCurrentItem(start);
        pageView.setText((start + 1) + "/" + pictures.size());

        final Context saveContext = context;
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the page shown when the button is tapped, not the one the popup opened at.
                BaseModel model = pictures.get(pager.getCurrentItem());
                // A null folder makes saveImage write into the pictures folder. The permission
                // request only happens when saveContext is an Activity.
                RealImageDialog.saveImage(saveContext, model.getPicUrl(), null);
            }
        });

        popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
