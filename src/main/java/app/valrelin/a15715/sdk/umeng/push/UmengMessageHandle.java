package app.valrelin.a15715.sdk.umeng.push;

import android.content.Context;

import com.umeng.message.UmengMessageHandler;

/**
 * The app's handler for pushed messages, registered with Umeng push at start-up; pushed messages
 * are shown the SDK's default way.
 */
public class UmengMessageHandle extends UmengMessageHandler {

    /**
     * The context argument is neither kept nor passed on.
     */
    public UmengMessageHandle(Context context) {
    }
}
