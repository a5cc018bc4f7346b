package com.sylarix.module.http;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.sylarix.module.common.ActivityJsonListener;

/**
 * A screen's call answer that carries the loading / error-toast settings; the base of
 * {@link com.sylarix.module.common.ResultCallback}.
 */
public abstract class RequestCallback extends ActivityJsonListener {

    /**
     * Both settings pass through unchanged. The constructors are protected, so only a subclass can
     * build one.
     */
    protected RequestCallback(Context context, boolean showLoading, boolean enableToastError) {
        super(context, showLoading, enableToastError);
    }

    protected RequestCallback(Fragment fragment, boolean showLoading, boolean enableToastError) {
        super(fragment, showLoading, enableToastError);
    }
}
