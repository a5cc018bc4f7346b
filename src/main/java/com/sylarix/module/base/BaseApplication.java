package com.sylarix.module.base;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sylarix.module.common.Logger;

/** Base of the app's Application. */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // the screens show their pictures through Universal-Image-Loader
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * @param tag     default tag of the log lines
     * @param enabled whether logging is on (debug builds)
     */
    public void initLogger(String tag, boolean enabled) {
        // Until this runs, Logger is enabled under the tag "Logger"; a null or empty tag here
        // keeps the current tag.
        Logger.init(tag, enabled);
    }
}
