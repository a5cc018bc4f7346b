package com.sylarix.androidframe.common.image.bitmap;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap scaling and encoding for upload.
 */
public class BitmapUtil {

    /**
     * Returns the bitmap scaled to exactly width by height.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        // The aspect ratio is not kept, and filtering smooths the scaled pixels.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Compresses the bitmap as JPEG at the given quality (0-100) and returns the bytes as one
     * line of Base64 text, the form image uploads are sent in.
     */
    public static String compressBitmap(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // NO_WRAP leaves out line breaks, so the text can go into a single form field.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Same as compressBitmap. */
    public static String compressToString(Bitmap bitmap, int quality) {
        return compressBitmap(bitmap, quality);
    }
}
