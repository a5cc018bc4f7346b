package com.sylarix.module.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sylarix.businessframe.framework.model.request.volley.RequestCallback;

import org.json.JSONObject;

/**
 * Answer of one server call for a screen. The envelope arrives in {@link #onSuccess(JSONObject)},
 * a failure without answer in {@link #onFailure(VolleyError)}. Unless those are overridden, the
 * envelope is read as an {@link ApiResult}: success goes to {@link #onResult(ApiResult)}, any
 * other Code to {@link #onError(ApiResult)}, and failures end in {@link #onError(int)} with one of
 * the ERROR_ codes.
 */
public abstract class ActivityJsonListener extends RequestCallback {
    /** The server answered with a Code other than success. */
    public static final int ERROR_SERVER = 1;
    /** No answer: no network, timeout, HTTP error or unreadable body. */
    public static final int ERROR_NETWORK = 2;
    /** onResult threw while handling a successful answer. */
    public static final int ERROR_DATA = 3;

    private static final String TAG = "ActivityJsonListener";

    /** The screen's activity (null when none was given). */
    protected Activity context;
    private Context appContext;
    private Fragment fragment;
    private boolean showLoading;
    private boolean enableToastError;
    private boolean enableMsgToast;
    private ProgressDialog loadingDialog;

    public ActivityJsonListener(Context context) {
        this(context, false, true);
    }

    public ActivityJsonListener(Fragment fragment) {
        this(fragment, false, true);
    }

    /** For a call made while the given (loading) dialog is up: the dialog's activity is used. */
    public ActivityJsonListener(Dialog dialog) {
        this(dialog.getContext(), false, true);
    }

    /**
     * @param showLoading      show a loading dialog from {@link #start()} until the answer
     * @param enableToastError show a toast when the call fails (server message or network error)
     */
    protected ActivityJsonListener(Context context, boolean showLoading, boolean enableToastError) {
        this.context = findActivity(context);
        // kept as given: an activity building its callbacks in field initialisers has no base context yet
        this.appContext = context;
        this.showLoading = showLoading;
        this.enableToastError = enableToastError;
    }

    protected ActivityJsonListener(Fragment fragment, boolean showLoading, boolean enableToastError) {
        this.fragment = fragment;
        this.context = fragment != null ? fragment.getActivity() : null;
        this.showLoading = showLoading;
        this.enableToastError = enableToastError;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The screen this call belongs to (the fragment, else the activity). */
    public Object getOwner() {
        return fragment != null ? fragment : context;
    }

    public void setEnableToastError(boolean enable) {
        this.enableToastError = enable;
    }

    /** Show the server's Message of a successful answer as a toast. */
    public void setEnableMsgToast(boolean enable) {
        this.enableMsgToast = enable;
    }

    /** The call is about to be sent: shows the loading dialog when asked for. */
    public void start() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // a call made from a background thread (an RxJava io scheduler) shows its dialog from the main thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    start();
                }
            });
            return;
        }
        if (fragment != null && fragment.getActivity() != null) {
            context = fragment.getActivity();
        }
        if (!showLoading || context == null || context.isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setMessage("加载中...");
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onRequestStart() {
        start();
    }

    @Override
    public void onRequestEnd() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        onRequestEnd();
        Logger.debug(TAG, "response: " + response);
        onSuccess(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        onRequestEnd();
        Logger.error(TAG, "request failed: " + error);
        onFailure(error);
    }

    /** The answer envelope {Code, Message, Result}. */
    public void onSuccess(JSONObject response) {
        dispatch(new ApiResult(response));
    }

    protected void dispatch(ApiResult result) {
        if (result.isSuccess()) {
            if (enableMsgToast && result.hasMessage()) {
                toast(result.getMessage());
            }
            try {
                onResult(result);
            } catch (Exception e) {
                Logger.printException(TAG, e);
                onError(ERROR_DATA);
            }
        } else {
            onError(result);
        }
    }

    /** No answer from the server. */
    public void onFailure(VolleyError error) {
        if (enableToastError) {
            toast("网络连接失败，请稍后重试");
        }
        onError(ERROR_NETWORK);
    }

    /** A successful answer (Code "000"). */
    public void onResult(ApiResult result) throws Exception {
    }

    /** An answer with another Code: shows its Message when toasts are on, then onError(ERROR_SERVER). */
    public void onError(ApiResult result) {
        if (enableToastError) {
            toast(result.hasMessage() ? result.getMessage() : "请求失败，请稍后重试");
        }
        onError(ERROR_SERVER);
    }

    /** The call failed; code is one of ERROR_SERVER, ERROR_NETWORK, ERROR_DATA. */
    public void onError(int code) {
    }

    private void toast(String text) {
        Context target = context != null ? context : appContext;
        if (target != null) {
            Toast.makeText(target, text, Toast.LENGTH_SHORT).show();
        }
    }
}
