/*
 * Activity that searches a guider's store goods on the server and shows them in a pull-to-refresh
 * list with a header, an end-of-list footer and an empty view, where the user can also re-sort,
 * recommend, share or open items. initView wires the views and reads an optional category from the
 * intent, and initData sends the first request. Sort clicks, pull-down refresh, history searches
 * and reaching the last row then set the shared type and pageIndex and call getNetData, which maps
 * type to order parameters and sends a paged request. The shared callback fills listData, which
 * the inner adapter reads directly; recommend toggles call a second API and update the bean in
 * place.
 */
package app.valrelin.client.view.store;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.helper.GoodsDetailHelper;
import app.valrelin.a15715.model.javabean.TabItemBean;
import app.valrelin.a15715.model.javabean.store.GoodsBean;
import app.valrelin.a15715.model.javabean.store.ShopCategoryBean;
import app.valrelin.a15715.model.modelWork.store.GoodsTagWork;
import app.valrelin.a15715.model.modelWork.webPage.ShareUrlBuilder;
import app.valrelin.a15715.presenter.GuiderNameHelper;
import app.valrelin.client.view.ValrelinBaseActivity;
import app.valrelin.client.view.SearchHistoryView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.collection.CollectionUtils;
import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.util.ConnectionUtil;
import com.sylarix.module.util.ViewFinder;
import com.sylarix.module.pulltorefresh.PullToRefreshBase;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

import welrevio.umengcenter.share.DefaultPlatforms;
import welrevio.umengcenter.share.ShareCenter;
import welrevio.umengcenter.share.ShareContent;
import welrevio.umengcenter.share.engine.ShareImages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchNewActivity extends ValrelinBaseActivity implements View.OnClickListener {
    private static final String TAG = "SearchNewActivity";

    protected PullToRefreshListView datasLv;
    /**
     * Category passed in the intent under "shopCategoryModel"; when non-null it narrows every
     * request and drives the result-count header, and when null the search spans all categories.
     */
    public ShopCategoryBean category;
    private View linV;
    private TextView titleContent;
    /**
     * Set to 1 only when a category arrives with the intent; otherwise it stays 0.
     */
    public int isType = 0;

    private EditText searchEt;
    private ImageButton searchIb;
    private View indicator01;
    private View indicator02;
    private View indicator03;
    private TextView defaultsortTv;
    private TextView salesTv;
    private TextView recommendedTv;
    private RelativeLayout editRl;
    private RelativeLayout prewRl;
    private RelativeLayout recommendedShopmanageRl;
    private View noneV;
    private SearchResultAdapter resultAdapter;

    /**
     * Reset to 1 by every sort change, refresh and new search; only the last-item listener
     * increments it.
     */
    private int pageIndex = 1;//当前的页码
    private static final int pageSize = 20;//每页的数据量
    /**
     * Overwritten from the server's total count on each successful response and compared with
     * pageIndex * 20 to decide whether another page exists.
     */
    private int total;//总记录条数
    /**
     * Keyword sent with every request; only the history view's search callback assigns it, so it
     * starts empty.
     */
    private String keyWord = "";
    boolean isTag = true;
    /**
     * One request descriptor reused by all callers; its type is copied from the type field before
     * each request, and getNetData reads only that type.
     */
    TabItemBean items = new TabItemBean();

    /**
     * Toggle states for the two sortable columns: a second click on the same column flips it,
     * while choosing another column resets it to false, so that column restarts in its first
     * direction.
     */
    private boolean isRcommend = false;//是否为推荐
    private boolean isSalesSort = false;//是否为销量高低排序
    /**
     * Sort code: 0 default, 1 or -1 sales, 2 or -2 recommendation; getNetData turns a positive
     * code into order 1 and a negative one into order 0.
     */
    private int type = 0;
    /**
     * Filled by the network callback and read by the adapter; cleared only when the finished
     * request was a refresh.
     */
    private List<GoodsBean> listData = Collections.synchronizedList(new ArrayList<GoodsBean>());
    private DisplayImageOptions options = ImageOptionsFactory.fromResource(R.drawable.list_loading_rectangle);
    /**
     * Records whether the pending request was a refresh, so the callback knows to clear listData
     * before appending the new page.
     */
    private boolean isDrawDown;
    private SearchHistoryView searchHisView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_searchnew, R.layout.title_search);
    }

    @Override
    public void initView() {
        super.initView();
        category = (ShopCategoryBean) getIntent().getSerializableExtra("shopCategoryModel");
        // With a category, isFifrst is set to false so the footer can still be added once results
        // arrive.
        if (category != null) {
            isType = 1;
            isFifrst = false;
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        ImageView scan = (ImageView) findViewById(R.id.iv_scan);
        scan.setOnClickListener(this);
        scan.setVisibility(View.VISIBLE);
        searchEt = (EditText) findViewById(R.id.search_editer);
        searchIb = (ImageButton) findViewById(R.id.ibtn_search);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        datasLv = (PullToRefreshListView) findViewById(R.id.lv_datas);
        // Needs datasLv found just above, and runs before setAdapter in initData, which older
        // ListView versions require for header views.
        initHeaderView();
        LayoutInflater.from(this);
        noneV = findViewById(R.id.data_none);
        ((ImageView) findViewById(R.id.image_nogoods)).setImageResource(R.drawable.ic_search_nodata);
        ((TextView) findViewById(R.id.textNoneData)).setText("没有搜索到内容哦~");
        // 排序
        editRl = (RelativeLayout) findViewById(R.id.rl_edit_shopmanage);
        prewRl = (RelativeLayout) findViewById(R.id.rl_prew_shopmanage);
        recommendedShopmanageRl = (RelativeLayout) findViewById(R.id.rl_recommended_shopmanage);
        indicator01 = findViewById(R.id.indicator01);
        indicator02 = findViewById(R.id.indicator02);
        indicator03 = findViewById(R.id.indicator03);
        defaultsortTv = (TextView) findViewById(R.id.tv_defaultsort_shopmanage);
        salesTv = (TextView) findViewById(R.id.tv_sales_shopmanage);
        recommendedTv = ((TextView) findViewById(R.id.tv_recommended_shopmanage));
        searchHisView = (SearchHistoryView) findViewById(R.id.searchHisView);

        // Must run last, because the listeners it registers are attached to views looked up above.
        setListener();
    }

    private void initHeaderView() {
        View view = getLayoutInflater().inflate(R.layout.header_searchnew, null);
        titleContent = (TextView) view.findViewById(R.id.searchnew_content_tv);
        linV = view.findViewById(R.id.line_v);
        // The header holds the category count text and its divider; the callback shows or hides
        // both.
        datasLv.getRefreshableView().addHeaderView(view);
    }

    @Override
    public void initData() {
        super.initData();
        searchHisView.setHistoryData(0);
        // Binds the search field to the history view; picking a history entry reaches the search
        // callback registered in setListener.
        searchHisView.bindEditText(searchEt);
        resultAdapter = new SearchResultAdapter(this);
        // The adapter reads listData directly, so after each response only notifyDataSetChanged is
        // needed.
        datasLv.setAdapter(resultAdapter);
        // 默认首次进入页面查看默认排序（全部商品）
        type = 0;
        items.setType(type);
        items.setInfo(searchEt.getText().toString());
        // The first load is a refresh, so getNetData resets pageIndex to 1 and the callback
        // replaces the list content.
        getNetData(true, items);
        if (isType == 1) {
        }
    }

    public void setListener() {
        datasLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Builds a short date-and-time label for the pull header's last-updated text.
                String label = DateUtils.formatDateTime(SearchNewActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 更新刷新时间的标签
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // getNetData also resets pageIndex when called with refreshTag true.
                pageIndex = 1;
                getNetData(true, items);
            }
        });

        datasLv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Uses the literal 20 as the page size: with total 45, page 1 (20 < 45) loads page
                // 2, page 2 (40 < 45) loads page 3, and page 3 (60 ≥ 45) instead adds the
                // end-of-list footer.
                if (pageIndex * 20 < total) {
                    pageIndex++;
                    getNetData(false, items);
                } else {
                    initBottomView();
                }
            }
        });
        editRl.setOnClickListener(this);
        prewRl.setOnClickListener(this);
        recommendedShopmanageRl.setOnClickListener(this);
        // Returning false leaves the touch to the EditText, so focus and cursor handling still
        // happen.
        searchEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isTag = true;
                return false;
            }
        });
        searchIb.setOnClickListener(this);
        searchHisView.setListener(new SearchHistoryView.Listener() {
            @Override
            public void search(String content) {
                // The only place keyWord is assigned; the search then reuses the current sort
                // type.
                keyWord = content;
                pageIndex = 1;
                startSearch();
            }
        });
    }

    /**
     * Sends a refresh request with the current sort type and keyWord; pageIndex is reset inside
     * getNetData.
     */
    private void startSearch() {
        isTag = false;
        items.setType(type);
        getNetData(true, items);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_edit_shopmanage:// 默认排序
                defaultSort();
                break;
            case R.id.rl_prew_shopmanage:// 销量排序
                salesSort();
                break;
            case R.id.rl_recommended_shopmanage:// 推荐排序
                recommendSorting();
                break;
            case R.id.iv_back:// 返回
                finishAnimation();
                break;
            case R.id.ibtn_search:// 搜索
                // The field is cleared before searching; the request itself sends keyWord, not the
                // field's text.
                searchEt.setText("");
                startSearch();
                break;
            case R.id.iv_scan:
                startActivityForResult(new Intent(this, ScannerCameraActivity.class), 0);
                break;
        }
    }

    /**
     * 推荐排序
     */
    private void recommendSorting() {
        // The other two columns go idle first; then this column's arrow is set by the toggle
        // below, which replaces the red arrow that setIndicatorSelectColor just drew.
        setIndicatorIdoleColor(indicator01, defaultsortTv, 1);
        setIndicatorIdoleColor(indicator02, salesTv, 2);
        setIndicatorSelectColor(indicator03, recommendedTv, 3);
        isSalesSort = false;
        pageIndex = 1;
        // First click, or the first click after another column was active, gives type 2 with a red
        // arrow; clicking again while active gives type -2 with a grey arrow.
        if (!isRcommend) {
            isRcommend = true;
            type = 2;
            addCollectDrawable(recommendedTv, R.drawable.ic_manage_arrows_red);
        } else {
            isRcommend = false;
            type = -2;
            addCollectDrawable(recommendedTv, R.drawable.ic_manage_arrows_grey);
        }
        items.setType(type);
        items.setInfo(searchEt.getText().toString());
        getNetData(true, items);
    }

    /**
     * 销量排序
     */
    private void salesSort() {
        setIndicatorIdoleColor(indicator01, defaultsortTv, 1);
        setIndicatorSelectColor(indicator02, salesTv, 2);
        setIndicatorIdoleColor(indicator03, recommendedTv, 3);
        isRcommend = false;
        pageIndex = 1;
        // Same toggle as the recommendation column: first click gives type 1 (red arrow), a repeat
        // gives type -1 (grey arrow).
        if (!isSalesSort) {
            isSalesSort = true;
            type = 1;
            addCollectDrawable(salesTv, R.drawable.ic_manage_arrows_red);
        } else {
            isSalesSort = false;
            type = -1;
            addCollectDrawable(salesTv, R.drawable.ic_manage_arrows_grey);
        }
        items.setType(type);
        items.setInfo(searchEt.getText().toString());
        getNetData(true, items);
    }

    /**
     * 默认排序
     */
    private void defaultSort() {
        // Default sort has no direction, so both toggles are cleared and type is 0; the default
        // column shows no arrow because tag 1 skips it.
        setIndicatorSelectColor(indicator01, defaultsortTv, 1);
        setIndicatorIdoleColor(indicator02, salesTv, 2);
        setIndicatorIdoleColor(indicator03, recommendedTv, 3);
        isRcommend = false;
        isSalesSort = false;
        pageIndex = 1;
        type = 0;
        items.setType(type);
        items.setInfo(searchEt.getText().toString());
        getNetData(true, items);
    }

    /**
     * Tag 1 marks the default-sort column, which carries no arrow; the other columns get a red
     * arrow.
     */
    private void setIndicatorSelectColor(View indicator, TextView tv, int tag) {
        indicator.setVisibility(View.VISIBLE);
        indicator.setBackgroundColor(Color.parseColor("#f25d56"));
        tv.setTextColor(Color.parseColor("#f45d56"));

        if (tag != 1) {
            addCollectDrawable(tv, R.drawable.ic_manage_arrows_red);
        }
    }

    /**
     * Idle columns get grey text, a hidden indicator and, except for the default column, a grey
     * downward arrow.
     */
    private void setIndicatorIdoleColor(View indicator, TextView tv, int tag) {
        indicator.setVisibility(View.INVISIBLE);
        tv.setTextColor(Color.parseColor("#848484"));
        if (tag != 1) {
            addCollectDrawable(tv, R.drawable.ic_manage_arrows_grey_down);
        }
    }

    private void addCollectDrawable(TextView tv, int id) {
        Drawable nav_up = getResources().getDrawable(id);
        // setCompoundDrawables draws using the drawable's bounds, so without setBounds the arrow
        // would have zero size and not appear.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        tv.setCompoundDrawables(null, null, nav_up, null);

    }

    /**
     * 键盘弹起
     */
    private void keyBoradStart() {
        // Each call creates a new Timer and runs the toggle one second later on that Timer's
        // background thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // toggleSoftInput shows the keyboard if it is hidden and hides it if it is
                // showing.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 1000);
    }

    /**
     * 显示系统键盘
     */
    private void keyBoradHandler(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);

    }

    /**
     * 收起键盘
     */
    private void hideSoftInputFromWindow() {
        InputMethodManager imm = (InputMethodManager) searchEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method manager reports it is active, using the
        // search field's window token.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(searchEt.getApplicationWindowToken(), 0);
        }
    }

    /**
     * One callback serves every list request, refreshes and next pages alike; isDrawDown tells
     * them apart.
     */
    private ResultCallback callback = new ResultCallback(this) {

        @Override
        public void onResult(ApiResult result) throws Exception {
            // A refresh replaces the list; a next-page load appends to it.
            if (isDrawDown) {
                listData.clear();
            }
            // Parses the "localItemListModel" value of the response into GoodsBean objects.
            List<GoodsBean> list = new JsonBeanParser<GoodsBean>().parseList(result
                    .getValue("localItemListModel"), GoodsBean.class);
            listData.addAll(list);
            total = result.getTotalCount();
            if (category != null) {
                String categoryText = category.getTypeName();
                // With an empty category name the header's visibility is left as it was.
                if (!StringUtils2.isEmpty(categoryText)) {

                    if (total > 0) {
                        String content = "当前" + categoryText + "分类下共搜索到宝贝" + total + "个";
                        titleContent.setVisibility(View.VISIBLE);
                        linV.setVisibility(View.VISIBLE);
                        SpannableString span = new SpannableString(content);
                        // Example: category "Shoes" and total 12 give "当前Shoes分类下共搜索到宝贝12个" (19
                        // chars); the first span colors indexes 2 to 7 ("Shoes"), and the second
                        // starts at 2+5+9 = 16 and ends at 19-1 = 18, coloring "12" but not the
                        // final "个".
                        span.setSpan(new ForegroundColorSpan(Color.RED), "当前".length(), "当前".length() + categoryText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        span.setSpan(new ForegroundColorSpan(Color.RED), "当前".length() + categoryText.length() + "分类下共搜索到宝贝".length(), content.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        titleContent.setText(span);
                    } else {
                        titleContent.setVisibility(View.GONE);
                        linV.setVisibility(View.GONE);
                    }
                }
            } else {
                titleContent.setVisibility(View.GONE);
                linV.setVisibility(View.GONE);
            }
            // An empty result shows the empty view and hides the list; otherwise the list is shown
            // and the footer is added, at most once.
            if (listData.size() == 0) {
                noDataDisplay();
            } else {
                enabalDataPlay();
            }
            if (listData.size() > 0) {
                initBottomView();
            }
            resultAdapter.notifyDataSetChanged();
            // Stops the pull or loading indicator for both refreshes and next-page loads.
            datasLv.onRefreshComplete();
        }

        @Override
        public void onError(int code) {
            // On error the list is hidden and the empty view shown, whatever listData holds from
            // earlier pages.
            datasLv.onRefreshComplete();
            resultAdapter.notifyDataSetChanged();
            noDataDisplay();
        }
    };

    /**
     * Derives the category ids: a top-level category (getCategory() == 0) sends its own typeId as
     * the parent and "0" as the child, while a subcategory sends its parent id and its own typeId;
     * without a category both are 0.
     */
    private void getNetData(boolean refreshTag, TabItemBean items) {
        int guiderId = AppConfig.guider.getGuiderId();
        int cateparent = 0;
        String cateId = "0";
        if (category != null) {
            if (category.getCategory() == 0) {
                cateparent = NumberUtil.parseInt(category.getTypeId());
                cateId = "0";
            } else {
                cateparent = category.getParentId();
                cateId = category.getTypeId();
            }
        }
        // This local type shadows the field and is read from items.
        int type = 0;
        int oderby = 0;
        int order = 0;
        if (items != null) {
            type = items.getType();
            // Maps the sort code to orderBy and order: e.g. -1 gives orderBy 1, order 0, and 2
            // gives orderBy 2, order 1. Codes outside the five listed leave both at 0, the same as
            // default.
            if (type == 0) {
                oderby = 0;
                order = 0;
            } else if (type == 1) {
                oderby = 1;
                order = 1;
            } else if (type == -1) {
                oderby = 1;
                order = 0;
            } else if (type == 2) {
                oderby = 2;
                order = 1;
            } else if (type == -2) {
                oderby = 2;
                order = 0;
            }
        }
        // Set before sending, so the callback can tell whether to clear the list.
        isDrawDown = refreshTag;
        if (refreshTag) {
            pageIndex = 1;
        }
        Logger.debug(TAG, "---------keyWord---------->" + keyWord + ";type" + type + ";productType=" + cateparent + ";typeId="
                + cateId + ";orderType=" + oderby + ";orderId=" + order);
        // Guider id and parent category are sent as strings, with the current pageIndex and
        // keyWord.
        GuiderApi.getInstance().getNewGuiderProductPage(guiderId + "", pageIndex, cateparent
                + "", cateId, keyWord, oderby, order, callback);

    }

    /**
     * Guards the footer: once true, initBottomView adds nothing more.
     */
    private boolean isFifrst;

    private void initBottomView() {
        if (!isFifrst) {
            // The footer uses the list_nodata layout with the screen's background color.
            View bottomView = LayoutInflater.from(this).inflate(R.layout.list_nodata, null);
            bottomView.setBackgroundColor(getResources().getColor(R.color.background_color));
            datasLv.getRefreshableView().addFooterView(bottomView);
            isFifrst = true;
        }
    }

    /**
     * 没有数据
     */
    private void noDataDisplay() {
        noneV.setVisibility(View.VISIBLE);
        datasLv.setVisibility(View.GONE);
    }

    /**
     * 有数据
     */
    private void enabalDataPlay() {
        noneV.setVisibility(View.GONE);
        datasLv.setVisibility(View.VISIBLE);
    }

    /**
     * 推荐、取消推荐
     */
    private void recommendedTop(View view) {
        // The tag is the row position that getView stored on this view, used as an index into
        // listData.
        int tag = (Integer) view.getTag();

        final GoodsBean goods = listData.get(tag);
        String guiderCode = AppConfig.guider.getGuiderId() + "";
        String localItemId = goods.getLocalItemId();
        final String flag;
        // Toggle: an item already recommended (1) is sent flag "0" to cancel, and any other value
        // is sent "1" to recommend.
        if (goods.getIsRecommend() == 1) {
            flag = "0";
        } else {
            flag = "1";
        }
        int itemType = goods.getItemType();
        ResultCallback recommendCallback = new ResultCallback(this) {

            @Override
            public void onResult(ApiResult result) {
                if (flag == "0") {
                    ToastUtil.show(SearchNewActivity.this.getApplicationContext(), "取消成功");
                    // The bean is updated in place, so notifyDataSetChanged redraws the button
                    // label and icon without reloading the list.
                    goods.setIsRecommend(0);
                } else {
                    ToastUtil.show(SearchNewActivity.this.getApplicationContext(), "推荐成功");
                    goods.setIsRecommend(1);

                }
                resultAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.show(SearchNewActivity.this.getApplicationContext(), "推荐失败");
            }
        };
        // itemType is sent as a string along with the guider id, item id and flag.
        GuiderApi.getInstance().updateNewProductRecomm(guiderCode, localItemId, flag, itemType
                + "", recommendCallback);

    }

    /**
     * Adapter over listData; each row looks up its views with ViewFinder and is filled from the
     * bean at its position.
     */
    class SearchResultAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        private GoodsTagWork goodsTagModelWork;

        public SearchResultAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);

            goodsTagModelWork = new GoodsTagWork(context);
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public GoodsBean getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GoodsBean goods = getItem(position);
            // Appends a fixed suffix to the picture URL for the list thumbnail; sharing uses the
            // bare picUrl.
            String imgUrl = goods.getPicUrl() + "_210x210q90.jpg";
            // Reuses the recycled row when one is given and inflates a new one only otherwise.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_managerstore, null);
            }
            ImageView imageRL = ViewFinder.findView(convertView, R.id.img_goods_darensm);
            ImageView recommendedIV = ViewFinder.findView(convertView, R.id.img_recommended_darensm);
            TextView goodsNameTV = ViewFinder.findView(convertView, R.id.tv_goodsname_darensm);
            TextView priceTV = ViewFinder.findView(convertView, R.id.tv_price_darensm);
            TextView recommendedTv = ViewFinder.findView(convertView, R.id.tv_recommended_darensm);
            TextView dividedMoneyTV = ViewFinder.findView(convertView, R.id.tv_dividedmoney_darensm);
            TextView salesTv = ViewFinder.findView(convertView, R.id.tv_sales_darensm);
            RelativeLayout priceRecommendedRL = ViewFinder.findView(convertView,
                    R.id.rl_recommended_darensm);
            RelativeLayout priceShareRL = ViewFinder.findView(convertView, R.id.rl_share_darensm);
            RelativeLayout priceGoodsInfoRL = ViewFinder.findView(convertView, R.id.ll_goodsinfo_darensm);
            TextView tvDividedTv = ViewFinder.findView(convertView, R.id.tv_dividedtv_darensm);
            ImageView ivCrossBorderProduct = ViewFinder.findView(convertView, R.id.ivCrossBorderProduct);

            // The recommend button's label and icon follow isRecommend: 1 offers cancelling,
            // anything else offers recommending.
            if (goods.getIsRecommend() == 1) {
                recommendedTv.setText("取消推荐");
                recommendedIV.setImageResource(R.drawable.ic_product_red);

            } else {
                recommendedTv.setText("设为推荐");
                recommendedIV.setImageResource(R.drawable.ic_praise_grey);

            }
            String bondedIcon = goodsTagModelWork.getBondedIconUrl();
            String directMailIcon = goodsTagModelWork.getDirectMailIconUrl();
            // Trade type 1 and 2 show their icon only when the icon URL is non-empty; every other
            // value hides it, which recycled rows need so an old icon does not stay visible.
            switch (goods.getItemTradeType()) {
                case 1:
                    //保税购
                    if (!StringUtils2.isEmpty(bondedIcon)) {
                        ivCrossBorderProduct.setVisibility(View.VISIBLE);
                        goodsTagModelWork.applyBondedIconSize(ivCrossBorderProduct.getLayoutParams());
                        ImageLoader.getInstance().displayImage(bondedIcon, ivCrossBorderProduct);
                    } else {
                        ivCrossBorderProduct.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    //直邮购
                    if (!StringUtils2.isEmpty(directMailIcon)) {
                        ivCrossBorderProduct.setVisibility(View.VISIBLE);
                        goodsTagModelWork.applyDirectMailIconSize(ivCrossBorderProduct.getLayoutParams());
                        ImageLoader.getInstance().displayImage(directMailIcon, ivCrossBorderProduct);
                    } else {
                        ivCrossBorderProduct.setVisibility(View.GONE);
                    }
                    break;
                case 0:
                default:
                    ivCrossBorderProduct.setVisibility(View.GONE);
                    break;
            }

            salesTv.setText("销量：" + goods.getSaleNum());
            // Formats to two decimals, e.g. 12.5 becomes "12.50".
            priceTV.setText("价格：¥" + String.format("%.2f", Double.valueOf(goods.getPrice())));
            dividedMoneyTV.setText("¥" + String.format("%.2f", Double.valueOf(goods.getCommission())));

            imageRL.setTag(imgUrl);
            ImageLoader.getInstance().displayImage(imgUrl, imageRL, options);
            priceGoodsInfoRL.setTag(goods);
            // The position tag feeds recommendedTop; the share and detail views are tagged with
            // the bean itself.
            priceRecommendedRL.setTag(position);
            priceRecommendedRL.setOnClickListener(clickListener);

            priceShareRL.setTag(goods);
            priceShareRL.setOnClickListener(clickListener);

            priceGoodsInfoRL.setTag(goods);
            priceGoodsInfoRL.setOnClickListener(clickListener);
            // Pre-sale items get the pre-sale mark before the title and hide the commission; other
            // rows show the commission again, which recycled rows need.
            if (goods.getIsPreSale() == 1) {
                GoodsDetailHelper.applyPreSaleIcon(SearchNewActivity.this, goodsNameTV, "预售" + goods.getTitle(), 0, 2);
                tvDividedTv.setVisibility(View.GONE);
                dividedMoneyTV.setVisibility(View.GONE);
            } else {
                goodsNameTV.setText(goods.getTitle());
                tvDividedTv.setVisibility(View.VISIBLE);
                dividedMoneyTV.setVisibility(View.VISIBLE);
            }
            return convertView;

        }

        /**
         * One listener is shared by all rows and dispatches on the clicked view's id.
         */
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rl_recommended_darensm:// 推荐操作
                        recommendedTop(v);
                        break;
                    case R.id.rl_share_darensm:// 分享
                        GoodsBean goods = (GoodsBean) v.getTag();
                        if (goods != null) {
                            // Without a network connection a network-error toast is shown and
                            // nothing is shared.
                            if (!ConnectionUtil.isConnected(SearchNewActivity.this)) {
                                ToastUtil.showNetworkError(SearchNewActivity.this);
                            } else {
                                final String imgUrl = goods.getPicUrl();
                                ShareContent shareContent = new ShareContent();
                                shareContent.setTitle(goods.getTitle());
                                // The share text uses the guider's nickname when it is not blank,
                                // otherwise the guider display name.
                                if (!StringUtils2.isBlank(AppConfig.guider.getUserNick())) {
                                    shareContent.setContent(AppConfig.guider.getUserNick() + "的小店");
                                } else {
                                    shareContent.setContent(GuiderNameHelper.getGuiderDisplayName());
                                }

                                shareContent.setImageUrl(imgUrl);
                                // 分享时带上导购的ID
                                String shareUrl = AppConfig.getH5Url() + "/businessItemDetail?businessItemId=" + goods.getLocalItemId() + "&guideId=" + AppConfig.guider.getGuiderId() + "&microShop=1";
                                shareUrl = ShareUrlBuilder.appendParams(shareUrl, false);
                                shareContent.setTargetUrl(shareUrl);

                                // The multi-image set is attached only when the item has picture
                                // URLs.
                                if (!CollectionUtils.isEmpty(goods.getItemPicUrlList())) {
                                    ShareImages shareImages = new ShareImages();
                                    shareImages.imageUrls = new String[goods.getItemPicUrlList().size()];
                                    shareImages.title = goods.getTitle();
                                    // toArray fills the pre-sized array in place, since its length
                                    // equals the list size.
                                    goods.getItemPicUrlList().toArray(shareImages.imageUrls);
                                    shareContent.setShareImages(shareImages);
                                }

                                ShareCenter.getInstance().showShareUi(SearchNewActivity.this, shareContent,
                                        DefaultPlatforms.getPlatforms(), null, null);
                            }
                        }
                        break;
                    case R.id.ll_goodsinfo_darensm: // 点击直接进入商品详情
                        GoodsBean goodsInfo = (GoodsBean) v.getTag();
                        if (goodsInfo != null) {
                            // Opens the item detail page for the tagged bean's local item id.
                            GoodsDetailHelper.openH5WithLocation(SearchNewActivity.this, goodsInfo.getLocalItemId(), false);
                        }

                        break;
                    default:
                        break;
                }

            }
        };
    }

}
