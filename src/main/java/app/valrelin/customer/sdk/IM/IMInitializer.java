package app.valrelin.customer.sdk.IM;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import app.valrelin.core.App;
import app.valrelin.core.AppConfig;

import com.alibaba.mobileim.YWAPI;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.module.common.Logger;

public class IMInitializer {

    private static final String TAG = IMInitializer.class.getName();

    public static void init(Application application, BroadcastReceiver receiver) {
        IMAdviceRegistry.bindAllAdvices();

        AppConfig.loadGuider(App.getContext());

        // The kit is set up only when a guider with a target app key exists. The advices and the
        // receiver (which App.onTerminate unregisters) are set up regardless of that.
        if (AppConfig.guider != null && !StringUtils2.isEmpty(AppConfig.guider.getTargetAppKey())) {
            Logger.debug(TAG, "cust:" + AppConfig.guider.getTargetAppKey());
            IMKitHolder.getInstance().init(application);
        }
        registerLogoutReceiver(receiver);
        Logger.debug(TAG, "cust:" + AppConfig.guider);

        // SDK logging and the crash handler are enabled only in non-release builds.
        YWAPI.enableSDKLogOutput(!App.getContext().isRelease());
        YWAPI.setEnableCrashHandler(!App.getContext().isRelease());
    }
    private static void registerLogoutReceiver(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        // The receiver passed in is registered for the coupon-sent action.
        filter.addAction("action_send_coupon_success");
        App.getContext().registerReceiver(receiver, filter);
    }
}
