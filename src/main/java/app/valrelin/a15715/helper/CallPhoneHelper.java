/*
 * Starts a phone call for a number in one of two modes: open the system dialer with the number
 * filled in, or show a confirmation dialog and, once the user accepts and CALL_PHONE is granted,
 * call at once. The mode field, MODE_DIAL unless setMode changes it, decides the path on every
 * call(). In the confirmation path the dialog's listeners capture the number passed to that call.
 */
package app.valrelin.a15715.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.valrelin.a15715.view.customView.CallConfirmDialog;

import com.sylarix.androidframe.common.permission.PermissionCallBack;
import com.sylarix.businessframe.common.permission.PermissionManager;

public class CallPhoneHelper {

    /** 拨打电话模式，调用系统电话拨号盘 */
    public static final int MODE_DIAL = 1;

    /** 确认后直接拨打 */
    public static final int MODE_CALL = 2;

    private Activity activity;
    private CallConfirmDialog confirmDialog;
	private int mode = MODE_DIAL;

	public CallPhoneHelper(Activity activity) {
		this.activity = activity;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void call(final String phoneNumber) {
		// Any mode other than MODE_DIAL, not only MODE_CALL, takes the confirmation path.
		if (mode == MODE_DIAL) {
			dial(phoneNumber);
		} else {
			callWithConfirm(phoneNumber);
		}
	}

	/**
	 * 拨打电话，调用系统电话拨号盘，{@link #MODE_DIAL}
	 */
	private void dial(final String phoneNumber) {
		// ACTION_DIAL only opens the dialer and needs no permission; the user still has to press
		// call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
		activity.startActivity(intent);
	}

	/**
	 * 弹出确认框，确认并获得权限后直接拨打，{@link #MODE_CALL}
	 */
	private void callWithConfirm(final String phoneNumber) {
		// The dialog is built once; its title and keep listener are set on every call so they
		// use the number passed in this time.
		if (confirmDialog == null) {
			confirmDialog = new CallConfirmDialog(activity);
		}
		confirmDialog.setCustomTitle("是否拨打" + phoneNumber);

		final Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
		confirmDialog.setKeepListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// ACTION_CALL places the call directly, which Android allows only with CALL_PHONE
				// granted, so the permission is requested before the intent is started.
				PermissionManager.getInstance().requestPermission(activity, new PermissionCallBack() {

					@Override
					public void onSuccess(String result) {
						activity.startActivity(callIntent);
						confirmDialog.dismiss();
					}

					@Override
					public void onfail(String result) {
						confirmDialog.dismiss();
					}

				}, Manifest.permission.CALL_PHONE);
			}
		});

		// This button only closes the dialog; the call is placed from the keep listener.
		confirmDialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});

		// Stops the same dialog from being shown twice if call() runs while it is open; the title
		// and listeners have already been replaced by then.
		if (!confirmDialog.isShowing()) {
			confirmDialog.show();
		}
	}
}
