/*
 * Lets a guide request a commission withdrawal. The caller passes the balance data as a serialized
 * bean under the "model" extra, and the bank card label is refreshed from the server on every
 * resume. The withdraw button checks the typed amount against the bean's available, minimum and
 * maximum figures before submitting it. The bank label text also serves as binding state, since
 * both click handlers compare it with the not-bound prompt. A text watcher keeps the amount field
 * in money format, and a successful submission broadcasts a refresh and shows a dialog that closes
 * the screen.
 */
package app.valrelin.client.view.commission;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.model.javabean.achievement.PerformanceAndCommissionBean;
import app.valrelin.client.view.ValrelinBaseActivity;

import com.android.volley.VolleyError;
import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.ApiResult;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ImmediatelyWithdrawActivity extends ValrelinBaseActivity implements View.OnClickListener {

    /**
     * Amount input; its content is normalised by textWatcher on every change.
     */
    private EditText withdrawMoneyEdit;
    /**
     * Trimmed amount captured on the withdraw click and sent unchanged by immediatelyWithDraw.
     */
    private String withdrawMoney;
    private TextView enableWithdrawCommissionEdit, bankInfoTxt;
    /**
     * Commission figures and limits supplied by the caller; this screen only reads them.
     */
    private PerformanceAndCommissionBean mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_immediately_withdraw, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        // Callers must supply the bean under the "model" extra, because it is dereferenced here
        // and in onClick without a null check.
        mModel = (PerformanceAndCommissionBean) getIntent().getSerializableExtra("model");
        initTopBar();
        findViewById(R.id.ll_withdraw_account).setOnClickListener(this);
        findViewById(R.id.btn_withdraw).setOnClickListener(this);
        withdrawMoneyEdit = (EditText) findViewById(R.id.tv_withdraw_money);
        // The server-supplied limit text, when present, replaces the layout's hint.
        if (!StringUtils2.isEmpty(mModel.getWithdrawLimitTips())) {
            withdrawMoneyEdit.setHint(mModel.getWithdrawLimitTips());
        }
        withdrawMoneyEdit.addTextChangedListener(textWatcher);
        enableWithdrawCommissionEdit = (TextView) findViewById(R.id.tv_enableWithdrawCommission);
        if (!StringUtils2.isEmpty(mModel.getEnableWithdrawCommission() + "")) {
            // Always two decimals, so an available amount of 1234.5 is shown as ¥1234.50.
            DecimalFormat df = new DecimalFormat("0.00");
            enableWithdrawCommissionEdit.setText("¥" + df.format(mModel.getEnableWithdrawCommission()));
        }
        bankInfoTxt = (TextView) findViewById(R.id.tv_bank_info);
    }

    private void initTopBar() {
        TextView titleTxt = (TextView) findViewById(R.id.tv_title);
        titleTxt.setText("申请提现");
        titleTxt.setTextSize(20);
        ImageButton backIbtn = (ImageButton) findViewById(R.id.ibt_back);
        backIbtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume rather than once, so the label reflects a card just bound on a
        // screen opened from here.
        initGuiderBankInfo();
    }

    private void initGuiderBankInfo() {
        GuiderApi.getInstance().getGuiderBankInfo(AppConfig.guider.getGuiderId(), new ActivityJsonListener(this) {

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // The Result field carries the bank record as a JSON string, so it is parsed a
                    // second time.
                    JSONObject resultObj = new JSONObject(response.optString("Result"));
                    if (resultObj != null) {
                        String bankName = resultObj.optString("bankName");
                        String bankCardNo = resultObj.optString("bankCardNo");
                        String bankOwner = resultObj.optString("bankRealName");
                        // All three fields must be non-empty; otherwise the label falls back to
                        // the exact prompt that onClick tests for.
                        if (!StringUtils2.isEmpty(bankCardNo) && !StringUtils2.isEmpty(bankName) && !StringUtils2.isEmpty(bankOwner)) {
                            // Only the last four characters of the card number are shown, e.g. a
                            // number ending in 1234 gives "bankName (1234) owner".
                            bankInfoTxt.setText(bankName + " (" + bankCardNo.substring(bankCardNo.length() - 4, bankCardNo.length()) + ") " + bankOwner);
                        } else {
                            bankInfoTxt.setText("您还没有绑定银行卡，点击去绑定");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(VolleyError error) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_withdraw_account:
                // The label text is the only record of the binding state, so it is compared with
                // the prompt set by initGuiderBankInfo; a bound account opens the card details
                // screen instead.
                if (bankInfoTxt.getText().toString().trim().equals("您还没有绑定银行卡，点击去绑定")) {
                    startActivity(new Intent(this, BindBankCardActivity.class));
                } else {
                    startActivity(new Intent(this, MyBindBankActivity.class));
                }
                break;
            case R.id.btn_withdraw:
                withdrawMoney = withdrawMoneyEdit.getText().toString().trim();
                String bankInfo = bankInfoTxt.getText().toString().trim();
                // Checks run in order: empty amount, then missing card, then range. A submission
                // needs amount ≤ available, ≥ minimum and ≤ maximum; with 500 available, minimum
                // 100 and maximum 2000, 300 submits, 50 and 800 get the generic error, and 3000
                // gets the over-maximum message.
                if (StringUtils2.isEmpty(withdrawMoney)) {
                    ToastUtil.showToast(this, "提现金额不能为空");
                } else if (bankInfo.equals("您还没有绑定银行卡，点击去绑定")) {
                    ToastUtil.showToast(this, "银行卡号不能为空");
                } else if (!StringUtils2.isEmpty(mModel.getEnableWithdrawCommission() + "") &&
                        NumberUtil.toDouble(withdrawMoney) <= NumberUtil.toDouble(mModel.getEnableWithdrawCommission() + "") &&
                        NumberUtil.toDouble(withdrawMoney) >= mModel.getMinWithdrawAmount() &&
                        NumberUtil.toDouble(withdrawMoney) <= mModel.getMaxWithdrawAmount()) {
                    immediatelyWithDraw();
                } else if (!StringUtils2.isEmpty(mModel.getEnableWithdrawCommission() + "") && NumberUtil.toDouble(withdrawMoney) > mModel.getMaxWithdrawAmount()) {
                    // The maximum is cast to int for display, so a limit of 2000.5 shows as 2000.
                    ToastUtil.showToast(this, "提现金额不能大于" + (int) mModel.getMaxWithdrawAmount());
                } else {
                    ToastUtil.showToast(this, "您提现的金额有误");
                }
                break;
            case R.id.ibt_back:
                finishAnimation();
                break;
        }
    }

    private void immediatelyWithDraw() {
        // The amount string goes out as typed and trimmed; NumberUtil parsing is used only for the
        // checks in onClick.
        GuiderApi.getInstance().submitWithdrawCommission(AppConfig.guider.getGuiderId() + "", withdrawMoney, new ActivityJsonListener(this) {

            @Override
            public void onFailure(VolleyError error) {

            }

            @Override
            public void onSuccess(JSONObject response) {
                ApiResult result = new ApiResult(response);
                // Only a success result continues; otherwise nothing further happens on this
                // screen.
                if (result.isSuccess()) {
                    // Lets any screen registered for this action reload its commission figures.
                    sendBroadcast(new Intent("ACTION_REFRESH_COMMISSION"));
                    withDrawSuccessDialog();
                }
            }
        });
    }

    private void withDrawSuccessDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // The content view is replaced after show(), because AlertDialog installs its own layout
        // when first shown.
        dialog.getWindow().setContentView(R.layout.dialog_withdraw_success);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        Button okBtn = (Button) dialog.getWindow().findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismissing the dialog also leaves the screen, since the withdrawal is complete.
                finishAnimation();
            }
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //限制小数位数只能两位
            if (s.toString().contains(".") && (s.length() - 1 - s.toString().indexOf(".")) > 2) {
                // Cuts to two decimals: "12.345" has its dot at index 2, leaving three digits
                // after it, so characters 0 to 4 are kept, giving "12.34" with the cursor at the
                // end. setText runs this watcher again on the shortened text, which then passes.
                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                withdrawMoneyEdit.setText(s);
                withdrawMoneyEdit.setSelection(s.length());
            }
            //小数点不能在最前面
            if (s.toString().trim().substring(0).equals(".")) {
                // A lone "." becomes "0." with the cursor placed after the dot.
                s = "0" + s;
                withdrawMoneyEdit.setText(s);
                withdrawMoneyEdit.setSelection(2);
            }
            //以0开头且后面不是小数点时只保留0
            if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    withdrawMoneyEdit.setText(s.subSequence(0, 1));
                    withdrawMoneyEdit.setSelection(1);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
