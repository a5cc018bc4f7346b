package app.valrelin.a15715.model.modelWork.webPage;

import app.valrelin.a15715.model.javabean.H5.WebPageBean;

import welrevio.umengcenter.share.Platform;
import welrevio.umengcenter.share.ShareContent;

/**
 * Prepares the share of a web page: completes the share content and picks the platforms, by page
 * type (see WebPageShareHelper).
 */
public class ShareParamBuilder {

    /**
     * Both methods use this one helper, so the share content and the platform list follow the same
     * page-type rules.
     */
    private WebPageShareHelper shareHelper = new WebPageShareHelper();

    public void fillShareContent(ShareContent shareContent, WebPageBean webPageBean) {
        shareHelper.prepareShareContent(shareContent, webPageBean);
    }

    public Platform[] buildPlatforms(WebPageBean webPageBean) {
        return shareHelper.getPlatforms(webPageBean);
    }
}
