/*
 * Builds a cancelable two-button dialog with a title from the dialog_setting_password layout,
 * sized to a caller-given width or 255dp by default. It blanks the layout's title and button
 * texts, then exposes the views themselves so callers set text and styling directly, and wires
 * clicks through the left and right listener setters.
 */
package app.valrelin.a15715.view.customView;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import app.valrelin.client.R;

import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.module.widget.BaseDialog;

public class ConfirmDialog extends BaseDialog {
    private View customView;
    private TextView titleTv;
    private TextView confirmBtn;
    private TextView keepBtn;

    public ConfirmDialog(Activity context, int width) {
        super(context);
        setCancelable(true);
        customView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_setting_password, null);
        setContentView(customView);
        titleTv = (TextView) customView.findViewById(R.id.tv_title);
        // Texts are cleared so that nothing from the layout shows until the caller fills these
        // views in through the getters.
        titleTv.setText("");
        confirmBtn = (TextView) customView.findViewById(R.id.btn_ok);
        confirmBtn.setText("");
        keepBtn = (TextView) customView.findViewById(R.id.btn_cancel);
        keepBtn.setText("");
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = width;//设置宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;//设置高度
        getWindow().setAttributes(lp);
    }
    public ConfirmDialog(Activity context) {
        this(context, DisplayUtil.dip2px(context, 255.0F));
    }
    public View getCustomView() {
        return customView;
    }
    /**
     * The left button is the view with id btn_ok and the right one is btn_cancel.
     */
    public TextView getLeftButton() {
        return confirmBtn;
    }
    public TextView getRightButton() {
        return keepBtn;
    }
    public TextView getTitleView(){
        return titleTv;
    }
    public void setLeftButtonListener(View.OnClickListener listener) {
        confirmBtn.setOnClickListener(listener);
    }

    public void setRightButtonListener(View.OnClickListener listener) {
        keepBtn.setOnClickListener(listener);
    }

    @Override
    public void onClick(View view) {

    }
}
