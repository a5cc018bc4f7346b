/*
 * Builds and drives the header at the top of the guide-station lists: it inflates one header
 * layout, fills it with the guide's background, avatar and nickname, and turns clicks into
 * settings, share, tab-switch or message-screen actions. The same header view object is handed to
 * the dynamic list or the photos list, whichever tab is opened, and the activity is then asked to
 * reload that list. bindGuiderInfo stores the H5 base URL in AppConfig, and shareStation later
 * reads it back to build the share link. The constructor calls initView, so every view field is
 * set before any other method runs.
 */
package app.valrelin.a15715.view.guiderStation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.helper.BrandPrefectureStyler;
import app.valrelin.a15715.model.javabean.guider.MyInfoBean;
import app.valrelin.client.model.javabean.guiderStation.ShoppersDynamicBean;
import app.valrelin.client.model.javabean.guiderStation.ShoppersPhotosBean;
import app.valrelin.a15715.model.modelWork.webPage.ShareUrlBuilder;
import app.valrelin.client.view.comment.CommentMessageActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.customView.roundImage.RoundedImageViewExcircle;
import com.sylarix.businessframe.framework.model.image.util.ImageUrlUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import welrevio.umengcenter.share.ShareConfig;
import welrevio.umengcenter.share.ShareContent;
import welrevio.umengcenter.share.ShareManager;

/**
 * @desc 导购圈页面头部view
 */
public class ShoppersCenterHeaderView {

    private static final String TAG = "ShoppersCenterHeaderView";

    /**
     * Request codes let the activity tell results from the settings screen apart from results from
     * the comment message screen.
     */
    private static final int REQUEST_SETTINGS = 0;
    private static final int REQUEST_COMMENT = 1;

    // 导购圈页面
    private ShoppersSaidActivity activity;
    // 头像
    private RoundedImageViewExcircle avatarView;
    // 背景图
    private ImageView backgroundView;
    // 昵称
    private TextView nameView;
    // 列表的头部布局
    private View headerView;
    // 动态选项卡
    private TextView dynamicTabView;
    // 相册Tab
    private TextView photosTabView;
    // 动态选项卡的指示器
    private View dynamicIndicatorView;
    // 相册选项卡的指示器
    private View photosIndicatorView;
    // 新消息
    private View newMessageLayout;
    // 新消息文字
    private TextView newMessageTextView;
    // 动态列表视图
    private ShoppersDynamicView dynamicView;
    // 相册列表视图
    private ShoppersPhotosView photosView;

    public ShoppersCenterHeaderView(ShoppersSaidActivity activity, ShoppersDynamicView dynamicView, ShoppersPhotosView photosView) {
        this.activity = activity;
        this.dynamicView = dynamicView;
        this.photosView = photosView;

        initView();
    }

    public void initView() {
        // Inflating only when the header is null means a repeat call to initView reuses the same
        // header object, which the lists may already hold. It only looks up the child views again
        // and re-attaches the listeners.
        if (headerView == null) {
            headerView = LayoutInflater.from(activity).inflate(R.layout.header_shoppers_said, null);
        }

        avatarView = (RoundedImageViewExcircle) headerView.findViewById(R.id.head_shop_guide_photo_riv);
        backgroundView = (ImageView) headerView.findViewById(R.id.head_shop_guide_background_iv);

        // 设置
        headerView.findViewById(R.id.head_shop_guide_settings_iv).setOnClickListener(clickListener);
        // 分享
        headerView.findViewById(R.id.head_shop_guide_share_iv).setOnClickListener(clickListener);
        // 动态
        headerView.findViewById(R.id.head_shop_guide_dynamic_rl).setOnClickListener(clickListener);
        // 相册
        headerView.findViewById(R.id.head_shop_guide_photos_rl).setOnClickListener(clickListener);
        // 昵称
        nameView = (TextView) headerView.findViewById(R.id.header_shoppers_guide_name);
        // 动态选项卡
        dynamicTabView = (TextView) headerView.findViewById(R.id.head_shop_guide_dynamic_tv);
        // 相册选项卡
        photosTabView = (TextView) headerView.findViewById(R.id.head_shop_guide_photos_tv);
        // 新消息文字
        newMessageTextView = (TextView) headerView.findViewById(R.id.header_shoppers_new_Toast_tv);
        // The banner text is the click target for the new-message case in clickListener, not the
        // surrounding layout.
        newMessageTextView.setOnClickListener(clickListener);

        BrandPrefectureStyler.getInstance().roundedMainFill(newMessageTextView, 100);

        // 动态选项卡的游标
        dynamicIndicatorView = headerView.findViewById(R.id.head_shop_guide_dynamic_indicator_view);
        // 相册选项卡的游标
        photosIndicatorView = headerView.findViewById(R.id.head_shop_guide_photos_indicator_view);
        // 新消息的布局
        newMessageLayout = headerView.findViewById(R.id.header_shoppers_new_Toast_rl);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor's call to initView attaches it.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ids not matched by any case fall through and do nothing.
            switch (v.getId()) {
                // 设置
                case R.id.head_shop_guide_settings_iv:
                    Intent intent = new Intent(activity, EditingWayStationActivity.class);
                    activity.startActivityForResult(intent, REQUEST_SETTINGS);
                    break;
                // 分享
                case R.id.head_shop_guide_share_iv:
                    // The analytics event is recorded on every share tap, even when shareStation
                    // finds no guider and shares nothing.
                    MobclickAgent.onEvent(activity, "GuideStationShareEvent");
                    shareStation();
                    break;
                // 动态
                case R.id.head_shop_guide_dynamic_rl:
                    openDynamic();
                    break;
                // 相册
                case R.id.head_shop_guide_photos_rl:
                    openPhotos();
                    break;
                // 新消息
                case R.id.header_shoppers_new_Toast_tv:
                    activity.startActivityForResult(new Intent(activity, CommentMessageActivity.class), REQUEST_COMMENT, false);
                    break;
            }
        }
    };

    /**
     * 填充导购信息
     */
    public void bindGuiderInfo(MyInfoBean bean) {
        // The H5 base URL is kept globally so that shareStation can prefix the share link with it.
        AppConfig.setH5Url(bean.getLdyHtml5Url());

        // 从服务给主页背景图
        String guiderBack = bean.getGuiderBack();
        // 如果主页背景不为空
        if (!StringUtils2.isEmpty(guiderBack)) {
            // The image URL is resized to the screen width before loading, so the background is
            // fetched at the width it is shown.
            guiderBack = ImageUrlUtil.getResizedUrl(activity, guiderBack, DisplayUtil.getScreenWidth((Context) activity));
            ImageLoader.getInstance().displayImage(guiderBack, backgroundView);

        } else {
            // With no background URL, a solid colour is set as the view background instead. It is
            // the same value used for the highlighted tab.
            backgroundView.setBackgroundColor(Color.parseColor("#f25d56"));
        }

        // 设置导购圈头像
        if (!StringUtils2.isEmpty(AppConfig.guider.getGuiderLogo())) {
            // The avatar is read from the global AppConfig.guider rather than from the bean, and
            // it is drawn with the activity's shared image options.
            ImageLoader.getInstance().displayImage(AppConfig.guider.getGuiderLogo(), avatarView, activity.options);
        }

        // 填充名字信息
        StringUtils2.setText(nameView, bean.getGuiderNick());
    }

    /**
     * 切换到动态界面
     */
    public void openDynamic() {
        // Pull-up state 0 marks the dynamic tab, and openPhotos uses 1 for the photos tab. The
        // activity is told which list further paging belongs to before the reload starts.
        activity.setPullUpState(0);

        // 高亮动态Tab
        highlightDynamicTab();
        // 将头部布局交给动态列表
        dynamicView.setHeaderView(this.headerView);
        // The activity's isClearDynamic flag is passed false before the refresh, and the photos
        // tab does the same with isClearPhotos.
        activity.isClearDynamic(false);
        activity.refreshDynamicLoad();
    }

    /**
     * 填充动态列表
     */
    public void setDynamicList(List<ShoppersDynamicBean.DynamicInfoBean> list, boolean isFinish, int page) {
        // The list, isFinish and page are forwarded unchanged to the dynamic list.
        dynamicView.setData2(list, isFinish, page);
    }

    /**
     * 高亮动态Tab
     */
    private void highlightDynamicTab() {
        // Highlighting is always done in pairs: the chosen tab gets the accent colour and a
        // visible indicator, the other goes grey with its indicator hidden. INVISIBLE is used
        // rather than GONE, so the indicator keeps its space and the layout does not shift.
        dynamicTabView.setTextColor(Color.parseColor("#f25d56"));
        dynamicIndicatorView.setVisibility(View.VISIBLE);
        photosTabView.setTextColor(Color.parseColor("#666666"));
        photosIndicatorView.setVisibility(View.INVISIBLE);
    }

    /**
     * 切换到相册图片展示界面
     */
    public void openPhotos() {
        activity.setPullUpState(1);

        activity.isClearPhotos(false);

        // 高亮Tab
        highlightPhotosTab();
        // Handing the same header to the photos list moves the header to whichever list is now
        // active.
        photosView.setHeaderView(this.headerView);
        activity.refreshPhotosLoad();
    }

    /**
     * 填充相册列表
     */
    public void setPhotosList(List<ShoppersPhotosBean.PhotosBean> list, boolean isFinish, int page) {
        photosView.addPhotos(list, isFinish, page);
    }

    /**
     * 高亮相册Tab
     */
    private void highlightPhotosTab() {
        photosTabView.setTextColor(Color.parseColor("#f25d56"));
        photosIndicatorView.setVisibility(View.VISIBLE);
        dynamicTabView.setTextColor(Color.parseColor("#666666"));
        dynamicIndicatorView.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示新消息条
     */
    public void updateNewMessageCount(int num) {
        // Zero or negative counts hide the whole banner. For example, 5 shows "您有5条新消息", and 150
        // is capped to "您有99+条新消息".
        if (num > 0) {
            newMessageLayout.setVisibility(View.VISIBLE);
            if (num > 99) {
                newMessageTextView.setText("您有99+条新消息");
            } else {
                newMessageTextView.setText("您有" + num + "条新消息");
            }
        } else {
            newMessageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏新消息
     */
    public void hideNewMessage() {
        newMessageLayout.setVisibility(View.GONE);
    }

    /**
     * Nothing is shared when AppConfig.guider is null.
     */
    private void shareStation() {
        if (AppConfig.guider != null) {
            ShareContent shareContent = new ShareContent();
            String guiderName = AppConfig.guider.getGuiderNick();
            // The nickname is preferred for the share title, and the real name is used when it is
            // empty. nullToEmpty below keeps the title non-null if both are missing.
            if (StringUtils2.isEmpty(guiderName)) {
                guiderName = AppConfig.guider.getGuiderRealName();
            }
            // The link is the stored H5 base plus "/shoppingExclusiveGuide?guideId=" and the
            // guider id, passed through ShareUrlBuilder.appendParams with false. It depends on
            // bindGuiderInfo having set the base URL first.
            shareContent.setUrl(ShareUrlBuilder.appendParams(AppConfig.getH5Url() + "/shoppingExclusiveGuide?guideId=" + AppConfig.guider.getGuiderId(), false));
            shareContent.setText("我能为您提供咨询、购物、售后等专属服务哦～");
            shareContent.setTitle(StringUtils2.nullToEmpty(guiderName));
            String logo = AppConfig.guider.getGuiderLogo();
            // An empty guider logo falls back to the app-wide guide logo URL, so the share card
            // still carries an image.
            if (StringUtils2.isEmpty(logo)){
                logo = AppConfig.getGuideLogoUrl();
            }
            shareContent.setImageUrl(logo);
            // The share is sent with the default share config, and null for the last two
            // arguments.
            ShareManager.getInstance().share(activity, shareContent, ShareConfig.getDefault(), null, null);
        }
    }
}
