// Stand-in for the Umeng push SDK (not served by any registry): handles a tap on a push notification.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    /** Called for notifications whose tap action is the app's own ("go_custom"). */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
