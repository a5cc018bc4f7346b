/*
 * Runs a screen where the user enters a phone number, asks the server for a verification code, and
 * checks the typed code against the one the server returned before opening
 * LoginPasswordSetActivity with that number. The "isTaoBao" extra selects the mode: "forget" means
 * password recovery, and any other value means binding the current guider's number. The phones and
 * verifyCode fields link the code request to next(), which proceeds only if the number is
 * unchanged and the typed code matches. The password screen closes this one with the
 * ACTION_CLOSE_BINDINGMOBILE broadcast, which is registered in onResume.
 */
package app.valrelin.a15715.view.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.core.LocalDbCache;
import app.valrelin.client.view.ValrelinBaseActivity;

import com.android.volley.VolleyError;
import com.sylarix.androidframe.common.FastClickAvoider;
import com.sylarix.androidframe.common.util.PhoneUtils;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.androidframe.customView.CountTimer;
import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.Logger;
import com.sylarix.module.base.BaseActivity;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机账号
 */
public class BindingMobileActivity extends ValrelinBaseActivity implements View.OnClickListener {
    private TextView titleTv;
    private TextView promptTv;//提示
    private EditText phoneEt;
    private EditText verificationEt;
    private TextView verificationCodeTv;
    /**
     * Stays empty until a code request succeeds, so next() treats an empty value as meaning no
     * code has been requested yet.
     */
    private String verifyCode = "";
    /**
     * Holds the number the last code request was made for; it is set even when that number fails
     * validation.
     */
    private String phones;
    /**
     * Mode flag read from the launching intent and passed on unchanged to the password screen as
     * "isState".
     */
    private String isTaoBao = "";
    private FastClickAvoider fastClickAvoider = new FastClickAvoider();
    private String mobile = "";
    /**
     * Set only in binding mode; it makes Back() delete every row of the customerinfo table.
     */
    private boolean isDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_bindingmobile, R.layout.title_baike_details_new);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle();
        initOther();
    }

    private void initOther() {
        phoneEt = (EditText) findViewById(R.id.activity_bindingmobilelogin_phone_et);
        verificationEt = (EditText) findViewById(R.id.activity_bindingmobilelogin_verification_et);
        promptTv = (TextView) findViewById(R.id.Prompt_tv);
        verificationCodeTv = (TextView) findViewById(R.id.activity_bindingmobilelogin_verification_code_tv);
        verificationCodeTv.setOnClickListener(this);
        findViewById(R.id.activity_bindingmobilelogin_next_tv).setOnClickListener(this);
    }

    private void initTitle() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("绑定手机账号");
        findViewById(R.id.iv_head_share).setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        super.initData();
        // Hides the loading indicator after a fixed one-second delay, without waiting for any
        // request to finish.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopLoading();
            }
        }, 1000);
        Intent intent = getIntent();
        isTaoBao = intent.getStringExtra("isTaoBao");
        mobile = intent.getStringExtra("mobile");
        // The extra is shown only when it is non-empty, so the user can still type a number when
        // none was passed.
        if (!StringUtils2.isEmpty(mobile)) {
            phoneEt.setText(mobile);
        }
        if (isTaoBao.equals("forget")) {
            promptTv.setVisibility(View.GONE);
            titleTv.setText("找回密码");
        } else {
            // Recovery mode leaves this false, so backing out of password recovery keeps the
            // cached customer rows.
            isDelete = true;
            titleTv.setText("绑定手机账号");
            promptTv.setVisibility(View.VISIBLE);
        }
    }

    // 验证手机号码
    public static boolean isMobileNO(String mobiles) {
        Pattern p = Pattern.compile("[0-9]*");
        // For example, "13800138000" passes: it has 11 characters, starts with "1" and is all
        // digits. "2380013800" fails the length check, and "1380013800a" fails the digit pattern.
        return mobiles.length() == 11 && "1".equals(mobiles.substring(0, 1)) && p.matcher(mobiles).matches();
    }

    /**
     * 获取验证码
     */
    private void getVerificationCode() {
        // Storing the trimmed number here lets next() detect whether the field was edited after
        // the code was sent.
        phones = phoneEt.getText().toString().trim();
        if (StringUtils2.isEmpty(phones)) {
            ToastUtil.showToast(this, "请输入手机号码");
        } else if (!isMobileNO(phones)) {
            ToastUtil.showToast(this, "您输入的手机号码有误");
        } else if (isMobileNO(phones)) {
            getVerifyCode(phones);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the guider when it is null, because binding-mode code requests read its guider
        // id.
        if (AppConfig.guider == null) {
            AppConfig.loadGuider(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_CLOSE_BINDINGMOBILE");
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Kept while paused: the password screen above closes this one with the broadcast.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode(String mobile) {
        String type;
        String userId;
        // Recovery sends user id "0" and type "1"; binding sends type "0" and the current guider's
        // id.
        if (isTaoBao.equals("forget")) {
            userId = 0 + "";
            type = 1 + "";
        } else {
            type = 0 + "";
            userId = AppConfig.guider.getGuiderId() + "";
        }
        GuiderApi.getInstance().getGuiderVerifyCode(mobile, userId, type, new ActivityJsonListener(this) {
            @Override
            public void onSuccess(JSONObject obj) {
                Logger.debug(BaseActivity.TAG, "getGuiderVerifyCode=" + obj);
                ApiResult result = new ApiResult(obj);
                if (result.isSuccess()) {
                    try {
                        // Keeps the server's code for the local comparison in next() and starts
                        // the countdown on the request button. If parsing fails, verifyCode keeps
                        // its previous value.
                        verifyCode = result.getString("checkCode");
                        new CountTimer(verificationCodeTv).start();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (result.isFailure()) {
                    ToastUtil.showToast(BindingMobileActivity.this, result.getMessage());
                } else {
                    ToastUtil.showToast(BindingMobileActivity.this, "获取验证码失败");
                }
            }

            @Override
            public void onFailure(VolleyError arg0) {
                ToastUtil.showNetworkError(BindingMobileActivity.this);
            }
        });
    }

    /**
     * 下一步
     */
    private void next() {
        String phones = phoneEt.getText().toString().trim();
        if (StringUtils2.isEmpty(phones)) {
            ToastUtil.showToast(this, "请输入手机号码");
        } else if (!PhoneUtils.isMobileNumber(phones)) {
            ToastUtil.showToast(this, "您输入的手机号码有误");
        } else if (StringUtils2.isEmpty(verifyCode)) {
            ToastUtil.showToast(this, "您输入的验证码有误，请重新输入");
        } else if (!this.phones.equals(phones)) {
            ToastUtil.showToast(this, "手机号码与验证码不匹配");
        } else if (StringUtils2.isBlank(verificationEt.getText().toString().trim())) {
            ToastUtil.showToast(this, "验证码不能为空");
        } else if (!verifyCode.equals(verificationEt.getText().toString().trim())) {
            // 验证码
            ToastUtil.showToast(this, "验证码错误");
        } else {
            Intent intent = new Intent(this, LoginPasswordSetActivity.class);
            intent.putExtra("mobile", phones);
            intent.putExtra("isState", isTaoBao);
            // The number passed on here is the current field value, which the previous check has
            // already confirmed equals the requested number.
            startActivity(intent, false);
        }
    }

    public void Back() {
        Intent intent = new Intent();
        // Sets result code 0 with an empty intent, then reuses the same intent object as the exit
        // broadcast with "exit" set to true.
        setResult(0, intent);
        // 发送关闭应用广播
        intent.setAction("com.android.u1city.shop.exit.notification");
        intent.putExtra("exit", true);
        sendBroadcast(intent);
        if (isDelete) {
            SQLiteDatabase dataBase = LocalDbCache.getInstance(getApplication()).getDatabase();
            // The statement has no WHERE clause, so it clears the whole customerinfo table.
            dataBase.execSQL("delete from customerinfo ");
        }
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first press is handled, so holding the back key does not call Back()
                // again for auto-repeated events.
                if (event.getRepeatCount() == 0) {
                    Back();
                }
                break;
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_bindingmobilelogin_verification_code_tv:// 获取验证码
                // FastClickAvoider drops rapid repeat taps so they do not send duplicate code
                // requests; the next and back buttons are not filtered.
                if (!fastClickAvoider.isFastClick()) {//防止多次点击
                    getVerificationCode();
                }
                break;
            case R.id.activity_bindingmobilelogin_next_tv:// 下一步
                next();
                break;
            case R.id.tv_back:
                Back();
                break;
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared ignoring case, and a match closes the screen through
            // finishAnimation instead of Back(), so no table is cleared.
            if (intent.getAction().equalsIgnoreCase("ACTION_CLOSE_BINDINGMOBILE")) {
                finishAnimation();
            }
        }
    };
}
