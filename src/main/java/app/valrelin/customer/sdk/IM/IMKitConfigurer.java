/*
 * Applies notification, app name and launcher-icon settings to the shared IM kit, and does nothing
 * when no kit has been created yet.
 */
package app.valrelin.customer.sdk.IM;

import app.valrelin.client.R;

import com.alibaba.mobileim.YWIMKit;

public class IMKitConfigurer {
    /**
     * 配置IMKit基本信息
     */
    public static void configureKit() {
        YWIMKit kit = IMKitHolder.getInstance().getKit();
        if(kit != null){
            kit.setEnableNotification(true);
            kit.setAppName("示例商城");
            kit.setResId(R.drawable.ic_launcher_valrelin);
        }
    }
}
