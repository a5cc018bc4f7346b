/*
 * Lets the guider withdraw commission by entering an amount that is checked against the available
 * balance and the per-withdrawal minimum and maximum. initData reads a
 * PerformanceAndCommissionBean from the intent, and initPage copies its three amounts into fields
 * and picks the layout; if the balance is below the minimum, the input is hidden. A TextWatcher
 * checks every edit against those fields to enable the button or show a tip. Submitting checks the
 * minimum and maximum again and sends the entered text. On success isUpdate is set and a dialog is
 * shown whose button ends the page through pageFinish, which returns isUpdate to the caller. On a
 * server error the commission data is fetched again and initPage runs again.
 */
package app.valrelin.client.view.commission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.model.javabean.achievement.PerformanceAndCommissionBean;
import app.valrelin.client.view.ValrelinBaseActivity;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.widget.BaseDialog;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类为导购佣金提现类，输入提现金额，如果可提现佣金不足最低提现金额，则显示不足无法提现
 */
public class WithdrawalsActivity extends ValrelinBaseActivity implements OnClickListener{
    /**
     * 输入提现的金额
     */
    private EditText withdrawMoneyView;
    /**
     * 系统可提现的佣金
     */
    private double commission = 0.0;
    /**
     * 系统可提现的最小佣金
     */
    private double minAmount = 0.0;
    /**
     * 系统可提现的最大佣金
     */
    private double maxAmount = 0.0;

    /**
     * Holds the amount input row; it is hidden when the balance is below the minimum.
     */
    private LinearLayout withdrawMoneyLayout;

    private TextView bankInfoView;
    private TextView bankUserNameView;

    /**
     * 提现页面实体类
     */
    private PerformanceAndCommissionBean model;

    /**
     * 是否首次加载
     */
    private boolean isFirstLoad = true;

    /**
     * Formats every amount with two decimals; for example, 1234.5 shows as "1234.50".
     */
    DecimalFormat df = new DecimalFormat("0.00");
    private TextView totalWithdrawMoneyView;
    /** 全部提现 */
    private TextView withdrawAllView;
    /** 提示信息 */
    private TextView tipsView;

    private Button withdrawBtn;

    /** 是否刷新标志 0：不刷新 1：刷新 */
    private int isUpdate = 0;

    /**
     * Built once by initDialog in initView and shown only after a successful submit.
     */
    private BaseDialog submitDialog;

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState, R.layout.activity_withdrawals, R.layout.title_default2);
    }

    @Override
    protected void onResume(){
        super.onResume();

        // Runs on every resume, so the bank display is refreshed after returning from
        // MyBindBankActivity.
        getBankCardInfo();
    }

    public void initView(){
        super.initView();

        ((TextView) findViewById(R.id.tv_title)).setText("申请提现");

        findViewById(R.id.ibt_back).setOnClickListener(this);

        stopLoading();

        bankInfoView = (TextView) findViewById(R.id.bankcard_info_tv);
        bankUserNameView = (TextView) findViewById(R.id.bankcard_username_tv);

        withdrawMoneyView = (EditText) findViewById(R.id.cash_money_et);
        totalWithdrawMoneyView = (TextView) findViewById(R.id.total_withdraw_monty_tv);
        withdrawAllView = (TextView) findViewById(R.id.withdrawals_all_tv);
        tipsView = (TextView) findViewById(R.id.tips_tv);

        withdrawMoneyLayout = (LinearLayout) findViewById(R.id.withdrawals_money_ll);

        withdrawBtn = (Button) findViewById(R.id.withdrawals_btn);

        withdrawMoneyView.addTextChangedListener(textWatcher);
        withdrawAllView.setOnClickListener(this);
        withdrawBtn.setOnClickListener(this);

        bankInfoView.setOnClickListener(this);
        bankUserNameView.setOnClickListener(this);

        initDialog();
    }

    @Override
    public void initData(){
        isFirstLoad = false;
        model = (PerformanceAndCommissionBean) getIntent().getSerializableExtra("PerformanceAndCommissionBean");
        initPage(model);
        // The button starts disabled; only the TextWatcher enables it, for a valid amount.
        setSubmitState(true);
    }

    /**************************************** 网络请求 开始 ****************************************/
    /**
     * 请求后台银行卡信息
     */
    private void getBankCardInfo(){
        GuiderApi.getInstance().getGuiderBankInfo(AppConfig.guider.getGuiderId(), new ResultCallback(this){
            @Override
            public void onResult(ApiResult apiResult) throws Exception{
                if (apiResult.isSuccess()){
                    try{
                        String responseBody = apiResult.getData();
                        JSONObject responseJson = new JSONObject(responseBody);

                        String bankRealName = responseJson.optString("bankRealName");
                        String bankCardNo = responseJson.optString("bankCardNo");
                        String bankName = responseJson.optString("bankName");
                        bankCardNo = bankCardNo.replace(" ", "");
                        // Spaces are removed first and only the last four characters are kept. For
                        // example, "6222 0000 1111 2222" gives "(2222)". Numbers of four
                        // characters or fewer are shown whole.
                        if (bankCardNo.length() > 4){
                            bankCardNo = bankCardNo.substring(bankCardNo.length() - 4, bankCardNo.length());
                        }
                        bankInfoView.setText(bankName + "(" + bankCardNo + ")");
                        bankUserNameView.setText(bankRealName);
                    }
                    catch (JSONException e){
                        // A malformed body is only logged, so the bank views keep their previous
                        // text.
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(ApiResult apiResult){
                super.onError(apiResult);
            }

            @Override
            public void onError(int errorCode){}
        });

    }

    private void getStoreCommssionfo(){
        GuiderApi.getInstance().getGuiderCommission(AppConfig.guider.getGuiderId(), new ResultCallback(this){
            @Override
            public void onResult(ApiResult apiResult) throws Exception{
                Logger.e(apiResult.getData().toString());
                JsonBeanParser<PerformanceAndCommissionBean> parser = new JsonBeanParser<PerformanceAndCommissionBean>();
                if (apiResult.isSuccess()){
                    // Replaces the model and, through initPage, resets the balance and limits the
                    // watcher and submit checks use.
                    model = (PerformanceAndCommissionBean) parser.parseObject(apiResult.getData(), PerformanceAndCommissionBean.class);
                    initPage(model);
                }
            }

            @Override
            public void onError(int errorCode){}
        });

    }

    /**
     * 提交提现的网络请求
     */
    private void submitStoreWithdrawCommission(){
        // Only the minimum and maximum are checked here; an amount above the balance is stopped by
        // the button state the watcher sets.
        String text = withdrawMoneyView.getText().toString();
        if (StringUtils2.isEmpty(text)){
            ToastUtil.show(this, "提现金额不能为空!");
        }
        else{
            double money = Double.parseDouble(text);
            if (money < minAmount){
                ToastUtil.show(this, "提现金额不能小于" + minAmount);
            }
            else if (money > maxAmount){
                ToastUtil.show(this, "提现金额不能大于" + maxAmount);
            }
            else{
                // The original text is sent, not the parsed double, so the server receives what
                // the user typed.
                submitWithdrawCommission(text);
            }
        }
    }

    ResultCallback standardCallback = new ResultCallback(this){

        @Override
        public void onError(int errorCode){}

        @Override
        public void onResult(ApiResult apiResult) throws Exception{
            if (apiResult.isSuccess()){
                // Marks that a withdrawal went through, so pageFinish reports 1 to the calling
                // screen.
                isUpdate = 1;
                submitDialog.show();
            }
            else{
                ToastUtil.show(WithdrawalsActivity.this, apiResult.getMessage());
            }
        }

        @Override
        public void onError(ApiResult apiResult){
            super.onError(apiResult);
            ToastUtil.show(WithdrawalsActivity.this, apiResult.getMessage());
            // After a rejected submit the commission data is fetched again, so the limits and
            // balance match the server.
            getStoreCommssionfo();
        }
    };

    private void submitWithdrawCommission(String money){
        standardCallback.setEnableToastError(false);
        GuiderApi.getInstance().submitWithdrawCommission("" + AppConfig.guider.getGuiderId(), money, standardCallback);
    }

    /**************************************** 网络请求 结束 ****************************************/

    private TextWatcher textWatcher = new TextWatcher(){

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after){}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count){
            // Reads the whole field rather than the changed part, so every edit checks the full
            // amount.
            String text = withdrawMoneyView.getText().toString();
            if (StringUtils2.isEmpty(text)){
                setSubmitState(true);
                setViewState(false);
            }
            else{
                // Input that parseDouble rejects, such as a lone ".", is treated as zero.
                double money;
                try{
                    money = Double.parseDouble(text);
                }
                catch (NumberFormatException e){
                    money = 0.0;
                }
                // The checks run in order: zero, minimum, maximum, then balance, and the first
                // match sets the tip. For example, with a minimum of 100, a maximum of 10000 and a
                // balance of 500: an input of 50 shows the minimum tip, 600 shows the balance tip,
                // and 300 enables the button.
                if (money == 0.0){
                    setSubmitState(true);
                    setViewState(false);
                }
                else if (money < minAmount){
                    tipsView.setText("单次提现不能少于¥" + df.format(minAmount));
                    setSubmitState(true);
                    setViewState(true);
                }
                else if (money > maxAmount){
                    tipsView.setText("单次提现不能超过¥" + df.format(maxAmount));
                    setSubmitState(true);
                    setViewState(true);
                }
                else if (money > commission){
                    tipsView.setText("输入金额超过可提现余额");
                    setSubmitState(true);
                    setViewState(true);
                }
                else{
                    setSubmitState(false);
                    setViewState(false);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s){}
    };

    /**************************************** 初始化 开始 ****************************************/
    private void initPage(PerformanceAndCommissionBean result){
        if (result != null){
            // The three fields stay 0.0 until this runs with a non-null bean. With zero limits,
            // any positive input counts as over the maximum.
            commission = result.getEnableWithdrawCommission();
            minAmount = result.getMinWithdrawAmount();
            maxAmount = result.getMaxWithdrawAmount();
            totalWithdrawMoneyView.setText("可提现金额¥" + df.format(commission) + ",");
            // With a balance below the minimum, the input and "withdraw all" are hidden, the
            // shortfall tip is shown and the button stays disabled.
            if (commission < minAmount){
                withdrawMoneyLayout.setVisibility(View.GONE);
                withdrawAllView.setVisibility(View.GONE);
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setText("金额不足¥" + df.format(minAmount) + "无法提现");
                hideInputMethod(withdrawMoneyView);
                setSubmitState(true);
            }
            else if (commission > maxAmount){

                // The label names the cap when the balance exceeds it, with a fixed wording once
                // the cap is 10000 or more.
                if (maxAmount >= 10000.0){
                    withdrawAllView.setText("全部提现(单笔上限1万)");
                }
                else{
                    withdrawAllView.setText("全部提现(上限" + df.format(maxAmount) + "元)");
                }
                // Focus is requested only in this branch; the other branch only posts the
                // keyboard.
                withdrawMoneyView.setFocusableInTouchMode(true);
                withdrawMoneyView.requestFocus();
                showInputMethod();
                setSubmitState(true);
            }
            else{
                withdrawAllView.setText("全部提现");
                showInputMethod();
                setSubmitState(true);
            }
        }
    }

    private void initDialog(){
        submitDialog = new BaseDialog(this, R.layout.dialog_withdraw, R.style.dialog_common){
            @Override
            public void onClick(View view){
                switch (view.getId()){
                case R.id.dialog_withdraw_submit_btn:
                    submitDialog.dismiss();
                    pageFinish();
                    break;
                }
            }

            public void initView(){
                super.initView();
                findViewById(R.id.dialog_withdraw_submit_btn).setOnClickListener(this);
            }
        };

        submitDialog.init();
    }

    /**************************************** 初始化 结束 ****************************************/

    /**
     * 提交按钮的状态
     * 
     * @param state
     */
    private void setSubmitState(boolean state){
        // The flag is inverted: true disables the button, and false enables it.
        if (state){
            withdrawBtn.setEnabled(false);
            withdrawBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.withdrawals_disabled_btn));
        }
        else{
            withdrawBtn.setEnabled(true);
            withdrawBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.withdrawals_btn));
        }
    }

    /**
     * 控件的显示
     * 
     * @param state
     */
    public void setViewState(boolean state){
        // True swaps the balance line and "withdraw all" for the tip; false restores them and
        // hides the tip.
        if (state){
            totalWithdrawMoneyView.setVisibility(View.GONE);
            withdrawAllView.setVisibility(View.GONE);
            tipsView.setVisibility(View.VISIBLE);

        }
        else{
            totalWithdrawMoneyView.setVisibility(View.VISIBLE);
            withdrawAllView.setVisibility(View.VISIBLE);
            tipsView.setVisibility(View.GONE);
        }
    }

    /**************************************** 点击事件 开始 ****************************************/
    @Override
    public void onClick(View v){
        switch (v.getId()){
        case R.id.ibt_back:
            pageFinish();
            break;
        case R.id.bankcard_info_tv:
        case R.id.bankcard_username_tv:// 前往绑定
            startActivity(new Intent(this, MyBindBankActivity.class));
            break;
        case R.id.withdrawals_all_tv:// 全部提现
            hideInputMethod(v);
            // Fills in the smaller of the balance and the cap as a plain double string, such as
            // "500.0". Setting the text fires the TextWatcher, which then sets the button state.
            if (commission > maxAmount){
                withdrawMoneyView.setText(maxAmount + "");
            }
            else{
                withdrawMoneyView.setText(commission + "");
            }
            break;
        case R.id.withdrawals_btn:// 提现
            hideInputMethod(v);
            submitStoreWithdrawCommission();
            break;
        }
    }
    /**************************************** 点击事件 结束 ****************************************/
    public void pageFinish(){
        // Both the back button and the success dialog finish through here, returning
        // RESULT_FIRST_USER with the isUpdate flag.
        Intent intent = new Intent();
        intent.putExtra("EXTRA_WITHDRAW_COMMISSION_IS_UPDATE", isUpdate);
        setResult(RESULT_FIRST_USER, intent);
        finishAnimation();
    }

    /**************************************** 辅助方法 开始 ****************************************/
    /**
     * 隐藏键盘
     */
    private void hideInputMethod(View view){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 显示键盘
     */
    private void showInputMethod(){
        // The keyboard is shown 500 ms later through a Handler on the calling thread, not at once.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run(){
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(withdrawMoneyView, 0);
            }
        }, 500);
    }
}
/**************************************** 辅助方法 结束 ****************************************/
