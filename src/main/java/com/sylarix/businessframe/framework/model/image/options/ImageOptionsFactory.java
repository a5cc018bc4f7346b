package com.sylarix.businessframe.framework.model.image.options;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Builds Universal-Image-Loader display options that show the given drawable while loading,
 * for an empty URL and on failure, caching in memory and on disk.
 */
public class ImageOptionsFactory {

    public static DisplayImageOptions create(int drawableRes) {
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha, so transparent parts of a
        // picture show opaque.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(drawableRes)
                .showImageForEmptyUri(drawableRes)
                .showImageOnFail(drawableRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * createOptions, getOptions and fromResource all return exactly what create returns.
     */
    public static DisplayImageOptions createOptions(int drawableRes) {
        return create(drawableRes);
    }

    public static DisplayImageOptions getOptions(int drawableRes) {
        return create(drawableRes);
    }

    public static DisplayImageOptions fromResource(int drawableRes) {
        return create(drawableRes);
    }
}
