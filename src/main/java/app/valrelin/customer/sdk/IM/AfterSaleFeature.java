/*
 * Stores the customer-service nick and on/off flag from a login response in preferences, and reads
 * them and a guide flag back through fixed keys that each saver and its reader share.
 */
package app.valrelin.customer.sdk.IM;

import app.valrelin.core.App;

import com.sylarix.androidframe.framework.model.preference.PreferenceUtil;
import com.sylarix.module.common.ApiResult;

public class AfterSaleFeature {


    /**
     * 保存登陆系统的返回信息（是否开启售后功能与售后旺旺标识）
     */
    public static void saveConfig(ApiResult json) throws Exception{
        String customerServiceNick = json.getString("customerServiceNick");
        // Only the value 1 counts as open; any other integer is stored as false.
        int isOpen = json.getInt("isOpenCustomerService");
        PreferenceUtil.putString(App.getContext(), "CUSTOMER_SERVICE_NICK", customerServiceNick);
        PreferenceUtil.putBoolean(App.getContext(), "IS_OPEN_CUSTOMER_SERVICE", isOpen == 1);
    }

    /**
     * 售后功能是否打开
     */
    public static boolean isCustomerServiceOpen() {
        return PreferenceUtil.getBoolean(App.getContext(), "IS_OPEN_CUSTOMER_SERVICE");
    }


    /**
     * 获取售后客服旺旺标识
     */
    public static String getNick() {
        return PreferenceUtil.getString(App.getContext(), "CUSTOMER_SERVICE_NICK");
    }

    public static boolean isGuideShown(){
        // Defaults to true when the flag was never written, so the guide counts as to be shown
        // until setGuideShown(false) is called.
        return PreferenceUtil.getBooleanOrDefault(App.getContext(), "SHOW_GUIDE_OF_TRANS_CONTACT_SERVICE", true);
    }

    public static void setGuideShown(boolean showGuide){
        PreferenceUtil.putBoolean(App.getContext(), "SHOW_GUIDE_OF_TRANS_CONTACT_SERVICE", showGuide);
    }
}
