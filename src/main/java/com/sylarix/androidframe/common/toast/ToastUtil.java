/*
 * Shows toasts through a single method, show, which every other message method calls, so all of
 * them except showLong use Toast.LENGTH_SHORT. Most text methods are plain aliases of show. The
 * no-text methods pass one of five fixed message constants, and several pairs of them share a
 * constant and so behave identically.
 */
package com.sylarix.androidframe.common.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helpers. All message methods show a short toast except showLong; the no-text methods
 * show a fixed message for a common failure.
 */
public class ToastUtil {

    /**
     * Fixed failure messages used by the no-text methods. Editing one changes every method that
     * passes it.
     */
    private static final String MSG_NETWORK_ERROR = "网络异常，请检查网络后重试";
    private static final String MSG_NO_NETWORK = "当前网络不可用，请检查网络设置";
    private static final String MSG_REQUEST_FAILED = "请求失败，请稍后重试";
    private static final String MSG_LOAD_FAILED = "加载失败，请稍后重试";
    private static final String MSG_DEFAULT_ERROR = "操作失败，请稍后重试";

    /**
     * Every short-toast method ends here. The duration constant is the only difference from
     * showLong.
     */
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showShort(Context context, String text) {
        show(context, text);
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showText(Context context, String text) {
        show(context, text);
    }

    public static void showMessage(Context context, String text) {
        show(context, text);
    }

    public static void showShortToast(Context context, String text) {
        show(context, text);
    }

    public static void showResultToast(Context context, String text) {
        show(context, text);
    }

    public static void showWarning(Context context, String text) {
        show(context, text);
    }

    /** A request answered with an error. */
    public static void showError(Context context) {
        // Shares MSG_REQUEST_FAILED with showRequestFailed, so the two are interchangeable.
        show(context, MSG_REQUEST_FAILED);
    }

    public static void showRequestFailed(Context context) {
        show(context, MSG_REQUEST_FAILED);
    }

    /** A request that failed on the network. */
    public static void showNetworkError(Context context) {
        // Shares MSG_NETWORK_ERROR with showNetError, which is distinct from the no-network
        // message used by showNoNetwork.
        show(context, MSG_NETWORK_ERROR);
    }

    public static void showNetError(Context context) {
        show(context, MSG_NETWORK_ERROR);
    }

    /** No network connection. */
    public static void showNoNetwork(Context context) {
        show(context, MSG_NO_NETWORK);
    }

    public static void showNoNetworkTip(Context context) {
        show(context, MSG_NO_NETWORK);
    }

    public static void showLoadFailed(Context context) {
        show(context, MSG_LOAD_FAILED);
    }

    public static void showDefault(Context context) {
        // Shares MSG_DEFAULT_ERROR with showDefaultError.
        show(context, MSG_DEFAULT_ERROR);
    }

    public static void showDefaultError(Context context) {
        show(context, MSG_DEFAULT_ERROR);
    }
}
