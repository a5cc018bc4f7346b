/*
 * Lists the guider's products in pages, with a search box, so the user can choose which products
 * to show; the products already chosen arrive in the "selectProducts" extra. getData requests a
 * page for keyWord, and callback replaces or appends listData and marks loaded items that are
 * already selected. Pull-to-refresh, the clear button and the keyboard search action all restart
 * at page 1, while reaching the last row loads the next page until total is reached. The done
 * button merges the checkbox state into mySelectedList and returns it with result code 2.
 */
package app.valrelin.a15715.view.guiderStation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.model.javabean.ProductInfoBean;
import app.valrelin.client.view.ValrelinBaseActivity;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.util.ConnectionUtil;
import com.sylarix.module.pulltorefresh.PullToRefreshBase;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 实现类功能描述：达人晒商品选择列表
 */
public class GuiderGoodsAddActivity extends ValrelinBaseActivity {
    private static final String TAG = "DarenDynamicGoodsAddActivity";
    /**
     * Page size assumed when deciding whether more pages remain. For example, with total 45: 1*20
     * < 45 loads page 2, 2*20 < 45 loads page 3, and 3*20 = 60 is not below 45, so the end-of-list
     * footer is added instead.
     */
    private static final int pageSize = 20;

    private EditText edtSearch;//搜索框
    private ImageButton imgbSearchIcon, ibtnClear;//搜索图标、清空按钮
    private View dataNone;//无数据显示
    private PullToRefreshListView listView;//下拉刷新容器

    private DarenDynamicGoodsAddAdapter adapter;
    private int pageIndex = 1;//起始页
    public int total = 0;//总条数
    /**
     * The same list object is passed to the adapter, so changes followed by notifyDataSetChanged
     * show up in the list.
     */
    private List<ProductInfoBean> listData = Collections.synchronizedList(new ArrayList<ProductInfoBean>());
    private String selectedProId = "";//已经选择的商品
    /**
     * Starts as the incoming selection; only the done button rewrites it, so back via ibt_back
     * without pressing done returns the original selection.
     */
    private List<ProductInfoBean> mySelectedList = new ArrayList<>();//用户选择需要晒的商品

    /**
     * Remembers whether the request in flight is a refresh, so callback knows to clear listData
     * before adding the new page.
     */
    private boolean isDrawDown;//是否下拉刷新
    private String keyWord = "";//关键字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_list, R.layout.title_default);
    }

    @Override
    public void initView() {
        mySelectedList.clear();
        //原始已选商品
        List<ProductInfoBean> beens = (List<ProductInfoBean>) getIntent().getSerializableExtra("selectProducts");
        // addAll keeps null entries too, while the id loop below skips them.
        if (beens != null) {
            mySelectedList.addAll(beens);
        }
        if (beens != null && beens.size() > 0) {
            // Joins the ids with commas; for example, ids 5 then 9 give "5,9".
            for (int i = 0, j = beens.size(); i < j; i++) {
                final ProductInfoBean bean = beens.get(i);
                if (bean != null) {
                    if (!StringUtils2.isEmpty(selectedProId)) {
                        selectedProId = selectedProId + "," + bean.getLocalItemId();
                    } else {
                        selectedProId = "" + bean.getLocalItemId();
                    }
                }
            }
        }
        LinearLayout llytSearch = (LinearLayout) findViewById(R.id.llyt_search);
        llytSearch.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_title)).setText("");
        findViewById(R.id.ibt_back).setOnClickListener(mCKListener);
        TextView tv_rightBtn = (TextView) findViewById(R.id.tv_rightBtn);
        tv_rightBtn.setText("");
        tv_rightBtn.setVisibility(View.VISIBLE);
        tv_rightBtn.setOnClickListener(mCKListener);


        dataNone = findViewById(R.id.data_none_layout);
        ((TextView) findViewById(R.id.textNoneData)).setText("");
        listView = (PullToRefreshListView) findViewById(R.id.list_view);


        imgbSearchIcon = (ImageButton) findViewById(R.id.ibtn_search_icon);
        edtSearch = (EditText) findViewById(R.id.edt_search);
        edtSearch.setHint("");
        ibtnClear = (ImageButton) findViewById(R.id.ibtn_clear);
    }

    @Override
    public void initData() {
        // The adapter gets total when it is still 0; later changes to total are not passed to it.
        adapter = new DarenDynamicGoodsAddAdapter(this, listData, total);
        listView.setAdapter(adapter);
        // Without a connection no request is made, and viewHandler shows the empty layout because
        // listData is still empty.
        if (ConnectionUtil.isConnected(this)) {
            getData(true);
        } else {
            ToastUtil.showNoNetwork(this);
            viewHandler();
        }
        setListener();
    }

    /**
     * 绑定监听器
     */
    public void setListener() {
        ibtnClear.setOnClickListener(mCKListener);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(
                        GuiderGoodsAddActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 显示最后刷新时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getData(true);
            }
        });

        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Does nothing until a response has reported a positive total.
                if (total > 0) {
                    if (pageIndex * pageSize < total) {
                        pageIndex += 1;
                        getData(false);
                    } else if (!isAddFootView) {
                        initBottomView();
                    }
                }
            }
        });


        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // Emptying the box (by typing or through setText) clears keyWord and reloads page
                // 1 without a filter; non-empty text only swaps the search and clear icons and
                // does not search.
                if (edtSearch.getText().toString().length() > 0) {
                    ibtnClear.setVisibility(View.VISIBLE);
                    imgbSearchIcon.setVisibility(View.GONE);
                } else {
                    ibtnClear.setVisibility(View.GONE);
                    imgbSearchIcon.setVisibility(View.VISIBLE);
                    keyWord = "";
                    getData(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // 软键盘 搜索
        edtSearch.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Runs on the IME send action or an Enter key event; event can be null for IME
                // actions, so it is checked first. An empty keyword does not start a request, but
                // the keyboard is still hidden and the action is consumed.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    edtSearch.setFocusable(true);
                    edtSearch.requestFocus();
                    keyWord = edtSearch.getText().toString().trim();
                    if (!StringUtils2.isEmpty(keyWord)) {
                        getData(true);
                    }
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private ResultCallback callback = new ResultCallback(this) {
        @Override
        public void onResult(ApiResult result) throws Exception {
            // total is overwritten on every response and drives paging in onLastItemVisible.
            total = result.getTotal();
            if (isDrawDown) {
                listData.clear();
            }

            List<ProductInfoBean> myList = new ArrayList<>();
            // Items come from the "localItemListModel" field of the result.
            myList = new JsonBeanParser<ProductInfoBean>().parseList(result.getString("localItemListModel"), ProductInfoBean.class);
            if (myList.size() != 0) {
                listData.addAll(myList);
                // Only items in the newly received page are checked against the selection; matches
                // by local item id get isSelect "1" so their boxes show as checked.
                for (int i = 0, j = mySelectedList.size(); i < j; i++) {
                    ProductInfoBean selectedBean = mySelectedList.get(i);
                    for (int k = 0, l = myList.size(); k < l; k++) {
                        ProductInfoBean itemBean = myList.get(k);
                        if (selectedBean.getLocalItemId() == itemBean.getLocalItemId()) {
                            myList.get(k).setIsSelect("1");
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
            viewHandler();
            listView.onRefreshComplete();
        }

        // On error the list is left unchanged and only the refresh indicator stops.
        @Override
        public void onError(int statusCode) {
            listView.onRefreshComplete();
        }
    };


    /***
     * 获取数据
     */
    public void getData(boolean isDropDown) {
        int gId = AppConfig.guider.getGuiderId();
        // Set before the request so the callback can tell a refresh from a next-page load. A
        // refresh resets pageIndex to 1, while onLastItemVisible increments it before calling with
        // false.
        isDrawDown = isDropDown;
        if (isDropDown) {
            pageIndex = 1;
        }
        GuiderApi.getInstance().getNewGuiderProducts("" + gId, pageIndex, "0", "0", keyWord, 0, 0, callback);
    }

    public boolean isAddFootView = false;

    /**
     * 初始化底部视图
     */
    private void initBottomView() {
        isAddFootView = true;
        View mView;
        // Inflated with no parent and added as a list footer.
        LayoutInflater mActivity = LayoutInflater.from(this);
        mView = mActivity.inflate(R.layout.list_nodata, null);
        listView.getRefreshableView().addFooterView(mView);
    }

    //页面视图控制
    private void viewHandler() {
        // Shows the empty-data layout instead of the list whenever listData holds no items.
        if (listData.size() == 0) {
            dataNone.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            dataNone.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    public void Back() {
        Intent i = new Intent();
        // The selection is returned under "shoppingdetels" with result code 2.
        i.putExtra("shoppingdetels", (Serializable) mySelectedList);
        setResult(2, i);
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    private View.OnClickListener mCKListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ibtn_clear://重置
                    edtSearch.setText("");
                    getData(true);
                    break;
                case R.id.ibt_back://返回
                    Back();
                    break;
                case R.id.tv_rightBtn://完成

                    // 列表中的商品按勾选重算，不在列表中的已选商品保留
                    for (int i = 0, size = listData.size(); i < size; i++) {
                        ProductInfoBean p = listData.get(i);
                        for (int k = mySelectedList.size() - 1; k >= 0; k--) {
                            if (mySelectedList.get(k).getLocalItemId() == p.getLocalItemId())
                                mySelectedList.remove(k);
                        }
                        int isSelect = p.getIsSelect();
                        if (isSelect == 1)
                            mySelectedList.add(p);
                    }
                    // An empty selection shows a toast and keeps the screen open instead of
                    // returning.
                    if (mySelectedList.size() > 0) {
                        Back();
                    } else {
                        ToastUtil.showShort(GuiderGoodsAddActivity.this, "");
                    }
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key closes the screen without setting a result, unlike the title back
        // button, which returns the selection.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return false;
    }
}
