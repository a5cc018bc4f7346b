package welrevio.umengcenter.push;

import android.content.Context;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;

/**
 * Registers the app with Umeng push: installs the message handler and turns push on.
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
        pushAgent.setDebugMode(debugMode);
        pushAgent.setMessageHandler(handler);
        pushAgent.enable();
    }
}
