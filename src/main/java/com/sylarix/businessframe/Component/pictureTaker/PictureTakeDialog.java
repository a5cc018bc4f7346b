/*
 * Builds a full-width dialog at the bottom of the screen, made of three text rows laid out in
 * code, and routes them to a PictureTaker. The first two rows dismiss the dialog, then call
 * takePhoto or pickPhoto. The third row cancels it. Every cancel, whether from that row, the back
 * key or a touch outside, reaches the listener set with setOnCancelListener, which receives the
 * cancel row as its view.
 */
package com.sylarix.businessframe.Component.pictureTaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom sheet offering "拍照" / "从相册选择" / "取消" for a {@link PictureTaker}.
 */
public class PictureTakeDialog extends Dialog {

    private View.OnClickListener onCancelListener;
    private final TextView cancelView;

    public PictureTakeDialog(Activity activity, final PictureTaker pictureTaker) {
        super(activity);
        // Must come before setContentView; the window feature cannot be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#EEEEEE"));

        TextView takeView = addItem(root, "拍照", 0);
        TextView pickView = addItem(root, "从相册选择", 1);
        float density = activity.getResources().getDisplayMetrics().density;
        // The 8 dp top margin lets the grey background show as a gap between the cancel row and
        // the two choices.
        cancelView = addItem(root, "取消", (int) (8 * density));
        setContentView(root);

        // Gravity and size are applied after setContentView so the content stretches full width at
        // the bottom edge.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        takeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss, unlike cancel, does not fire the cancel listener, so choosing an option
                // never reports a cancel.
                dismiss();
                pictureTaker.takePhoto();
            }
        });
        pickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                pictureTaker.pickPhoto();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel rather than dismiss, so this row takes the same path as the back key and
                // an outside touch.
                cancel();
            }
        });
        // The cancel button, the back key and a touch outside all end up here.
        super.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (onCancelListener != null) {
                    // Reports the cancel row as the clicked view, whatever caused the cancel.
                    onCancelListener.onClick(cancelView);
                }
            }
        });
    }

    /**
     * Called when the dialog is cancelled without choosing.
     */
    public void setOnCancelListener(View.OnClickListener onCancelListener) {
        // Takes a View.OnClickListener, so this overloads Dialog's method instead of replacing it.
        // The dialog's own cancel listener stays the one set in the constructor.
        this.onCancelListener = onCancelListener;
    }

    private static TextView addItem(LinearLayout root, String text, int topMargin) {
        float density = root.getResources().getDisplayMetrics().density;
        TextView item = new TextView(root.getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setTextColor(Color.parseColor("#333333"));
        item.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density));
        params.topMargin = topMargin;
        root.addView(item, params);
        return item;
    }
}
