package com.sylarix.module.common;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.sylarix.module.http.RequestCallback;

/**
 * Callback that only deals with the read answer: {@link #onResult(ApiResult)} for success,
 * {@link #onError(int)} for failures, optionally {@link #onError(ApiResult)} for an answer with
 * another Code (by default its Message is shown as a toast).
 */
public abstract class ResultCallback extends RequestCallback {

    /**
     * No loading dialog and error toasts on. The Fragment constructor below uses the same
     * defaults.
     */
    public ResultCallback(Context context) {
        super(context, false, true);
    }

    public ResultCallback(Fragment fragment) {
        super(fragment, false, true);
    }

    /** @param showLoading show a loading dialog while the call runs */
    public ResultCallback(Context context, boolean showLoading) {
        // Error toasts stay on. Use the three-argument form to turn them off.
        super(context, showLoading, true);
    }

    /**
     * @param showLoading      show a loading dialog while the call runs
     * @param enableToastError show a toast when the call fails
     */
    public ResultCallback(Context context, boolean showLoading, boolean enableToastError) {
        super(context, showLoading, enableToastError);
    }

    /**
     * Redeclared abstract, so every subclass must handle both the read answer and a failure code.
     */
    @Override
    public abstract void onResult(ApiResult result) throws Exception;

    @Override
    public abstract void onError(int code);
}
