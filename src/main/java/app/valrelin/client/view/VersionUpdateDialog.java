/*
 * Shows an update prompt that the user cannot cancel, with the version code, description and brand
 * styling. On a forced update the close icon is hidden and the cancel button becomes an exit that
 * ends the process. Otherwise close and cancel both dismiss the dialog and report onCancel. The
 * update button requests write-storage permission and calls onUpdate only after it is granted;
 * when the dialog closes depends on whether the update is forced. A listener must be set for
 * either callback, and for the forced exit, to happen.
 */
package app.valrelin.client.view;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.helper.BrandPrefectureStyler;
import app.valrelin.a15715.model.javabean.UpdateInfoBean;

import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.permission.PermissionCallBack;
import com.sylarix.businessframe.common.permission.PermissionManager;
import com.sylarix.module.widget.BaseDialog;

/**
 * 版本更新dialog
 *
 */
public class VersionUpdateDialog extends BaseDialog {
	/**
	 * 版本信息
	 */
	private UpdateInfoBean updateInfoBean;
	/**
	 * 更新监听器
	 */
	private OnUpdateListener onUpdateListener;
	private Activity activity;

	public OnUpdateListener getOnUpdateListener() {
		return onUpdateListener;
	}

	public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
		this.onUpdateListener = onUpdateListener;
	}

	// 更新监听器
	public interface OnUpdateListener {
		public void onUpdate(UpdateInfoBean bean);

		public void onCancel();
	}

	public VersionUpdateDialog(Activity context, UpdateInfoBean bean) {
		super(context, R.layout.dialog_version_update, R.style.dialog_common);
		this.activity = context;
		updateInfoBean = bean;
		// The back key and outside taps cannot close it, so a forced update can only be left
		// through the buttons.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		init();
	}

	@Override
	public void init() {
		super.init();

		// 关闭按钮
		ImageView closeIm = (ImageView) findViewById(R.id.dialog_version_update_close_iv);
		// With the icon hidden, a forced update offers only the exit and update buttons.
		if (updateInfoBean.isForceUpdate()){
			closeIm.setVisibility(View.GONE);
		} else {
			closeIm.setVisibility(View.VISIBLE);
			closeIm.setOnClickListener(this);
		}


		// 版本
		TextView versionTv = (TextView) findViewById(R.id.dialog_version_update_version_tv);
		// Concatenating with an empty string makes a String, so the CharSequence overload of
		// setText runs instead of the int overload that treats its argument as a resource id.
		versionTv.setText("" + updateInfoBean.getVersionCode());
		BrandPrefectureStyler.getInstance().roundedMainStroke(versionTv, DisplayUtil.dip2px(getContext(), 10.0F));

		// 更新内容
		TextView contentTv = (TextView) findViewById(R.id.dialog_version_update_content_tv);
		StringUtils2.setText(contentTv, updateInfoBean.getDescription());

		// 保留当前版本
		Button cancelBtn = (Button) findViewById(R.id.dialog_version_update_cancel_btn);
		cancelBtn.setOnClickListener(this);
		BrandPrefectureStyler.getInstance().roundedMainStroke(cancelBtn, DisplayUtil.dip2px(getContext(), 3.0F));
		// The relabelled button leads to the process exit in onClick.
		if (updateInfoBean.isForceUpdate()){
			cancelBtn.setText("退出");
		}

		// 立即更新
		Button updateBtn = (Button) findViewById(R.id.dialog_version_update_btn);
		updateBtn.setOnClickListener(this);
		BrandPrefectureStyler.getInstance().roundedMainFill(updateBtn, DisplayUtil.dip2px(getContext(), 3.0F));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_version_update_close_iv:
		case R.id.dialog_version_update_cancel_btn:// 取消
			// Without a listener, a forced update only dismisses the dialog instead of exiting.
			if (onUpdateListener != null){
				if (updateInfoBean.isForceUpdate()){
					System.exit(0);
				} else {
					onUpdateListener.onCancel();
				}
			}
			dismiss();
			break;
		case R.id.dialog_version_update_btn:// 立即更新
			// The update callback runs only after write-storage permission is granted. On a forced
			// update the dialog stays open until permission is granted; a denial does nothing.
			PermissionManager.getInstance().requestPermission(activity, new PermissionCallBack() {
				@Override
				public void onSuccess(String value) {
					// Dismisses before notifying, so the listener runs with the prompt already
					// closed.
					VersionUpdateDialog.this.dismiss();
					if (onUpdateListener != null){
						onUpdateListener.onUpdate(updateInfoBean);
					}
				}

				@Override
				public void onfail(String value) {

				}
			}, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			// Closing here only for non-forced updates keeps the forced prompt open, so its update
			// button can be pressed again after a denial.
			if (!updateInfoBean.isForceUpdate()){
				dismiss();
			}
			break;
		default:
			break;
		}
	}
}
