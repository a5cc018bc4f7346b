/*
 * Puts the ShareContent's target URL on the system clipboard as plain text and reports the outcome
 * to the callback as Platform.COPY_URL: 0 when copied, 1 when the URL is null or empty.
 */
package welrevio.umengcenter.share.engine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import welrevio.umengcenter.share.Platform;
import welrevio.umengcenter.share.ShareCallback;
import welrevio.umengcenter.share.ShareContent;

/**
 * Copies the share link to the clipboard. Without a link there is nothing to copy: failure.
 */
public class CopyUrlShareEngine implements IShareEngine {

    @Override
    public void share(Context context, ShareContent shareParam, ShareCallback shareCallback) {
        String url = shareParam.getTargetUrl();
        // Starts as failure; only a non-empty URL that has reached the clipboard turns it into 0.
        int result = 1;
        if (!TextUtils.isEmpty(url)) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("url", url));
            result = 0;
        }
        if (shareCallback != null) {
            shareCallback.onShareComplete(result, Platform.COPY_URL);
        }
    }
}
