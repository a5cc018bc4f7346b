package com.sylarix.androidframe.common.file.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps to files as JPEG and reads them back scaled down.
 */
public class ImageSaveUtil {

    /**
     * Quality 100 keeps the most detail at the largest file size.
     */
    private static final int JPEG_QUALITY = 100;

    /**
     * Writes the bitmap as JPEG to the file, replacing what was there.
     */
    public static void save(File file, Bitmap bitmap) throws IOException {
        // Opening the stream truncates any existing file, and it throws when the parent folder
        // doesn't exist.
        FileOutputStream out = new FileOutputStream(file);
        try {
            // JPEG keeps no transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            out.flush();
        } finally {
            // Closed in finally, so the file handle is released even when compress or flush
            // throws.
            out.close();
        }
    }

    /**
     * Same as save, returning false instead of throwing when the write fails.
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        try {
            save(file, bitmap);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Saves into the folder dirName under external storage, as fileName or, when that is empty,
     * as a name made from the current time, then asks the media scanner to pick the file up so
     * it shows in the gallery. Returns whether the file was written.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String dirName, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), dirName);
        if (!dir.exists()) {
            // The mkdirs result is not checked; if the folder can't be made, the write fails and
            // false is returned.
            dir.mkdirs();
        }
        if (fileName == null || fileName.length() == 0) {
            // The name is the time in milliseconds, so two saves in the same millisecond write to
            // the same file.
            fileName = System.currentTimeMillis() + ".jpg";
        }
        File file = new File(dir, fileName);
        if (!saveBitmap(bitmap, file)) {
            return false;
        }
        // The media scanner is told about the file only after it was written successfully.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
        return true;
    }

    /**
     * Decodes the file, sampled down by a power of two so that it is no larger than maxWidth by
     * maxHeight more than needed. options may be null. Returns null when the file cannot be
     * decoded.
     */
    public static Bitmap decodeBitmap(File file, BitmapFactory.Options options, int maxWidth, int maxHeight) {
        if (options == null) {
            options = new BitmapFactory.Options();
        }
        // The caller's options object is changed: inJustDecodeBounds and inSampleSize are left set
        // by this call.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sampleSize = 1;
        // The sample size doubles only while both sides would still be at least the maximum, so
        // the result never drops below it. For example, 4000x3000 with a maximum of 1000x1000
        // gives sample 2, decoded at 2000x1500.
        while (options.outWidth / (sampleSize * 2) >= maxWidth
                && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
