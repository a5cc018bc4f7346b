/*
 * Holds app-wide settings as static state: service base URLs chosen at class load from release
 * flags in string resources, keys read from resources, and small values persisted through
 * PreferenceUtil. The cached guider profile is filled by loadGuider from the first CustomerInfo
 * row and is then read through the static guider field, including by isGuiderIncomplete. Class
 * initialization calls App.getContext() many times, so the application context must already exist
 * before any member of this class is touched. The host returned by getH5Url also feeds the logo
 * URL builders.
 */
package app.valrelin.core;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import app.valrelin.client.R;
import app.valrelin.a15715.model.javabean.login.GuiderBean;

import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.framework.model.preference.PreferenceUtil;
import com.sylarix.module.common.ApiResult;

import java.io.File;

import org.json.JSONException;

/**
 * 应用相关配置
 */
public class AppConfig {

	/**
	 * Starts empty and is replaced in the static block below; getH5Url falls back to it when no
	 * host has been stored.
	 */
	private static String h5BaseUrl = "";

	/**
	 * Preference key under which setH5Url stores a host override and getH5Url reads it back.
	 */
	private static final String h5UrlKey = "ldy_h5_url";

	static {
		// Both flags are compared with the exact string "true"; any other resource value,
		// including "TRUE" or an empty string, selects the second host.
		if ("true".equals(App.getContext().getString(R.string.API_RELEASE))) {
			shopSupportUrl = "http://shopsupport.shop.example/shopSupport";
		} else {
			shopSupportUrl = "http://shopsupport-1.shop.example/shopSupport";
		}

		if ("true".equals(App.getContext().getString(R.string.H5_RELEASE))) {
			h5BaseUrl = "http://m.shop.example";
		} else {
			h5BaseUrl = "http://m-1.shop.example";
		}
	}


	/**
	 * Assigned in the static block above. It has no initializer of its own, and adding one here
	 * would overwrite that choice, because static initializers run in textual order.
	 */
	public static String shopSupportUrl;


	/**
	 * app 在sd卡上的目录
	 */
	public final static String appDirName = "/VALRELIN";

	/**
	 * sd卡上的 MINI 目录
	 */
	public static final File miniDir = new File(Environment.getExternalStorageDirectory() + "/MINI");

	/**
	 * These values are read once at class load, so a changed resource takes effect only in a new
	 * process.
	 */
	public static final String appId = App.getContext().getString(R.string.APP_ID);
	public static final String weChatSecret = App.getContext().getString(R.string.WEICHAT_SECRET);

	public static final String qqAppKey = App.getContext().getString(R.string.QQ_APP_KEY);
	public static final String qzAppId = App.getContext().getString(R.string.QZ_APP_ID);

	public static final String xlAppKey = App.getContext().getString(R.string.XL_APPKEY);
	public static final String xlSecret = App.getContext().getString(R.string.XL_SECRET);

	public static final String openImAppKey = App.getContext().getString(R.string.OPEN_IM_APPKEY);

	public static final String messageAliasType = "kUMessageAliasTypeTaobao";

	public static String defaultBannerUrl = "http://media.cdn.example/images/fa910f65-df93-4934-a05a-6bc0ff8c9fd5.png";

	public static String defaultSplashUrl = "http://media.cdn.example/images/66722fd9-d6ef-4da3-ad25-ab05e5aea2f4.png";

	public static String getGuideLogoUrl() {
		return getH5Url() + "/resources/images/logoGuide_144.png";
	}

	public static String getLogoUrl() {
		return getH5Url() + "/resources/images/logo_144.png";
	}


	/**
	 * 导购实体
	 */
	public static GuiderBean guider = null;

	/**
	 * 设置H5地址
	 *
	 * @param h5Url H5地址
	 */
	public static void setH5Url(String h5Url) {
		// Empty input is ignored, so the previously stored host stays in effect.
		if (!StringUtils2.isEmpty(h5Url)) {
			PreferenceUtil.putString(App.getContext(), h5UrlKey, h5Url);
		}
	}

	/**
	 * 获取H5地址
	 */
	public static String getH5Url() {
		// A stored override is honored only when the H5 release flag is "true"; otherwise the
		// fixed host is returned even if the preference holds a value.
		if ("true".equals(App.getContext().getString(R.string.H5_RELEASE))) {
			return PreferenceUtil.getString(App.getContext(), h5UrlKey, h5BaseUrl);
		} else {
			return h5BaseUrl;
		}
	}

	/**
	 * 获取当前版本
	 */
	public static String getAppVersion() {
		return App.getContext().getResources().getString(R.string.APP_VERSION);
	}


	/**
	 * 根据不同的版本给出不同的logo
	 */
	public static String getAppLogo2() {
		// An app type of 0 selects the guide logo built from the H5 host; any other type uses the
		// logo that App reports.
		return App.getContext().getAppType() == 0 ? getGuideLogoUrl() : App.getContext().getAppLogo();
	}

	/**
	 * 加载导购数据
	 */
	public static boolean loadGuider(Context context) {

		// Cleared first so that an empty table leaves guider null rather than holding a stale
		// profile.
		guider = null;

		// "limit 0,1" returns at most one row, the one with the lowest userid; SQLite matches
		// table names without regard to case, so this reads the CustomerInfo table.
		Cursor cursor = ShopDbHelperHolder.get(context).getDatabase()
				.rawQuery(" select * from customerinfo order by userid limit 0,1 ", null);

		// Because of the limit, this body runs at most once.
		while (cursor.moveToNext()) {
			guider = new GuiderBean();

			guider.setUserId(cursor.getInt(cursor.getColumnIndex("userid")));
			guider.setShopId(cursor.getString(cursor.getColumnIndex("shopid")));
			guider.setUserNick(cursor.getString(cursor.getColumnIndex("usernick")));
			guider.setTopUserId(cursor.getString(cursor.getColumnIndex("topuserid")));

			guider.setName(cursor.getString(cursor.getColumnIndex("name")));
			guider.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
			guider.setGender(cursor.getString(cursor.getColumnIndex("gender")));
			guider.setRefreshToken(cursor.getString(cursor.getColumnIndex("refreshtoken")));
			guider.setAccessToken(cursor.getString(cursor.getColumnIndex("accesstoken")));

			guider.setBusinessId(cursor.getString(cursor.getColumnIndex("businessid")));
			guider.setCode(cursor.getString(cursor.getColumnIndex("code")));
			guider.setSession(cursor.getString(cursor.getColumnIndex("session")));
			guider.setLogourl(cursor.getString(cursor.getColumnIndex("logourl")));
			guider.setAuthenticated(cursor.getString(cursor.getColumnIndex("authenticated")));
			guider.setShopFrom(cursor.getString(cursor.getColumnIndex("shopFrom")));

			guider.setTmallShopName(cursor.getString(cursor.getColumnIndex("tmallShopName")));

			guider.setGuiderId(cursor.getInt(cursor.getColumnIndex("guiderId")));
			guider.setGuiderShopId(cursor.getInt(cursor.getColumnIndex("guiderShopId")));
			guider.setGuiderCode(cursor.getString(cursor.getColumnIndex("guiderCode")));
			guider.setGuiderShopLogo(cursor.getString(cursor.getColumnIndex("guiderShopLogo")));
			guider.setGuiderShopName(cursor.getString(cursor.getColumnIndex("guiderShopName")));
			guider.setGuiderShopNotice(cursor.getString(cursor.getColumnIndex("guiderShopNotice")));
			guider.setGuiderShopBack(cursor.getString(cursor.getColumnIndex("guiderShopBack")));
			guider.setGuiderRealName(cursor.getString(cursor.getColumnIndex("guiderRealName")));
			guider.setGuiderNick(cursor.getString(cursor.getColumnIndex("guiderNick")));
			guider.setGuiderLogo(cursor.getString(cursor.getColumnIndex("guiderLogo")));
			guider.setBusinessName(cursor.getString(cursor.getColumnIndex("businessName")));
			guider.setBusinessLogo(cursor.getString(cursor.getColumnIndex("businessLogo")));
			guider.setBusinessCode(cursor.getString(cursor.getColumnIndex("businessCode")));
			// The column name keeps the "bussinessInfo" spelling used in the table schema.
			guider.setBusinessInfo(cursor.getString(cursor.getColumnIndex("bussinessInfo")));
			guider.setTargetAppKey(cursor.getString(cursor.getColumnIndex("targetAppKey")));

			guider.setAppLogo(cursor.getString(cursor.getColumnIndex("appLogo")));
			guider.setAppName(cursor.getString(cursor.getColumnIndex("appName")));
			guider.setAppType(cursor.getInt(cursor.getColumnIndex("appType")));
			guider.setGuiderType(cursor.getInt(cursor.getColumnIndex("guiderType")));
			guider.setAppDownloadUrl(cursor.getString(cursor.getColumnIndex("appDownloadUrl")));
			guider.setStoreId(cursor.getInt(cursor.getColumnIndex("storeId")));
			guider.setStoreName(cursor.getString(cursor.getColumnIndex("storeName")));
			guider.setMajorBusines(cursor.getString(cursor.getColumnIndex("majorBusines")));

			guider.setDynamicContentLine(cursor.getInt(cursor
					.getColumnIndex("dynamicContentLine")));
		}

		if (!cursor.isClosed()) {
			cursor.close();
		}

		// A row whose guiderId is 0, which is the column default, counts as not loaded even though
		// guider is non-null.
		return guider != null && guider.getGuiderId() > 0;
	}


	public static String getBusinessId() {
		String businessId = App.getContext().getString(R.string.BUSINESS_ID);
		// A resource value equal to the literal "businessid" counts as unconfigured and becomes
		// "", which makes hasBusiness return false.
		return "businessid".equals(businessId) ? "" : businessId;
	}

	public static String getMoreStoreId() {
		String moreStoreId = App.getContext().getString(R.string.MORE_STORE_ID);
		return "morestoreid".equals(moreStoreId) ? "" : moreStoreId;
	}

	public static boolean hasMoreStore() {
		return !getMoreStoreId().isEmpty();
	}

	public static boolean hasBusiness() {
		return !getBusinessId().isEmpty();
	}

	/**
	 * 是否配置了多门店或商户
	 */
	public static boolean isMultiStore() {
		return hasMoreStore() || hasBusiness();
	}


	/**
	 * 导购资料是否不完整
	 *
	 * @param context 上下文
	 */
	public static boolean isGuiderIncomplete(Context context) {
		// Assumes incomplete and clears this only when both IDs are positive. Example: guiderId 12
		// with an empty businessId gives businessId 0, so the result stays true.
		boolean isIncomplete = true;

		// This call reloads AppConfig.guider from the database as a side effect.
		if (AppConfig.loadGuider(context)) {
			int guiderId = 0;
			int businessId = 0;

			if (AppConfig.guider != null) {
				guiderId = AppConfig.guider.getGuiderId();
				businessId = StringUtils2.isEmpty(guider.getBusinessId())
						? 0
						: NumberUtil.toInt(guider.getBusinessId());
			}

			if (guiderId > 0 && businessId > 0) {
				isIncomplete = false;
			}
		}

		return isIncomplete;
	}

	/**
	 * 保存 导购的businessmobile
	 */
	public static void setBusinessMobile(Context context, String businessmobile) {
		PreferenceUtil.putString(context, "businessmobile", businessmobile);
	}

	/**
	 * 获取导购的businessmobile
	 */
	public static String getBusinessMobile(Context context) {
		return PreferenceUtil.getString(context, "businessmobile");
	}

	/**
	 * 获取导购别名
	 */
	public static String getGuiderAlias(Context context) {
		return PreferenceUtil.getString(context, "guiderAlias");
	}

	/**
	 * 保存导购别名
	 */
	public static void setGuiderAlias(Context context, String alias) {
		PreferenceUtil.putString(context, "guiderAlias", alias);
	}

	/**
	 * 获取导购的最大VIP等级
	 */
	public static int getMaxVipLevel(Context context) {
		// Returns 0 when no level has been saved.
		return PreferenceUtil.getInt(context, "EXTRA_MAX_VIP_LEVEL", 0);
	}

	/**
	 * 设置最大VIP的等级
	 */
	public static void setMaxVipLevel(Context context, int level) {
		PreferenceUtil.putInt(context, "EXTRA_MAX_VIP_LEVEL", level);
	}

	public static boolean isOpenBrand() {
		// The flag is stored as a string. Only a value that parses to 1 gives true, and an absent
		// key is read as "0".
		return NumberUtil.toInt(PreferenceUtil.getString(App.getContext(), "IS_OPEN_BRAND", "0")) == 1;
	}

	public static void saveOpenBrand(ApiResult apiResult) throws JSONException {
		String isOpenBrand = apiResult.getString("isOpenBrand");
		// An empty value leaves the previously saved flag in place.
		if (!StringUtils2.isEmpty(isOpenBrand)) {
			PreferenceUtil.putString(App.getContext(), "IS_OPEN_BRAND", isOpenBrand);
		}
	}


	public static boolean isGuideShown() {

		boolean isGuide = false;
		try {
			// Defaults to true on first launch, until setGuideShown(false) is called.
			isGuide = PreferenceUtil.getBoolean(App.getContext(), "isGuide", true);
		} catch (Exception e) {
			e.printStackTrace();
			// If the read throws, the stored flag is overwritten with false and the method returns
			// false, because isGuide keeps its initial value.
			setGuideShown(false);
		}

		return isGuide;
	}

	public static void setGuideShown(boolean isGuide) {
		PreferenceUtil.putBoolean(App.getContext(), "isGuide", isGuide);
	}
}
