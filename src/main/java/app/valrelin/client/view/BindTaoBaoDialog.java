/*
 * Dialog asking the user to bind an account. It reuses the bind-bank layout with the
 * taobao_paysplit_ll section hidden and bind_bank_layout_ll shown. Callers set the title and
 * button texts and attach a confirm listener. By default the cancel button shows a toast saying
 * binding can still be done from the profile, then closes the dialog.
 */
package app.valrelin.client.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.valrelin.client.R;

import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.module.widget.BaseDialog;

public class BindTaoBaoDialog  extends BaseDialog {
	private TextView titleTv;
	private Button confirmBtn;
	private Button cancelBtn;
	private View customView;

	public BindTaoBaoDialog(final Activity activity) {
		super(activity);
		setCancelable(true);
		customView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bind_bank, null);
		setContentView(customView);
		View bind_bank_layout_ll = customView.findViewById(R.id.bind_bank_layout_ll);
		customView.findViewById(R.id.taobao_paysplit_ll).setVisibility(View.GONE);
		bind_bank_layout_ll.setVisibility(View.VISIBLE);
		titleTv = (TextView) customView.findViewById(R.id.dialog_bindbank_tv);
		confirmBtn = (Button) customView.findViewById(R.id.go_bind_bank_btn);
		cancelBtn = (Button) customView.findViewById(R.id.no_bind_bank_btn);
		// setCancelListener replaces this default, so the toast and dismiss are lost unless the
		// new listener performs them itself.
		cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ToastUtil.show(activity, "仍可以在我的资料中进行绑定");
					dismiss();
				}
			}
		);
		// The width is fixed at 288 dp, converted to pixels for the activity's display, and the
		// height wraps the content.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = DisplayUtil.dpToPx(activity, 288);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);
	}

	/**
	 * setText and setCustomTitle both write to this same TextView.
	 */
	public String getText() {
		return titleTv.getText().toString();
	}

	public void setText(String text) {
		titleTv.setText(text);
	}

	public View getCustomView() {
		return customView;
	}

	/**
	 * The buttons have their own listeners, so this handler does nothing.
	 */
	@Override
	public void onClick(View v) {
	}

	public void setCustomTitle(String text) {
		titleTv.setText(text);
	}

	public void setConfirmText(String text) {
		confirmBtn.setText(text);
	}

	public void setCancelText(String text) {
		cancelBtn.setText(text);
	}

	public void setConfirmListener(android.view.View.OnClickListener listener) {
		confirmBtn.setOnClickListener(listener);
	}

	public void setCancelListener(android.view.View.OnClickListener listener) {
		cancelBtn.setOnClickListener(listener);
	}

	@Override
	public void show() {
		super.show();
	}

}
