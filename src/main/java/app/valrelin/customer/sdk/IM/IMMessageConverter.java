/*
 * Turns IMMessageBean objects into IM custom messages and back, and builds beans for products,
 * articles, plain text, coupons and after-sales transfers. Outgoing content is a fastjson string
 * with fixed keys, and fromYWMessage reads the same keys with org.json. The factory methods stamp
 * the guider and store ids from AppConfig.guider, so it must be set before they are called. Type
 * codes set here are 2 for articles, 3 for products, 4 for text, 7 for transfers and 0 or 1 for
 * coupons.
 */
package app.valrelin.customer.sdk.IM;

import android.content.Context;

import app.valrelin.a15715.model.javabean.ProductInfoBean;
import app.valrelin.a15715.model.javabean.coupon.CashCouponBean;
import app.valrelin.a15715.model.javabean.homepage.ArticleInfoBean;
import app.valrelin.a15715.model.javabean.send.IMMessageBean;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.module.common.Logger;

import app.valrelin.core.AppConfig;

import java.text.DecimalFormat;

import org.json.JSONException;

/**
 * <p>
 * 消息转换
 * </P>
 */
public class IMMessageConverter {

	private final static String TAG = IMMessageConverter.class.getName();

	/**
	 * 将聊天信息bean 转为 YWMessage
	 */
	public static YWMessage toYWMessage(IMMessageBean bean) {
		// The summary is set to the title, and the full JSON goes in the content.
		YWCustomMessageBody messageBody = new YWCustomMessageBody();

		// Keys must match those read in fromYWMessage, or the field is lost on the receiving side.
		JSONObject json = new JSONObject();
		json.put("title", bean.getTitle());
		json.put("url", bean.getUrl());
		json.put("pic", bean.getPicUrl());
		json.put("type", bean.getType());
		json.put("price", bean.getPrice());
		json.put("id", bean.getId());
		json.put("guiderId", bean.getGuiderId());
		json.put("storeId", bean.getStoreId());
		json.put("itemType", bean.getItemType());
		json.put("remark", bean.getRemark());

		Logger.debug(TAG, "itemType:" + bean.getItemType());
		Logger.debug(TAG, "json:" + json.toJSONString());

		// "title" ,"price","pic","url","type(2文章，3宝贝，4文本纯文本消息)" ,"id"
		messageBody.setContent(json.toJSONString());
		messageBody.setSummary(bean.getTitle());
		return YWMessageChannel.createCustomMessage(messageBody);
	}

	/**
	 * 将IM消息YWMessage转为自定义消息bean
	 */
	public static IMMessageBean fromYWMessage(YWMessage message) {
		// The content must be a JSON object string.
		String content = message.getMessageBody().getContent();

		IMMessageBean bean = new IMMessageBean();

		try {
			// If parsing fails, the trace is printed and the bean comes back with no fields set.
			org.json.JSONObject rootJson = new org.json.JSONObject(content);

			// Missing keys do not throw: optInt yields 0 and optString yields an empty string.
			int id = rootJson.optInt("id");
			int type = rootJson.optInt("type");
			String pic = rootJson.optString("pic");
			String url = rootJson.optString("url");
			String title = rootJson.optString("title");
			int itemType = rootJson.optInt("itemType");

			// 数据
			bean.setId(id);
			bean.setType(type);
			bean.setPicUrl(pic);
			bean.setUrl(url);
			bean.setTitle(title);
			// Price is kept as text, so a value formatted as "9.50" survives unchanged.
			bean.setPrice(rootJson.optString("price"));
			bean.setItemType(itemType);
			bean.setGuiderId(rootJson.optString("guiderId"));
			bean.setStoreId(rootJson.optString("storeId"));
			bean.setRemark(rootJson.optString("remark"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return bean;
	}

	/**
	 * Builds a type 7 bean. The remark names the guider with their alias, and the url points at
	 * the H5 chat-record page with the agent, guider and store ids as query parameters.
	 */
	public static IMMessageBean createAfterSalesTransferMessage(Context mContext, String easyAgentId) {
		IMMessageBean bean = new IMMessageBean();

		bean.setType(7);
		bean.setTitle("已将您的问题转接至售后，点击联系客服");
		bean.setRemark("该顾客与" + AppConfig.guider.getGuiderNick() + AppConfig.getGuiderAlias(mContext)
				+ "聊天记录 ");
		bean.setUrl(AppConfig.getH5Url() + "/businessChatRecord?" + "ldyuuid=" + "&easyAgentId=" + easyAgentId
				+ "&guideId=" + AppConfig.guider.getGuiderId() + "&storeId=" + AppConfig.guider.getStoreId());
		return bean;
	}

	/**
	 * The promotion price is formatted with two decimals, e.g. 9.5 becomes "9.50". The url is left
	 * empty.
	 */
	public static IMMessageBean fromProduct(ProductInfoBean bean) {
		DecimalFormat decimalFormat = new DecimalFormat("0.00");

		IMMessageBean chatMessageBean = new IMMessageBean();
		chatMessageBean.setId(bean.getLocalItemId());
		chatMessageBean.setType(3);
		chatMessageBean.setPicUrl(bean.getPicUrl());
		chatMessageBean.setUrl("");
		chatMessageBean.setTitle(bean.getTitle());
		chatMessageBean.setPrice(decimalFormat.format(bean.getPromotionPrice()));
		chatMessageBean.setItemType(bean.getItemType());
		chatMessageBean.setGuiderId(AppConfig.guider.getGuiderId() + "");
		chatMessageBean.setStoreId(AppConfig.guider.getStoreId() + "");
		return chatMessageBean;
	}

	public static IMMessageBean fromArticle(ArticleInfoBean bean) {
		IMMessageBean chatMessageBean = new IMMessageBean();
		chatMessageBean.setId(bean.getItemWikipediaId());
		chatMessageBean.setType(2);
		chatMessageBean.setPicUrl(bean.getPicUrl());
		// The article summary is stored in the url field.
		chatMessageBean.setUrl(bean.getSummary());
		chatMessageBean.setTitle(bean.getTitle());
		chatMessageBean.setGuiderId(AppConfig.guider.getGuiderId() + "");
		chatMessageBean.setStoreId(AppConfig.guider.getStoreId() + "");
		return chatMessageBean;
	}

	/**
	 * 创建文本消息
	 */
	public static IMMessageBean createTextMessage(String text) {
		IMMessageBean chatMessageBean = new IMMessageBean();
		chatMessageBean.setType(4);
		chatMessageBean.setTitle(text);
		chatMessageBean.setGuiderId(AppConfig.guider.getGuiderId() + "");
		chatMessageBean.setStoreId(AppConfig.guider.getStoreId() + "");
		return chatMessageBean;
	}

	/**
	 * Coupon type 3 gives message type 1 with the voucher-style title. Every other coupon type
	 * keeps type 0 and the cash-voucher title.
	 */
	public static IMMessageBean fromCashCoupon(CashCouponBean bean) {
		int couponType = bean.getCouponType();
		String title = "给您赠送了一张代金券，赶紧来看看~";
		int msgType = 0;
		if (couponType == 3) {
			msgType = 1;
			title = "给您赠送了一张优惠券，赶紧来看看~";
		}

		IMMessageBean chatMessageBean = new IMMessageBean();
		// The record id is converted to an int with NumberUtil.toInt.
		chatMessageBean.setId(NumberUtil.toInt(bean.getRecordId()));
		chatMessageBean.setType(msgType);
		chatMessageBean.setPicUrl("");
		chatMessageBean.setUrl("");
		chatMessageBean.setTitle(title);
		chatMessageBean.setGuiderId(AppConfig.guider.getGuiderId() + "");
		chatMessageBean.setStoreId(AppConfig.guider.getStoreId() + "");
		return chatMessageBean;
	}

}
