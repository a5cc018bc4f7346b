/*
 * Builds a WebPageBean for each H5 page: a numeric page type, sometimes an id or title, and a URL
 * made of AppConfig.getH5Url() plus a path and query. The base URL is read at each call, so beans
 * built before ShoppersSaidWork.fetchH5Url stores it keep the older value. Most pages end with
 * ShareUrlBuilder.buildGuiderParams; question, aboutUs, toOurMembers, serviceAgreement and
 * wholesaleHome do not. WebPageShareHelper chooses share platforms and share text from the type,
 * notably 12, 3, 13 and 20.
 */
package app.valrelin.a15715.model.modelWork.webPage;

import android.app.Activity;

import app.valrelin.core.AppConfig;
import app.valrelin.a15715.model.javabean.H5.WebPageBean;

import com.sylarix.androidframe.common.appinfo.AppInfoUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.text.crypto.EncryptUtil;

public class WebPageFactory {

	/**
	 * Type 12 gets the goods share platforms. The id is URL-encoded but the location is not; e.g.
	 * location "30.1,120.2" adds "&location=30.1,120.2", while "0,0" adds nothing.
	 */
	public static WebPageBean productDetail(String id, String location) {
		WebPageBean webPageBean = new WebPageBean();
		webPageBean.setWebPageType(12);
		webPageBean.setId(id);
		StringBuffer webPageUrlBuffer = new StringBuffer(AppConfig.getH5Url());
		webPageUrlBuffer.append("/businessItemDetail?businessItemId=");
		webPageUrlBuffer.append(StringUtils2.urlEncode(id));
		webPageUrlBuffer.append("&microShop=1");
		if(!"0,0".equals(location)){
			webPageUrlBuffer.append("&location=" + location);
		}
		webPageUrlBuffer.append(ShareUrlBuilder.buildGuiderParams());
		webPageBean.setWebPageUrl(webPageUrlBuffer.toString());
		return webPageBean;
	}

	/**
	 * Type 1; the only builder here that also sets a title.
	 */
	public static WebPageBean articleDetail(String id, String title) {
		WebPageBean webPageBean = new WebPageBean();
		webPageBean.setWebPageType(1);
		webPageBean.setId(id);
		webPageBean.setTitle(title);
		StringBuffer webPageUrlBuffer = new StringBuffer(AppConfig.getH5Url());
		webPageUrlBuffer.append("/articleDetail?id=");
		webPageUrlBuffer.append(StringUtils2.urlEncode(id));
		webPageUrlBuffer.append(ShareUrlBuilder.buildGuiderParams());
		webPageBean.setWebPageUrl(webPageUrlBuffer.toString());
		return webPageBean;
	}

	/**
	 * Type 3, which WebPageShareHelper titles with the guider's shop name.
	 */
	public static WebPageBean dynamicDetail(String id) {
		WebPageBean webPageBean = new WebPageBean();
		webPageBean.setWebPageType(3);
		webPageBean.setId(id);
		StringBuffer webPageUrlBuffer = new StringBuffer(AppConfig.getH5Url());
		webPageUrlBuffer.append("/dynamicDetail?id=");
		webPageUrlBuffer.append(StringUtils2.urlEncode(id));
		webPageUrlBuffer.append(ShareUrlBuilder.buildGuiderParams());
		webPageBean.setWebPageUrl(webPageUrlBuffer.toString());
		return webPageBean;
	}

	/**
	 * Type 13 has no id; the query opens with microShop=1, so the leading "&" of the guider params
	 * fits.
	 */
	public static WebPageBean dynamicList() {
		WebPageBean webPageBean = new WebPageBean();
		webPageBean.setWebPageType(13);
		StringBuffer webPageUrlBuffer = new StringBuffer(AppConfig.getH5Url());
		webPageUrlBuffer.append("/dynamicList?microShop=1");
		webPageUrlBuffer.append(ShareUrlBuilder.buildGuiderParams());
		webPageBean.setWebPageUrl(webPageUrlBuffer.toString());
		return webPageBean;
	}

	/**
	 * paySuccess and payFailed (types 7 and 8) share this shape and differ only in path; tradeNo
	 * is URL-encoded.
	 */
	public static WebPageBean paySuccess(String tradeNo) {
		WebPageBean webPageBean = new WebPageBean();
		webPageBean.setWebPageType(7);
		StringBuffer webPageUrlBuffer = new StringBuffer(AppConfig.getH5Url());
		webPageUrlBuffer.append("/pay/wixin/paySuccess?tradeNo=");
		webPageUrlBuffer.append(StringUtils2.urlEncode(tradeNo));
		webPageUrlBuffer.append(ShareUrlBuilder.buildGuiderParams());
		webPageBean.setWebPageUrl(webPageUrlBuffer.toString());
		return webPageBean;
	}

	public static WebPageBean payFailed(String tradeNo) {
		WebPageBean webPageBean = new WebPageBean();
		webPageBean.setWebPageType(8);
		StringBuffer webPageUrlBuffer = new StringBuffer(AppConfig.getH5Url());
		webPageUrlBuffer.append("/pay/wixin/payFailed?tradeNo=");
		webPageUrlBuffer.append(StringUtils2.urlEncode(tradeNo));
		webPageUrlBuffer.append(ShareUrlBuilder.buildGuiderParams());
		webPageBean.setWebPageUrl(webPageUrlBuffer.toString());
		return webPageBean;
	}

	public static WebPageBean mapLocation(String location, String name) {
		WebPageBean webPageBean = new WebPageBean();
		webPageBean.setWebPageType(9);
		StringBuffer webPageUrlBuffer = new StringBuffer(AppConfig.getH5Url());
		webPageUrlBuffer.append("/goToMap?location=");
		// For "0,0" the location parameter is left empty, e.g. "/goToMap?location=&name=..."; any
		// other value goes in unencoded.
		if(!"0,0".equals(location)){
			webPageUrlBuffer.append(location);
		}
		webPageUrlBuffer.append("&name=");
		webPageUrlBuffer.append(StringUtils2.urlEncode(name));
		webPageUrlBuffer.append(ShareUrlBuilder.buildGuiderParams());
		webPageBean.setWebPageUrl(webPageUrlBuffer.toString());
		return webPageBean;
	}

	/**
	 * Type 17; carries only the encoded id, with no guider params.
	 */
	public static WebPageBean question(String id) {
		WebPageBean webPageBean = new WebPageBean();
		webPageBean.setWebPageType(17);
		StringBuffer webPageUrlBuffer = new StringBuffer(AppConfig.getH5Url());
		webPageUrlBuffer.append("/question?id=");
		webPageUrlBuffer.append(StringUtils2.urlEncode(id));
		webPageBean.setWebPageUrl(webPageUrlBuffer.toString());
		return webPageBean;
	}

	public static WebPageBean aboutUs(Activity activity) {
		WebPageBean webPageBean = new WebPageBean();
		webPageBean.setWebPageType(18);
		StringBuffer webPageUrlBuffer = new StringBuffer(AppConfig.getH5Url());
		webPageUrlBuffer.append("/aboutGuideUs");
		AppInfoUtil appInfoUtil = new AppInfoUtil();
		// The version name comes from AppInfoUtil using the activity, and the business id is sent
		// as tmallShopId; both are URL-encoded.
		String version = appInfoUtil.getVersionName(activity);
		webPageUrlBuffer.append("?version=" + StringUtils2.urlEncode(version));
		webPageUrlBuffer.append("&tmallShopId=" + StringUtils2.urlEncode(AppConfig.guider.getBusinessId()));
		webPageBean.setWebPageUrl(webPageUrlBuffer.toString());
		return webPageBean;
	}

	public static WebPageBean toOurMembers() {
		WebPageBean webPageBean = new WebPageBean();
		webPageBean.setWebPageType(19);
		StringBuffer webPageUrlBuffer = new StringBuffer(AppConfig.getH5Url());
		webPageUrlBuffer.append("/toOurMembers");
		webPageBean.setWebPageUrl(webPageUrlBuffer.toString());
		return webPageBean;
	}

	public static WebPageBean serviceAgreement() {
		WebPageBean webPageBean = new WebPageBean();
		webPageBean.setWebPageType(16);
		StringBuffer webPageUrlBuffer = new StringBuffer(AppConfig.getH5Url());
		webPageUrlBuffer.append("/guideServiceAgreement");
		// The business id goes in as tmallShopId, exactly as getBusinessId returns it.
		webPageUrlBuffer.append("?tmallShopId=" + AppConfig.guider.getBusinessId());
		webPageBean.setWebPageUrl(webPageUrlBuffer.toString());
		return webPageBean;
	}

	/**
	 * Type 20 is flagged as a share page and carries its own guideId, token and app=1 instead of
	 * the guider params; WebPageShareHelper swaps its share link for the wholesale login page.
	 */
	public static WebPageBean wholesaleHome() {
		// 微商城
		WebPageBean webPageBean = new WebPageBean();
		webPageBean.setWebPageType(20);
		webPageBean.setSharePage(true);
		StringBuffer webPageUrlBuffer = new StringBuffer(AppConfig.getH5Url());
		webPageUrlBuffer.append("/wholeSaleHome/wholesaleHome");
		webPageUrlBuffer.append("?tmallShopId=");
		webPageUrlBuffer.append(StringUtils2.urlEncode(AppConfig.guider.getBusinessId()));
		webPageUrlBuffer.append("&guideId=");
		webPageUrlBuffer.append(AppConfig.guider.getGuiderId());
		webPageUrlBuffer.append("&token=");
		webPageUrlBuffer.append(StringUtils2.urlEncode(buildToken()));
		webPageUrlBuffer.append("&app=1");
		webPageBean.setWebPageUrl(webPageUrlBuffer.toString());
		return webPageBean;
	}

	/**
	 * Needs a mobile of at least four characters, or substring throws. The key is the guider id
	 * plus the mobile's last four characters, and the value is the guider id, "ldy" and the full
	 * mobile; e.g. id 15 and mobile "12345678901" give key "158901" and value "15ldy12345678901".
	 * EncryptUtil.encode then runs with 0 as its third argument.
	 */
	public static String buildToken() {
		String num4 = AppConfig.guider.getMobile();
		String num4Mobile = num4.substring(num4.length() - 4);
		String key = AppConfig.guider.getGuiderId() + num4Mobile;
		String value = AppConfig.guider.getGuiderId() + "ldy" + AppConfig.guider.getMobile();
		return EncryptUtil.encode(key, value, 0);
	}

}
