/*
 * Shows the guide's commission summary and routes to withdrawal, card binding and record screens.
 * Each resume requests the commission data, parses it into model and fills the totals, tips and
 * withdraw button state. Because model stays null until the first successful response, the tip and
 * withdraw clicks do nothing before then. The withdraw button branches on the bean's bind flag: a
 * bound card opens the withdrawal flow with model, and an unbound one offers a dialog leading to
 * card binding.
 */
package app.valrelin.client.view.commission;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.helper.GoodsDetailHelper;
import app.valrelin.a15715.model.javabean.achievement.PerformanceAndCommissionBean;
import app.valrelin.client.view.ValrelinBaseActivity;
import app.valrelin.client.view.achievement.CommentTipDialog;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.ResultCallback;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

/**
 * 我的佣金
 */
public class MyCommissionActivity extends ValrelinBaseActivity implements View.OnClickListener {

    /**
     * Latest parsed commission data; replaced on each successful refresh and passed on to the
     * withdrawal and binding flows.
     */
    private PerformanceAndCommissionBean model;

    private TextView totalCommissionTv, waitSettleCommissionTv, canWithdrawCommissionTv, withdrawBtn;

    /**
     * Formats amounts with exactly two decimals, e.g. 12.5 as "12.50".
     */
    DecimalFormat df = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState, R.layout.activity_my_commission, R.layout.title_default2);
    }

    @Override
    public void initView() {

        super.initView();
        initTopBar();
        canWithdrawCommissionTv = (TextView) findViewById(R.id.can_withdraw_commission);
        totalCommissionTv = (TextView) findViewById(R.id.total_commission);
        waitSettleCommissionTv = (TextView) findViewById(R.id.wait_settle_commission);
        withdrawBtn = (TextView) findViewById(R.id.withdraw_btn);

        withdrawBtn.setOnClickListener(this);
        findViewById(R.id.total_withdraw_ll).setOnClickListener(this);
        findViewById(R.id.wait_settle_commission_ll).setOnClickListener(this);
        findViewById(R.id.can_withdraw_commission_tips).setOnClickListener(this);
        findViewById(R.id.wait_settle_commission_tips).setOnClickListener(this);
    }

    @Override
    public void initData() {

        super.initData();

    }

    @Override
    protected void onResume() {

        super.onResume();
        // Requested on every resume, so figures update after returning from a withdrawal or
        // binding screen.
        GuiderApi.getInstance().getGuiderCommission(AppConfig.guider.getGuiderId(), mStandardCallback);

    }

    ResultCallback mStandardCallback = new ResultCallback(this) {

        @Override
        public void onResult(ApiResult result) throws Exception {

            JsonBeanParser<PerformanceAndCommissionBean> jsonBeanParser = new JsonBeanParser<>();
            // A failed result keeps the previous model and labels.
            if (result.isSuccess()) {
                model = jsonBeanParser.parse(result.getResult(), PerformanceAndCommissionBean.class);
                setMyCommissionData(model);
            }
        }

        @Override
        public void onError(int statusCode) {
        }
    };

    /**
     * The enabled flag and the background are set together, so the button's look matches whether
     * it accepts clicks.
     */
    private void setSubmitState(boolean canSubmit) {

        if (canSubmit) {
            withdrawBtn.setEnabled(true);
            withdrawBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.withdrawals_btn));
        } else {
            withdrawBtn.setEnabled(false);
            withdrawBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.withdrawals_disabled_btn));
        }
    }

    /**
     * 绑定信息
     */
    private void setMyCommissionData(PerformanceAndCommissionBean model) {

        if (model != null) {
            if (StringUtils2.isEmpty(model.getEnableWithdrawCommission() + "")) {
                setSubmitState(false);
            } else {
                // The available amount is parsed back from its string: exactly zero disables
                // withdrawal, while any other value, e.g. 12.5, enables it, and the label then
                // shows "12.50".
                if (Double.parseDouble(model.getEnableWithdrawCommission() + "") == 0) {
                    setSubmitState(false);
                } else {
                    setSubmitState(true);
                }
                canWithdrawCommissionTv.setText(df.format(model.getEnableWithdrawCommission()));
            }

            if (!StringUtils2.isEmpty(model.getTotalWithdrawCommission() + "")) {
                totalCommissionTv.setText(df.format(model.getTotalWithdrawCommission()));
            }

            if (!StringUtils2.isEmpty(model.getFrozenWithdrawCommission() + "")) {
                waitSettleCommissionTv.setText(df.format(model.getFrozenWithdrawCommission()));
            }
            // Server tip texts are shown only when present, each prefixed with ". ".
            if (!StringUtils2.isEmpty(model.getBusinessWithdrawCommissionTips())) {
                ((TextView) findViewById(R.id.tv_tips2)).setText(". " + model.getBusinessWithdrawCommissionTips());
            }
            if (!StringUtils2.isEmpty(model.getWithdrawCommissionTips())) {
                ((TextView) findViewById(R.id.tv_tips1)).setText(". " + model.getWithdrawCommissionTips());
            }
        }
    }

    private void initTopBar() {

        TextView tvTitle = ((TextView) findViewById(R.id.tv_title));
        tvTitle.setText("我的佣金");
        findViewById(R.id.ibt_back).setOnClickListener(this);
        // The title bar's text button is reused as the entry to the detail records.
        TextView addTxt = (TextView) findViewById(R.id.tv_add);
        addTxt.setText("明细记录");
        addTxt.setTextSize(16);
        addTxt.setVisibility(View.VISIBLE);
        addTxt.setOnClickListener(this);
    }

    private void showAddCardDialog() {

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // Tapping outside closes the dialog, like the "no" button.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // The content view is replaced after show(), because AlertDialog installs its own layout
        // when first shown.
        window.setContentView(R.layout.dialog_bindbankcard);
        TextView yesBtn = (TextView) window.findViewById(R.id.btn_yes);
        TextView noBtn = (TextView) window.findViewById(R.id.btn_no);
        yesBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Hands the current model to the binding flow, then closes the dialog.
                GoodsDetailHelper.openBindBankCard(MyCommissionActivity.this, model);
                dialog.dismiss();
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.ibt_back:
            finishAnimation();
            break;
        // Tip entries log an analytics event, then show the rule text from the loaded model.
        case R.id.can_withdraw_commission_tips:
            MobclickAgent.onEvent(this, "MyPerformanceCanWithdrawalsEvent");
            if (model != null) {
                showRuleDialog(model.getEnableWithdrawCommissionTips());
            }
            break;
        case R.id.total_withdraw_ll:
            startActivity(new Intent(this, WithdrawDepositLogActivity.class), false);
            break;
        case R.id.wait_settle_commission_ll:
            // Opens the same record screen as the title-bar entry, but with a different last
            // argument.
            GoodsDetailHelper.openCommissionRecord(this, 1, 1);
            break;
        case R.id.wait_settle_commission_tips:
            MobclickAgent.onEvent(this, "MyPerformancePendingSettlementEvent");
            if (model != null) {
                showRuleDialog(model.getFrozenWithdrawCommissionTips());
            }
            break;
        case R.id.withdraw_btn:
            // Only flag values 1 and 0 act: 1 opens withdrawal with the current model and 0 offers
            // binding; any other value, or no loaded model yet, ignores the click.
            if (model != null && !StringUtils2.isEmpty(model.getIsBindBank() + "")) {// 判断是否绑定银行卡
                if (model.getIsBindBank() == 1) {// 1表示绑定
                    GoodsDetailHelper.openWithdrawals(this, model);

                } else if (model.getIsBindBank() == 0) {
                    // 弹出去绑定银行卡Dialog
                    showAddCardDialog();
                }
            }
            break;
        case R.id.tv_add:
            // 明细记录
            GoodsDetailHelper.openCommissionRecord(this, 1, 0);
            break;
        }
    }

    /**
     * 提示显示框
     */
    private void showRuleDialog(String msg) {

        // The whole rule text goes in the dialog's title slot, and its single button only
        // dismisses it.
        CommentTipDialog commentTipDialog = new CommentTipDialog(this, 1);

        commentTipDialog.setOkText("我知道了");
        commentTipDialog.setTitle(msg);
        commentTipDialog.show();
        commentTipDialog.setOnCommonDialogClickListener(new CommentTipDialog.OnCommonDialogClickListener() {

            @Override
            public void commonDialogClick(View v) {

                commentTipDialog.dismiss();

            }
        });
    }
}
