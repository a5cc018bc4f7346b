package com.sylarix.businessframe.framework.model.image.loader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;

/**
 * Display options for images that show the given drawable as placeholder.
 */
public class ImageLoaderFactory {

    /**
     * Same options as ImageOptionsFactory.create: the drawable shows while loading, for an empty
     * URL and on failure.
     */
    public static DisplayImageOptions getDisplayOptions(int drawableRes) {
        return ImageOptionsFactory.create(drawableRes);
    }
}
