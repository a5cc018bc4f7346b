/*
 * Builds and shows a small AlertDialog with either one OK button or OK plus cancel, chosen by the
 * type given to the constructor. Title and button labels are only stored by the setters and
 * applied inside show(), so they must be set before show() is called; an empty value leaves the
 * layout's own text in place. OK clicks go to the registered listener, while cancel clicks dismiss
 * the dialog directly.
 */
package app.valrelin.client.view.achievement;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.valrelin.client.R;

import com.sylarix.androidframe.common.text.StringUtils2;

public class CommentTipDialog implements View.OnClickListener {

	public static final int TYPE_ALERT = 1; // 警告对话框
	public static final int TYPE_CONFIRM = 2; // 确认对话框
	private AlertDialog dialog;
	private Context context;
	private TextView okButton, cancelButton, titleView;
	public OnCommonDialogClickListener listener;
	private String title, okText, cancelText;
	private int type;

	public CommentTipDialog(Context context, int type) {
		this.context = context;
		this.type = type;
	}

	/**
	 * The dialog is shown before setContentView, and the buttons are looked up from the dialog
	 * afterwards; a type other than the two constants sets no layout and looks up no buttons.
	 */
	public void show() {
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		if (this.type == TYPE_ALERT) {
			dialog.setContentView(R.layout.dialog_alert);
			okButton = (TextView) dialog.findViewById(R.id.ok_btn);
			okButton.setOnClickListener(this);
		} else if (this.type == TYPE_CONFIRM) {
			dialog.setContentView(R.layout.dialog_confirm);
			okButton = (TextView) dialog.findViewById(R.id.ok_btn);
			cancelButton = (TextView) dialog.findViewById(R.id.cancel_btn);
			okButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
		}
		titleView = (TextView) dialog.findViewById(R.id.dialog_title);
		if (!StringUtils2.isEmpty(this.title)) {
			titleView.setText(title);
		}

		if (!StringUtils2.isEmpty(this.okText)) {
			okButton.setText(okText);
		}

		if (!StringUtils2.isEmpty(this.cancelText)) {
			cancelButton.setText(cancelText);
		}
	}

	public void setCancelText(String cancelText) {
		this.cancelText = cancelText;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setOkText(String okText) {
		this.okText = okText;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// OK does not close the dialog by itself; the listener decides, as showRuleDialog in
		// MyPerformanceActivity does by calling dismiss().
		case R.id.ok_btn:
			listener.commonDialogClick(v);
			break;

		case R.id.cancel_btn:
			dismiss();
			break;
		}
	}

	public void setOnCommonDialogClickListener(OnCommonDialogClickListener l) {
		this.listener = l;
	}

	public interface OnCommonDialogClickListener {
		void commonDialogClick(View v);
	}

	public void dismiss() {
		// Only dismisses when the dialog is still on screen, so repeated calls do nothing.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
