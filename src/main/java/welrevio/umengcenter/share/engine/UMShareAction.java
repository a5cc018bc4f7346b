/*
 * Builds one Umeng ShareAction from a ShareContent and turns Umeng's callbacks into ShareCallback
 * results: 0 on success, 1 on error, 2 on cancel, each with the matching Platform. The image comes
 * from the image path if one is set, otherwise from the image URL. Title, text and target URL are
 * added only when non-empty.
 */
package welrevio.umengcenter.share.engine;

import android.app.Activity;
import android.graphics.Bitmap;

import com.sylarix.androidframe.common.file.image.ImageSaveUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.module.common.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

import welrevio.umengcenter.share.Platform;
import welrevio.umengcenter.share.ShareCallback;
import welrevio.umengcenter.share.ShareContent;

public class UMShareAction {

    private final static String LOG_TAG = "UMShareAction";

    /***
     * 将umeng的分享网络回调转换为ShareCallback
     */
    public static void shareViaUmeng(
            Activity activity,
            ShareContent shareParam,
            final SHARE_MEDIA mediaType,
            final ShareCallback callback) {
        ShareAction shareAction = new ShareAction(activity);
        UMImage image = null;
        String imagePath = shareParam.getImagePath();//图片路径

        if(StringUtils2.isEmpty(imagePath)){

                    image = new UMImage(activity, shareParam.getImageUrl());//图片URL
        }else if (imagePath.startsWith("http://") || imagePath.startsWith("https://")) {
            image = new UMImage(activity, imagePath);
        } else {

            File image_file = new File(imagePath);
            if (!image_file.exists()) {
                Logger.error(LOG_TAG, "### 要分享的本地图片不存在");

            } else {
                Logger.debug(LOG_TAG, "### 要分享的本地图片" + image_file.getAbsolutePath());
                // Decoded with 600 and 600 as the size arguments. A missing file or a failed
                // decode leaves image null, and that null is still passed to withMedia.
                Bitmap bitmap = ImageSaveUtil.decodeBitmap(image_file, null, 600, 600);
                if (bitmap == null) {
                    Logger.error(LOG_TAG, "### 解析图片失败");
                } else {
                    image = new UMImage(activity, bitmap);
                }
            }

        }

        shareAction.setPlatform(mediaType);
        if (!StringUtils2.isEmpty(shareParam.getTitle())) {
            shareAction.withTitle(shareParam.getTitle());
        }
        shareAction.withMedia(image);

        if (!StringUtils2.isEmpty(shareParam.getText())) {
            shareAction.withText(shareParam.getText());
        }
        if (!StringUtils2.isEmpty(shareParam.getTargetUrl())) {
            shareAction.withTargetUrl(shareParam.getTargetUrl());
        }
        // The listener only forwards results, and a null callback drops them; errors are also
        // logged.
        shareAction.setCallback(new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {

                if (callback != null) {
                    callback.onShareComplete(0, UMShareAction.toPlatform(share_media));
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Logger.printException(UMShareAction.class.getSimpleName(), throwable);
                if (callback != null) {
                    callback.onShareComplete(1, UMShareAction.toPlatform(share_media));
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                if (callback != null) {
                    callback.onShareComplete(2, UMShareAction.toPlatform(share_media));
                }
            }
        });
        shareAction.share();
    }

    /**
     * Only five media values map back to a Platform; any other, including null, reports a null
     * platform.
     */
    private static Platform toPlatform(SHARE_MEDIA shareMedia) {
        if (SHARE_MEDIA.QQ.equals(shareMedia)) {
            return Platform.QQ;
        } else if (SHARE_MEDIA.QZONE.equals(shareMedia)) {
            return Platform.QZONE;
        } else if (SHARE_MEDIA.WEIXIN.equals(shareMedia)) {
            return Platform.WEIXIN;
        } else if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(shareMedia)) {
            return Platform.WEIXIN_CIRCLE;
        } else if (SHARE_MEDIA.SINA.equals(shareMedia)) {
            return Platform.SINA;
        } else {
            return null;
        }
    }
}
