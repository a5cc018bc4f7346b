package welrevio.umengcenter.push;

import android.content.Context;

import app.valrelin.a15715.sdk.push.umeng.PushNotificationHandler;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;

/**
 * Registers the app with Umeng push: installs the message handler and the handler of notification
 * taps (which opens the screen a notification is about), and turns push on.
 */
public class UmengPushCenter {

    private final Context context;

    public UmengPushCenter(Context context) {
        this.context = context;
    }

    /**
     * @param handler   receives the pushed messages
     * @param debugMode Umeng push debug logging
     */
    public void register(UmengMessageHandler handler, boolean debugMode) {
        PushAgent pushAgent = PushAgent.getInstance(context);
        // All handlers are set before enable(), so messages arriving right after it already reach
        // them. Taps always go to PushNotificationHandler; only the message handler is the
        // caller's choice.
        pushAgent.setDebugMode(debugMode);
        pushAgent.setMessageHandler(handler);
        pushAgent.setNotificationClickHandler(new PushNotificationHandler(context));
        pushAgent.enable();
    }
}
