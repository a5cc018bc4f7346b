/*
 * Shows a centered dialog as wide as the screen. It has two option texts that a caller can
 * relabel, a dismiss text, and an outer layout that simply closes it. Tapping either option logs a
 * Umeng analytics event, passes the dialog to the matching OnVoucherDialogClick callback, and then
 * dismisses it. setOnVoucherDialogListener must be called before an option can be tapped, because
 * onClick calls the listener without a null check.
 */
package app.valrelin.client.view.coupon;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.valrelin.client.R;

import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.widget.BaseDialog;
import com.umeng.analytics.MobclickAgent;

public class VoucherDialog extends BaseDialog {
	private OnVoucherDialogClick mListener;
	private TextView tvIssueMain, tvIssueCostomer, tvIssueDiss;
	private Context mContext;

	public VoucherDialog(BaseActivity context) {
		super(context, R.layout.dialog_issue_voucher);
		mContext = context;
		// Window attributes are changed after the base dialog has been built from the layout, so
		// they override the layout's own size and position.
		getWindow().setGravity(Gravity.CENTER);
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = display.getWidth(); // 宽度填充屏幕
		getWindow().setAttributes(p);
		// A tap outside the window cancels the dialog without any callback or analytics event.
		setCanceledOnTouchOutside(true);
		init();
	}

	@Override
	public void initView() {
		super.initView();
		tvIssueCostomer = (TextView) findViewById(R.id.tv_issue_costomer);
		tvIssueCostomer.setOnClickListener(this);
		tvIssueMain = (TextView) findViewById(R.id.tv_issue_main);
		tvIssueMain.setOnClickListener(this);
		tvIssueDiss = (TextView) findViewById(R.id.tv_issue_diss);
		tvIssueDiss.setOnClickListener(this);
		// The outer layout also takes clicks, so a tap anywhere on it outside the option texts
		// closes the dialog.
		findViewById(R.id.rl_dialog_issue).setOnClickListener(this);
	}

	@Override
	public void setListener() {
		super.setListener();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_dialog_issue:
				dismiss();
				break;
			case R.id.tv_issue_costomer:
				MobclickAgent.onEvent(mContext, "DynamicAddPicEvent");
				// The callback runs before dismiss, so the dialog it receives is still showing
				// while the callback handles it.
				mListener.toConstomser(this);
				dismiss();
				break;
			case R.id.tv_issue_main:
				MobclickAgent.onEvent(mContext, "DynamicAddPicFinishEvent");
				mListener.toMian(this);
				dismiss();
				break;
			case R.id.tv_issue_diss:
				dismiss();
				break;
		}
	}

	public void setTextViewIssueMainText(String text) {
		tvIssueMain.setText(text);
	}

	public void setTextViewIssueCostomer(String text) {
		tvIssueCostomer.setText(text);
	}

	public void setOnVoucherDialogListener(OnVoucherDialogClick mListener) {
		this.mListener = mListener;
	}

	public interface OnVoucherDialogClick {
		void toMian(VoucherDialog dialog);

		void toConstomser(VoucherDialog dialog);
	}
}
