package com.sylarix.androidframe.common.image.encode;

import android.graphics.Bitmap;

import com.sylarix.androidframe.common.image.bitmap.BitmapUtil;

/**
 * Adds nothing beyond BitmapUtil.compressBitmap, so both give identical text.
 */
public class BitmapEncoder {

    /**
     * JPEG at the given quality, as one line of Base64 text (see BitmapUtil.compressBitmap).
     */
    public static String encode(Bitmap bitmap, int quality) {
        return BitmapUtil.compressBitmap(bitmap, quality);
    }
}
