/*
 * Reads mobile and isState from the intent in initData and sets the title by state. On submit it
 * validates the two password fields, then sends the password through EncryptUtils.encrypt to one
 * of two GuiderApi calls. "modification" and "forget" both go to modifyGuiderPassword. Any other
 * state, including a missing extra, goes to bindGuiderMobile with the logged-in guider's id. Both
 * success paths broadcast ACTION_CLOSE_BINDINGMOBILE; binding also records isBindMobile and moves
 * on to MainActivity.
 */
package app.valrelin.a15715.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.valrelin.a15715.helper.AppConstants;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.a15715.view.homepage.MainActivity;
import app.valrelin.client.R;
import app.valrelin.client.view.ValrelinBaseActivity;
import app.valrelin.core.AppConfig;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.androidframe.common.util.encrypt.EncryptUtils;
import com.sylarix.androidframe.framework.model.preference.PreferenceUtil;
import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.ApiResult;

/**
 * Sets the login password of the mobile account (extra "mobile"). Extra "isState":
 * "modification" changes it from the settings, "forget" resets it after the SMS check, any other
 * value binds the mobile to the logged-in guider with this password.
 */
public class LoginPasswordSetActivity extends ValrelinBaseActivity implements View.OnClickListener {

    private static final String STATE_MODIFICATION = "modification";
    private static final String STATE_FORGET = "forget";

    private EditText passwordEt;
    private EditText confirmEt;
    private String mobile;
    /**
     * This is null when the extra is absent; that case falls into the bind branch.
     */
    private String isState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_login_password_set, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.ibt_back).setOnClickListener(this);
        passwordEt = (EditText) findViewById(R.id.activity_login_password_set_new_et);
        confirmEt = (EditText) findViewById(R.id.activity_login_password_set_confirm_et);
        findViewById(R.id.activity_login_password_set_submit_tv).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        mobile = getIntent().getStringExtra("mobile");
        isState = getIntent().getStringExtra("isState");
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        // The constant goes on the left of equals so a null isState does not throw.
        if (STATE_MODIFICATION.equals(isState)) {
            titleTv.setText("修改密码");
        } else if (STATE_FORGET.equals(isState)) {
            titleTv.setText("重置密码");
        } else {
            titleTv.setText("设置登录密码");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.activity_login_password_set_submit_tv:
                submit();
                break;
        }
    }

    private void submit() {
        // Both fields are trimmed before any check, so "abc123 " and "abc123" count as equal.
        String password = passwordEt.getText().toString().trim();
        String confirm = confirmEt.getText().toString().trim();
        // Checks run in order and only the first failure is shown. Length is counted after
        // trimming, so six characters pass and five are rejected.
        if (StringUtils2.isEmpty(password)) {
            ToastUtil.showToast(this, "密码不能为空");
        } else if (password.length() < 6) {
            ToastUtil.showToast(this, "密码必须大于6位");
        } else if (!password.equals(confirm)) {
            ToastUtil.showToast(this, "两次输入的密码不一致");
        } else if (STATE_MODIFICATION.equals(isState) || STATE_FORGET.equals(isState)) {
            // Only the encrypted form of the password leaves this screen.
            modifyPassword(EncryptUtils.encrypt(password));
        } else {
            bindMobile(EncryptUtils.encrypt(password));
        }
    }

    private void modifyPassword(String encryptedPassword) {
        // Here the password comes before the mobile number, while bindGuiderMobile takes the
        // mobile number first.
        GuiderApi.getInstance().modifyGuiderPassword(encryptedPassword, mobile, new ActivityJsonListener(this) {
            @Override
            public void onResult(ApiResult result) throws Exception {
                ToastUtil.showToast(LoginPasswordSetActivity.this, "密码设置成功");
                // After a reset the SMS screen closes too, back to the login screen.
                sendBroadcast(new Intent(AppConstants.ACTION_CLOSE_BINDINGMOBILE));
                // Closes this screen and returns to the one below it.
                finishAnimation();
            }
        });
    }

    private void bindMobile(String encryptedPassword) {
        // The guider id is turned into a String by concatenating it with an empty string.
        GuiderApi.getInstance().bindGuiderMobile(mobile, encryptedPassword, AppConfig.guider.getGuiderId() + "",
                new ActivityJsonListener(this) {
                    @Override
                    public void onResult(ApiResult result) throws Exception {
                        ToastUtil.showToast(LoginPasswordSetActivity.this, "手机账号绑定成功");
                        // Records that the mobile is now bound, so later reads of the isBindMobile
                        // preference see 1.
                        PreferenceUtil.putInt(LoginPasswordSetActivity.this, "isBindMobile", 1);
                        sendBroadcast(new Intent(AppConstants.ACTION_CLOSE_BINDINGMOBILE));
                        startActivity(new Intent(LoginPasswordSetActivity.this, MainActivity.class), true);
                        // Finishing after starting MainActivity keeps this screen from staying
                        // behind it.
                        finish();
                    }
                });
    }
}
