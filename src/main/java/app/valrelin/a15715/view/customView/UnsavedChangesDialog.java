/*
 * Builds the dialog layout in code as a white column: title, message, a one-pixel divider and a
 * row of two equal buttons. No click handling is attached here, so the caller sets listeners
 * through the getters, and since nothing closes the dialog on a click, those listeners have to
 * call dismiss() themselves.
 */
package app.valrelin.a15715.view.customView;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two-button confirmation dialog (e.g. "discard your changes?"). The caller fills in the texts
 * and the button listeners; build() and show() both show it. The left button is the cancel
 * button, the right one the OK button.
 */
public class UnsavedChangesDialog {

    private Dialog dialog;
    private TextView titleView;
    private TextView messageView;
    private TextView leftButton;
    private TextView rightButton;

    public UnsavedChangesDialog(Activity activity) {
        float density = activity.getResources().getDisplayMetrics().density;
        // 16 dp of padding, e.g. 32 px at density 2; newText uses half of it above and below the
        // text.
        int padding = (int) (16 * density);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth((int) (280 * density));

        titleView = newText(activity, "#333333", 17, padding);
        messageView = newText(activity, "#666666", 15, padding);
        root.addView(titleView);
        root.addView(messageView);

        View divider = new View(activity);
        divider.setBackgroundColor(Color.parseColor("#DDDDDD"));
        // Height 1 is in pixels, not dp, so the line stays one pixel thick at any density.
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        leftButton = newText(activity, "#666666", 16, padding);
        leftButton.setText("取消");
        rightButton = newText(activity, "#E53935", 16, padding);
        rightButton.setText("确定");
        // Width 0 with weight 1 on both buttons splits the row into equal halves whatever their
        // texts.
        buttons.addView(leftButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(rightButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        dialog = new Dialog(activity);
        // requestWindowFeature has to run before setContentView; it drops the title bar so only
        // the built layout shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
    }

    private static TextView newText(Activity activity, String color, int sizeSp, int padding) {
        TextView textView = new TextView(activity);
        textView.setTextColor(Color.parseColor(color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        return textView;
    }

    public void build() {
        show();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getMessageView() {
        return messageView;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    /**
     * getCancelButton and getOkButton return the same views as getLeftButton and getRightButton.
     */
    public TextView getCancelButton() {
        return leftButton;
    }

    public TextView getOkButton() {
        return rightButton;
    }
}
