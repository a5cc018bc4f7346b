/*
 * Takes a gallery result Intent, loads the picked image downsampled from its content URI, and runs
 * ZXing over its pixels with two binarizers in turn. Decoded text goes to the registered
 * PhotoScanResult. Any failure along the way, whether no URI, an unreadable picture or no code
 * found, ends in the same toast.
 */
package com.sylarix.businessframe.Component.ZXingScanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a QR code or barcode from a picture chosen in the gallery.
 */
public class ScannerPhotoUtil {

    /**
     * Receives the decoded text; the code is Activity.RESULT_OK.
     */
    public interface PhotoScanResult {
        /**
         * Called only on success, and then always with Activity.RESULT_OK; failures are reported
         * by toast, not here.
         */
        void getPhotoResult(int scannerResultCode, String result);
    }

    private static final String TAG = "ScannerPhotoUtil";
    /** Pictures are decoded at most this many pixels wide and high. */
    private static final int MAX_SIZE = 1024;

    private final Activity activity;
    private final String notFoundTip;
    private PhotoScanResult photoScanResult;

    /**
     * Instances come from create. The listener is set afterwards and may stay null, in which case
     * a successful decode is silently dropped.
     */
    private ScannerPhotoUtil(Activity activity, String notFoundTip) {
        this.activity = activity;
        this.notFoundTip = notFoundTip;
    }

    /**
     * notFoundTip is shown when the picture holds no code.
     */
    public static ScannerPhotoUtil create(Activity activity, String notFoundTip) {
        return new ScannerPhotoUtil(activity, notFoundTip);
    }

    public void setPhotoScanResult(PhotoScanResult photoScanResult) {
        this.photoScanResult = photoScanResult;
    }

    /**
     * Decodes the picture returned by the gallery (data.getData()).
     */
    public void decodePhoto(Intent data) {
        Uri uri = data != null ? data.getData() : null;
        String text = null;
        if (uri != null) {
            Bitmap bitmap = loadBitmap(uri);
            if (bitmap != null) {
                text = decode(bitmap);
                // The pixels were already copied into the decoder's own arrays, so the bitmap can
                // be freed before the result is delivered.
                bitmap.recycle();
            }
        }
        if (text == null) {
            Toast.makeText(activity, notFoundTip, Toast.LENGTH_SHORT).show();
        } else if (photoScanResult != null) {
            photoScanResult.getPhotoResult(Activity.RESULT_OK, text);
        }
    }

    private Bitmap loadBitmap(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size and allocates no pixels. If the stream is
            // not an image, outWidth and outHeight stay -1 and the sample size stays 1, and then
            // the second decode returns null.
            options.inJustDecodeBounds = true;
            InputStream in = activity.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sampleSize = 1;
            // The sample size doubles until both sides fit. A 3000 x 2000 picture tries 1 (3000 is
            // too wide), then 2 (1500 is too wide), then 4 (750 x 500) and stops.
            while (options.outWidth / sampleSize > MAX_SIZE || options.outHeight / sampleSize > MAX_SIZE) {
                sampleSize *= 2;
            }
            // A fresh Options object drops inJustDecodeBounds. The stream is opened again because
            // the first one has already been read through.
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            in = activity.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            Log.e(TAG, "picture not readable: " + uri, e);
            return null;
        } catch (SecurityException e) {
            Log.e(TAG, "picture not readable: " + uri, e);
            return null;
        }
    }

    private static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // This holds one int per pixel, so a 1024 x 1024 bitmap takes about 4 MB here.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // TRY_HARDER spends more time searching, which suits a single still picture.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return result.getText();
        } catch (NotFoundException e) {
            // try the other binarizer, which does better on some photos
        }
        try {
            // This pass uses the same luminance source and hints, and only the thresholding
            // differs; null means neither pass found a code.
            Result result = reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
