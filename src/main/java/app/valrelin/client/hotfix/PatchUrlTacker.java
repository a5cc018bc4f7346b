/*
 * Asks the server whether this app version needs a hotfix patch and passes the answer to a
 * callback. The guider id from AppConfig and the package version name go through GuiderApi, and
 * the reply's fix flag, patch version and URL become a PatchInfo. With no guider set, no request
 * is made.
 */
package app.valrelin.client.hotfix;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;

import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.businessframe.Component.hotFix.IPatchUrlTacker;
import com.sylarix.businessframe.Component.hotFix.PatchInfo;
import com.sylarix.businessframe.Component.hotFix.PatchUrlTackerCallback;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.ResultCallback;

/**
 * 补丁跟踪器
 */
public class PatchUrlTacker implements IPatchUrlTacker {

	private static final String TAG = "PatchUrlTacker";
	private Context context;

	public PatchUrlTacker(Context context) {
		this.context = context;
	}

	@Override
	public void tack(final PatchUrlTackerCallback callback) {
		if (AppConfig.guider != null) {
			GuiderApi.getInstance().getAppHotFix(String.valueOf(AppConfig.guider.getGuiderId()),
					getVersionName(), new ResultCallback((Activity) null) {
						@Override
						public void onResult(ApiResult apiResult) throws Exception {
							// Only a value of exactly 1 marks a patch as needed; any other value
							// means no patch.
							boolean needPatch = apiResult.getInt("isFixVersion") == 1;
							String version = apiResult.getString("hotFixVersion");
							String url = apiResult.getString("serverUrl");
							PatchInfo result = new PatchInfo();
							result.version = NumberUtil.toInt(0, version);
							result.url = url;
							result.needToPatch = needPatch;
							callback.onResult(result);
							Log.d("PatchUrlTacker", result.toString());
						}

						// HTTP failures end here, so the callback is not called on error.
						@Override
						public void onError(int httpCode) {

						}
					});
		}
	}

	private String getVersionName() {
		PackageManager manager = context.getPackageManager();
		// Stays null when the package lookup fails, and that null is then passed on to the hotfix
		// request.
		String versionName = null;
		try {
			PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

}
