/*
 * Builds a cancelable dialog with a title and two buttons from the dialog_call_confirm layout,
 * with its window fixed at 255dp wide and content height. Callers fill in the title and button
 * texts and attach click listeners through the setters after constructing it; the dialog's own
 * onClick does nothing, so button clicks only act through those listeners.
 */
package app.valrelin.a15715.view.customView;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.valrelin.client.R;

import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.module.widget.BaseDialog;

public class CallConfirmDialog extends BaseDialog {
    private View customView;
    private TextView titleTv;
    private Button confirmBtn;
    private Button keepBtn;

    public CallConfirmDialog(Activity context) {
        super(context);
        setCancelable(true);
        customView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_call_confirm, null);
        setContentView(customView);
        titleTv = (TextView) customView.findViewById(R.id.titleTv);
        confirmBtn = (Button) customView.findViewById(R.id.confirmBtn);
        keepBtn = (Button) customView.findViewById(R.id.keepBtn);
        // Window attributes are changed after setContentView and written back with setAttributes,
        // since editing the returned params alone is not applied to the window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DisplayUtil.dip2px(context, 255.0F);//设置宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;//设置高度
        getWindow().setAttributes(lp);
    }
    public View getCustomView() {
        return customView;
    }
    public void setCustomTitle(String custom) {
        titleTv.setText(custom);
    }
    public void setConfirmText(String confirmText) {
        confirmBtn.setText(confirmText);
    }
    public void setKeepText(String keepText) {
        keepBtn.setText(keepText);
    }
    public void setConfirmListener(View.OnClickListener listener) {
        confirmBtn.setOnClickListener(listener);
    }
    public void setKeepListener(View.OnClickListener listener) {
        keepBtn.setOnClickListener(listener);
    }

    @Override
    public void onClick(View view) {

    }
}
