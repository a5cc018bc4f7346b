/*
 * Tags the target URL with platformId=1 and sends the content to QQ through UMShareAction; the
 * context must be an Activity.
 */
package welrevio.umengcenter.share.engine;

import android.app.Activity;
import android.content.Context;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.umeng.socialize.bean.SHARE_MEDIA;

import welrevio.umengcenter.share.ShareCallback;
import welrevio.umengcenter.share.ShareContent;

public class QQShareEngine implements IShareEngine {

    private final static String ENGINE_NAME = "QQShareEngine";

    @Override
    public void share(Context context, ShareContent shareParam, final ShareCallback shareCallback) {

        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException(ENGINE_NAME + "中context必须是activity");
        }

        Activity activity = (Activity) context;
        String url = shareParam.getTargetUrl();
        // The tag joins with & when the URL already has a query and with ? otherwise, e.g. "a?b=2"
        // becomes "a?b=2&platformId=1". An empty URL is left as is, and the passed ShareContent
        // itself is changed.
        if (!StringUtils2.isEmpty(url)) {
            if (url.contains("?"))
                shareParam.setTargetUrl(url + "&platformId=1");
            else
                shareParam.setTargetUrl(url + "?platformId=1");
        }
        UMShareAction.shareViaUmeng(activity, shareParam, SHARE_MEDIA.QQ, shareCallback);
    }
}
