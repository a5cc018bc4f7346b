/*
 * Adapts ActivityJsonListener to the envelope a: onSuccess wraps the answer JSON in an a before
 * dispatch, and onResult(ApiResult) casts back to a.
 */
package com.sylarix.module.a;

import android.support.v4.app.Fragment;

import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.ApiResult;

import org.json.JSONObject;

/** Call answer for a fragment that reads the envelope as {@link a}. */
public abstract class e extends ActivityJsonListener {

    public e(Fragment fragment) {
        super(fragment);
    }

    public abstract void onResult(a result) throws Exception;

    @Override
    public abstract void onError(int code);

    @Override
    public void onSuccess(JSONObject response) {
        dispatch(new a(response));
    }

    @Override
    public void onResult(ApiResult result) throws Exception {
        // Throws ClassCastException for a result not of type a.
        onResult((a) result);
    }
}
