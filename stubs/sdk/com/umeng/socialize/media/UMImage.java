// Stand-in for the Umeng social share SDK (not served by any registry): an image to share, by URL or bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    /**
     * Arguments are dropped here; the SDK's UMImage keeps the image.
     */
    public UMImage(Context context, String imageUrl) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }
}
