/*
 * Turns a login response into the stored guider record. The text of its "Result" value is parsed
 * and copied field by field into a GuiderBean, saved through LocalDbCache, and then loaded into
 * AppConfig. After that, the IM session is either relogged or the IM kit is initialised, and the
 * bind-mobile flag is written to preferences. The bean is saved twice: first with only the mobile,
 * then complete. A failed read in between leaves only the first save in place.
 */
package app.valrelin.a15715.model.modelWork.guiderLogin;

import android.content.Context;

import app.valrelin.core.App;
import app.valrelin.core.AppConfig;
import app.valrelin.core.LocalDbCache;
import app.valrelin.a15715.model.javabean.login.GuiderBean;
import app.valrelin.customer.sdk.IM.IMKitHolder;
import app.valrelin.customer.sdk.IM.IMSessionManager;

import com.sylarix.androidframe.framework.model.preference.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GuiderLoginHelper {

	/**
	 * A null jsonObject does nothing. "Result" is read with getString and parsed again, so its
	 * text form is what gets parsed.
	 */
	public static void saveLoginResult(Context context, JSONObject jsonObject, String mobile) {
		try {
			if (jsonObject != null) {
				JSONObject json = new JSONObject(jsonObject.getString("Result").toString());
				GuiderBean customer = new GuiderBean();
				customer.setMobile(mobile);
				// This first save holds only the mobile passed in; the full record replaces it at
				// updateCustomerInfo.
				LocalDbCache.getInstance(context).saveCustomerInfo(customer);
				// 导购
				int guiderId = json.getInt("guiderId");
				// These reads use getInt and getString, which throw JSONException when a key is
				// missing and skip every later step.
				int guiderShopId = json.getInt("guiderShopId");
				String guiderCode = json.getString("guiderCode");
				String guiderShopLogo = json.getString("guiderShopLogo");
				String guiderShopName = json.getString("guiderShopName");
				String guiderShopNotice = json.getString("guiderShopNotice");
				String guiderShopBack = json.getString("guiderShopBack");

				String guiderRealName = json.getString("guiderRealName");
				String guiderNick = json.getString("guiderNick");
				String guiderLogo = json.getString("guiderLogo");

				// 商家、品牌
				int businessId = json.getInt("businessId");
				String businessName = json.getString("businessName");
				String businessCode = json.getString("businessCode");
				// The response key is spelled "bussinessInfo"; it fills the bean's businessInfo.
				String businessInfo = json.getString("bussinessInfo");
				String businessLogo = json.getString("businessLogo");

				String appKey = json.getString("appKey");

				// 聊天
				String nick = json.getString("nick");

				// 是否绑定手机号
				int isBindMobile = json.getInt("isBindMobile");
				String mobileTemp = json.getString("mobile");
				// With Android's org.json, getString returns a JSON null as the text "null", so in
				// that case the caller's mobile is kept; otherwise the server's replaces it.
				if (!"null".equals(mobileTemp)) {
					mobile = json.getString("mobile");
				}

				// The opt reads give an empty string or 0 for absent keys instead of throwing.
				String appLogo = json.optString("appLogo"); // 没值就走默认值
				String appName = json.optString("appName");
				int appType = json.optInt("appType");

				int guiderType = json.optInt("guiderType");

				String appDownloadUrl = json.optString("appDownloadUrl");
				int storeId = json.optInt("storeId");
				String storeName = json.optString("storeName");
				String majorBusines = json.optString("majorBusines");
				int dynamicContentLine = json.optInt("dynamicContentLine");

				customer.setUserNick(nick);
				customer.setMobile(mobile);
				customer.setGuiderId(guiderId);
				customer.setGuiderShopId(guiderShopId);
				customer.setGuiderCode(guiderCode);
				customer.setGuiderShopName(guiderShopName);
				customer.setGuiderShopLogo(guiderShopLogo);
				customer.setGuiderShopBack(guiderShopBack);
				customer.setGuiderShopNotice(guiderShopNotice);
				customer.setGuiderRealName(guiderRealName);
				customer.setGuiderNick(guiderNick);
				customer.setGuiderLogo(guiderLogo);
				// The int id is stored as text, e.g. 42 becomes "42".
				customer.setBusinessId(businessId + "");
				customer.setBusinessName(businessName);
				customer.setBusinessCode(businessCode);
				customer.setBusinessInfo(businessInfo);
				customer.setBusinessLogo(businessLogo);
				customer.setTargetAppKey(appKey);

				customer.setAppLogo(appLogo);
				customer.setAppName(appName);
				customer.setAppType(appType);
				customer.setGuiderType(guiderType);
				customer.setAppDownloadUrl(appDownloadUrl);
				customer.setStoreId(storeId);
				customer.setStoreName(storeName);
				customer.setMajorBusines(majorBusines);
				customer.setDynamicContentLine(dynamicContentLine);
				LocalDbCache.getInstance(context).updateCustomerInfo(customer);
				// Called after the complete bean is stored; ShareUrlBuilder calls the same method
				// before reading AppConfig.guider.
				AppConfig.loadGuider(context);

				// An IM relogin runs only when the app flags a relogin; otherwise the IM kit is
				// set up for the guider just logged in.
				if(App.getContext().isReLogin()){
                    IMSessionManager.reLogin();
                }else {
                    IMKitHolder.getInstance().init(App.getContext());
                }

				PreferenceUtil.saveInt(context, "isBindMobile", isBindMobile);
			}
		} catch (JSONException e) {
			// A JSON error is only printed: the caller gets no signal, and the steps after the
			// failing read do not run.
			e.printStackTrace();
		}

	}
}
