/*
 * Builder collects the texts and options into the fragment's argument Bundle and shows a new sheet
 * through the FragmentManager; onCreateDialog later reads that Bundle to build the layout in code.
 * isCancel starts true on each new sheet and only an option click clears it, so onDismiss tells
 * the listener whether the close came from an option or from the cancel button, back or an outside
 * touch.
 */
package app.valrelin.a15715.view.guiderStation;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom action sheet: a column of option buttons and a cancel button below them. Built with
 * createBuilder(...)....show(); a chosen option is reported by index, and every close is reported
 * to onDismiss (isCancel true when no option was chosen).
 */
public class ActionSheetButton extends DialogFragment {

    private static final String ARG_CANCEL_TITLE = "cancel_title";
    private static final String ARG_OTHER_TITLES = "other_titles";
    private static final String ARG_CANCELABLE_ON_TOUCH_OUTSIDE = "cancelable_on_touch_outside";

    private ActionSheetButtonListener listener;
    private boolean isCancel = true;

    /**
     * The context is not used; only the FragmentManager is kept.
     */
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Bundle args = getArguments();
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));

        // With no titles set the array is null and the sheet holds just the cancel button.
        String[] titles = args.getStringArray(ARG_OTHER_TITLES);
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                // Copied into a final local so each click handler reports its own position, e.g.
                // the second option reports 1.
                final int index = i;
                TextView button = newButton(context, titles[i], density);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cleared before dismiss() so the dismiss report for this close carries
                        // false; onOtherButtonClick then gets the index.
                        isCancel = false;
                        dismiss();
                        if (listener != null) {
                            listener.onOtherButtonClick(ActionSheetButton.this, index);
                        }
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The 1 px gap lets the grey background show through as a separator line between
                // options.
                params.bottomMargin = 1;
                root.addView(button, params);
            }
        }

        TextView cancelButton = newButton(context, args.getString(ARG_CANCEL_TITLE), density);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An 8 dp gap sets the cancel button apart from the options.
        cancelParams.topMargin = (int) (8 * density);
        root.addView(cancelButton, cancelParams);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        // False unless the builder enabled it, since the Builder field defaults to false.
        dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE));
        Window window = dialog.getWindow();
        // Bottom gravity with full width and wrapped height makes the dialog sit along the bottom
        // edge as a sheet.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /** A white full-width sheet button. */
    static TextView newButton(Context context, String text, float density) {
        // Also used by ViewToBitmapShareDialog so both sheets look alike; 14 dp padding on all
        // sides, e.g. 42 px at density 3.
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.parseColor("#333333"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setBackgroundColor(Color.WHITE);
        int padding = (int) (14 * density);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for a close by any route; the null check covers a sheet that has no listener.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss(this, isCancel);
        }
    }

    public static class Builder {

        private FragmentManager fragmentManager;
        private String cancelButtonTitle = "取消";
        private String[] otherButtonTitles;
        private boolean cancelableOnTouchOutside;
        private ActionSheetButtonListener listener;

        Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            this.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setCancelButtonTitle(String title) {
            this.cancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            this.otherButtonTitles = titles;
            return this;
        }

        public Builder setListener(ActionSheetButtonListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheetButton show() {
            // Options travel in the arguments Bundle, which the fragment keeps when the
            // FragmentManager recreates it; the listener is set straight on the instance instead.
            Bundle args = new Bundle();
            args.putString(ARG_CANCEL_TITLE, cancelButtonTitle);
            args.putStringArray(ARG_OTHER_TITLES, otherButtonTitles);
            args.putBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, cancelableOnTouchOutside);
            ActionSheetButton sheet = new ActionSheetButton();
            sheet.setArguments(args);
            sheet.listener = listener;
            // Each call makes a new sheet under the tag "ActionSheetButton", so isCancel starts
            // true again.
            sheet.show(fragmentManager, "ActionSheetButton");
            return sheet;
        }
    }

    public interface ActionSheetButtonListener {

        void onDismiss(ActionSheetButton actionSheetButton, boolean isCancel);

        void onOtherButtonClick(ActionSheetButton actionSheetButton, int index);
    }
}
