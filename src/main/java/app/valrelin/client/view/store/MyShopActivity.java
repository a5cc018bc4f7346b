/*
 * Shows the guider's own shop as a pull-to-refresh list with a header, category and sort filters,
 * and a right-hand brand drawer. initView binds the views, builds the list, header and drawer,
 * then asks MyShopPresenter for the first page, the categories and the brands, whose results come
 * back through the IMyShopView callbacks. Every reload shares the paging state (indexPage, total,
 * isDown) and the three JSON filter strings: a filter change resets to page 1 and calls getData,
 * while a pull-up moves forward one page. Scrolling fades the title bar in and shows the shop name
 * once the list passes the bar.
 */
package app.valrelin.client.view.store;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.core.AppConfig;
import app.valrelin.core.TBaoAuthUtil;
import app.valrelin.a15715.model.javabean.store.GoodsAllBrandBean;
import app.valrelin.a15715.model.javabean.store.GoodsCategoryBean;
import app.valrelin.a15715.model.javabean.store.MyShopBean;
import app.valrelin.a15715.presenter.shop.MyShopPresenter;
import app.valrelin.client.view.BindTaoBaoDialog;
import app.valrelin.a15715.view.guiderStation.ShoppersFooterLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.framework.model.preference.PreferenceUtil;
import com.sylarix.module.common.Logger;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.pulltorefresh.PullToRefreshBase;
import com.sylarix.module.pulltorefresh.PullToRefreshRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 我的小店页面
 */
public class MyShopActivity extends BaseActivity implements TBaoAuthUtil.TAuthCallBack, GoodsSecondDrawerLayoutView.AllBrandGoods, IMyShopView<MyShopBean, GoodsCategoryBean, GoodsAllBrandBean>, MyShopHeadView.HeaderEvent {
    @Bind(R.id.linearLayout1)
    View backLl; //返回
    @Bind(R.id.tv_title)
    TextView titleTv; //标题

    @Bind(R.id.iv_share)
    ImageView searchIv; //右上角的图标

    @Bind(R.id.shop_my_recycler_view)
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private RecyclerView mRecyclerView;

    @Bind(R.id.activity_goods_second_right_layout)
    RelativeLayout activityGoodsSecondRightLayout; // 右侧边栏

    @Bind(R.id.waystation_title_rl)
    RelativeLayout titleLayout;
    @Bind(R.id.pb_loading)
    ProgressBar loadingBar;

    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    private GoodsSecondDrawerLayoutView drawerLayoutView;// 右侧边栏布局View

    private MyShopPresenter presenter;
    private MyShopHeadView headView; // 头部布局

    /**
     * Item count from the last shop result; the pull-up handler compares it with indexPage *
     * pageSize to decide whether another page exists.
     */
    private int total;
    /**
     * Running sum of every vertical scroll delta; nothing in this class resets it when the list
     * reloads.
     */
    private int mDistanceY; // 滑动的距离
    /**
     * Taken from each non-null shop result and written into the title once the bar turns opaque.
     */
    private String shopName;

    /**
     * One-based page number sent with each shop request.
     */
    private int indexPage = 1;
    /**
     * Filter strings sent with every shop request; the brand filter stays empty until brands are
     * chosen in the drawer.
     */
    private String jsonItemCategoryId = "";
    private String jsonBrandId = "";
    private String jsonOrderType = "";

    /**
     * True only while the pending request is a pull-up for the next page; loadFailure uses it to
     * step the page back, and setShopBean receives it with the result.
     */
    private boolean isDown;
    private static final int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_my_shop, 0);
    }

    @Override
    public void initView() {
        super.initView();
        // Binding comes first because every step below reads the bound fields.
        ButterKnife.bind(this);

        titleTv.setText("");
        searchIv.setImageResource(R.drawable.ic_search_white);

        validateIsBindTaoBao();// 如果没有绑定淘宝则弹出Dialog提示
        // initRecyclerView must run before setTitleAlpha and the header calls below, since it sets
        // mRecyclerView and creates headView.
        initRecyclerView(); // 列表
        initRefreshListener(); // 刷新监听的事件
        // The drawer view is created here, before loadBrands, so loadBrandBean always finds it.
        initDrawerLayout(); // 右侧的侧滑栏
        setTitleAlpha();

        if (presenter == null) {
            presenter = new MyShopPresenter();
        }
        // The presenter is handed this view before any load so its results can reach the callbacks
        // below.
        presenter.initView(this);
        // The first request uses the header's default category and sort JSON and no brand filter.
        jsonItemCategoryId = headView.buildCategoryJson();
        jsonOrderType = headView.buildOrderTypeJson();
        Logger.debug(TAG,"GetGuiderShopInfo initView indexPage="+indexPage+";pageSize="+pageSize+";jsonItemCategoryId="+jsonItemCategoryId+";jsonBrandId="+jsonBrandId+";jsonOrderType="+ jsonOrderType);

        // 数据
        presenter.loadMyShop(indexPage, pageSize, jsonItemCategoryId, jsonBrandId, jsonOrderType);
        presenter.loadShopCategory("0",AppConfig.guider.getStoreId()+"");
        presenter.loadBrands();
    }

    // 滑动处理事件
    private void setTitleAlpha() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // 滑动了一定的距离后调用
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mDistanceY += dy;
                int titleH = titleLayout.getBottom();
                // Example: with the bar's bottom at 200 px and 100 px scrolled, scale is 0.5 and
                // alpha 127, giving a half-tinted bar. Past 200 px the bar switches to the solid
                // main colour.
                if (mDistanceY <= titleH) {
                    float scale = (float) mDistanceY / titleH;
                    float alpha = scale * 255;
                    titleLayout.setBackgroundColor(Color.argb((int) alpha, 128, 0, 0));
                } else {
                    titleLayout.setBackgroundResource(R.color.main_color);
                    // The title text change goes through the handler, and a message is sent on
                    // every scroll event past the bar.
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Ignores the message contents: any message turns the title white and sets it to the current
     * shopName.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            titleTv.setTextColor(Color.parseColor("#ffffff"));
            StringUtils2.setText(titleTv, shopName);
        }

        ;
    };

    // 侧滑布局
    private void initDrawerLayout() {
        if (drawerLayoutView == null) {
            drawerLayoutView = new GoodsSecondDrawerLayoutView(this, activityGoodsSecondRightLayout, this);
        }
        // Locked closed so a swipe cannot open the brand drawer; only showDrawerLayout unlocks it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private void validateIsBindTaoBao() {
        int isBindTaoBao = PreferenceUtil.getInt(this, "isBindTaoBao"); // 是否有绑定了
        int isSelfOrderTrade = PreferenceUtil.getInt(this, "isSelfOrderTrade");

        // The prompt appears only when both stored flags are 0, so either flag being set
        // suppresses it.
        if (isBindTaoBao == 0 && isSelfOrderTrade == 0) {
            final BindTaoBaoDialog dialog = new BindTaoBaoDialog(this);
            dialog.setConfirmListener(new View.OnClickListener() { // 去绑定的点击事件
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Confirming closes the prompt and starts the TBaoAuthUtil login, with this
                    // activity receiving the callbacks.
                    showLoginDialog();
                }
            });
            dialog.setText("为了不影响佣金的到账\n需要绑定您的淘宝账号~");
            dialog.show();
        }

    }

    private void initRecyclerView() {
        // The pull-to-refresh widget wraps the real RecyclerView; the layout manager, scroll
        // listener and header all attach to that inner view.
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        mPullToRefreshRecyclerView.setFooterLayout(new ShoppersFooterLayout(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        if (headView == null) {
            // Created once; initView then reads its default filter JSON for the first request.
            headView = new MyShopHeadView(this, mRecyclerView, this);
        }
    }

    private void initRefreshListener() {
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down only logs; the list is reloaded by filter changes and returns from the
                // editor.
                Logger.debug(TAG, "GetBrandItemList onPullUpToRefresh 下拉刷新");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Example: on page 2 with 20 per page, a total of 45 gives 40 < 45, so page 3 is
                // requested. With a total of 40, the refresh indicator is just closed.
                if (indexPage * pageSize < total) {
                    indexPage++;
                    isDown = true;
                    getData();
                } else {
                    isDown = false;
                    mPullToRefreshRecyclerView.onRefreshComplete();
                }
                Logger.debug(TAG, "GetBrandItemList onPullUpToRefresh 上拉加载indexPage=" + indexPage + ";total=" + total);
            }
        });
    }

    private void getData() {
        Logger.debug(TAG,"GetGuiderShopInfo getData indexPage="+indexPage+";pageSize="+pageSize+";jsonItemCategoryId="+jsonItemCategoryId+";jsonBrandId="+jsonBrandId+";jsonOrderType="+ jsonOrderType);
        presenter.loadMyShop(indexPage, pageSize, jsonItemCategoryId, jsonBrandId, jsonOrderType);
    }

    private void showLoginDialog() {
        TBaoAuthUtil.login(this, this);
    }

    @Override
    public void loadMyShopBean(MyShopBean myShopBean) {
        Logger.debug(TAG, "GetBrandItemList MyShopBean=" + myShopBean+";isDown="+isDown);
        // The refresh is completed and the loading bar hidden even when the result is null, so
        // neither indicator is left showing.
        mPullToRefreshRecyclerView.onRefreshComplete();
        if (myShopBean != null) {
            // total and shopName feed the pull-up check and the title handler.
            total = myShopBean.getTotal();
            shopName = myShopBean.getShopName();
            headView.setShopBean(myShopBean,isDown);
        }
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void loadGoodsBean(List<MyShopBean> dataList) {

    }

    @Override
    public void loadShopCategoryBean(GoodsCategoryBean shopCategoryBean) {
        if (shopCategoryBean != null) {
            headView.setCategoryBean(shopCategoryBean);
        }
    }

    @Override
    public void loadBrandBean(List<GoodsAllBrandBean> dataList) {
        Logger.debug(TAG, "dataList-->" + dataList);
        drawerLayoutView.setData(dataList);
    }

    @Override
    public void loadFailure(int end) {
        mPullToRefreshRecyclerView.onRefreshComplete();
        loadingBar.setVisibility(View.GONE);
        // Only a failed pull-up with end 0 steps the page back, so the next pull-up retries it; a
        // failed page 3, for example, returns indexPage to 2.
        if (isDown && end == 0) {
            indexPage--;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bound view fields after the base class's teardown.
        ButterKnife.unbind(this);

    }

    @Override
    public void onLoginTaobaoSucess(int sessionExpiry, int taobaoUserId, String taobaoUserNick) {

    }

    @Override
    public void onLoginTaobaoFailure() {

    }

    @Override
    public void startEvent(int id, MyShopBean shopBean) {
        switch (id) {
            case 0:
                // Records an analytics event, then opens the editor only when a shop bean was
                // supplied.
                MobclickAgent.onEvent(this,"DarenShopEditShopClick");
                if (shopBean != null) {
                    String daRenShopName = shopBean.getShopName();
                    String daRenShopInfo = shopBean.getShopNotice();
                    Intent intent = new Intent();
                    // The name falls back to the nickname plus a shop suffix, or to the real name
                    // when the nickname is empty; the notice falls back to a fixed greeting.
                    if (!StringUtils2.isEmpty(daRenShopName)) {
                        intent.putExtra("daRenShopName", daRenShopName);
                    } else {
                        String nickName = AppConfig.guider.getGuiderNick();
                        if (StringUtils2.isEmpty(nickName)) {
                            nickName = AppConfig.guider.getGuiderRealName();
                        }
                        intent.putExtra("daRenShopName", nickName + "的小店");
                    }

                    if (StringUtils2.isEmpty(daRenShopInfo)) {
                        intent.putExtra("daRenShopInfo", "欢迎来到我的小店");
                    } else {
                        intent.putExtra("daRenShopInfo", daRenShopInfo);
                    }

                    intent.putExtra("daRenShopBackPicUrl", shopBean.getShopBack());
                    intent.putExtra("daRenShopLogoPicUrl", shopBean.getLogoUrl());
                    intent.setClass(this, GuiderShopEditActivity.class);
                    // Request code 111 is matched in onActivityResult to reload the shop after a
                    // successful edit.
                    startActivityForResult(intent, 111);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful edit result triggers a reload; results for code 222 from search are
        // not handled here.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            // The reload starts at page 1 with isDown false, so it is treated as a fresh list.
            indexPage = 1;
            isDown = false;
            getData();
        }
    }


    @Override
    public void selectedCategory(String jsonItemCategoryId) {
        Logger.debug(TAG, "clickListener jsonItemCategoryId=" + jsonItemCategoryId);
        // Goes back to page 1 and clears isDown so the result counts as a fresh list; the brand
        // and sort filters are kept.
        indexPage = 1;
        this.jsonItemCategoryId = jsonItemCategoryId;
        isDown = false;
        getData();
    }

    @Override
    public void selectedType(String jsonOrderType) {
        Logger.debug(TAG, "clickListener jsonOrderType=" + jsonOrderType);
        // Same reset as selectedCategory, changing only the sort filter.
        indexPage = 1;
        this.jsonOrderType = jsonOrderType;
        isDown = false;
        getData();
    }

    @Override
    public void selectedAllCategory(String jsonOrderType, String jsonItemCategoryId) {
        Logger.debug(TAG, "GetBrandItemList selectedAllCategory=" + jsonOrderType + ";=" + jsonItemCategoryId);
        indexPage = 1;
        // Unlike the single-filter handlers above, this one also clears the brand filter.
        this.jsonBrandId = "";
        this.jsonItemCategoryId = jsonItemCategoryId;
        this.jsonOrderType = jsonOrderType;
        isDown = false;
        getData();
    }


    @OnClick({R.id.linearLayout1, R.id.iv_share})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.linearLayout1: //返回键
                finishAnimation();
                break;
            case R.id.iv_share: // 右上角的搜索
                // Opened with request code 222.
                startActivityForResult(new Intent(MyShopActivity.this, SearchNewActivity.class), 222);
                break;
        }
    }

    // 点击了品牌筛选
    @Override
    public void rightEnter() {
        isDown = false;
        indexPage = 1;
        // Reads the drawer's current checks into the brand filter, toggles the drawer, then
        // reloads page 1.
        jsonBrandId = drawerLayoutView.isNoneSelected() ? "" : createString(); // 品牌筛选
        showDrawerLayout();
        getData();
    }

    /**
     * Builds {"BrandInfo": [{"BrandId":"a"},{"BrandId":"b"}]} from the checked adapter items. Each
     * checked item appends an object followed by a comma, and the final comma is then replaced by
     * "]}" to close both the array and the outer object.
     */
    private String createString() {
        String jsonBrandId = "";
        if (!drawerLayoutView.isNoneSelected()) {
            StringBuffer secondaryBuffer = new StringBuffer();
            GoodsSecondDrawerLayoutView.SpinnerAdapter adapter = drawerLayoutView.getAdapter();

            if (adapter != null) {
                int size = adapter.getCount();

                for (int i = 0; i < size; i++) {
                    GoodsAllBrandBean categoryBeanItemBean = (GoodsAllBrandBean)adapter.getItem(i);
                    if (drawerLayoutView.isNoneSelected()) {
                        categoryBeanItemBean.setChecked(true);
                    }
                    if (categoryBeanItemBean.isChecked()) {
                        secondaryBuffer.append("{" + "\"" + "BrandId" + "\"" + ":" + "\"" + categoryBeanItemBean.getBrandId() + "\"" + "},");
                    }
                    if (drawerLayoutView.isNoneSelected()) {
                        categoryBeanItemBean.setChecked(false);
                    }
                }
            }

            int index = secondaryBuffer.lastIndexOf(",");
            // With no checked item there is no comma, so the result is an empty string rather than
            // an empty array.
            if (-1 != index) {
                secondaryBuffer.replace(index, index + 1, "]}");
                jsonBrandId = "{" + "\"" + "BrandInfo" + "\"" + ": " + "[" + secondaryBuffer.toString();
            } else {
                jsonBrandId = "";
            }

            Logger.debug(TAG, "secondaryBuffer={\"BrandInfo\": [" +secondaryBuffer.toString());
        }
        return jsonBrandId;
    }

    /**
     * 右侧侧栏目展示
     */
    public void showDrawerLayout() {
        // Toggles the drawer, and the lock mode follows it so a swipe works only while the drawer
        // is open.
        if (drawerLayout.isDrawerOpen(activityGoodsSecondRightLayout)) {
            drawerLayout.closeDrawer(activityGoodsSecondRightLayout);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            drawerLayout.openDrawer(activityGoodsSecondRightLayout);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }


}
