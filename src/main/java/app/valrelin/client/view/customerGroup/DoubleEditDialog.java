/*
 * Two-field input dialog on BaseDialog with a title and confirm and cancel buttons. The
 * constructor inflates dialog_double_edit, makes cancel dismiss the dialog and fixes the window
 * width at 288dp. Callers then set the title, button texts, input type, length limits and the
 * confirm listener, and call show, which also asks for the soft keyboard. Entered values are read
 * back as strings through getStartText and getEndText.
 */
package app.valrelin.client.view.customerGroup;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.valrelin.client.R;

import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.module.widget.BaseDialog;

public class DoubleEditDialog extends BaseDialog {
    private View customView;
    private TextView titleTv;
    private EditText startEt;
    private EditText endEt;
    private Button confirmBtn;
    private Button cancelBtn;

    private Handler handler;
    private Runnable runnable;

    public DoubleEditDialog(Activity context) {
        super(context);
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                if (startEt != null) {
                    startEt.requestFocus();
                }
            }
        };

        // Back press and outside touches can close the dialog.
        setCancelable(true);
        customView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_double_edit, null);
        setContentView(customView);
        titleTv = (TextView) customView.findViewById(R.id.dialog_double_edit_title_tv);
        startEt = (EditText) customView.findViewById(R.id.dialog_double_edit_start_et);
        endEt = (EditText) customView.findViewById(R.id.dialog_double_edit_end_et);
        confirmBtn = (Button) customView.findViewById(R.id.dialog_double_edit_confirm_btn);
        cancelBtn = (Button) customView.findViewById(R.id.dialog_double_edit_cancel_btn);

        // 将光标移到文本末尾
        startEt.setSelection(startEt.getText().length());

        // Default cancel action; setCancelListener replaces it, so a custom listener must dismiss
        // the dialog itself.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoubleEditDialog.this.dismiss();
            }
        });

        // Sets a fixed width in density-independent pixels, converted for this screen, with the
        // height following the content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DisplayUtil.dip2px(context, 288f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Both fields always share one input type.
     */
    public void setEditTextInputType(int inputType) {
        startEt.setInputType(inputType);
        endEt.setInputType(inputType);
    }

    public void setStartTextLimit(int limit) {
        // Replaces any filters set earlier on this field with a single length limit.
        startEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
    }

    public void setEndTextLimit(int limit) {
        endEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
    }

    public String getStartText() {
        return startEt.getText().toString();
    }

    public String getEndText() {
        return endEt.getText().toString();
    }

    public void setStartText(String text) {
        startEt.setText(text);
    }

    public void setEndText(String text) {
        endEt.setText(text);
    }

    public View getCustomView() {
        return customView;
    }

    public void setCustomTitle(String title) {
        titleTv.setText(title);
    }

    public void setConfirmText(String confirm) {
        confirmBtn.setText(confirm);
    }

    public void setCancelText(String cancel) {
        cancelBtn.setText(cancel);
    }

    /**
     * The confirm button has no default listener, so it does nothing until one is set here.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        confirmBtn.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelBtn.setOnClickListener(listener);
    }

    @Override
    public void show() {
        // The dialog must be showing before the soft-input mode and keyboard requests below take
        // effect.
        super.show();
        keyBoradHandler(startEt);
    }

    /**
     * Sets the window to show the keyboard, requests it for the dialog view, and then toggles it;
     * the toggle flips the keyboard's current state, so the final result depends on whether the
     * earlier requests already showed it.
     */
    private void keyBoradHandler(View keyboardView) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imManager.showSoftInput(customView, 0);
        imManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
