/*
 * Tailors a ShareContent to a WebPageBean by page type. It picks the platform set, sets title,
 * text and image, then fills an empty image or link. Every link finally passes through
 * ShareUrlBuilder.appendParams with app=1 stripped; type 20 first has its link replaced by the
 * wholesale login page.
 */
package app.valrelin.a15715.model.modelWork.webPage;

import app.valrelin.core.AppConfig;
import app.valrelin.a15715.model.javabean.H5.WebPageBean;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.module.common.Logger;

import welrevio.umengcenter.share.DefaultPlatforms;
import welrevio.umengcenter.share.Platform;
import welrevio.umengcenter.share.ShareContent;

public class WebPageShareHelper {

	/**
	 * Only type 12, the type productDetail sets, gets the goods platforms.
	 */
	public Platform[] getPlatforms(WebPageBean webPageBean) {
		if (webPageBean.getWebPageType() == 12) {
			return DefaultPlatforms.getGoodsPlatforms();
		}
		return DefaultPlatforms.getDefaultPlatforms();
	}

	public void prepareShareContent(ShareContent shareContent, WebPageBean webPageBean) {
		switch (webPageBean.getWebPageType()) {
		case 12:
			// [商品标题]
			Logger.debug(" 商品title " + shareContent.getTitle());
			shareContent.setTitle(shareContent.getTitle());
			break;
		case 3:
			// [导购小店名，或导购姓名 + 的小店]
			shareContent.setDynamicShare(true);
			String guiderShopName = AppConfig.guider.getGuiderShopName();
			shareContent.setTitle(StringUtils2.isEmpty(guiderShopName) ? AppConfig.guider
					.getGuiderRealName() + "的小店" : guiderShopName);
			break;
		case 13:
			// 导购小店名 + 的小店
			String title = shareContent.getTitle();
			// A title already containing "的小店" is kept as is; the result goes into the text, not
			// the title. getImageUrl must be non-null here, since the empty check comes later.
			title = title.contains("的小店") ? title : AppConfig.guider.getGuiderShopName() + "的小店";
			shareContent.setText(title);
			if(shareContent.getImageUrl().contains("resources/images/mylogo.png")){
				shareContent.setImageUrl(AppConfig.getGuideLogoUrl());
			}
			break;
		default:
			break;
		}
		// These fallbacks run for every type, after the switch.
		if (StringUtils2.isEmpty(shareContent.getImageUrl())) {
			shareContent.setImageUrl(AppConfig.guider.getBusinessLogo());
		}

		if (StringUtils2.isEmpty(shareContent.getLinkUrl())) {
			shareContent.setLinkUrl(webPageBean.getWebPageUrl());
		}
		if(webPageBean.getWebPageType() == 20){
			// 分享出去的链接跳转到登录界面
			StringBuffer jumpToLinkUrl = new StringBuffer(AppConfig.getH5Url());
			jumpToLinkUrl.append("/wholeSaleLogin/wholeSaleToLogin?tmallShopId=");
			jumpToLinkUrl.append(AppConfig.guider.getBusinessId());
			// The link is replaced even if one was already set; appendParams then adds storeId and
			// guideId, since this URL already has a query.
			shareContent.setLinkUrl(ShareUrlBuilder.appendParams(jumpToLinkUrl.toString(), false));
		}else{
			shareContent.setLinkUrl(ShareUrlBuilder.appendParams(shareContent.getLinkUrl(), false));
		}
		Logger.info("shareBean:" + shareContent.toString());
	}

}
