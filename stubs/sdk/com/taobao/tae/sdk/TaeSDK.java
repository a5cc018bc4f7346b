// Stand-in for the Taobao TAE SDK (not served by any registry): a plain stand-in that lets the app run.
// Init succeeds; Taobao sign-in is not available (the failure path) unless a test's own call sets the
// Taobao user who signs in; the trade page is not available. Callbacks come on the main thread, as
// with the real SDK.
package com.taobao.tae.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.tae.sdk.callback.InitResultCallback;
import com.taobao.tae.sdk.callback.LoginCallback;
import com.taobao.tae.sdk.callback.LogoutCallback;
import com.taobao.tae.sdk.callback.TradeProcessCallback;
import com.taobao.tae.sdk.model.Session;
import com.taobao.tae.sdk.model.User;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

public class TaeSDK {

    /** Error code given for the services this stand-in does not have. */
    private static final int CODE_NOT_AVAILABLE = -1;

    /** The Taobao user a sign-in gives, set by a test; null: sign-in is not available. */
    private static User signInUser;
    private static Session session;

    public static void setSignInUser(User user) {
        signInUser = user;
    }

    /** The signed-in session, null when no one is signed in. */
    static Session getSession() {
        return session;
    }

    /** The stand-in has one environment. */
    public static void setEnvIndex(int index) {
    }

    /**
     * Init always succeeds here, while the SDK's init can report onFailure instead.
     */
    public static void asyncInit(Context context, final InitResultCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public static void showLogin(Activity activity, final LoginCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (signInUser != null) {
                    session = new Session(signInUser);
                    if (callback != null) {
                        callback.onSuccess(session);
                    }
                } else if (callback != null) {
                    callback.onFailure(CODE_NOT_AVAILABLE, "Taobao sign-in is not available");
                }
            }
        });
    }

    public static void logout(Activity activity, final LogoutCallback callback) {
        session = null;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public static void showPage(Activity activity, final TradeProcessCallback callback,
            TaeWebViewUiSettings settings, String url) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(CODE_NOT_AVAILABLE, "Taobao trade page is not available");
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
