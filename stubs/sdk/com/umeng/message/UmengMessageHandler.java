// Stand-in for the Umeng push SDK (not served by any registry): receives pushed messages.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    /** A message to be shown as a notification. */
    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }

    /** A custom (pass-through) message. */
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
