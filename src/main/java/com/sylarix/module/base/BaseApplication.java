package com.sylarix.module.base;

import android.app.Application;

import com.sylarix.module.common.Logger;

/** Base of the app's Application. */
public class BaseApplication extends Application {

    /**
     * @param tag     default tag of the log lines
     * @param enabled whether logging is on (debug builds)
     */
    public void initLogger(String tag, boolean enabled) {
        Logger.init(tag, enabled);
    }
}
