/*
 * Decodes an image file into a bitmap whose sides are at most 1000 pixels, then rotates it by the
 * angle that BitmapCache reads for the same path. The file is opened twice. The first pass reads
 * only the image dimensions, and the second decodes the pixels at the chosen power-of-two sample
 * size.
 */
package app.valrelin.guider.presenter.guiderStation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BitmapLoader {
    public static List<Bitmap> bitmapList = new ArrayList<Bitmap>();
    public static ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public static ArrayList<Bitmap> compressedBitmaps = new ArrayList<>();
    public static List<String> paths = new ArrayList<>();
    public static boolean enabled = true;

    public static  Bitmap loadSampledBitmap(String path)
            throws IOException {
        int degree = BitmapCache.readPictureDegree(path);
        BufferedInputStream is = null;
        is = new BufferedInputStream(new FileInputStream(new File(path)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels. The stream
        // is closed afterwards because this pass has consumed it.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        is.close();
        int scale = 0;
        // halve the size until both sides fit within 1000 pixels
        while (true) {
            // Example: a 3000x2000 image gives 1500 (>1000) at scale 1 and 750x500 at scale 2, so
            // the loop stops at scale 2.
            if ((options.outWidth >> scale > 1000
                    || options.outHeight >> scale > 1000)) {
                scale++;
            } else {
                break;
            }
        }

        is = new BufferedInputStream(new FileInputStream(new File(path)));
        // The scale is turned into a power-of-two sample size, so scale 2 becomes 4 and 3000x2000
        // decodes to about 750x500.
        options.inSampleSize = (int) Math.pow(2.0D, scale);
        options.inJustDecodeBounds = false;
        Bitmap bit = BitmapFactory.decodeStream(is, null, options);
        is.close();
        // When the angle is zero or negative, the decoded bitmap is returned without rotation.
        if (degree > 0) {
            return BitmapCache.rotateBitmap(bit, degree);
        }
        return bit;

    }
}
