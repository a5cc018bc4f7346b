/*
 * Sends order-related navigation and refresh signals: one method starts MainActivity, and the
 * other two send global broadcasts whose actions come from AppConstants and which receivers must
 * register for.
 */
package app.valrelin.a15715.helper;

import android.app.Activity;
import android.content.Intent;

import app.valrelin.a15715.view.homepage.MainActivity;

public class OrderNavigator {

    /** 回到首页 */
    public static void startHome(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    /** 刷新订单明细 */
    public static void refreshOrderDetail(Activity activity) {
        activity.sendBroadcast(new Intent(AppConstants.REFRESH_ORDER_DETAIL));
    }

    /** 刷新订单列表——如果想刷新哪个列表，带上列表type */
    public static void refreshOrderList(Activity activity, int listType) {
        Intent intent = new Intent(AppConstants.ACTION_REFRESH_ORDER_LIST);
        // listType travels as an int extra under EXTRA_ORDER_TYPE, so a receiver can refresh only
        // the matching list.
        intent.putExtra(AppConstants.EXTRA_ORDER_TYPE, listType);
        activity.sendBroadcast(intent);
    }
}
