package app.valrelin.a15715.presenter.H5;

import android.app.Activity;
import android.support.annotation.NonNull;

import app.valrelin.a15715.model.javabean.H5.WebPageBean;
import app.valrelin.a15715.model.modelWork.webPage.ShareParamBuilder;

import com.sylarix.androidframe.common.text.StringUtils2;

import welrevio.umengcenter.share.DefaultPlatforms;
import welrevio.umengcenter.share.Platform;
import welrevio.umengcenter.share.ShareCenter;
import welrevio.umengcenter.share.ShareContent;
import welrevio.umengcenter.share.engine.ShareImages;
import welrevio.umengcenter.share.view.DefaultShareUiStyle;
import welrevio.umengcenter.share.view.ShareDialog;

/**
 * The type Share controller.
 */
public class ShareController {
    /**
     * The Share helper.
     */
    private ShareContent shareHelper = new ShareContent();
    /**
     * The Js handler.
     */
    private WebSourceJsHandler jsHandler;

    /**
     * Instantiates a new Share controller.
     *
     * @param jsHandler the js handler
     */
    public ShareController(@NonNull WebSourceJsHandler jsHandler) {
        this.jsHandler = jsHandler;
    }


    /**
     * Share if share page.
     *
     * @param pageBean the page bean
     */
    public void shareIfSharePage(WebPageBean pageBean) {
        // Non-share pages request nothing, so the share fields keep whatever they held before.
        if (pageBean.isSharePage()) {
            shareHelper.setPageUrl(pageBean.getWebPageUrl());
            // These requests return asynchronously through the script bridge, so the fields fill
            // in later, not when this returns.
            jsHandler.getShareTitle();
            jsHandler.getShareContent();
            jsHandler.getSharePicUrl();
            jsHandler.getShareMultiPictures();
            jsHandler.getShareCommission();
        }
    }

    /**
     * Sets share title.
     *
     * @param shareTitle the share title
     */
    public void setShareTitle(String shareTitle) {
        // Empty values are ignored, so a missing page field keeps the earlier setting; the same
        // applies to the setters below.
        if (!StringUtils2.isEmpty(shareTitle)) {
            shareHelper.setTitle(shareTitle);
        }
    }

    /**
     * Sets share content.
     *
     * @param shareContent the share content
     */
    public void setShareContent(String shareContent) {
        if (!StringUtils2.isEmpty(shareContent)) {
            shareHelper.setContent(shareContent);
        }
    }

    /**
     * Sets share pic url.
     *
     * @param picUrl the pic url
     */
    public void setSharePicUrl(String picUrl) {
        if (!StringUtils2.isEmpty(picUrl)) {
            shareHelper.setPicUrl(picUrl);
        }
    }

    /**
     * Sets share multi pictures.
     *
     * @param multiPictures the multi pictures
     */
    public void shareToPlatforms(String multiPictures) {
        if (!StringUtils2.isEmpty(multiPictures)) {
            String[] pictures = multiPictures.split(",");
            if (!com.sylarix.androidframe.common.array.ArrayUtils.isEmpty(pictures)) {
                ShareImages shareImages = new ShareImages();
                // The engine uses the platform names held at this moment, so later platform
                // changes are not reflected.
                shareImages.platformNames = shareHelper.getPlatformNames();
                shareImages.imageUrls = pictures;
                shareHelper.addEngine(shareImages);
            }
        }
    }

    /**
     * Sets share url.
     *
     * @param shareCommission the share commission
     */
    public void setShareUrl(String shareCommission){
        // The commission value is stored as the share URL.
        if(!StringUtils2.isEmpty(shareCommission)){
            shareHelper.setUrl(shareCommission);
        }
    }

    /**
     * Share with platforms.
     *
     * @param pageBean the page bean
     * @param activity the activity
     */
    public void shareWithPlatforms(WebPageBean pageBean, Activity activity) {
        ShareParamBuilder paramBuilder = new ShareParamBuilder();
        // The builder fills the shared content from the page bean just before showing the sharing
        // UI.
        paramBuilder.fillShareContent(shareHelper, pageBean);

        Platform[] platforms = paramBuilder.buildPlatforms(pageBean);
        ShareCenter.getInstance().showShareUi(activity, shareHelper, platforms, null, null);
    }

    /**
     * Share with panel.
     *
     * @param pageBean the page bean
     * @param activity the activity
     */
    public void shareWithPanel(WebPageBean pageBean, Activity activity) {

        ShareParamBuilder paramBuilder = new ShareParamBuilder();
        paramBuilder.fillShareContent(shareHelper, pageBean);

        ShareDialog shareDialog = new ShareDialog(activity, new DefaultShareUiStyle());
        // The dialog shows the content text filled in on the line above.
        shareDialog.setContent(shareHelper.getContent());

        ShareCenter.getInstance()
                .showShareUi(activity, shareHelper, DefaultPlatforms.getDefaultPlatforms(), shareDialog, null);
    }
}
