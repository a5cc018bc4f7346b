/*
 * Tags the target URL with platformId=4, optionally swaps title and text, then sends the content
 * to WEIXIN_CIRCLE through UMShareAction; the context must be an Activity.
 */
package welrevio.umengcenter.share.engine;

import android.app.Activity;
import android.content.Context;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.umeng.socialize.bean.SHARE_MEDIA;

import welrevio.umengcenter.share.ShareCallback;
import welrevio.umengcenter.share.ShareContent;

public class WeChatCircleShareEngine implements IShareEngine {

    @Override
    public void share(Context context, ShareContent shareParam, final ShareCallback shareCallback) {
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("QQShareEngine中context必须是activity");
        }
        Activity activity = (Activity) context;
        String url = shareParam.getTargetUrl();
        // Only a non-empty URL is tagged, with & if it already has a query and ? otherwise; the
        // change is written into the passed ShareContent.
        if (!StringUtils2.isEmpty(url)) {
            if (url.contains("?"))
                shareParam.setTargetUrl(url + "&platformId=4");
            else
                shareParam.setTargetUrl(url + "?platformId=4");
        }
        // The swap is written back into the passed ShareContent, so title "A" with text "B" is
        // sent as title "B" with text "A".
        if(shareParam.isSwapTitleAndText()){//需要反置时，将标题和内容反置
            String title=shareParam.getTitle();
            shareParam.setTitle(shareParam.getText());
            shareParam.setText(title);
        }
        UMShareAction.shareViaUmeng(activity, shareParam, SHARE_MEDIA.WEIXIN_CIRCLE, shareCallback);
    }

}
