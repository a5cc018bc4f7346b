package com.sylarix.businessframe.framework.model.media.image;

import android.content.Context;

import com.sylarix.businessframe.framework.model.image.util.ImageUrlUtil;

/**
 * Image URL helpers.
 */
public class ImageHelper {

    /**
     * The URL of the picture scaled to at most size x size pixels.
     */
    public static String formatImageUrl(Context context, String url, int size) {
        // A blank or null url gives "". Other URLs come back trimmed, and scaled only on the
        // picture CDN.
        return ImageUrlUtil.getImageUrl(context, url, size);
    }
}
