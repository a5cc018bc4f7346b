/*
 * Collects a customer upgrade request. The screen reads the customer id, nickname, name, mobile
 * and level bounds from the launching intent, lets the user pick a target level from a bottom
 * picker dialog, and on submit checks the form and sends it through GuiderApi with the current
 * guider's id. The single onClick routes clicks on back, submit and the level row. The text
 * fields, the chosen level and the isSumit flag are shared by onClick, showLevelDialog and
 * SubmitApplyUpdate, so a level must be picked before submit passes its checks. A successful reply
 * closes the screen with result code 4 and an applySuccess extra.
 */
package app.valrelin.client.view.customer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.client.view.ValrelinBaseActivity;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.androidframe.customView.PickerView;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.http.StandardCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 升级申请页
 */
public class CustomerUpgradeActivity extends ValrelinBaseActivity implements View.OnClickListener {

    private TextView tvNick;
    private EditText edtName;
    private EditText edtMobile;
    private EditText edtReason;
    private int customerId;
    private int maxLevel;
    private int currentLevel;
    private String customerName;
    private String telphone;
    private String reasonContent;
    /**
     * Target level sent to the server. It stays null until the picker dialog is confirmed, and
     * submit refuses to proceed while it is empty.
     */
    private String ApplyUpdateVIPLevel = null;
    private TextView tvSubmit;
    private String nickName;

    /**
     * Blocks duplicate submissions. It is set before the request starts and cleared on a failed
     * reply or an error, so a second tap while a request is in flight does nothing.
     */
    private boolean isSumit = false;
    private TextView checkLevelView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_customer_upgrade, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        nickName = intent.getStringExtra("nickName");
        // Missing extras default to 0. With currentLevel and maxLevel both 0, the level picker has
        // no entries.
        customerId = intent.getIntExtra("customerId", 0);
        maxLevel = intent.getIntExtra("maxLevel", 0);
        currentLevel = intent.getIntExtra("currentLevel", 0);

        ((TextView) findViewById(R.id.tv_title)).setText("");
        findViewById(R.id.ibt_back).setOnClickListener(this);
        tvNick = (TextView) findViewById(R.id.tv_nick);
        edtName = (EditText) findViewById(R.id.et_name);
        edtMobile = (EditText) findViewById(R.id.et_mobile);
        edtReason = (EditText) findViewById(R.id.et_reason);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);

        tvNick.setText(nickName + "");

        String mobile = intent.getStringExtra("mobile");
        // The mobile and name fields are prefilled only when the caller supplied non-empty values,
        // and those values are trimmed of surrounding whitespace.
        if (!StringUtils2.isEmpty(mobile)) {
            edtMobile.setText(mobile.trim());
        }
        String name = intent.getStringExtra("customerName");
        if (!StringUtils2.isEmpty(name)) {
            edtName.setText(name.trim());
        }
        findViewById(R.id.rl_apply_update).setOnClickListener(this);
        checkLevelView = (TextView) findViewById(R.id.check_level_tv);
    }

    @Override
    public void initData() {
        super.initData();

        // This screen fetches no data, so the base loading indicator is dismissed at once.
        stopLoading();
    }

    /**
     * 提交申请升级
     */
    protected void SubmitApplyUpdate() {
        // The guider id comes from the global AppConfig. The customer fields were copied from the
        // inputs by onClick just before this call.
        int guiderId = AppConfig.guider.getGuiderId();
        GuiderApi.getInstance().submitApplyUpdate(guiderId, customerId, customerName, telphone,
                reasonContent, ApplyUpdateVIPLevel, new StandardCallback(this) {
                    @Override
                    public void onResult(ApiResult apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            ToastUtil.showMessage(CustomerUpgradeActivity.this, "");
                            // On success the submit button is disabled, and result code 4 with
                            // applySuccess=true is returned to the caller before the screen
                            // closes.
                            tvSubmit.setEnabled(false);
                            Intent intent = new Intent();
                            intent.putExtra("applySuccess", true);
                            setResult(4, intent);
                            finishAnimation();
                        } else {
                            ToastUtil.showMessage(CustomerUpgradeActivity.this, "");
                            // Clearing the flag after a rejected request lets the user tap submit
                            // again.
                            isSumit = false;
                        }
                    }

                    @Override
                    public void onError(int statusCode) {
                        isSumit = false;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                Intent intent = new Intent();
                // Back returns result code -1, which equals Activity.RESULT_OK, with an empty
                // intent.
                setResult(-1, intent);
                finishAnimation();
                break;
            case R.id.tv_submit:
                // Values are trimmed and checked in the order name, mobile, level, reason. The
                // first empty one shows a toast and stops the submit.
                customerName = edtName.getText().toString().trim();
                telphone = edtMobile.getText().toString().trim();
                reasonContent = edtReason.getText().toString().trim();
                if (StringUtils2.isEmpty(customerName)) {
                    ToastUtil.showToast(CustomerUpgradeActivity.this, "");
                    return;
                }
                if (StringUtils2.isEmpty(telphone)) {
                    ToastUtil.showToast(CustomerUpgradeActivity.this, "");
                    return;
                }
                if (StringUtils2.isEmpty(ApplyUpdateVIPLevel)) {
                    ToastUtil.showToast(CustomerUpgradeActivity.this, "");
                    return;
                }
                if (StringUtils2.isEmpty(reasonContent)) {
                    ToastUtil.showToast(CustomerUpgradeActivity.this, "");
                    return;
                }
                // Only one request is sent until a failed outcome clears the flag.
                if (!isSumit) {
                    isSumit = true;
                    SubmitApplyUpdate();
                }
                break;
            case R.id.rl_apply_update:
                showLevelDialog();
                break;
            default:
                break;
        }
    }

    private void showLevelDialog() {
        // Builds a cancelable dialog that sits at the bottom of the screen at full width and holds
        // a picker and a confirm button.
        final Dialog dialog = new Dialog(this, R.style.Achievement_Dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_month_pick, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        final PickerView picker = (PickerView) view.findViewById(R.id.level_picker_view);
        final List<String> list = new ArrayList<String>();
        // Offers every level above the current one, up to and including maxLevel. For example,
        // currentLevel 1 and maxLevel 4 give "2", "3" and "4". If maxLevel is not above
        // currentLevel, the list is empty.
        for (int i = currentLevel; i < maxLevel; i++) {
            list.add((i + 1) + "");
        }

        picker.setData(list);
        final Button checkLevelBtn = (Button) view.findViewById(R.id.check_level_ok_btn);
        checkLevelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirming shows the picked label in the level row. The value stored for submit
                // is that same label with its last character removed.
                checkLevelView.setText(list.get(picker.getCurrentSelected()));
                String str = list.get(picker.getCurrentSelected());
                ApplyUpdateVIPLevel = str.substring(0, str.length() - 1);
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
