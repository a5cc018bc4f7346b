/*
 * Login screen: it checks the phone number and password, encrypts the password and calls the
 * mobile login API. On success it stores session data, then either shows the service agreement
 * dialog or opens MainActivity. If the "isState" extra is "logout", onCreate first wipes the local
 * customer table, clears AppConfig.guider and broadcasts that the main screen should close. A
 * receiver registered in onCreate and unregistered in onDestroy closes this screen on
 * "ACTION_CLOSE_LOGIN". The Back key broadcasts an exit notification and finishes.
 */
package app.valrelin.a15715.view.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.core.LocalDbCache;
import app.valrelin.customer.sdk.IM.IMSessionManager;
import app.valrelin.a15715.model.modelWork.store.GoodsTagWork;
import app.valrelin.a15715.model.modelWork.guiderLogin.GuiderLoginHelper;
import app.valrelin.client.view.ValrelinBaseActivity;
import app.valrelin.a15715.view.homepage.MainActivity;

import com.android.volley.VolleyError;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.util.encrypt.EncryptUtils;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.androidframe.customView.dialog.LoadingDialog;
import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.Logger;
import com.sylarix.module.base.BaseActivity;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends ValrelinBaseActivity implements View.OnClickListener {
    /**
     * Shown only after input passes validation, and dismissed in both the success and failure
     * callbacks.
     */
    private LoadingDialog loadingDialog;
    private EditText phoneEt;
    private EditText passwordEt;// 密码
    /**
     * Copied from the intent extra in initData, so it is null when the extra is absent.
     */
    private String isState = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView looks up its views.
        setContentView(R.layout.activity_login);
        initView();
        initData();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_CLOSE_LOGIN");
        // This registration is paired with unregisterReceiver in onDestroy.
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void initView() {
        findViewById(R.id.activity_taobaologin_taobao_login_tv).setOnClickListener(this);
        findViewById(R.id.activity_taobaologin_login_tv).setOnClickListener(this);
        findViewById(R.id.activity_taobaologin_forget_tv).setOnClickListener(this);

        phoneEt = (EditText) findViewById(R.id.activity_taobaologin_phone_et);
        passwordEt = (EditText) findViewById(R.id.activity_taobaologin_password_et);
        loadingDialog = new LoadingDialog(LoginActivity.this);
    }

    @Override
    public void initData() {
        super.initData();
        isState = getIntent().getStringExtra("isState");
        // The isEmpty test runs before equals, so a missing extra (null) is not dereferenced.
        if (!StringUtils2.isEmpty(isState) && isState.equals("logout")) {
            SQLiteDatabase dataBase = LocalDbCache.getInstance(getApplication()).getDatabase();
            // Deletes every row of customerinfo, dropping the stored login.
            dataBase.execSQL("delete from customerinfo ");
            AppConfig.guider = null;
            sendBroadcast(new Intent("CLOSE_MAINACTIVITY_FOR_RELOGIN"));
        }
    }
    // 登录
    private void login() {
        // Trimmed, so leading or trailing spaces don't break the 11-digit check.
        String phones = phoneEt.getText().toString().trim();// 手机号码
        if (StringUtils2.isEmpty(phones)) {
            ToastUtil.showToast(this, "请输入手机号码");
        } else if (!isMobileNO(phones)) {
            ToastUtil.showToast(this, "您输入的手机号码格式有误");
        } else {
            String password = passwordEt.getText().toString().trim();
            if (StringUtils2.isEmpty(password)) {
                ToastUtil.showToast(this, "密码不能为空");
            } else if (password.length() < 6) {
                ToastUtil.showToast(this, "密码必须大于6位");
            } else {
                loadingDialog.show();
                getGuiderMobileLogin(phones, password);
            }
        }
    }

    // 验证手机号码
    public static boolean isMobileNO(String mobiles) {
        Pattern p = Pattern.compile("[0-9]*");
        // Needs exactly 11 characters, a leading "1" and digits only: "12345678901" passes,
        // "22345678901" fails on the first character, and "1234567890a" fails the pattern.
        return mobiles.length() == 11 && "1".equals(mobiles.substring(0, 1)) && p.matcher(mobiles).matches();
    }

    /**
     * 手机登录接口
     */
    private void getGuiderMobileLogin(final String mobile, String password) {
        // Only the password is encrypted; the mobile number is sent as typed.
        String newPwd = EncryptUtils.encrypt(password);
        GuiderApi.getInstance().loginGuiderByMobile(mobile, newPwd, new ActivityJsonListener(this) {
            @Override
            public void onSuccess(JSONObject obj) {
                loadingDialog.dismiss();
                Logger.debug(BaseActivity.TAG, "getGuiderMobileLogin=" + obj);
                ApiResult result = new ApiResult(obj);
                if (result.isSuccess()) {
                    // 保存登陆结果
                    GuiderLoginHelper.saveLoginResult(LoginActivity.this, obj, mobile);
                    try {
                        // Any missing field throws JSONException into the catch, which only prints
                        // the trace: no toast, and the user stays on this screen.
                        AppConfig.setH5Url(result.getString("ldyHtml5Url"));
                        AppConfig.setBusinessMobile(LoginActivity.this,result.getString("businessMobile"));
                        AppConfig.setGuiderAlias(LoginActivity.this,result.getString("guiderAlias"));
                        IMSessionManager.saveUnionServiceFlag(result.getString("customerServiceType"));

                        //保存商品标签
                        GoodsTagWork goodsTagWork = new GoodsTagWork(LoginActivity.this);
                        goodsTagWork.saveGoodsTag(result.getData());
                        // A value of 1 shows the agreement dialog instead of opening MainActivity
                        // here; any other value shows the toast and opens MainActivity.
                        if (result.getInt("isShowAgreement") == 1) {
                            new ServiceProtocolDialog(LoginActivity.this).show();
                        } else {
							ToastUtil.showToast(LoginActivity.this, "登录成功！");
							startActivity(new Intent(LoginActivity.this, MainActivity.class), true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (result.isFailure()) {
                    if (StringUtils2.isEmpty(result.getMessage())) {
                        ToastUtil.showToast(LoginActivity.this, "用户名或者密码错误");
                    } else {
                        ToastUtil.showToast(LoginActivity.this, result.getMessage());
                    }
                } else {
                    ToastUtil.showToast(LoginActivity.this, "登录失败！");
                }
            }

            @Override
            public void onFailure(VolleyError arg0) {
                // Transport errors get their own network-error toast, separate from a rejected
                // login.
                loadingDialog.dismiss();
                ToastUtil.showNetworkError(LoginActivity.this);
            }
        });
    }

    /**
     * 忘记密码
     */
    private void forgetPassword() {
        Intent intent = new Intent(this, BindingMobileActivity.class);
        // The "forget" value marks which flow the next screen runs; the phone text is passed
        // untrimmed.
        intent.putExtra("isTaoBao", "forget");
        intent.putExtra("mobile", phoneEt.getText().toString());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_taobaologin_login_tv:// 登录
                login();
                break;
            case R.id.activity_taobaologin_forget_tv:// 忘记密码
                forgetPassword();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Acts only on the first press, not on key auto-repeat.
                if (event.getRepeatCount() == 0) {
                    Intent intent = new Intent();
                    // 发送关闭应用广播
                    intent.setAction("com.android.u1city.shop.exit.notification");
                    intent.putExtra("exit", true);
                    sendBroadcast(intent);
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            // Nulled after unregistering, so the guard above stops a second unregister.
            broadcastReceiver = null;
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("ACTION_CLOSE_LOGIN")) {
                finishAnimation();
            }
        }
    };
}
