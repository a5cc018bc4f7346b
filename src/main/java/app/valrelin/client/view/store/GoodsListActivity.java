/*
 * Shows a paged grid of goods for a coupon or a category filter, with sort tabs and a right-hand
 * brand drawer. initView reads the intent extras and picks a load mode: tagUrl is 0 when a
 * category list was passed and 1 otherwise. It then builds the tab view, drawer view, adapter and
 * presenter, and requests the brands and the first page. Each filter change (tab sort, key sort,
 * drawer confirm) sets isDrawDown and calls getData, which sends the shared filter fields to the
 * presenter. Results come back through loadBrandBean, loadGoodsBean or loadFailure.
 */
package app.valrelin.client.view.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.valrelin.client.R;
import app.valrelin.a15715.model.javabean.store.GoodsAllBrandBean;
import app.valrelin.a15715.model.javabean.store.GoodsBean;
import app.valrelin.a15715.model.response.CouponCategoryJsonBuilder;
import app.valrelin.a15715.presenter.shop.GoodsListPresenter;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.module.common.Logger;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.pulltorefresh.PullToRefreshHeadableGridView;

import java.util.List;

public class GoodsListActivity extends BaseAbsActivity<PullToRefreshHeadableGridView> implements GoodsListTabView.TabViewEvent, GoodsSecondDrawerLayoutView.AllBrandGoods, IMyShopView<GoodsBean, Void, GoodsAllBrandBean> {
    private static final String TAG = "GoodsListActivity";

    @Bind(R.id.ibt_back) ImageButton backIb;
    @Bind(R.id.pb_loading) ProgressBar loadingBar;
    @Bind(R.id.tv_title) TextView titleTv;
    @Bind(R.id.head_goods_secondary_title_tv) TextView secondTitleTv;

    @Bind(R.id.activity_goods_list_tabs) TabLayout goodsTab;
    @Bind(R.id.activity_goods_list_right_drawer_layout) DrawerLayout drawerLayout;
    @Bind(R.id.activity_goods_list_right_layout) RelativeLayout goodsRightRl;

    /**
     * orderType is the numeric sort used in mode 1; orderTypeIndex is sent in both modes.
     */
    private int orderType = 0;
    private int orderTypeIndex = 0;
    private String recordId = "";

    /**
     * Handed to executeOnLoadDataSuccess when a page arrives; filter changes set it to true, and
     * paging sets it from the base class.
     */
    private boolean isDrawDown;
    private GoodsListAdapter mAdapter;

    private GoodsListTabView tabView;
    private GoodsSecondDrawerLayoutView drawerLayoutView;
    private GoodsListPresenter presenter;

    private int useCouponTerminal;
    private String secondTitle;

    private String jsonBrandId = "";
    private String jsonItemCategoryId = "";
    private String keyJsonOrderType = "";

    /**
     * 0 when the intent carried applicableCategoryList, 1 otherwise. It decides how
     * keyJsonOrderType is formed and is passed to loadGoods.
     */
    private int tagUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_goods_list, R.layout.title_default2);
    }

    @Override
    public void initView() {
        super.initView();
        // Binding must happen before any @Bind field is used, starting with titleTv on the next
        // line.
        ButterKnife.bind(this);
        titleTv.setText("商品列表");

        Intent intent = getIntent();
        List applicableCategoryList = (List) intent.getSerializableExtra("applicableCategoryList");
        // Defaults to -1 when the extra is absent; setSecondTv treats any value but 0 like the
        // default.
        useCouponTerminal = intent.getIntExtra("useCouponTerminal", -1);
        secondTitle = intent.getStringExtra("secondTitle");
        recordId = intent.getStringExtra("recordId");
        if (applicableCategoryList != null) {
            tagUrl = 0;
        } else {
            tagUrl = 1;
        }

        // The null checks keep the existing helpers if initView runs again on the same instance.
        if (tabView == null) this.tabView = new GoodsListTabView(this, goodsTab, this);
        if (drawerLayoutView == null)
            this.drawerLayoutView = new GoodsSecondDrawerLayoutView(this, goodsRightRl, this);
        if (mAdapter == null) this.mAdapter = new GoodsListAdapter(this);
        initAdapter(this.mAdapter);
        setFooterViewBgColor(R.color.white);

        if (presenter == null) presenter = new GoodsListPresenter();

        // In mode 0 the first sort is the tab view's JSON; in mode 1 it is the plain number, e.g.
        // orderType 0 gives "0".
        if (tagUrl == 0) {
            keyJsonOrderType = tabView.getOrderJson();
        } else {
            keyJsonOrderType = "" + orderType;
        }


        // Called with the list exactly as read from the intent, so it receives null in mode 1.
        jsonItemCategoryId = new CouponCategoryJsonBuilder().buildCategoryInfo(applicableCategoryList);

        // Attaches this activity as the callback target before the brands and the first goods page
        // are requested.
        presenter.initView(this);
        presenter.loadBrands();
        getData();

        setSecondTv(secondTitleTv);
    }

    private void setSecondTv(TextView secondTitleTv) {
        // With no secondTitle the subtitle is hidden. Otherwise terminal 0 gets the offline-store
        // wording, and any other value, including the -1 default, gets the "applies to" wording.
        if (StringUtils2.isEmpty(secondTitle)) {
            secondTitleTv.setVisibility(View.GONE);
        } else {
            if (useCouponTerminal == 0) {
                StringUtils2.setText(secondTitleTv, "该" + secondTitle + "可在指定门店线下消费使用");
            } else {
                StringUtils2.setText(secondTitleTv, "以下商品适用于" + secondTitle);
            }

            secondTitleTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ButterKnife.unbind(this);
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void rightEnter() {
        // Drawer callback. An empty brand selection clears jsonBrandId and any selection is
        // serialized by createString. The drawer is then toggled (closed if open) and the list
        // reloads from the first-page state.
        isDrawDown = true;
        jsonBrandId = drawerLayoutView.isNoneSelected() ? "" : createString();

        showDrawerLayout();
        getData();
    }

    /**
     * Builds {"BrandInfo": [{"BrandId":"a"},...]} from the checked adapter items. It appends each
     * entry with a trailing comma and then replaces the last comma with ]}. For example, a checked
     * and b unchecked gives {"BrandInfo": [{"BrandId":"a"}]}. With no checked items there is no
     * comma, so the result is empty.
     */
    private String createString() {
        String secondaryJson = "";
        if (!drawerLayoutView.isNoneSelected()) {
            StringBuffer secondaryBuffer = new StringBuffer();
            GoodsSecondDrawerLayoutView.SpinnerAdapter adapter = drawerLayoutView.getAdapter();

            if (adapter != null) {
                int count = adapter.getCount();
                for (int i = 0; i < count; i++) {
                    GoodsAllBrandBean item = (GoodsAllBrandBean) adapter.getItem(i);
                    if (drawerLayoutView.isNoneSelected()) {
                        item.setChecked(true);
                    }
                    if (item.isChecked()) {
                        secondaryBuffer.append("{\"BrandId\":\"" + item.getBrandId() + "\"},");
                    }
                    if (drawerLayoutView.isNoneSelected()) {
                        item.setChecked(false);
                    }
                }
            }

            // The final appended entry always ends in "},", so lastIndexOf finds that trailing
            // comma even when a brand id contains commas.
            int index = secondaryBuffer.lastIndexOf(",");
            if (-1 != index) {
                secondaryBuffer.replace(index, index + 1, "]}");
                secondaryJson = "{\"BrandInfo\": [" + secondaryBuffer.toString();
            } else {
                secondaryJson = "";
            }
            // The buffer is logged even when empty, so the logged text can lack its closing
            // brackets.
            Logger.debug(TAG, "secondaryBuffer={\"BrandInfo\": [" + secondaryBuffer.toString());
        }

        return secondaryJson;
    }


    /**
     * After closing, the drawer is locked so it cannot be swiped open again; opening unlocks it so
     * the user can swipe it shut.
     */
    public void showDrawerLayout() {
        if (drawerLayout.isDrawerOpen(goodsRightRl)) {
            drawerLayout.closeDrawer(goodsRightRl);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            drawerLayout.openDrawer(goodsRightRl);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    private void getData() {
        // In mode 1 the sort is rebuilt from orderType on every request. In mode 0
        // keyJsonOrderType is sent as last stored.
        if (tagUrl == 1) {
            keyJsonOrderType = "" + orderType;
        }
        Logger.debug(TAG, "GetGuiderProductList GetGuiderItemListByCouponRecordId " + "Activity" + " =" + ";jsonBrandId=" + jsonBrandId + ";jsonItemCategoryId=" + jsonItemCategoryId + ";keyJsonOrderType=" + keyJsonOrderType + ";secondTitle=" + secondTitle + ";orderTypeIndex=" + orderTypeIndex + ";recordId=" + recordId + ";tagUrl=" + tagUrl);
        // The page index and size come from the base class, so refresh and paging reuse whatever
        // filters are currently stored.
        presenter.loadGoods(tagUrl, recordId, getIndexPage(), getPageSize(), keyJsonOrderType, orderTypeIndex, jsonBrandId, jsonItemCategoryId);
    }

    @Override
    protected void onDataPrepare(boolean isDrawDown) {
        // Base-class hook for refresh and paging; it stores the flag that loadGoodsBean later
        // passes on.
        this.isDrawDown = isDrawDown;
        getData();
    }

    @Override
    public void loadMyShopBean(GoodsBean bean) {

    }

    @Override
    public void loadShopCategoryBean(Void bean) {

    }

    @Override
    public void loadBrandBean(List<GoodsAllBrandBean> dataList) {
        Logger.debug(TAG, "GetGuiderProductList GetGuiderItemListByCouponRecordId " + "dataList-->GoodsAllBrandBean=" + dataList);
        // A null brand list leaves the drawer's current data in place.
        if (dataList != null) {
            drawerLayoutView.setData(dataList);
        }
    }

    @Override
    public void loadGoodsBean(List<GoodsBean> datatList) {
        // A null list keeps the old rows and only hides the spinner; loadFailure also hides the
        // spinner and tells the user.
        loadingBar.setVisibility(View.GONE);
        Logger.debug(TAG, "GetGuiderProductList GetGuiderItemListByCouponRecordId " + "dataList-->GoodsListBean=" + datatList);
        if (datatList != null) {
            // The presenter's total goods count goes along with the page and the stored isDrawDown
            // flag.
            executeOnLoadDataSuccess(datatList, presenter.getGoodsCount(), isDrawDown);
        }
    }

    @Override
    public void loadFailure(int errorCode) {
        // Only hides the spinner and shows a toast; errorCode is not used.
        loadingBar.setVisibility(View.GONE);
        Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void selectedType(int orderType, int orderTypeIndex) {
        // Sort tab callback: the new order values replace the old ones and the list reloads with
        // isDrawDown set.
        isDrawDown = true;
        this.orderType = orderType;
        this.orderTypeIndex = orderTypeIndex;
        getData();
    }

    @Override
    public void keySelectType(String keyJsonOrderType) {
        isDrawDown = true;
        // Stored as the JSON sort key, but in mode 1 getData overwrites it from orderType before
        // sending.
        this.keyJsonOrderType = keyJsonOrderType;
        getData();
    }

    @Override
    public void selectedBrand() {
        // Only opens or closes the drawer; the brand filter is applied later in rightEnter.
        showDrawerLayout();
    }

    @OnClick({R.id.ibt_back})
    void onClick(View view) {
        // Only the back button's id is handled.
        switch (view.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
        }
    }
}
