/*
 * Builds the header and footer around a shop's goods list and turns the user's sort-tab and
 * category choices into request strings for a host. The constructor inflates a footer and a header
 * holding shop info, a category label and sort tabs, wraps the goods adapter with both, and
 * attaches the result to the RecyclerView. Tab and category handlers update the shared fields
 * orderType, orderTypeIndex, sortAscending and the level ids, then report hand-built JSON through
 * HeaderEvent. setShopBean feeds pages of goods in and refreshes the banner and the empty or
 * end-of-list footer, and goods or the shop itself can be shared through ShareCenter.
 */
package app.valrelin.client.view.store;

import android.app.Activity;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.model.javabean.coupon.CouponDetailBean;
import app.valrelin.a15715.model.javabean.store.GoodsCategoryBean;
import app.valrelin.a15715.model.javabean.store.MyShopBean;
import app.valrelin.a15715.presenter.H5.WebPageNavigator;
import app.valrelin.a15715.view.guiderStation.WrapAdapter;
import app.valrelin.a15715.model.modelWork.webPage.ShareUrlBuilder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.customView.roundImage.RoundedImageViewExcircle;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.module.common.Logger;
import com.sylarix.module.util.ViewFinder;
import com.umeng.analytics.MobclickAgent;

import welrevio.umengcenter.share.DefaultPlatforms;
import welrevio.umengcenter.share.ShareCenter;
import welrevio.umengcenter.share.ShareContent;
import welrevio.umengcenter.share.engine.ShareImages;

import java.util.List;

/**
 * Acts as click listener for header views, as category callback target for the class dialog, and
 * as item callback target for MyShopRcyAdapter, so every user action on the list header ends in
 * one of these methods.
 */
public class MyShopHeadView implements View.OnClickListener, GoodsClassShowView.GoodsAllCategoryEvent, MyShopRcyAdapter.ShopItemEvent {

    private Activity activity;

    private HeaderEvent headerEvent;

    /**
     * Index 1 is the label of the custom price-sort tab, and index 3 is only added as a tab when
     * AppConfig.isOpenBrand() is true.
     */
    private String[] tabTitles = {"默认", "销量", "推荐", "品牌"};

    private GoodsCategoryBean aCategoryBean;

    private List<CouponDetailBean.ApplicableCategory> applicableCategories;

    private GoodsClassDialog classDialog;

    private MyShopRcyAdapter adapter;

    private WrapAdapter wrapAdapter;

    private ImageView shopBackImage, shadeImage;

    private RoundedImageViewExcircle logoImage;

    private TextView shopNameText, categoryText, emptyText;

    private TabLayout tabLayout;

    private View headerView, footerView, emptyView;

    /**
     * The total item count from the latest bean; updateEmptyView compares the adapter size with it
     * to decide whether the end-of-list text shows.
     */
    private int total;

    /**
     * Flipped each time the sort tab is reselected and reset to false when another tab is
     * selected, so leaving tab 1 always restores the falling arrow.
     */
    private boolean sortAscending;

    private static final String TAG = "MyShopHeadView";

    private MyShopBean shopBean;

    /**
     * The init order matters: the footer and header must exist before initAdapter adds them to the
     * WrapAdapter, and initTabs needs the tabLayout found by initHeader.
     */
    public MyShopHeadView(Activity activity, RecyclerView recyclerView, HeaderEvent headerEvent) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.headerEvent = headerEvent;
        initFooter();
        initHeader();
        initAdapter();
        initTabs();
    }

    private void initFooter() {
        footerView = LayoutInflater.from(activity).inflate(R.layout.footer_shop_layout, null);
        emptyText = (TextView) footerView.findViewById(R.id.none_data_tv);
        emptyView = footerView.findViewById(R.id.my_shop_empty);
        footerView.findViewById(R.id.goods_footer_comment).setBackgroundColor(activity.getResources().getColor(R.color.background_color));

    }

    private RecyclerView recyclerView;

    /**
     * The null checks keep an existing adapter and wrapper, so a repeated call only rebinds the
     * same wrapper instead of adding the header and footer a second time.
     */
    private void initAdapter() {
        if (adapter == null) {
            adapter = new MyShopRcyAdapter(activity, this);
        }
        if (wrapAdapter == null) {
            wrapAdapter = new WrapAdapter(adapter);
            wrapAdapter.addHeaderView(headerView);
            wrapAdapter.addFooterView(footerView);
        }
        recyclerView.setAdapter(wrapAdapter);
    }

    /**
     * isDown false clears the adapter before the new items are set, so the page replaces the old
     * rows; isDown true skips the clear. A null bean changes nothing but still reruns
     * updateEmptyView against the previous total.
     */
    public void setShopBean(MyShopBean shopBean, boolean isDown) {
        Logger.debug(TAG, "MyShopBean bean=" + shopBean + ";isDown=" + isDown);
        if (shopBean != null) {
            this.shopBean = shopBean;
            total = shopBean.getTotal();
            if (shopBean.getLocalItems() != null) {
                if (!isDown) {
                    adapter.clear();
                    // Both adapters are notified after the clear so the wrapper, whose positions
                    // include the header and footer, matches the emptied inner adapter.
                    adapter.notifyDataSetChanged();
                    wrapAdapter.notifyDataSetChanged();
                }
                adapter.setData(shopBean.getLocalItems());
            }
            wrapAdapter.notifyDataSetChanged();
            refreshShopInfo();
        }
        updateEmptyView();
    }

    /**
     * Three outcomes: no items shows the tall empty view; items at or above total show the end
     * text; otherwise both stay hidden. With total 25, 20 items hide both and 25 show the text;
     * with total 0 and no items the first branch wins.
     */
    private void updateEmptyView() {
        int count = adapter.getItemCount();
        emptyView.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        if(count==0){
            // The empty view is sized to fill the screen below the header; before the header has
            // been laid out its height is 0, so the view then takes the full screen height.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenHeight(activity) - headerView.getHeight());
            emptyView.setLayoutParams(params);
            emptyView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }else if(count>=total){
            emptyView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The shade image is shown only when the background URL is non-empty, and is hidden when there
     * is no bean at all; logo and background fall back to the given placeholder drawables.
     */
    private void refreshShopInfo() {
        if(shopBean!=null){
            DisplayImageOptions options = ImageOptionsFactory.createOptions(R.drawable.img_default_guider);
            DisplayImageOptions options2 = ImageOptionsFactory.createOptions(R.drawable.ic_manager_bg);
            ImageLoader.getInstance().displayImage(shopBean.getLogoUrl(), logoImage, options);
            ImageLoader.getInstance().displayImage(shopBean.getShopBack(), shopBackImage, options2);
            StringUtils2.setText(shopNameText, shopBean.getShopName());
            if (StringUtils2.isEmpty(shopBean.getShopBack())) {
                shadeImage.setVisibility(View.GONE);
            } else {
                shadeImage.setVisibility(View.VISIBLE);
            }
        }else{
            shadeImage.setVisibility(View.GONE);
        }

    }

    /**
     * Registers this object as click listener on the photo, preview, share and category views,
     * which onClick tells apart by view id.
     */
    private void initHeader() {
        headerView = LayoutInflater.from(activity).inflate(R.layout.header_my_shop, null);
        shadeImage = (ImageView) ViewFinder.findView(headerView, R.id.header_shop_my_shade_iv);
        ViewFinder.findView(headerView, R.id.head_shop_my_preview_iv).setOnClickListener(this);
        ViewFinder.findView(headerView, R.id.head_shop_my_share_iv).setOnClickListener(this);
        categoryText = (TextView) ViewFinder.findView(headerView, R.id.head_shop_my_category_tv);

        categoryText.setOnClickListener(this);
        ViewFinder.findView(headerView, R.id.head_shop_my_photo_layout).setOnClickListener(this);
        shopBackImage = (ImageView) ViewFinder.findView(headerView, R.id.head_shop_my_background_iv);

        logoImage = (RoundedImageViewExcircle) ViewFinder.findView(headerView, R.id.head_shop_my_photo_riv);
        shopNameText = (TextView) ViewFinder.findView(headerView, R.id.header_shop_my_name);
        tabLayout = (TabLayout) ViewFinder.findView(headerView, R.id.head_my_shop_tabs);
    }

    /**
     * Tab positions are fixed: 0 default, 1 price sort with a custom view, 2 recommended, 3 brand.
     * Positions 1 and 3 have special handling in the listener below.
     */
    public void initTabs() {
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[0]));
        // Passing a null tab makes createSortTabView inflate a fresh grey view with the falling
        // arrow and send no order, since it only reports when a tab is given.
        tabLayout.addTab(tabLayout.newTab().setCustomView(createSortTabView(false, false, null, Color.parseColor("#666666"))));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[2]));
        Logger.debug(TAG, "MyShopBean isOpenBrand=" + AppConfig.isOpenBrand());
        if (AppConfig.isOpenBrand()) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles[3]));
        }

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Resetting the index first means tabs 0 and 2 always report OrderTypeIndex 0.
                orderTypeIndex = 0;
                selectTab(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                Logger.debug(TAG, "onTabSelected onTabUnselected");
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Logger.debug(TAG, "onTabSelected position==" + tab);
                // Reselecting tab 1 flips the direction: from false, sortAscending becomes true
                // and the redraw sends OrderType 1 with OrderTypeIndex 1; a second reselect sends
                // index 0 again.
                orderTypeIndex = 0;
                int position = tab.getPosition();
                if (position == 1) {
                    Logger.debug(TAG, "onTabSelected-4->" + sortAscending);
                    sortAscending = !sortAscending;
                    createSortTabView(true, sortAscending, tab, Color.parseColor("#f25d56"));
                } else if (position == 3) {
                    ((MyShopActivity) activity).showDrawerLayout();
                }
            }
        });
    }

    /**
     * Tabs 0 to 2 report an orderType equal to their position, while tab 3 opens the drawer and
     * reports nothing.
     */
    private void selectTab(TabLayout.Tab tab) {
        if (tab != null) {
            switch (tab.getPosition()) {
                case 0:
                    sendOrder(0, orderTypeIndex, true);
                    break;
                case 1:
                    sendOrder(1, orderTypeIndex, true);
                    break;
                case 2:
                    sendOrder(2, orderTypeIndex, true);
                    break;
                case 3:
                    ((MyShopActivity) activity).showDrawerLayout();
                    break;
            }
            // For tab 1 the last report comes from createSortTabView, so its index follows
            // sortAscending. For any other tab the sort view is repainted grey with isSelect
            // false, which resets the arrow without sending an order.
            if (tab.getPosition() == 1) {
                createSortTabView(true, sortAscending, tab, Color.parseColor("#f25d56"));
            } else {
                sortAscending = false;
                createSortTabView(false, false, tabLayout.getTabAt(1), Color.parseColor("#666666"));
            }
        }
    }

    /**
     * Reuses the tab's existing custom view when a tab is given, so repainting updates the view
     * already shown. An order is sent only when isSelect is true and a tab is given: index 1 with
     * the ascending arrow, otherwise index 0 with the falling arrow.
     */
    private View createSortTabView(boolean isSelect, boolean isAscending, TabLayout.Tab tab, int color) {
        View view = null;
        if (tab == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.tab_goods_second, null);
        } else {
            view = tab.getCustomView();
        }
        TextView priceSortBtn = (TextView) view.findViewById(R.id.head_search_price_sort_btn);
        ImageView sortDrawableIv = (ImageView) view.findViewById(R.id.head_search_price_sort_drawable_iv);
        priceSortBtn.setText(tabTitles[1]);
        priceSortBtn.setTextColor(color);
        Logger.debug(TAG, "onTabSelected-5->" + isAscending);
        if (isAscending) {
            if (isSelect && tab != null) {
                sendOrder(1, 1, true);
            }
            sortDrawableIv.setImageResource(R.drawable.btn_ascending);
        } else {
            if (isSelect && tab != null) {
                sendOrder(1, 0, true);
            }
            sortDrawableIv.setImageResource(R.drawable.btn_falling);
        }
        return view;
    }

    /**
     * Both are kept between calls so updateFilter can resend the current order after the filter
     * ids change.
     */
    private int orderType = 0;//排序方式
    private int orderTypeIndex = 0;//排序索引

    /**
     * Stores the pair and reports only the order JSON; category ids travel separately. For
     * example, sendOrder(1, 1, true) produces
     * {"OrderTypeInfo":[{"OrderType":"1","OrderTypeIndex":"1"}]}.
     */
    private void sendOrder(int sortIndex, int orderTypeIndex, boolean isUpdate) {
        orderType = sortIndex;
        this.orderTypeIndex = orderTypeIndex;
        Logger.debug(TAG, "clickListener orderType=" + buildOrderTypeJson());
        headerEvent.selectedType(buildOrderTypeJson());
    }

    /**
     * Reset to empty strings whenever a coarser level is picked, and written into
     * buildCategoryJson exactly as stored.
     */
    private String firstLevelId = "", secondLevelId = "", thirdLevelId = "", brandId = "";//一级目录id,二级目录id,三级目录ID ,品牌ID;

    /**
     * Copies the ids from the event and then repeats the current order through selectedType, so
     * the host hears about the filter change as an order report.
     */
    public void updateFilter(GoodsMessageEvent event, boolean isUpdate) {
        this.firstLevelId = event.getFirstLevelId();
        this.secondLevelId = event.getSecondLevelId();
        this.thirdLevelId = event.getThreeLevelId();
        this.brandId = event.getJsonBrandId();
        sendOrder(orderType, orderTypeIndex, isUpdate);
    }

    /**
     * Every id is written as a quoted string. With firstLevelId "12" and the others empty the
     * result is
     * {"CategoryInfo":[{"FirstCategoryId":"12","SecondCategoryId":"","ThirdCategoryId":""}]}.
     */
    public String buildCategoryJson() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{\"CategoryInfo\":[{\"FirstCategoryId\":\"" + firstLevelId + "\",");
        stringBuffer.append("\"SecondCategoryId\":\"" + secondLevelId + "\",");
        stringBuffer.append("\"ThirdCategoryId\":\"" + thirdLevelId + "\"}]}");
        Logger.debug(TAG, "GetNewSearchProductListByKeyword stringBuffer=" + stringBuffer.toString());
        return stringBuffer.toString();
    }

    /**
     * The int fields are written as quoted strings, for example "OrderType":"0".
     */
    public String buildOrderTypeJson() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{\"OrderTypeInfo\":[{\"OrderType\":\"" + orderType + "\",");
        stringBuffer.append("\"OrderTypeIndex\":\"" + orderTypeIndex + "\"}]}");
        Logger.debug(TAG, "JsonOrderType stringBuffer=" + stringBuffer.toString());
        return stringBuffer.toString();
    }

    /**
     * Does nothing when either the goods bean or the shop bean is null. The share link points at
     * the item detail page with the item, guider and store ids, and the shared text is the shop
     * name.
     */
    private void shareGoods(MyShopBean.ShopGoodsBean bean) {
        if (bean != null) {
            String imageUrl = bean.getPicUrl();
            ShareContent content = new ShareContent();
            content.setTitle(bean.getTitle());
            if (shopBean != null) {
                content.setText(shopBean.getShopName());
                content.setImageUrl(imageUrl);
                String shopUrl = ShareUrlBuilder.appendParams(AppConfig.getH5Url()+"/businessItemDetail?businessItemId=" + bean.getLocalItemId() + "&guideId=" + AppConfig.guider.getGuiderId()+ "&storeId=" + AppConfig.guider.getStoreId(), false);
                content.setUrl(shopUrl);
                ShareImages mShareImages = new ShareImages();
                // The array is sized to the list, so toArray fills this same array rather than
                // allocating another one.
                mShareImages.imageUrls = new String[bean.getItemPicUrlList().size()];
                bean.getItemPicUrlList().toArray(mShareImages.imageUrls);
                mShareImages.title = bean.getTitle();
                content.setImages(mShareImages);
                ShareCenter.getInstance().showShareUi(activity, content, DefaultPlatforms.productPlatforms(), null, null);
            }
        }
    }

    /**
     * The title is the shop name only when the guider has a shop name set; otherwise it is the
     * nickname, or the real name when the nickname is empty, followed by the shop suffix. An empty
     * notice and an empty logo fall back to a default greeting and the guide's logo.
     */
    private void shareShop() {
        if (shopBean != null) {
            String desc = shopBean.getShopNotice();
            String imageUrl = shopBean.getLogoUrl();
            ShareContent content = new ShareContent();
            String shopName = shopBean.getShopName();
            String shopUrl = ShareUrlBuilder.appendParams(AppConfig.getH5Url()+"/dynamicList?guideId="+AppConfig.guider.getGuiderId()+"&microShop=1",false);
            content.setUrl(shopUrl);
            if (!StringUtils2.isEmpty(AppConfig.guider.getGuiderShopName())) {
                content.setTitle(shopName);
            } else {
                String guiderName = AppConfig.guider.getGuiderNick();
                if (StringUtils2.isEmpty(guiderName)) {
                    guiderName = AppConfig.guider.getGuiderRealName();
                }
                String title = guiderName + "的小店";
                content.setTitle(title);
            }

            if (StringUtils2.isEmpty(desc)) {
                desc = "欢迎来到我的小店";
            }
            content.setText(desc);

            if (StringUtils2.isEmpty(imageUrl)) {
                imageUrl = AppConfig.getGuideLogoUrl();
            }
            content.setImageUrl(imageUrl);
            ShareCenter.getInstance().showShareUi(activity, content, DefaultPlatforms.shopPlatforms(), null, null);
        }
    }

    /**
     * Host callbacks: selectedType receives order JSON, selectedCategory receives category JSON,
     * selectedAllCategory receives order JSON and then category JSON in that order, and startEvent
     * gets index 0 with the current bean when the photo area is tapped.
     */
    public interface HeaderEvent {
        void selectedAllCategory(String orderType, String groupId);

        void selectedCategory(String encodeStr);

        void selectedType(String orderType);

        void startEvent(int index, MyShopBean shopBean);
    }

    /**
     * Ignored until setCategoryBean has supplied the tree. index picks the first level; tags 0 to
     * 2 take the second-level entry at the event position and clear the third id, tag 3 takes both
     * ids from the event's third level, and any other tag keeps the old ids and only shows the
     * all-categories label.
     */
    @Override
    public void itemEvent(GoodsMessageEvent event, int index) {
        String titleName = "";
        Logger.debug(TAG, "clickListener goodsClassBean=" + aCategoryBean);
        if (aCategoryBean != null) {
            GoodsCategoryBean.FirstLevel firstLevel = (GoodsCategoryBean.FirstLevel) aCategoryBean.getFirstLevelList().get(index);
            firstLevelId = firstLevel.getFirstLevelId();
            switch (event.getLevelTag()) {
                case 0:
                    secondLevelId = ((GoodsCategoryBean.SecondLevel) firstLevel.getSecondLevelList().get(event.getPosition())).getSecondLevelId();
                    thirdLevelId = "";
                    titleName = ((GoodsCategoryBean.SecondLevel) firstLevel.getSecondLevelList().get(event.getPosition())).getSecondLevelName();
                    break;
                case 1:
                    secondLevelId = ((GoodsCategoryBean.SecondLevel) firstLevel.getSecondLevelList().get(event.getPosition())).getSecondLevelId();
                    thirdLevelId = "";
                    titleName = ((GoodsCategoryBean.SecondLevel) firstLevel.getSecondLevelList().get(event.getPosition())).getSecondLevelName();

                    break;
                case 2:
                    secondLevelId = ((GoodsCategoryBean.SecondLevel) firstLevel.getSecondLevelList().get(event.getPosition())).getSecondLevelId();
                    thirdLevelId = "";
                    titleName = ((GoodsCategoryBean.SecondLevel) firstLevel.getSecondLevelList().get(event.getPosition())).getSecondLevelName();
                    break;
                case 3:
                    GoodsCategoryBean.ThirdLevel threeLevel = event.getThreeLevelList();
                    secondLevelId = threeLevel.getSecondLevelIds();
                    thirdLevelId = threeLevel.getThirdLevelId();
                    titleName = threeLevel.getThirdLevelName();
                    break;
                default:
                    titleName = "全部分类";
            }
            categoryText.setText(titleName);
            headerEvent.selectedCategory(buildCategoryJson());
        }
    }

    @Override
    public void toCurrentCategory(int index) {
        GoodsCategoryBean.FirstLevel firstLevel = (GoodsCategoryBean.FirstLevel) aCategoryBean.getFirstLevelList().get(index);
        firstLevelId = firstLevel.getFirstLevelId();
        secondLevelId = "";
        thirdLevelId = "";
        categoryText.setText(firstLevel.getFirstLevelName());
        headerEvent.selectedCategory(buildCategoryJson());
    }

    @Override
    public void toAllCategory(int index) {
        categoryText.setText("全部分类");
        firstLevelId = ((GoodsCategoryBean.FirstLevel) aCategoryBean.getFirstLevelList().get(index)).getFirstLevelId();
        secondLevelId = "";
        thirdLevelId = "";
        headerEvent.selectedAllCategory(buildOrderTypeJson(), buildCategoryJson());
    }

    @Override
    public void shareProduct(MyShopBean.ShopGoodsBean goodsBean) {
        shareGoods(goodsBean);
    }

    @Override
    public void updateAdapter() {
        adapter.notifyDataSetChanged();
        wrapAdapter.notifyDataSetChanged();
    }

    /**
     * Must be called before the category dialog is opened or any category callback arrives, since
     * those read this tree.
     */
    public void setCategoryBean(GoodsCategoryBean categoryBean) {
        this.aCategoryBean = categoryBean;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_shop_my_photo_layout:
                headerEvent.startEvent(0, shopBean);
                break;
            case R.id.head_shop_my_preview_iv:
                MobclickAgent.onEvent(activity,"MyShopIndexPreviewEvent");
                new WebPageNavigator(activity).openDefaultPage();
                break;
            case R.id.head_shop_my_share_iv:
                shareShop();
                break;
            case R.id.head_shop_my_category_tv:
                classDialog = new GoodsClassDialog(activity, this);
                classDialog.setShowData(aCategoryBean);
                break;
        }
    }
}
