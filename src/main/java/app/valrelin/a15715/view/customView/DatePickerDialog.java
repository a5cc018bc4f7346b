package app.valrelin.a15715.view.customView;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;

import app.valrelin.client.R;

import java.util.Locale;

/**
 * Dialog with a date picker and OK / cancel buttons (R.id.btn_ok, R.id.btn_cancel). Either button
 * is passed to the listener and closes the dialog; OK first stores the picked date for getDate().
 */
public class DatePickerDialog {

    /** The date last confirmed with OK, as yyyy-MM-dd. */
    private static String date = "";

    private Dialog dialog;
    private DatePicker datePicker;
    private DatePickerDialogClickListener listener;

    public DatePickerDialog(Activity activity, DatePickerDialogClickListener listener) {
        this.listener = listener;
        dialog = new Dialog(activity, R.style.dialog_common);
        dialog.setContentView(R.layout.dialog_birthday_picker);
        datePicker = (DatePicker) dialog.findViewById(R.id.dialog_birthday_picker_dp);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_ok) {
                    // DatePicker months are zero-based, hence the +1; Locale.CHINA keeps the
                    // digits ASCII, so month index 0 becomes "01".
                    date = String.format(Locale.CHINA, "%04d-%02d-%02d", datePicker.getYear(),
                            datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                }
                // The date is stored first so the listener can read getDate() on OK; cancel leaves
                // the last confirmed value.
                DatePickerDialog.this.listener.onClick(v);
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.btn_ok).setOnClickListener(clickListener);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
    }

    /**
     * Static, so the value is shared by all instances and outlives the dialog; it stays "" until
     * OK is first pressed.
     */
    public static String getDate() {
        return date;
    }

    public void show() {
        dialog.show();
    }

    public interface DatePickerDialogClickListener {
        void onClick(View view);
    }
}
