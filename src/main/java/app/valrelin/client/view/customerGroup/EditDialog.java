/*
 * A modal dialog for entering a single line of text, with a title, one edit field, and confirm and
 * cancel buttons from the dialog_edit layout. Callers set the title, hint, input type, length
 * limit and button labels through setters, then attach a confirm listener and read the result with
 * getText. Cancel dismisses by default, and the confirm button does nothing until a listener is
 * set. Showing the dialog also asks the input method to bring up the keyboard.
 */
package app.valrelin.client.view.customerGroup;

import android.app.Activity;
import android.content.Context;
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

public class EditDialog extends BaseDialog {
    private View customView;
    private TextView titleTv;
    private EditText editText;
    private Button confirmBtn;
    private Button cancelBtn;

    public EditDialog(Activity context) {
        super(context);
        setCancelable(true);
        // The inflated root is kept in customView so getCustomView can return it and so it can
        // serve as the view that keyboard requests target.
        customView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_edit,
                null);
        setContentView(customView);
        titleTv = (TextView) customView.findViewById(R.id.dialog_edit_title_tv);
        editText = (EditText) customView.findViewById(R.id.dialog_edit_et);
        confirmBtn = (Button) customView.findViewById(R.id.dialog_edit_confirm_btn);
        cancelBtn = (Button) customView.findViewById(R.id.dialog_edit_cancel_btn);

        // The default cancel action only dismisses. setCancelListener replaces it, because a
        // button holds a single click listener.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The window is sized after setContentView: a fixed 288 dp width converted to pixels for
        // this device, and a height that wraps the content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DisplayUtil.dip2px(context, 288f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }
    
    public String getText() {
        return editText.getText().toString();
    }
    
    public void setText(String text) {
        editText.setText(text);
    }
    
    public void setInputType(int type) {
        editText.setInputType(type);
    }
    
    public void setEditTextHint(CharSequence hint) {
        editText.setHint(hint);
    }
    
    public View getCustomView() {
        return customView;
    }
    
    /**
     * Any filters already on the field are replaced by this one length filter, so a limit of 5
     * allows at most five characters.
     */
    public void setTextLimit(int length) {
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(length)});
    }
    
    public void setCustomTitle(String title) {
        titleTv.setText(title);
    }
    
    public void setConfirmText(String text) {
        confirmBtn.setText(text);
    }
    
    public void setCancelText(String text) {
        cancelBtn.setText(text);
    }
    
    /**
     * The listener is responsible for closing the dialog; RequirementActivity's confirm handlers
     * dismiss it only when input is valid.
     */
    public void setConfirmListener(View.OnClickListener confirmLinstener) {
        confirmBtn.setOnClickListener(confirmLinstener);
    }
    
    public void setCancelListener(View.OnClickListener cancelListener) {
        cancelBtn.setOnClickListener(cancelListener);
    }

    @Override
    public void onClick(View v) {
        
    }

    /**
     * super.show() runs first so the window exists before its soft-input mode is changed.
     */
    @Override
    public void show() {
        super.show();
        keyBoradHandler(editText);
    }
    
    /**
     * Sets the window's soft-input state to visible, asks the input method manager to show the
     * keyboard for the content view, and then calls toggleSoftInput with HIDE_NOT_ALWAYS.
     */
    private void keyBoradHandler(View view) {
        // 显示或者隐藏输入法
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(customView, 0);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
