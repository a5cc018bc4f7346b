/*
 * Turns a string into a square QR bitmap with ZXing and puts it in an ImageView, sizing the code
 * from the view as it stands when the method is called.
 */
package com.sylarix.businessframe.Component.ZXingScanner;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws QR codes.
 */
public class QrCodeManager {

    private static final String TAG = "QrCodeManager";
    private static final int DEFAULT_SIZE = 400;

    /**
     * Encodes the text as a QR code as large as the image view (or 400 px before it is laid out)
     * and shows it there.
     */
    public void createQrCode(String content, ImageView imageView) {
        if (content == null || content.length() == 0 || imageView == null) {
            return;
        }
        // Width and height are both 0 until the view is laid out, so a call made before layout
        // falls through to the layout params.
        int size = Math.max(imageView.getWidth(), imageView.getHeight());
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (size <= 0 && params != null) {
            // MATCH_PARENT and WRAP_CONTENT are negative, so a width of 300 with a WRAP_CONTENT
            // height gives 300. Two such constants leave size at or below 0, which brings in the
            // 400 default.
            size = Math.max(params.width, params.height);
        }
        if (size <= 0) {
            size = DEFAULT_SIZE;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A margin of 1 keeps a one-module quiet zone around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            Bitmap bitmap = new BarcodeEncoder().createBitmap(matrix);
            imageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // Encoding failures are only logged, and the image view keeps whatever it showed
            // before.
            Log.e(TAG, "QR code not created", e);
        }
    }
}
