/*
 * Builds and patches the guideId and storeId query parameters on web page and share links, reading
 * both from AppConfig.guider.
 */
package app.valrelin.a15715.model.modelWork.webPage;

import app.valrelin.client.R;
import app.valrelin.core.App;
import app.valrelin.core.AppConfig;

public class ShareUrlBuilder {

	/**
	 * The output begins with "&", so it must follow a URL that already has a query; e.g. guider 7
	 * and store 3 give "&guideId=7&app=1&storeId=3&appType=android&appVersion=" followed by the
	 * version string.
	 */
	public static String buildGuiderParams() {
		// 需要带的参数包括 导购id 和 storeId
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append("&guideId=");
		urlBuffer.append(AppConfig.guider.getGuiderId());
		urlBuffer.append("&app=1");
		urlBuffer.append("&storeId=");
		urlBuffer.append(AppConfig.guider.getStoreId());
		urlBuffer.append("&appType=android");
		urlBuffer.append("&appVersion=");
		urlBuffer.append(App.getContext().getString(R.string.APP_VERSION));
		return urlBuffer.toString();
	}

	/**
	 * When isSensedHref is false, only the first matching form of app=1 is removed; storeId and
	 * guideId are each added with "&" only if absent.
	 */
	public static String appendParams(String linkUrl, boolean isSensedHref) {
		if (!isSensedHref) {
			if (linkUrl.contains("&app=1")) {
				linkUrl = linkUrl.replace("&app=1", "");
			} else if (linkUrl.contains("app=1&")) {
				linkUrl = linkUrl.replace("app=1&", "");
			}
		}
		if(AppConfig.isGuiderIncomplete(App.getContext())){
			AppConfig.loadGuider(App.getContext());
		}
		if(!linkUrl.contains("storeId=")){
			linkUrl += "&storeId=" + AppConfig.guider.getStoreId();
		}
		if(!linkUrl.contains("guideId=")){
			linkUrl += "&guideId=" + AppConfig.guider.getGuiderId();
		}

		return linkUrl;
	}

}
