/*
 * Reads and writes small local settings: the user id, a flag for showing the discovery module, a
 * first-reminder marker, the IM login marker and the current city. The discovery flag goes
 * straight to the "cfg" SharedPreferences file, and the other settings go through PreferenceUtil.
 * Each method reads or writes at the moment it is called; the class keeps nothing in memory.
 */
package app.valrelin.a15715.helper;

import android.content.Context;
import android.content.SharedPreferences;

import app.valrelin.core.App;

import com.sylarix.androidframe.framework.model.preference.PreferenceUtil;

public class AppPrefs {

	/**
	 * 上次下载的id
	 */
	public static final String DOWNLOAD_ID_KEY = "downloadId";

	/**
	 * 全局保存安卓本地配置的文件名
	 */
	public static final String CFG_PREF_NAME = "cfg";

	public static final String DEFAULT_CODE = "000000";

	public static String getUserId(Context context) {
		return PreferenceUtil.getString(context, "user_id");
	}

	/**
	 * 设置发现模块显示状态
	 * 
	 * @param context
	 * @param isFind
	 */
	public static void setFind(Context context, boolean isFind) {
		SharedPreferences.Editor edit = context.getSharedPreferences("cfg", Context.MODE_PRIVATE).edit();
		edit.putBoolean("find", isFind);
		// commit() writes synchronously and blocks the calling thread until the file is saved; its
		// boolean result is not checked here.
		edit.commit();
	}

	/**
	 * 获取发现模块显示状态
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isFind(Context context) {
		// Returns false until setFind has run at least once.
		return context.getSharedPreferences("cfg", Context.MODE_PRIVATE).getBoolean("find", false);
	}

	/**
	 * 保存首次提醒标记
	 *
	 * @param context
	 * @param isUse
	 */
	public static void setFirstRemind(Context context, String isUse) {
		PreferenceUtil.putString(context, "IsFristRemind", isUse);
	}

	/**
	 * 读取首次提醒标记
	 *
	 * @param context
	 * @return 保存的标记
	 */
	public static String getFirstRemind(Context context) {
		return PreferenceUtil.getString(context, "IsFristRemind");

	}

	public static String getCurrentCity() {
		// Uses the application context from App, so callers need no Context of their own.
		return PreferenceUtil.getString(App.getContext(), AppConstants.CURRENT_CITY_KEY);
	}

	public static void setLoginIm(Context context, String isUse) {
		PreferenceUtil.putString(context, "IsLoginIM", isUse);
	}

	public static String getLoginIm(Context context) {
		return PreferenceUtil.getString(context, "IsLoginIM");

	}

}
