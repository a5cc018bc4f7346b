/*
 * Encodes the share link as a square QR bitmap 220dp wide, converted to pixels, and shows it under
 * the title in a plain dialog; the result goes to the callback as Platform.QRCODE. share settles
 * success or failure before any UI is built, then showDialog builds the view tree in code and
 * shows it. The success report follows show() at once, so it means the code was displayed, not
 * that anyone scanned it.
 */
package welrevio.umengcenter.share.engine;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.sylarix.androidframe.common.display.DisplayUtil;

import welrevio.umengcenter.share.Platform;
import welrevio.umengcenter.share.ShareCallback;
import welrevio.umengcenter.share.ShareContent;

/**
 * Shows the share link as a QR code in a dialog for the customer to scan. Success once the code is
 * shown; failure when there is no link or it cannot be encoded.
 */
public class QrCodeShareEngine implements IShareEngine {

    private static final int QR_SIZE_DP = 220;

    @Override
    public void share(Context context, ShareContent shareParam, ShareCallback shareCallback) {
        String url = shareParam.getTargetUrl();
        Bitmap qrCode = null;
        if (!TextUtils.isEmpty(url)) {
            // The dp value is converted to pixels so the code has the same physical size at every
            // screen density; the same size serves as width and height.
            int size = DisplayUtil.dip2px(context, QR_SIZE_DP);
            try {
                qrCode = new BarcodeEncoder().encodeBitmap(url, BarcodeFormat.QR_CODE, size, size);
            } catch (WriterException e) {
                // left null: reported as a failure below
            }
        }
        // One check covers both failures: an empty URL skips encoding and a WriterException leaves
        // qrCode null, so either reports 1 and no dialog is shown.
        if (qrCode == null) {
            if (shareCallback != null) {
                shareCallback.onShareComplete(1, Platform.QRCODE);
            }
            return;
        }
        showDialog(context, shareParam.getTitle(), qrCode);
        if (shareCallback != null) {
            shareCallback.onShareComplete(0, Platform.QRCODE);
        }
    }

    private void showDialog(Context context, String title, Bitmap qrCode) {
        final Dialog dialog = new Dialog(context);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = DisplayUtil.dip2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(Color.parseColor("#333333"));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            titleView.setGravity(Gravity.CENTER);
            root.addView(titleView);
        }

        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(qrCode);
        root.addView(imageView);

        TextView hint = new TextView(context);
        hint.setText("扫描二维码打开");
        hint.setTextColor(Color.parseColor("#999999"));
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        hint.setGravity(Gravity.CENTER);
        root.addView(hint);

        // A tap anywhere on the panel closes it, as does a touch outside, which is allowed below.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
