/*
 * Adds a platformId=5 query parameter to the target URL, then hands the content and the callback
 * to UMShareAction.shareViaUmeng for SHARE_MEDIA.SINA.
 */
package welrevio.umengcenter.share.engine;

import android.app.Activity;
import android.content.Context;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.umeng.socialize.bean.SHARE_MEDIA;

import welrevio.umengcenter.share.ShareCallback;
import welrevio.umengcenter.share.ShareContent;

/**
 * Shares to Sina Weibo through Umeng and tags the target URL with platformId=5; the tag is
 * appended to shareParam itself.
 */
public class SinaShareEngine implements IShareEngine {

    @Override
    public void share(Context context, ShareContent shareParam, final ShareCallback shareCallback) {
        // Only an Activity is accepted, because the Umeng call below takes one; any other Context
        // throws before the URL is touched.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("SinaShareEngine中context必须是activity");
        }
        Activity activity = (Activity) context;
        String url = shareParam.getTargetUrl();
        if (!StringUtils2.isEmpty(url)) {
            if (url.contains("?"))
                shareParam.setTargetUrl(url + "&platformId=5");
            else
                shareParam.setTargetUrl(url + "?platformId=5");
        }
        UMShareAction.shareViaUmeng(activity, shareParam, SHARE_MEDIA.SINA, shareCallback);
    }
}
