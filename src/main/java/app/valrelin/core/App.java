/*
 * Sets up app-wide state and third-party SDKs when the Android process starts, and serves as a
 * global holder for login flags, selected customers and map coordinates that other classes read
 * through the static getContext(). onCreate runs in stages. It first stores the instance and
 * configures SysUtil, then returns early in the TCMS service process. Next it starts the TAE SDK
 * and Umeng push, then returns early in any non-main process. Only the main process goes on to
 * hot-fix checks, IM setup, logging, analytics and share-platform keys. The broadcast receiver
 * handed to the IM initializer forwards an IM message to a contact when a coupon-sent broadcast
 * arrives, and it is unregistered in onTerminate.
 */
package app.valrelin.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import app.valrelin.client.R;
import app.valrelin.client.hotfix.PatchUrlTacker;
import app.valrelin.a15715.model.javabean.ContactInfoBean;
import app.valrelin.a15715.model.javabean.customer.CustomerBean;
import app.valrelin.a15715.model.javabean.send.IMMessageBean;
import app.valrelin.customer.sdk.IM.IMInitializer;
import app.valrelin.customer.sdk.IM.IMMessageHelper;
import app.valrelin.customer.sdk.IM.IMSessionManager;
import app.valrelin.a15715.sdk.umeng.push.UmengMessageHandle;

import com.alibaba.wxlib.util.SysUtil;
import com.taobao.tae.sdk.TaeSDK;
import com.taobao.tae.sdk.callback.InitResultCallback;
import com.sylarix.businessframe.Component.hotFix.HotFixManager;
import com.sylarix.module.base.BaseApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;

import welrevio.umengcenter.push.UmengPushCenter;

/**
 * Application 全局类
 */
public class App extends BaseApplication {
    /**
     * Stays null until onCreate assigns it, so getContext() called before the application object
     * is created returns null.
     */
    public static App context;
    private static final String TAG = App.class.getName();
    /**
     * Not tracked automatically; it holds whatever was last passed to setCurrentActivity.
     */
    private Activity currentActivity;
    /**
     * Read by TBaoAuthUtil after a guider lookup to choose between an IM re-login and a first-time
     * IM kit init.
     */
    private boolean isReLogin = false;// 是否是重新登录状态
    /**
     * Public and also returned by the getter, so callers share and mutate the same map; the setter
     * replaces it wholesale.
     */
    public HashMap<String, CustomerBean> selectedCustomers = new HashMap<>();
    /**
     * Both coordinates default to 0 until a caller assigns them.
     */
    public double customerLng = 0;  //点击微客项绑定的经纬度
    public double customerLat = 0;  //点击微客项绑定的经纬度
    /**
     * Starts as true and changes only through setHasLogin.
     */
    private boolean hasLogin = true;

    public HashMap<String, CustomerBean> getSelectedCustomers() {
        return selectedCustomers;
    }

    public void setSelectedCustomers(HashMap<String, CustomerBean> selectedCustomers) {
        this.selectedCustomers = selectedCustomers;
    }

    /**
     * 检查补丁升级
     */
    private void checkPatch() {
        // Guider configuration is loaded from this context before the patch query is issued.
        AppConfig.loadGuider(this);
        HotFixManager.getInstance(this).queryPatch(new PatchUrlTacker(this));
    }


    /**
     * 广播接收器
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action, compared case-insensitively, is handled; any other action falls
            // through with no effect.
            if (intent.getAction().equalsIgnoreCase("action_send_coupon_success")) {
                // 发送消息给用户
                final IMMessageBean messageBean = (IMMessageBean) intent.getSerializableExtra("SendMessageModel");
                if (messageBean != null) {
                    // The message goes to the contact at index 0 of the session manager; nothing
                    // is sent if either the message extra or that contact is null.
                    final ContactInfoBean contactInfoBean = IMSessionManager.getContactInfo(0);
                    if (contactInfoBean != null)
                        IMMessageHelper.sendMessageToContact(contactInfoBean.getUserId(), messageBean);
                }
            }
        }
    };
    /**
     * Kept separate from selectedCustomers; the two maps are independent.
     */
    public HashMap<String, CustomerBean> imChatCustomers = new HashMap();

    @Override
    public void onCreate() {

        // Assigned before super.onCreate so anything reached during base initialization can
        // already obtain the instance through getContext().
        context = this;
        super.onCreate();

        //初始化千牛SDK
        SysUtil.setApplication(this);
        SysUtil.setShareChannelDomain(3);
        // The TCMS service process stops here, so it receives only the SysUtil setup above.
        if (SysUtil.isTCMSServiceProcess(this)) {
            return;
        }
        TaeSDK.setEnvIndex(1);
        // Initialization runs asynchronously and neither callback acts on the result, so onCreate
        // continues immediately.
        TaeSDK.asyncInit(this, new InitResultCallback() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });

        //友盟消息推送
        new UmengPushCenter(this).register(new UmengMessageHandle(this), true);

        // Everything below this point runs only in the main process.
        if (!SysUtil.isMainProcess()) {
            // no need init in push process
            return;
        }

        // Hot-fix errors are caught and printed so a patch failure does not stop IM, analytics and
        // share setup from running.
        try {
            HotFixManager.getInstance(this).init();
            checkPatch();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 导购员IM初始化
        IMInitializer.init(this, broadcastReceiver);
        // Logging and Umeng debug mode are both enabled exactly when the build is not a release.
        initLogger("", !isRelease());

        MobclickAgent.setDebugMode(!isRelease());
        UMShareAPI.get(this);
        Config.isUmengSina = true;

        //第三方分享平台初始化
        PlatformConfig.setWeixin(AppConfig.appId, AppConfig.weChatSecret);
        PlatformConfig.setQQZone(AppConfig.qzAppId, AppConfig.qqAppKey);
        PlatformConfig.setSinaWeibo(AppConfig.xlAppKey, AppConfig.xlSecret);

    }



    /**
     * 判断是不是发布版本
     *
     * @return true-是；false-否
     */
    public boolean isRelease() {
        // Returns true only when the resource string equals "true" exactly; any other value,
        // including a different letter case, is treated as a debug build.
        return "true".equals(getString(R.string.DEBUG_RELEASE));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached and before onCreate, so classes in
        // secondary dex files are loadable by the time SDK initialization runs.
        MultiDex.install(this);
    }


    @Override
    public void onTerminate() {
        super.onTerminate();

        // Clearing the field after unregistering makes a second call skip unregistration.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }

    }

    public static App getContext() {
        return context;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public HashMap<String, CustomerBean> getImChatCustomers() {
        return imChatCustomers;
    }

    public void setImChatCustomers(HashMap<String, CustomerBean> imChatCustomers) {
        this.imChatCustomers = imChatCustomers;
    }

    public boolean isReLogin() {
        return isReLogin;
    }

    public void setIsReLogin(boolean isReLogin) {
        this.isReLogin = isReLogin;
    }

    public int appType = 0;
    public String appLogo = "";
    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }
    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }
    public boolean isHasLogin() {
        return hasLogin;
    }

    public void setHasLogin(boolean hasLogin) {
        this.hasLogin = hasLogin;
    }
}
