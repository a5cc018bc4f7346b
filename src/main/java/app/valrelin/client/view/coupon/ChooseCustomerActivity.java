/*
 * Lets a guider pick customers to receive the cash or discount coupon passed in the intent as
 * "CashCouponBean", then sends it to them. Customers load page by page through onDataPrepare,
 * filtered by the search box text, and each row's checkbox mirrors the customer's check flag. Item
 * clicks toggle that flag and keep chooseNum in step, refusing to check more customers than the
 * coupon has left. The confirm button or the choose-all dialog calls sendToCustomers, which joins
 * the checked ids into customersId; on success sendCouponCallBack reports the count, sends an IM
 * coupon message to those ids and closes the screen.
 */
package app.valrelin.client.view.coupon;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.model.javabean.coupon.CashCouponBean;
import app.valrelin.a15715.model.javabean.customer.CustomerBean;
import app.valrelin.a15715.model.javabean.customer.CustomerTagBean;
import app.valrelin.a15715.model.response.GuiderCustomerResponse;
import app.valrelin.customer.sdk.IM.IMMessageConverter;
import app.valrelin.customer.sdk.IM.IMMessageHelper;
import app.valrelin.a15715.util.DateHelper;
import app.valrelin.client.view.ValreLinDailog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.androidframe.customView.roundImage.RoundedImageView;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.util.ViewFinder;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

import java.util.List;

/**
 * 现金卷 优惠卷发放的 选择顾客客不
 */
public class ChooseCustomerActivity extends BaseAbsActivity<PullToRefreshListView> implements View.OnClickListener {
    public static final String TAG = "ChooseCustomerActivity";
    private String customersId;
    private ValreLinDailog dialog;
    /**
     * Must equal the number of checked customers in the model list; onItemClick and the list callback change it.
     */
    int chooseNum = 0;//已经选择的顾客个数
    private boolean isChooseAll = false;// 全部发放
    private TextView textNoneData;// 搜索未结果的 提示文字

    private CashCouponBean cashCouponBean;//表示卷单
    private TextView tvPromptChoosecos;
    private String quan = "代金券";// 代金卷，还是优惠卷不同
    private DisplayImageOptions option = ImageOptionsFactory.create(R.drawable.img_default_customer);
    private EditText search;
    private TextView tvDetermineIssuer;// 发放现金卷 确定按钮

    /**
     * Handles each page load: the response's customers and total go to the base list, then the
     * prompt line is rebuilt from the recount.
     */
    private ResultCallback callback = new ResultCallback(this) {
        @Override
        public void onResult(ApiResult json) throws Exception {
            GuiderCustomerResponse response = new GuiderCustomerResponse(json);

            executeOnLoadDataSuccess(response.getCustomers(), response.getTotal(), isDrawDown());
            // chooseNum is recounted from the loaded customers, since reloaded ones may come back
            // unchecked.
            chooseNum = 0;
            for (int i = 0; i < getCount(); i++) {
                if (((CustomerBean) getModels().get(i)).isCheck()) {
                    chooseNum++;
                }
            }
            tvPromptChoosecos.setText("剩余" + cashCouponBean.getRemainNum() + "张" + quan + "，已选择" + chooseNum + "位顾客");
        }

        // A failed load changes nothing on screen.
        @Override
        public void onError(int errCode) {
        }
    };
    /***
     * 接收服务器返回信息 确定发送给多少顾客
     */
    private ResultCallback sendCouponCallBack = new ResultCallback(this, true, true) {
        @Override
        public void onResult(ApiResult json) throws Exception {
            // On the choose-all path chooseNum is not updated, so the message names all customers
            // instead of a count.
            String message = isChooseAll ? "发放成功！\n已给所有顾客发放了" + quan : "发放成功！\n已给" + chooseNum + "位顾客发放了" + quan;
            ToastUtil.show(ChooseCustomerActivity.this, message);

            //发放成功之后，发送卡券信息给用户
            IMMessageHelper.sendMessageToContacts(customersId, IMMessageConverter.fromCashCoupon(cashCouponBean));
            // The caller receives RESULT_CANCELED even after a successful send.
            setResult(RESULT_CANCELED);
            finishAnimation();
        }

        @Override
        public void onError(int errCode) {
        }
    };
    /**
     * 数量不足提示框的 确定键
     */
    ValreLinDailog.ValreLinOnclik valreLinOnclik3 = new ValreLinDailog.ValreLinOnclik() {
        @Override
        public void yes(ValreLinDailog dialog) {
            dialog.dismiss();
        }

        @Override
        public void no(ValreLinDailog dialog) {

        }
    };
    /**
     * 全部发放的弹出部的 确定键
     */
    ValreLinDailog.ValreLinOnclik valreLinOnclik = new ValreLinDailog.ValreLinOnclik() {
        @Override
        public void yes(ValreLinDailog dialog) {
            // All loaded customers are checked and sent only if the remaining count covers them,
            // e.g. 10 left and 8 loaded sends to 8, while 5 left shows the shortage notice
            // instead.
            if (cashCouponBean.getRemainNum() >= getCount()) {

                for (int i = 0; i < getCount(); i++) {
                    CustomerBean customerBean = (CustomerBean) getModels().get(i);
                    customerBean.setCheck(true);
                }
                dialog.dismiss();
                dialog.setDialogNoClikGone();
                sendToCustomers(cashCouponBean);
            } else {
                // The same dialog is dismissed and shown again with new text, no "no" button and
                // the shortage listener, so the next choose-all click has to restore them.
                dialog.dismiss();
                dialog.setDialogTitle(quan + "数量不足，无法全部发送");
                dialog.setDialogNoClikGone();
                dialog.setValreLinOnclik(valreLinOnclik3);
                dialog.show();
            }
        }

        @Override
        public void no(ValreLinDailog dialog) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_choose_customer, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();

        initTitle();

        initSearchView();
        tvPromptChoosecos = (TextView) findViewById(R.id.tv_prompt_choosecos);
        textNoneData = (TextView) findViewById(R.id.textNoneData);
        textNoneData.setText("您还没有任何顾客\n赶紧去邀请吧~");
        tvDetermineIssuer = (TextView) findViewById(R.id.tv_determine_issuer);
        tvDetermineIssuer.setOnClickListener(this);

        // The extra is cast and used without a null check, so the starting intent has to carry a
        // CashCouponBean.
        cashCouponBean = (CashCouponBean) getIntent().getSerializableExtra("CashCouponBean");

        // Type 1 keeps the default label "代金券", type 3 switches it to "优惠券"; any other type keeps
        // the default.
        if (cashCouponBean.getCouponType() == 1) {
            quan = "代金券";
        } else if (cashCouponBean.getCouponType() == 3) {
            quan = "优惠券";
        }
        tvPromptChoosecos.setText("剩余" + cashCouponBean.getRemainNum() + "张" + quan + "，已选择" + chooseNum + "位顾客");
        // 初始化adapter
        initAdapter();

        getPullToRefreshAdapterViewBase().getRefreshableView().setOnItemClickListener(this);

        dialog = new ValreLinDailog(this);
    }

    /**
     * listview 搜索框
     */
    private void initSearchView() {
        // search
        search = (EditText) findViewById(R.id.et_search);
        // Only clearing the box triggers a reload, restoring the unfiltered list; typing text
        // alone does not search.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (search.getText().toString().length() == 0) {
                    getData(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME send action or an Enter key event; event is null for plain IME
                // actions, so it is checked before reading the key code.
                if (actionId == EditorInfo.IME_ACTION_SEND || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    search.setFocusable(true);
                    search.requestFocus();
                    // A blank query starts no search; a real one first swaps the empty-list hint
                    // to "暂无顾客" so no results read as a failed search.
                    if (!StringUtils2.isEmpty(search.getText().toString().trim())) {
                        textNoneData.setText("暂无顾客");
                        getData(true);
                    }
                }
                // Returning false leaves the default editor handling in place.
                return false;
            }
        });
    }

    /**
     * 设置中屏title
     */
    private void initTitle() {
        TextView middleView = (TextView) findViewById(R.id.tv_title);
        middleView.setText("选择顾客");// 中屏

        // 左边按钮
        findViewById(R.id.ibt_back).setOnClickListener(this);

        // 右边文字
        TextView tvRight = (TextView) findViewById(R.id.tv_rightBtn);
        // The choose-all button starts hidden; its click branch in onClick runs only if something
        // makes it visible.
        tvRight.setVisibility(View.GONE);
        tvRight.setText("全部发放");
        tvRight.setOnClickListener(this);
    }

    @Override
    protected void onDataPrepare(boolean isReload) {
        // The search text is read on every page load, so paging keeps the current filter and an
        // empty box loads all customers.
        GuiderApi.getInstance().getGuiderCustomers(AppConfig.guider.getGuiderId(), getIndexPage(), getPageSize(),
                search.getText().toString().trim(), 0, callback);// 所有顾客 或者搜索顾客
    }

    /**
     * listview 条目的点击事件，前提是选的顾客没有超过剩余卷单
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Click positions include a header row, so the customer is at position - 1; position 1 is
        // the first loaded customer.
        CustomerBean customerBean = (CustomerBean) getModels().get(position - 1);
        if (customerBean != null) {
            // Checking is refused once chooseNum reaches the remaining count, e.g. 3 left with 3
            // chosen blocks a fourth, while unchecking a chosen customer is always allowed.
            if (chooseNum > cashCouponBean.getRemainNum() - 1 && !customerBean.isCheck()) {
                ToastUtil.show(this, quan + "不足，无法继续选择顾客。");
            } else {
                if (customerBean.isCheck()) {
                    chooseNum--;
                    customerBean.setCheck(false);
                } else {
                    chooseNum++;
                    customerBean.setCheck(true);
                }

                tvPromptChoosecos.setText("剩余" + cashCouponBean.getRemainNum() + "张" + quan + "，已选择" + chooseNum + "位顾客");
            }
            Logger.debug("ChooseCustomer", "position:" + position + " -- chooseNum:" + chooseNum);
            // Redraws even after a refused click so every checkbox matches its model again.
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * listview 条目的显示方法
     */
    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        // Adapter positions count only customers, with no header offset, unlike the positions
        // onItemClick receives.
        CustomerBean customerBean = (CustomerBean) getModels().get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(this).inflate(R.layout.item_choose_customer, null);
        }
        RoundedImageView ivPortrait = ViewFinder.findView(convertView, R.id.iv_portrait);
        ImageView ivNoLabel = ViewFinder.findView(convertView, R.id.iv_no_label);
        ImageView ivLabel = ViewFinder.findView(convertView, R.id.iv_label);
        TextView tvName = ViewFinder.findView(convertView, R.id.tv_name);
        TextView tvLabel = ViewFinder.findView(convertView, R.id.tv_label);// 有标签数据
        TextView tvNoLabel = ViewFinder.findView(convertView, R.id.tv_no_label);// 无 标签数据
        CheckBox checkBox = ViewFinder.findView(convertView, R.id.my_select_cb_pro);

        ImageLoader.getInstance().displayImage(customerBean.getPicUrl(), ivPortrait, option);

        // A guider-set remark, when present, is shown in place of the customer's own name.
        if (!StringUtils2.isEmpty(customerBean.getRemark())) {
            tvName.setText(customerBean.getRemark());
        } else {
            tvName.setText(customerBean.getCustomerName());
        }

        List<CustomerTagBean> tagList = customerBean.getTagList();
        // Rows with tags show the joined tag names; rows with a null or empty list show the "暂无标签"
        // placeholder, and both branches set every view's visibility because rows are recycled.
        if (tagList != null && tagList.size() != 0) {
            tvLabel.setText(formatLabels(customerBean.getTagList()).toString());
            tvLabel.setTextColor(Color.parseColor("#f25d56"));

            ivNoLabel.setVisibility(View.GONE);
            tvNoLabel.setVisibility(View.GONE);

            ivLabel.setVisibility(View.VISIBLE);
            tvLabel.setVisibility(View.VISIBLE);
        } else {// 当tagList 为null的时候  Label 没有数据 显示noLabel数据
            ivNoLabel.setVisibility(View.VISIBLE);
            tvNoLabel.setVisibility(View.VISIBLE);
            tvNoLabel.setText("暂无标签");
            tvNoLabel.setTextColor(Color.parseColor("#9B9B9B"));

            ivLabel.setVisibility(View.GONE);
            tvLabel.setVisibility(View.GONE);
        }

        checkBox.setTag(customerBean);
        // The checkbox only shows the model's flag; the flag itself changes in onItemClick, so
        // recycled rows display the right state.
        checkBox.setChecked(customerBean.isCheck());

        return convertView;
    }

    private String formatLabels(List<CustomerTagBean> tagList) {
        String label = "";
        StringBuffer _sb = new StringBuffer();
        if (tagList != null && tagList.size() != 0) {
            for (CustomerTagBean tag : tagList) {
                _sb.append(tag.getTagName());
                _sb.append("、");
            }
            // Drops the trailing separator: tags "A" and "B" build "A、B、" of length 4, and the
            // subsequence up to 3 gives "A、B".
            label = _sb.subSequence(0, _sb.toString().trim().length() - 1).toString();
        }
        return label;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_determine_issuer:// 确定发放（卷单的发放时间前)
                DateHelper dateHelper = new DateHelper();
                dateHelper.setPattern("yyyy-MM-dd");
                // Start dates are compared with the yyyy-MM-dd pattern; a start date still in the
                // future shows "未到发放时间" and sends nothing.
                if (dateHelper.isFuture(cashCouponBean.getSendStartTime())) {
                    tvDetermineIssuer.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(getApplicationContext(), "未到发放时间");
                        }
                    });
                } else{
                    // With no customers loaded the click is ignored; with customers loaded but
                    // none checked, sendToCustomers shows its own notice.
                    if (getCount() > 0) {
                        isChooseAll = false;
                        sendToCustomers(cashCouponBean);
                    }
                }
                break;

            case R.id.ibt_back:// 返回按钮
                finishAnimation();
                break;
            case R.id.tv_rightBtn:
                // Title, "no" button and listener are set again on each click, since the shortage
                // path changes all three on the shared dialog.
                isChooseAll = true;
                dialog.setDialogTitle("亲，确定给所有顾客发送" + quan + "吗？");
                dialog.setDialogNoClikVisible();
                dialog.setValreLinOnclik(valreLinOnclik);
                dialog.show();
                break;
        }
    }

    /**
     * 向服务器发送 给哪些顾客发放的信息
     */
    public void sendToCustomers(CashCouponBean cashCouponBean) {
        StringBuilder customersSb = new StringBuilder();
        int count = 0;
        // Collects every checked customer on the loaded pages, whether checked by hand or by
        // choose-all.
        for (int i = 0; i < getCount(); i++) {
            CustomerBean customer = (CustomerBean) getModels().get(i);
            if (customer.isCheck()) {
                count++;
                customersSb.append(customer.getCustomerId() + ",");
            }
        }
        if (count > 0) {
            // Removes the trailing comma, so ids 7 and 9 become "7,9"; the string is kept for the
            // IM message sent after success.
            customersId = customersSb.substring(0, customersSb.length() - 1);
            Logger.error(TAG, "sendToCustomers:" + customersId);
            GuiderApi.getInstance().sendGuiderCoupon(AppConfig.guider.getGuiderId(), customersId, cashCouponBean.getRecordId(), 0, sendCouponCallBack);
        } else {
            ToastUtil.show(this, "您还没有选择顾客");
        }
    }
}
