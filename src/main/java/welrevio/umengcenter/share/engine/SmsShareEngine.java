/*
 * Joins the title, text and link into one message, skipping empty parts, and opens the SMS app
 * with it through an ACTION_SENDTO intent. The outcome goes to the callback as Platform.SMS.
 */
package welrevio.umengcenter.share.engine;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import welrevio.umengcenter.share.Platform;
import welrevio.umengcenter.share.ShareCallback;
import welrevio.umengcenter.share.ShareContent;

/**
 * Opens the SMS app with title, text and link as the message body. Success means the SMS app was
 * opened; whether the message is sent is not known.
 */
public class SmsShareEngine implements IShareEngine {

    @Override
    public void share(Context context, ShareContent shareParam, ShareCallback shareCallback) {
        StringBuilder body = new StringBuilder();
        append(body, shareParam.getTitle());
        append(body, shareParam.getText());
        append(body, shareParam.getTargetUrl());

        // The "smsto:" URI names no recipient, so the user picks one in the SMS app; the body
        // travels in the "sms_body" extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", body.toString());
        if (!(context instanceof Activity)) {
            // Android requires a new task when an activity is started from a Context that is not
            // an Activity, and throws otherwise.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        int result;
        try {
            context.startActivity(intent);
            result = 0;
        } catch (ActivityNotFoundException e) {
            result = 1;
        }
        if (shareCallback != null) {
            shareCallback.onShareComplete(result, Platform.SMS);
        }
    }

    /**
     * Joins parts with single spaces and drops null or empty ones: title "A", text null and link
     * "u" give "A u".
     */
    private static void append(StringBuilder body, String part) {
        if (!TextUtils.isEmpty(part)) {
            if (body.length() > 0) {
                body.append(' ');
            }
            body.append(part);
        }
    }
}
