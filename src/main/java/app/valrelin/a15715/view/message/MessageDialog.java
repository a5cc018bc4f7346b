/*
 * Builds a centered dialog as wide as the default display, showing a message and two buttons whose
 * labels callers can change. Callers register a DialogOnclik, and a button click either hands
 * control to its yes method or dismisses the dialog, depending on the button's current label.
 */
package app.valrelin.a15715.view.message;

import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.valrelin.client.R;

import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.widget.BaseDialog;

/**
 * 对话框
 */
public class MessageDialog extends BaseDialog {

	/**
	 * Listener that receives yes; it must be set before a matching click arrives.
	 */
	private DialogOnclik valreLinOnclik;
	private TextView ll_deleter_tv, tv_enter_daogoudia;
	private TextView tv_cancel_daogoudia;

	public MessageDialog(BaseActivity activity) {
		super(activity, R.layout.dialog_valrelin, R.style.dialog_common);

		getWindow().setGravity(Gravity.CENTER);
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Stretches the dialog to the full display width.
		lp.width = display.getWidth();

		getWindow().setAttributes(lp);
		setCanceledOnTouchOutside(true);
		// Called in the constructor so the views exist before the setters are used.
		init();
	}

	@Override
	public void init() {
		super.init();
		ll_deleter_tv = (TextView) findViewById(R.id.ll_deleter_tv);

		tv_enter_daogoudia = (TextView) findViewById(R.id.tv_enter_daogoudia);
		tv_enter_daogoudia.setOnClickListener(this);
		tv_cancel_daogoudia = (TextView) findViewById(R.id.tv_cancel_daogoudia);
		tv_cancel_daogoudia.setOnClickListener(this);
	}

	public void setMessageRemind(String content) {
		ll_deleter_tv.setText(content);
		ll_deleter_tv.setGravity(Gravity.CENTER_VERTICAL);
		// Hides ll_old and shows ll_bottom_dyna, switching to the message layout.
		findViewById(R.id.ll_old).setVisibility(View.GONE);
		findViewById(R.id.ll_bottom_dyna).setVisibility(View.VISIBLE);
	}

	public void setEnterContent(String content) {
		tv_enter_daogoudia.setText(content);
	}

	public void setCancelContent(String content) {
		tv_cancel_daogoudia.setText(content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_enter_daogoudia:// 确定按钮

			// Compares the button's current label to the literal; on a match yes is called and
			// dismissal is left to the listener, and any other label just closes the dialog.
			if ("".equals(((TextView) v).getText())) {
				valreLinOnclik.yes(this);
			} else {
				dismiss();
			}

			break;
		case R.id.tv_cancel_daogoudia:
			// The cancel button follows the same rule and also reports through yes.
			if ("".equals(((TextView) v).getText())) {
				valreLinOnclik.yes(this);
			} else {
				dismiss();
			}
			break;
		}
	}

	public void setValreLinOnclik(DialogOnclik valreLinOnclik) {
		this.valreLinOnclik = valreLinOnclik;
	}

	/**
	 * 自定义点击事件接口
	 */
	public interface DialogOnclik {
		void yes(MessageDialog dialog);

		void no(MessageDialog dialog);
	}
}
