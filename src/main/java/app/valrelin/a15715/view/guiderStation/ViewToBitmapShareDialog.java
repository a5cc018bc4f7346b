/*
 * Builds a bottom sheet in code with two choice buttons and a cancel button, reusing
 * ActionSheetButton.newButton and its spacing so both sheets look alike. The two choices only call
 * the listener and leave the dialog open, so the listener is the one to call dismiss().
 */
package app.valrelin.a15715.view.guiderStation;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks how a dynamic is shared: as one picture made from the page, or as a normal link share.
 */
public class ViewToBitmapShareDialog {

    private Dialog dialog;

    /**
     * listener is final because the click handlers capture it; it is called on every choice, so it
     * must not be null.
     */
    public ViewToBitmapShareDialog(Activity activity, final ShareSelectionListener listener) {
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));

        TextView bitmapShare = ActionSheetButton.newButton(activity, "生成图片分享", density);
        bitmapShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onViewToBitmapShare();
            }
        });
        TextView normalShare = ActionSheetButton.newButton(activity, "普通分享", density);
        normalShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNormalShare();
            }
        });
        TextView cancel = ActionSheetButton.newButton(activity, "取消", density);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel and an outside touch both close the dialog without telling the listener.
                dismiss();
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One LayoutParams object serves both choices: 1 px below each, letting the grey
        // background show as a separator.
        params.bottomMargin = 1;
        root.addView(bitmapShare, params);
        root.addView(normalShare, params);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 8 dp above cancel, e.g. 24 px at density 3, sets it apart from the choices.
        cancelParams.topMargin = (int) (8 * density);
        root.addView(cancel, cancelParams);

        dialog = new Dialog(activity);
        // requestWindowFeature has to come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Bottom gravity, full width and wrapped height pin the dialog to the screen's bottom
        // edge.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface ShareSelectionListener {

        /** Share one picture made from the page. */
        void onViewToBitmapShare();

        /** Share the link the usual way. */
        void onNormalShare();
    }
}
