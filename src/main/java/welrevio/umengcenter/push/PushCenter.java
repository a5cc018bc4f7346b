package welrevio.umengcenter.push;

import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.PushAgent;

/**
 * Push housekeeping for the signed-in user.
 */
public class PushCenter {

    private final Context context;

    public PushCenter(Context context) {
        this.context = context;
    }

    /**
     * On sign-out: stops push for this device and removes the push notifications still shown.
     */
    public void clear() {
        // Disabled first, so push stops before the shown notifications are cleared.
        PushAgent.getInstance(context).disable();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // cancelAll removes every notification this app shows, not only push ones.
            manager.cancelAll();
        }
    }
}
