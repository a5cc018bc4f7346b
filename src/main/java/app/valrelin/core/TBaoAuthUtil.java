/*
 * Links a Taobao account, through the TAE SDK login, to the app's guider (shop assistant) profile
 * on the backend and reports the outcome through TAuthCallBack. There are two chains. login leads
 * to loadGuiderByNick, which looks up the guider by Taobao nick, fills and caches a GuiderBean,
 * reloads AppConfig and starts or re-logs the IM session. loginByUserId leads to
 * loadGuiderByUserId, which binds an existing guider id to the Taobao nick. In both chains the SDK
 * login runs on a background thread. On success a loading dialog is shown, the TOP user API is
 * called on another thread, and the result is posted to a Handler. That Handler dismisses the
 * dialog and calls GuiderApi. logout and openTradePage are standalone wrappers around the same
 * SDK.
 */
package app.valrelin.core;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.a15715.model.javabean.login.GuiderBean;
import app.valrelin.a15715.model.response.BaseResponse;
import app.valrelin.customer.sdk.IM.IMKitHolder;
import app.valrelin.customer.sdk.IM.IMSessionManager;
import app.valrelin.client.view.ValrelinBaseActivity;

import com.android.volley.VolleyError;
import com.taobao.tae.sdk.TaeSDK;
import com.taobao.tae.sdk.TopComponent;
import com.taobao.tae.sdk.callback.TradeProcessCallback;
import com.taobao.tae.sdk.model.Result;
import com.taobao.tae.sdk.model.Session;
import com.taobao.tae.sdk.model.TradeResult;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.androidframe.customView.dialog.LoadingDialog;
import com.sylarix.androidframe.framework.model.preference.PreferenceUtil;
import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.Logger;
import com.sylarix.module.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 淘宝授权
 */
public class TBaoAuthUtil {

    private static final String TAG = "TBaoAuthUtil";

    /**
     * guiderStatus is the backend's isGuiderStatus in the nick chain and always 1 in the user-id
     * chain; isBindMobile is -1 when the backend did not send it.
     */
    public interface TAuthCallBack {
        public void onLoginTaobaoSucess(int guiderStatus, int isBindMobile, String nickName);

        public void onLoginTaobaoFailure();
    }

    ;

    /**
     * With mustLogin false, login starts at once. With mustLogin true, a dialog appears first, and
     * login starts only from the positive button. The negative button does nothing, so the
     * callback is never invoked. An empty msg is replaced with a built-in default text.
     */
    public static void loginWithPrompt(ValrelinBaseActivity ctx, String msg, boolean mustLogin, final TAuthCallBack callback) {
        if (mustLogin) {
            if (StringUtils2.isEmpty(msg)) {
                msg = "亲，绑定淘宝账号后可查看更多精彩内容！";
            }
            final ValrelinBaseActivity activity = ctx;
            final ValrelinBaseActivity finalActivity = ctx;
            new AlertDialog.Builder(activity)
                    .setTitle("")
                    .setMessage(msg)
                    .setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            login(finalActivity, callback);
                        }
                    }).setNegativeButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
        } else {
            login(ctx, callback);
        }
    }

    /**
     * Passes a null callback; every callback call in the login chains is guarded by a null check.
     */
    public static void loginWithPromptNoCallback(ValrelinBaseActivity ctx, String msg, boolean mustLogin) {
        loginWithPrompt(ctx, msg, mustLogin, null);
    }

    /**
     * On SDK login success, the Taobao nick and avatar are saved to LocalDbCache before the guider
     * lookup starts. On failure only a toast is shown and the callback is not invoked.
     */
    public static void login(final BaseActivity activity, final TAuthCallBack callback) {
        final BaseActivity finalActivity = activity;
        new Thread(new Runnable() {
            @Override
            public void run() {
                TaeSDK.showLogin(finalActivity, new com.taobao.tae.sdk.callback.LoginCallback() {
                    @Override
                    public void onSuccess(Session arg0) {
                        GuiderBean bean = new GuiderBean();
                        arg0.getUser();
                        bean.setUserNick(arg0.getUser().nick);
                        bean.setLogourl(arg0.getUser().avatarUrl);  //头像
                        // This first save is later overwritten by updateCustomerInfo in
                        // loadGuiderByNick once the backend answers.
                        LocalDbCache.getInstance(activity).saveCustomerInfo(bean);

                        loadGuiderByNick(activity, arg0.getUser().nick, callback);
                    }

                    @Override
                    public void onFailure(int arg0, String arg1) {
                        // 失败，arg0是错误码，arg1是错误描述
                        ToastUtil.showToast(activity, "");
                    }
                });
            }
        }).start();
    }

    /**
     * new Handler() binds to the Looper of the thread that calls this method, so that thread must
     * have one. The worker thread below posts the TOP result to this handler, and the backend call
     * starts only after that.
     */
    private static void loadGuiderByNick(final BaseActivity activity, final String userNick, final TAuthCallBack callback) {
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                super.handleMessage(msg);
                // The worker always sends what == 0, so this branch runs once per lookup.
                if (msg.what == 0) {
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    // Stays 0 if any step of the parse throws, so a malformed TOP response marks
                    // the guider as unauthenticated.
                    int isAuthenticated = 0;
                    try {
                        // The expected shape is an object with alibaba_tae_user_get_response. Its
                        // "value" field is itself a JSON string holding an integer authentication
                        // and an avatar.
                        JSONObject aa = new JSONObject((String) msg.obj);
                        String imgUrl = "";
                        JSONObject json = aa.getJSONObject("alibaba_tae_user_get_response");
                        JSONObject json1 = new JSONObject(json.getString("value"));
                        isAuthenticated = json1.getInt("authentication");
                        imgUrl = json1.getString("avatar");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    final GuiderBean bean = new GuiderBean();
                    // Any nonzero authentication value, e.g. 1 or 2, yields AUTHENTICATED.
                    if (isAuthenticated == 0) {
                        bean.setAuthenticated("UNAUTHENTICATED");
                    } else {
                        bean.setAuthenticated("AUTHENTICATED");
                    }

                    GuiderApi.getInstance().checkGuiderExist(userNick, new ActivityJsonListener(loadingDialog) {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {

                            Logger.log("TBaoAuthUtilIsExistGuider:" + jsonObject.toString() + ";userNick=" + userNick);
                            try {
                                BaseResponse response = new BaseResponse(jsonObject);
                                // A non-success response only shows a result toast; the callback
                                // is not invoked.
                                if (response.isSuccess()) {
                                    String nick = "";
                                    int isBindMobile = -1;
                                    // "Result" is read as text and parsed again, so it must hold a
                                    // JSON object.
                                    JSONObject jo = new JSONObject(jsonObject.getString("Result").toString());
                                    int isSucess = jo.getInt("isGuiderStatus");
                                    // Only status 1 copies guider and business fields. For any
                                    // other status the bean carries just the authentication flag,
                                    // nick stays "" and isBindMobile stays -1. The bean is still
                                    // saved and onLoginTaobaoSucess still fires with that status.
                                    if (isSucess == 1) {
                                        int guiderId = jo.getInt("guiderId");
                                        int guiderShopId = jo.getInt("guiderShopId");
                                        String guiderCode = jo.getString("guiderCode");
                                        String guiderShopLogo = jo.getString("guiderShopLogo");
                                        String guiderShopName = jo.getString("guiderShopName");
                                        String guiderShopNotice = jo.getString("guiderShopNotice");
                                        String guiderShopBack = jo.getString("guiderShopBack");
                                        String guiderRealName = jo.getString("guiderRealName");
                                        String guiderNick = jo.getString("guiderNick");
                                        String guiderLogo = jo.getString("guiderLogo");
                                        // The presence test runs on the whole JSON text. When nick
                                        // ends up empty, the Taobao session nick passed in is used
                                        // instead.
                                        if (jo.toString().contains("nick")) {
                                            nick = jo.getString("nick");
                                        }
                                        if (StringUtils2.isEmpty(nick)) {
                                            nick = userNick;
                                        }
                                        int businessId = jo.getInt("businessId");
                                        String businessName = jo.getString("businessName");
                                        String businessCode = jo.getString("businessCode");
                                        String businessInfo = jo.getString("bussinessInfo");
                                        String businessLogo = jo.getString("businessLogo");
                                        String appKey = jo.getString("appKey");
                                        String mobile = "";
                                        // mobile stays empty when the key is absent or its value
                                        // is the literal text "null".
                                        if (jo.toString().contains("mobile") && !jo.getString("mobile").equals("null")) {
                                            mobile = jo.getString("mobile");
                                        }
                                        // Three outcomes: absent keeps -1, the literal "null"
                                        // gives 0, and any other value is read as an int, e.g. 1
                                        // stays 1.
                                        if (jo.toString().contains("isBindMobile")) {
                                            if (jo.getString("isBindMobile").equals("null")) {
                                                isBindMobile = 0;
                                            } else {
                                                isBindMobile = jo.getInt("isBindMobile");
                                            }
                                        }
                                        PreferenceUtil.putInt(activity, "", isBindMobile);


                                        bean.setNickName(guiderNick);
                                        bean.setUserNick(nick);
                                        bean.setMobile(mobile);

                                        bean.setGuiderId(guiderId);
                                        bean.setGuiderShopId(guiderShopId);
                                        bean.setGuiderCode(guiderCode);
                                        bean.setGuiderShopName(guiderShopName);
                                        bean.setGuiderShopLogo(guiderShopLogo);
                                        bean.setGuiderShopBack(guiderShopBack);
                                        bean.setGuiderShopNotice(guiderShopNotice);
                                        bean.setGuiderRealName(guiderRealName);
                                        bean.setGuiderNick(guiderNick);
                                        bean.setGuiderLogo(guiderLogo);

                                        // Converted to text by concatenation, e.g. 42 becomes
                                        // "42".
                                        bean.setBusinessId("" + businessId);
                                        bean.setBusinessName(businessName);
                                        bean.setBusinessCode(businessCode);
                                        bean.setBusinessInfo(businessInfo);
                                        bean.setBusinessLogo(businessLogo);
                                        bean.setTargetAppKey(appKey);
                                    }
                                    // Runs for every successful response, whatever the guider
                                    // status, and AppConfig is then reloaded so it reflects the
                                    // updated cache.
                                    LocalDbCache.getInstance(activity).updateCustomerInfo(bean);
                                    AppConfig.loadGuider(activity);
                                    // The App-wide re-login flag decides whether an existing IM
                                    // session is re-logged or the IM kit is initialized for the
                                    // first time.
                                    if (App.getContext().isReLogin()) {
                                        // reLogin IM
                                        IMSessionManager.reLogin();
                                    }else {
                                        IMKitHolder.getInstance().init(App.getContext());
                                    }
                                    PreferenceUtil.putInt(activity, "", 1);
                                    if (callback != null)
                                        callback.onLoginTaobaoSucess(isSucess, isBindMobile, nick);
                                } else {
                                    ToastUtil.showResultToast(activity, "");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(VolleyError volleyError) {

                            if (callback != null)
                                callback.onLoginTaobaoFailure();
                        }
                    });
                }
            }

        };
        // Shown before the worker starts; the handler dismisses it when the TOP result arrives.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("method", "alibaba.tae.user.get");// api name
                // like
                // alibaba.shop.getDetail
                params.put("format", "json");
                params.put("", "2.0");
                // The TOP call blocks, so it runs off the caller's thread; rest.data becomes
                // msg.obj and is cast to String in the handler.
                Result rest = TopComponent.getInstance().invoke(params);
                handler.sendMessage(handler.obtainMessage(0, rest.data));
            }
        }).start();
    }

    /**
     * 根据导购员id进行登陆
     *
     * @param activity
     * @param userId
     * @param callback
     */
    public static void loginByUserId(final BaseActivity activity, final int userId, final TAuthCallBack callback) {
        // Unlike login, this chain writes nothing to LocalDbCache and does not touch AppConfig or
        // IM; it only binds the given guider id to the Taobao nick.
        new Thread(new Runnable() {
            @Override
            public void run() {
                TaeSDK.showLogin(activity, new com.taobao.tae.sdk.callback.LoginCallback() {
                    @Override
                    public void onSuccess(Session arg0) {

                        loadGuiderByUserId(activity, userId, arg0.getUser().nick, callback);
                    }

                    @Override
                    public void onFailure(int arg0, String arg1) {
                        // 失败，arg0是错误码，arg1是错误描述
                        ToastUtil.showToast(activity, "");
                    }
                });
            }
        }).start();
    }

    /**
     * Only msg.what is checked; the bind call uses the userId and nick captured from the login
     * step, not the TOP result.
     */
    private static void loadGuiderByUserId(final BaseActivity activity, final int userId, final String nick, final TAuthCallBack callback) {

        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();

                    // The id is sent as text, e.g. 7 becomes "7".
                    GuiderApi.getInstance().bindGuiderTaobao(userId+"", nick, new ActivityJsonListener(loadingDialog) {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            BaseResponse response = new BaseResponse(jsonObject);
                            // Warning is checked before success, giving three outcomes. The
                            // callback fires only on success, and then always with status 1 and
                            // bind flag 1.
                            if (response.isWarning()) {
                                ToastUtil.showResultToast(activity, "");
                            } else if (response.isSuccess()) {
                                ToastUtil.showResultToast(activity, "");
                                PreferenceUtil.putInt(activity, "", 1);
                                if (callback != null) {
                                    callback.onLoginTaobaoSucess(1, 1, nick);
                                }
                            } else {
                                ToastUtil.showResultToast(activity, "");
                            }
                        }

                        @Override
                        public void onFailure(VolleyError volleyError) {
                            if (callback != null) {
                                callback.onLoginTaobaoFailure();
                            }
                        }
                    });
                }
            }
        };

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("method", "alibaba.tae.user.get");// api name
                // like
                // alibaba.shop.getDetail
                params.put("format", "json");
                params.put("", "2.0");
                Result rest = TopComponent.getInstance().invoke(params);
                handler.sendMessage(handler.obtainMessage(0, rest.data));
            }
        }).start();
    }

    /**
     * The SDK logout runs on a background thread; only success shows a toast, and failure is
     * silent.
     */
    public static void logout(final ValrelinBaseActivity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                TaeSDK.logout(activity, new com.taobao.tae.sdk.callback.LogoutCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.showToast(activity, "");
                    }

                    @Override
                    public void onFailure(int i, String s) {
                    }
                });
            }
        }).start();
    }

    /**
     * SDK 提供跳转到交易页面
     */
    public static void openTradePage(BaseActivity activity, String url) {
        // Only the page title is configured; both trade callbacks are empty, so this method
        // reports no payment outcome to its caller.
        TaeWebViewUiSettings settings = new TaeWebViewUiSettings();//可以用来配置webview的属性
        settings.title = "";
        TaeSDK.showPage(activity, new TradeProcessCallback() {
            @Override
            public void onPaySuccess(TradeResult tradeResult) {
                // 支付成功回调
            }

            @Override
            public void onFailure(int i, String s) {
                // 支付失败回调
            }
        }, settings, url);
    }

}
