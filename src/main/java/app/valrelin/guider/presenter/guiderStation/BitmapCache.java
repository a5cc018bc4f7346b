package app.valrelin.guider.presenter.guiderStation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Loads album pictures for display: small decoded bitmaps are kept in a soft-reference cache by
 * path, decoding happens on a worker thread and the result is handed back on the main thread.
 */
public class BitmapCache {

    /** Longest side, in pixels, of a bitmap decoded for display. */
    private static final int DISPLAY_SIZE = 256;

    /**
     * Bound to the main looper, so the callback may touch views whichever thread did the decoding.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Soft references let the VM free bitmaps under memory pressure, and getCached then removes
     * the cleared entry. Every access holds this map's lock because worker threads write to it.
     */
    private final HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

    public interface ImageCallback {
        /**
         * @param params params[0] is the source path the bitmap was loaded for
         */
        void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
    }

    /**
     * Shows the picture at sourcePath in imageView, using the thumbnail when there is one. The
     * callback gets the bitmap together with sourcePath, so the caller can check that the view
     * still shows that picture.
     */
    public void displayBmp(final ImageView imageView, final String thumbPath, final String sourcePath,
                           final ImageCallback callback) {
        if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
            return;
        }
        // This is the cache key: the thumbnail path when there is one, otherwise the source path.
        // The bitmap stored under a thumbnail key may still come from the source when the
        // thumbnail file is missing.
        final String path = !TextUtils.isEmpty(thumbPath) ? thumbPath : sourcePath;
        Bitmap cached = getCached(path);
        if (cached != null) {
            if (callback != null) {
                // On a cache hit the callback runs at once on the calling thread instead of being
                // posted.
                callback.imageLoad(imageView, cached, sourcePath);
            }
            return;
        }
        // Clears the previous picture so a reused view doesn't show it while decoding runs.
        imageView.setImageBitmap(null);

        // Each uncached request starts its own thread, and a started load is never cancelled.
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // A thumbnail path whose file doesn't exist falls back to the source.
                if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()) {
                    bitmap = decode(thumbPath);
                }
                if (bitmap == null && !TextUtils.isEmpty(sourcePath)) {
                    bitmap = decode(sourcePath);
                    // Only a picture decoded from the source is turned upright; a thumbnail is
                    // shown as stored.
                    int degree = readPictureDegree(sourcePath);
                    if (bitmap != null && degree > 0) {
                        bitmap = rotateBitmap(bitmap, degree);
                    }
                }
                if (bitmap != null) {
                    synchronized (imageCache) {
                        imageCache.put(path, new SoftReference<Bitmap>(bitmap));
                    }
                }
                final Bitmap result = bitmap;
                // The callback is posted even when decoding failed, and then receives a null
                // bitmap.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.imageLoad(imageView, result, sourcePath);
                        }
                    }
                });
            }
        }.start();
    }

    private Bitmap getCached(String path) {
        synchronized (imageCache) {
            SoftReference<Bitmap> ref = imageCache.get(path);
            if (ref == null) {
                return null;
            }
            Bitmap bitmap = ref.get();
            // A recycled bitmap counts as a miss just like a cleared reference.
            if (bitmap == null || bitmap.isRecycled()) {
                imageCache.remove(path);
                return null;
            }
            return bitmap;
        }
    }

    /**
     * Decodes the file scaled down by a power of two so that both sides are at most DISPLAY_SIZE.
     */
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A file that isn't a readable image leaves the size at -1 and gives null.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // For example, 1000x600 goes through sample sizes 1, 2 and 4 and is decoded at 250x150.
        int sample = 1;
        while (options.outWidth / sample > DISPLAY_SIZE || options.outHeight / sample > DISPLAY_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Rotation, in degrees (0, 90, 180 or 270), recorded in the picture's EXIF orientation tag;
     * 0 when there is none or the file cannot be read.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            // A file that can't be read is treated as not rotated and gives 0.
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Returns the bitmap turned clockwise by degree; the bitmap itself when it is null or the
     * rotation fails.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // A rotation that is a multiple of 360, including 0, returns the same bitmap unchanged.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            // The rotated copy is a new bitmap, and the original is not recycled here.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            return bitmap;
        }
    }
}
