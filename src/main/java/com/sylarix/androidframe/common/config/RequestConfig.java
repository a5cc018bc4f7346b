package com.sylarix.androidframe.common.config;

import android.content.Context;

/**
 * How HttpRequester sends its calls: request type 4 (POST of form params) and request mode 0
 * (no de-dupe of identical pending calls).
 */
public class RequestConfig {
    private int requestType = 4;
    private int requestMode = 0;

    /** The settings are the same for every context; returns this config. */
    public RequestConfig create(Context context) {
        // The context is ignored; every call returns this same object with its fixed values.
        return this;
    }

    public int getRequestType() {
        return requestType;
    }

    public int getRequestMode() {
        return requestMode;
    }
}
