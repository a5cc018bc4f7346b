/*
 * Pages a list of banner pictures in a ViewPager, one ImageView per BaseModel, and loads each
 * model's picture URL with Universal Image Loader. The views are built once per banner list by
 * setImageViews, all full width and the configured pixel height, then reused: instantiateItem
 * attaches the cached view only if the container lacks it. setBanners swaps the list, rebuilds the
 * views and notifies the pager. Each view carries its position as a tag, so one shared click
 * listener can find its model; only type 1 reacts, opening the picture in MagnifyImageSaveTool.
 */
package app.valrelin.a15715.view.guiderStation;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.valrelin.client.R;
import app.valrelin.core.App;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.FastClickAvoider;
import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.businessframe.Component.pictureSaver.MagnifyImageSaveTool;
import com.sylarix.businessframe.framework.model.image.util.ImageUrlUtil;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.businessframe.framework.model.javabean.BaseModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner适配器
 *
 */
public class BannerAdapter extends PagerAdapter {
    private final static String TAG = "BannerAdapter";
    private Context context;
    private List<BaseModel> banners;
    private ArrayList<ImageView> images;
    private int height;
    private MagnifyImageSaveTool imageSaveTool;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    private FastClickAvoider fastClickAvoider = new FastClickAvoider();
    private int type = 0;//0为banner,1为产品详情

    private DisplayImageOptions bannerOptions;
    private DisplayImageOptions headBannerOptions;

    /**
     * height is in pixels; it sizes every ImageView and also picks the placeholder in
     * instantiateItem.
     */
    public BannerAdapter(Context context, ArrayList<BaseModel> banners, int height) {
        initData(context, banners, height);
    }

    /**
     * scaleType and type are assigned before initData because setImageViews reads scaleType while
     * it creates the views.
     */
    public BannerAdapter(Context context, ArrayList<BaseModel> banners, int height, ImageView.ScaleType scaleType, int type) {
        this.type = type;
        this.scaleType = scaleType;
        initData(context, banners, height);
    }

    public BannerAdapter(Context context, ArrayList<BaseModel> banners) {
        // The default height of 150dip goes through the same conversion that instantiateItem
        // compares against, so adapters built here always get the bannerOptions placeholder.
        this(context, banners, DisplayUtil.dip2px(context, 150));
    }

    public BannerAdapter(Context context, int height) {
        // With a null list no views are created and getCount returns 0 until setBanners supplies
        // data.
        this(context, null, height);
    }

    /**
     * The fields must be set before setImageViews, which reads banners, context and height.
     */
    private void initData(Context context, ArrayList<BaseModel> banners, int height) {
        this.banners = banners;
        this.context = context;
        this.height = height;
        images = new ArrayList<>();
        imageSaveTool = new MagnifyImageSaveTool();
        setImageViews();
        initOption();
    }

    private void initOption() {
        bannerOptions = ImageOptionsFactory.createOptions(R.drawable.list_loading_banner);
        headBannerOptions = ImageOptionsFactory.createOptions(R.drawable.list_loading_head_banner);
    }

    /**
     * A single LayoutParams instance is shared by all views; a null list leaves images empty.
     */
    private void setImageViews() {
        images.clear();
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.height = height;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (banners != null) {
            for (int i = 0; i < banners.size(); i++) {
                ImageView img = new ImageView(context);
                img.setScaleType(scaleType);
                img.setLayoutParams(params);
                images.add(img);
            }
        }
    }

    public List<BaseModel> getBanners() {
        return banners;
    }

    /**
     * The views are rebuilt so that images stays the same length as the new list; passing null
     * empties the pager.
     */
    public void setBanners(List<BaseModel> banners) {
        this.banners = banners;
        setImageViews();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count follows images, not banners, so it only matches the list after setImageViews
        // has run.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Cached views may still be attached from an earlier call, so adding only when absent
        // keeps the same view from being added twice.
        if (container.indexOfChild(images.get(position)) == -1) {
            container.addView(images.get(position));
        }
        ImageView image = images.get(position);
        String pic = banners.get(position).getPicUrl();
        String url = ImageUrlUtil.getImageUrl(App.getContext(), pic, 600);
        // 默认高度的banner与头部banner使用不同的占位图
        if (height == DisplayUtil.dip2px(context, 150)) {
            ImageLoader.getInstance().displayImage(url, image, bannerOptions);
        } else {
            ImageLoader.getInstance().displayImage(url, image, headBannerOptions);
        }

        // The tag lets the one shared listener map a clicked view back to its index in banners.
        image.setTag(R.id.tag_position, position);
        image.setOnClickListener(onClickListener);
        return images.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that was returned for this page. Otherwise it removes the cached view
        // when the position is still in range, or falls back to removing by child index.
        if (object instanceof View) {
            container.removeView((View) object);
        } else if (images.size() > position && images.get(position) != null) {
            container.removeView(images.get(position));
        } else if (container.getChildAt(position) != null) {
            container.removeViewAt(position);
        }
    }

    /**
     * For type 0 a click only reads the model and returns; nothing else happens.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int p = (int) v.getTag(R.id.tag_position);
            BaseModel imgModel = banners.get(p);
            if (imgModel == null) {
                return;
            }

            if (type == 1) {//商品详情图片可放大查看
                // Repeated taps within FastClickAvoider's window are dropped before logging or
                // opening the viewer.
                if (fastClickAvoider.isFastClick()) {
                    return;
                }
                MobclickAgent.onEvent(context, "goodsDetailPictureEvent");
                // The whole list and the tapped index are passed, then the clicked view is handed
                // to setShowDown.
                imageSaveTool.setDatas(context,banners,p);
                imageSaveTool.setShowDown(v);
            }
        }
    };
}
