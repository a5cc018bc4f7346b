/*
 * Lists the guider's products in a pull-to-refresh list, lets the user tick a single product, and
 * sends it either to one customer or to a crowd picked by tag or group. Intent extras set the
 * mode: a fromMark equal to SEND_ALL_MES sends the title-button choice to the crowd, and any other
 * value sends it to customerId. The trimmed search text is the keyword of every product request,
 * and the results come back through getProductCallBack into the base list. Checkbox changes keep
 * modelChoose pointing at the ticked bean, and both send paths read it, so nothing is sent until
 * it is set. Tapping a row opens the product's detail page instead of selecting it.
 */
package app.valrelin.client.view.send;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.helper.GoodsDetailHelper;
import app.valrelin.a15715.model.javabean.ProductInfoBean;
import app.valrelin.a15715.model.javabean.send.IMMessageBean;
import app.valrelin.customer.sdk.IM.IMMessageConverter;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.FastClickAvoider;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.businessframe.framework.model.image.util.ImageUrlUtil;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.ListUtils;
import com.sylarix.module.util.ViewFinder;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 选择商品
 */
public class ChooseProductActivity extends BaseAbsActivity<PullToRefreshListView> implements View.OnClickListener {

    protected static final String TAG = "ChooseProductActivity";
    /**
     * Compared with the fromMark extra; since that extra defaults to 0, an intent without it takes
     * the single-customer send path.
     */
    public static int SEND_ALL_MES = 1;
    private int customerId;
    private int fromMark;
    private String tagIds;
    private String groupId;
    /**
     * Stores the drawDown flag from the latest onDataPrepare so the asynchronous callback can pass
     * it on to executeOnLoadDataSuccess.
     */
    private boolean isDrawDown = true;
    /**
     * Two fixed decimals for prices and commissions, for example 12.5 shows as "12.50" and 3 as
     * "3.00".
     */
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * The currently ticked product, or null. Both send methods and the success broadcast
     * dereference it, so onClick checks it before calling them.
     */
    private ProductInfoBean modelChoose;
    private EditText search;
    /**
     * Once true, it keeps the search bar visible even when a search returns nothing; no code here
     * sets it back to false.
     */
    private boolean isSearchStatus = false;
    private DisplayImageOptions options = ImageOptionsFactory.create(R.drawable.list_loading_rectangle);
    private FastClickAvoider fastClickAvoider = new FastClickAvoider();
    private LinearLayout searchLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_product_choose, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        // initValue runs first so the mode and target extras are in place before any click can
        // reach the send methods.
        initValue();
        initTitle();
        // The search field is set up before the adapter because onDataPrepare reads its text for
        // every request.
        initSearchView();
        searchLL = (LinearLayout)findViewById(R.id.ll_search);
        initAdapter(new Adapter(this));
        pullToRefreshAdapterViewBase.getRefreshableView().setOnItemClickListener(onClickListener);

    }

    /**
     * @Title: initSearchView
     * @Description: 初始化搜索框
     */
    private void initSearchView() {
        search = (EditText) findViewById(R.id.et_search);
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reacts only when the box becomes empty, so clearing a previous search reloads
                // the list with an empty keyword.
                if (search.getText().toString().length() == 0) {
                    isSearchStatus = true;
                    getData(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either editor action id 4 or a key event with code 66. The event can be
                // null for editor actions, hence the null check before reading its key code.
                if (actionId == 4 || (event != null && event.getKeyCode() == 66)) {
                    isSearchStatus = true;
                    search.setFocusable(true);
                    search.requestFocus();
                    // A blank or whitespace-only query does not trigger a request, though
                    // isSearchStatus is still set above.
                    if (!StringUtils2.isEmpty(search.getText().toString().trim())) {
                        getData(true);
                        hideKeyBorad(search);
                    }
                }
                // Returning false leaves the event unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });
    }

    private void initValue() {
        fromMark = getIntent().getIntExtra("fromMark", 0);
        tagIds = getIntent().getStringExtra("tagIds");
        groupId = getIntent().getStringExtra("groupId");
        customerId = getIntent().getIntExtra("customerId", 0);

    }

    private void initTitle() {
        ((TextView) findViewById(R.id.tv_rightBtn)).setText("");
        findViewById(R.id.tv_rightBtn).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_rightBtn).setOnClickListener(this);
        findViewById(R.id.ibt_back).setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_title)).setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                hideKeyBorad(search);
                finishAnimation();
                break;

            case R.id.tv_rightBtn:
                // Rapid repeated taps are dropped, so one tap sends the product at most once.
                if (!fastClickAvoider.isFastClick()) {
                    if (modelChoose != null) {
                        if (fromMark == SEND_ALL_MES) {
                            sendAllMes();
                        } else {
                            sendProduct();
                            Logger.e(TAG, modelChoose.toString() + "");
                        }
                    } else {
                        ToastUtil.showShortToast(ChooseProductActivity.this, "");
                    }
                }
                break;
        }
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    protected void onDataPrepare(boolean drawDown) {
        // AppConfig.guider must be loaded here; onResume reloads it when it is null.
        int guiderId = AppConfig.guider.getGuiderId();
        this.isDrawDown = drawDown;
        // The keyword is trimmed, so "  shoe " is sent as "shoe"; indexPage is the paging position
        // kept by the base list.
        GuiderApi.getInstance().getNewGuiderProducts(guiderId + "", indexPage, "0", "0", search.getText().toString().trim(), 0, 0, getProductCallBack);
    }

    //获取网络数据回调
    private ResultCallback getProductCallBack = new ResultCallback(this) {

        @Override
        public void onResult(ApiResult result) throws Exception {
            // The product list arrives as a JSON string under localItemListModel and is parsed
            // into beans.
            String productName = result.getString("localItemListModel");
            List<ProductInfoBean> models = new JsonBeanParser<ProductInfoBean>().parseList(productName, ProductInfoBean.class);
            // The search bar is hidden only when the result is empty and no search has been made,
            // so an empty first load hides it but an empty search result keeps it visible.
            if(!ListUtils.isEmpty(models)){
                searchLL.setVisibility(View.VISIBLE);
            }else{
                if(isSearchStatus){
                    searchLL.setVisibility(View.VISIBLE);
                }else{
                    searchLL.setVisibility(View.GONE);
                }
            }
            // Hands the page, the server total and the refresh flag to the base class, which fills
            // the adapter.
            ChooseProductActivity.this.executeOnLoadDataSuccess(models, result.getTotal(), isDrawDown);
        }

        @Override
        public void onError(int errorType) {
        }
    };

    //自定义的适配器
    class Adapter extends U1CityAdapter {

        public Adapter(Context context) {
            super(context);
        }

        CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each checkbox carries its row's bean as its tag (set in getView), which is how
                // the listener knows which product changed.
                ProductInfoBean bean = (ProductInfoBean) buttonView.getTag();
                Logger.e(TAG, "isChecked:" + isChecked);

                if (isChecked) {
                    clearOthersAndSetThisCheck(bean);
                } else {
                    bean.setIsSelect("0");
                    // Clears the selection only when the unticked bean is the chosen one, so
                    // unticking another row leaves modelChoose unchanged.
                    if (modelChoose.equals(bean)) {
                        modelChoose = null;
                    }
                    notifyDataSetChanged();
                }
            }

        };

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProductInfoBean item = (ProductInfoBean) getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_insertshopping, null);
            }
            ImageView iv_logo = ViewFinder.findView(convertView, R.id.iv_logo);
            String pic = item.getPicUrl();
            pic = ImageUrlUtil.getResizedUrl(getContext(), pic, 300);
            ImageLoader.getInstance().displayImage(pic, iv_logo, options);
            StringUtils2.setText((TextView) ViewFinder.findView(convertView, R.id.tv_title), item.getTitle());
            ((TextView) ViewFinder.findView(convertView, R.id.tv_promotion_price)).setText("" + df.format(item.getPrice()));
            ((TextView) ViewFinder.findView(convertView, R.id.tv_retail_price)).setVisibility(View.INVISIBLE);

            CheckBox my_select_cb_pro = ViewFinder.findView(convertView, R.id.my_select_cb_pro);
            // setBackground is a newer-API View method, which the NewApi suppression on getView
            // covers.
            my_select_cb_pro.setBackground(getResources().getDrawable(R.drawable.checkbox_style_voucher));
            // The tag and listener are reassigned on every bind because convertView is reused for
            // other positions.
            my_select_cb_pro.setTag(item);
            my_select_cb_pro.setOnCheckedChangeListener(changeListener);
            // The selection flag is read as an int, while the setters elsewhere write it as the
            // strings "0" and "1".
            if (item.getIsSelect() == 1) {
                my_select_cb_pro.setChecked(true);
            } else {
                my_select_cb_pro.setChecked(false);
            }


            TextView tv_income = ViewFinder.findView(convertView, R.id.tv_income);
            tv_income.setText("" + df.format(item.getCommission()));
            View offLineIV = ViewFinder.findView(convertView, R.id.iv_offline);

            // A pre-sale flag of 1 shows the iv_offline badge; any other value hides it.
            if (item.getIsPreSale() == 1) {
                offLineIV.setVisibility(View.VISIBLE);
            } else {
                offLineIV.setVisibility(View.GONE);
            }
            // Items of type 1 hide the commission line, and all other types show it.
            if (item.getItemType() == 1) {
                tv_income.setVisibility(View.GONE);
            } else {
                tv_income.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        private void clearOthersAndSetThisCheck(ProductInfoBean bean) {
            // Resets every loaded bean before marking this one, so at most one loaded product has
            // isSelect 1 and the redraw shows a single ticked box.
            for (int i = 0; i < adapter.getModels().size(); i++) {
                ProductInfoBean temb = (ProductInfoBean) adapter.getModels().get(i);
                temb.setIsSelect("0");
            }
            bean.setIsSelect("1");
            modelChoose = bean;
            notifyDataSetChanged();
        }

    }

    //设置每个item的点击事件
    private AdapterView.OnItemClickListener onClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // List view positions run one ahead of model indexes: position 0 becomes -1 and is
            // ignored, while position 3 opens model 2. Out-of-range positions are dropped by the
            // bounds check.
            position = position - 1;
            if (position >= 0 && position < adapter.getModels().size()) {
                ProductInfoBean bean = (ProductInfoBean) adapter.getModels().get(position);
                if (bean != null) {
                    GoodsDetailHelper.openH5WithLocation(ChooseProductActivity.this, bean.getLocalItemId() + "", false);
                }
            }
        }
    };


    /**
     * 发送商品接口
     */
    private void sendProduct() {
        int guiderId = AppConfig.guider.getGuiderId();
        // Only the product's local id is sent; customerId comes from the intent and defaults to 0.
        int localItemId = modelChoose.getLocalItemId();
        GuiderApi.getInstance().sendContentToCustomer(guiderId, customerId, localItemId, 1, sendCallBack);
    }

    private ResultCallback sendCallBack = new ResultCallback(this) {
        @Override
        public void onResult(ApiResult result) throws Exception {
            // Broadcasting happens before finishing, while modelChoose is still available for the
            // message conversion.
            ToastUtil.showShortToast(context, "");
            Logger.e(TAG, "选择的商品：" + modelChoose.toString());
            sendBroadcastForMes();
            finishAnimation();//finish当前页面
        }

        @Override
        public void onError(int errorType) {
        }

        @Override
        public void onError(ApiResult result) {
            super.onError(result);
            // Shows the server's message only when the result carries one.
            if (result.hasMessage()) {
                ToastUtil.showToast(context, result.getMessage());
            }
        }
    };

    //发送广播进行消息的同步
    private void sendBroadcastForMes() {
        // Receivers registered for this action get the sent product as an IMMessageBean under the
        // SendMessageModel extra, so they can show it in their message list.
        IMMessageBean bean = IMMessageConverter.fromProduct(modelChoose);
        Intent intent = new Intent();
        intent.putExtra("SendMessageModel", bean);
        intent.setAction("action_send_coupon_success");
        sendBroadcast(intent);
    }

    private void hideKeyBorad(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the given view, so the view must be attached to a window for the
        // keyboard to close.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /******************** 群发商品接口 ********************/
    private void sendAllMes() {
        // The JSON object becomes the message content string passed to sendTagGroupMsg, describing
        // the chosen product with the guider and store ids.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("title", modelChoose.getTitle());
        jsonObject.put("url", "");
        jsonObject.put("", modelChoose.getPicUrl());
        jsonObject.put("type", 3);//表名是商品
        jsonObject.put("price", modelChoose.getPromotionPrice());
        jsonObject.put("", modelChoose.getLocalItemId());
        jsonObject.put("itemType", modelChoose.getItemType());
        jsonObject.put("guiderId", AppConfig.guider.getGuiderId());
        jsonObject.put("storeId", AppConfig.guider.getStoreId());
        String crowdJson = null;
        String tagIdType = null;

        // Tag ids take priority over groupId. If both extras are null, crowdJson and tagIdType
        // stay null and are sent that way.
        if (tagIds != null) {//通过客户标签发送消息的时候
            crowdJson = tagIds;
            tagIdType = "0";
        } else if (groupId != null) {//通过客户群发送消息的时候
            crowdJson = groupId;
            tagIdType = "1";
        }
        // The callback is built with a second argument of true, unlike the other callbacks here.
        GuiderApi.getInstance().sendTagGroupMsg(AppConfig.guider.getGuiderId(), "", "给你发送了一条新消息", ""
                , jsonObject.toJSONString(), 5, 0, crowdJson, AppConfig.guider.getTargetAppKey(), tagIdType, new ResultCallback(this, true) {
                    @Override
                    public void onResult(ApiResult result) throws Exception {
                        finishAnimation();
                        // On success this screen and the SendAllMessageActivity that launched the
                        // flow are both closed, which relies on that activity's static instance
                        // being set.
                        SendAllMessageActivity.instance.finish();
                        ToastUtil.showToast(ChooseProductActivity.this, "");
                    }

                    @Override
                    public void onError(int errorType) {
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume for Umeng session tracking.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GuiderApi.getInstance().bindView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reloads the guider when it is null, since onDataPrepare and both send methods read
        // AppConfig.guider without a null check.
        if (AppConfig.guider == null) {
            AppConfig.loadGuider(this);
        }
    }
}
