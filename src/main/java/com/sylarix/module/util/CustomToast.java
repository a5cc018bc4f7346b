/*
 * Shows one toast at a time from an inflated custom layout. Reflection fetches the Toast's
 * internal object and its show and hide methods, rewrites its window parameters, and then calls
 * show directly. A Timer waits the given duration and posts to a main-looper Handler, which hides
 * the toast and cancels the timer. If the show method is never found, plain Toast.show is used
 * instead.
 */
package com.sylarix.module.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.module.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 替换系统Toast，避免多次重复显示
 */
@Deprecated
public class CustomToast {
	private Timer timer;
	/**
	 * Millisecond values, also used as the timer delay before hiding.
	 */
	public static final int DURATION_SHORT = 2000;
	public static final int DURATION_LONG = 3500;
	public static final int STYLE_TEXT = 0;
	public static final int STYLE_ICON = 1;

	private int style = 0;

	private Toast toast;
	/**
	 * Static, so it is shared by every instance; while it is true, showWithIcon drops the request.
	 */
	private static boolean isShowing = false;
	private View view;

	private Object toastTn;
	private Method showMethod;
	private Method hideMethod;
	private android.view.WindowManager.LayoutParams layoutParams;
	private WindowManager windowManager;

	public CustomToast() {
	}

	public CustomToast(int style) {
		this.style = style;
	}

	public void show(Context context, String toastText, int duration) {
		// A resId of -1 means no icon.
		showWithIcon(context, toastText, -1, duration);
	}

	/**
	 * 显示Toast
	 */
	public void showWithIcon(final Context context, String toastText, int resId, int duration) {
		if (!isShowing) {
			if (toast == null) {
				toast = new Toast(context);
			}
			view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.custom_toast, null);

			setupView(view, toastText, context, resId);

			toast.setView(view);
			toast.setDuration(duration);
			toast.setGravity(Gravity.CENTER, 0, 0);

			// Must come after setView, because the reflected setup copies toast.getView() into the
			// internal object.
			initReflection(context);
			// Still null when reflection has never found it; the plain toast then shows without
			// setting the flag or the timer.
			if (showMethod == null) {// 反射失败时用系统Toast显示
				toast.show();
				return;
			}

			try {
				showMethod.invoke(toastTn);
			} catch (IllegalAccessException e2) {
				e2.printStackTrace();
			} catch (InvocationTargetException e2) {
				e2.printStackTrace();
			}

			isShowing = true;

			timer = new Timer();
			// First fires after the duration (for example 2000 ms for DURATION_SHORT), then every
			// 1000 ms until the handler cancels the timer on the first firing.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Runs on the timer thread, so hiding is handed to the main looper.
					handler.sendEmptyMessage(0);
				}
			}, duration, 1000);
		}
	}

	/**
	 * 初始化View中的内容（文字、图片）
	 */
	private void setupView(View view, String toastText, Context context, int resId) {
		TextView toastTv = (TextView) view.findViewById(R.id.custom_toast_tv);
		// The text is parsed as HTML, so markup in it is rendered.
		toastTv.setText(Html.fromHtml(toastText));

		LinearLayout ll = (LinearLayout) view.findViewById(R.id.custom_toast_ll);

		if (style == STYLE_ICON && resId != -1) {
			ImageView iv = (ImageView) view.findViewById(R.id.custom_toast_iv);
			iv.setVisibility(View.VISIBLE);
			iv.setImageResource(resId);

			// dp values converted to pixels: 25 top padding, 45 bottom padding and a width of 128.
			ll.setPadding(0, DisplayUtil.dip2px(context, 25), 0, DisplayUtil.dip2px(context, 45));
			ll.getLayoutParams().width = DisplayUtil.dip2px(context, 128);
		}
	}

	/**
	 * 隐藏Toast
	 */
	public void hide() {
		if (isShowing) {
			try {
				hideMethod.invoke(toastTn);
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (InvocationTargetException e1) {
				e1.printStackTrace();
			}
			isShowing = false;
		}
	}

	/**
	 * 通过反射取得Toast内部的TN对象及其show/hide方法，并设置其窗口参数
	 */
	private void initReflection(Context context) {
		try {
			// Reads the internal object held in a private Toast field.
			Field tnField = toast.getClass().getDeclaredField("");
			tnField.setAccessible(true);
			toastTn = tnField.get(toast);
			showMethod = toastTn.getClass().getMethod("show");
			hideMethod = toastTn.getClass().getMethod("hide");

			Field tnParamsField = toastTn.getClass().getDeclaredField("mParams");
			tnParamsField.setAccessible(true);
			layoutParams = (android.view.WindowManager.LayoutParams) tnParamsField.get(toastTn);
			// The assignment replaces all existing flags rather than adding to them.
			layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE // 这个Flag作用是使你的窗体不会获得焦点，单这样无法传递触屏事件
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL; // 如果你要传递触屏事件的话需要再加上这个Flag
			layoutParams.windowAnimations = R.anim.animation_toast;
			layoutParams.gravity = Gravity.TOP;
			layoutParams.y = 0;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.format = PixelFormat.TRANSLUCENT;

			Field tnNextViewField = toastTn.getClass().getDeclaredField("mNextView");
			tnNextViewField.setAccessible(true);
			// Puts the toast's custom view into the internal object's next-view field.
			tnNextViewField.set(toastTn, toast.getView());

			windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		} catch (NoSuchFieldException e) {
			// Failures are only printed; fields set before the failing step keep their values.
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示时长结束后隐藏Toast
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {// 注意：Looper.getMainLooper()
															// 必须保证是在UI线程中处理Message
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hide();
			// Stops the 1000 ms repeats so hide runs once.
			timer.cancel();
			isShowing = false;
		}
	};
}
