package com.sylarix.module.http;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.sylarix.module.common.ResultCallback;

/** A {@link ResultCallback} with the default settings (no loading dialog, error toasts on). */
public abstract class StandardCallback extends ResultCallback {

    /**
     * Adds nothing to ResultCallback. The defaults come from its one-argument constructors.
     */
    public StandardCallback(Context context) {
        super(context);
    }

    public StandardCallback(Fragment fragment) {
        super(fragment);
    }
}
