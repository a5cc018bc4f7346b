/*
 * Keeps one shared instance that holds two mutable chat contact records, one for the customer and
 * one for the guider. updateCustomerContact fills the customer record from a CustomerBean, and
 * updateGuiderContact fills the guider record from AppConfig.guider. The getters hand out the same
 * objects each time, so anyone holding them sees later updates. Both update methods derive the
 * contact password as the upper-cased hash of a prefixed id. isEmptyContact lets callers decide
 * whether a record still needs data.
 */
package app.valrelin.customer.sdk.IM;

import app.valrelin.a15715.model.javabean.ContactInfoBean;
import app.valrelin.a15715.model.javabean.customer.CustomerBean;

import app.valrelin.core.AppConfig;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.module.base.HashUtils;

import java.security.NoSuchAlgorithmException;

/**
 * 聊天联系人管理
 */
public class ChatContactManager {

	/**
	 * Created once and changed in place by updateCustomerContact, never replaced.
	 */
	private ContactInfoBean customerContact = new ContactInfoBean();

	private ContactInfoBean guiderContact = new ContactInfoBean();

	public static ChatContactManager getInstance() {
		return Holder.instance;
	}

	/**
	 * True only when the user id is empty or "0" and both show name and mobile are empty; contact
	 * must not be null.
	 */
	public boolean isEmptyContact(ContactInfoBean contact) {
		return (StringUtils2.isEmpty(contact.getUserId()) || "0".equals(contact.getUserId()))
				&& StringUtils2.isEmpty(contact.getShowName()) && StringUtils2.isEmpty(contact.getMobile());
	}

	public void updateCustomerContact(CustomerBean customerBean) {
		if (customerBean != null) {
			String id = customerBean.getCustomerId();
			// Falls back to the numeric id when customerId is missing or "0", e.g. customerId "0"
			// with getId() 42 gives contact id "ldy_42".
			if (StringUtils2.isEmpty(id) || "0".equals(id)) {
				id = "" + customerBean.getId();
			}
			customerContact.setId("ldy_" + id);
			if (!StringUtils2.isEmpty(customerBean.getPortrait())) {
				customerContact.setAvatarPath(customerBean.getPortrait());
			} else {
				customerContact.setAvatarPath(customerBean.getPicUrl());
			}
			// Avatar order is portrait, then pic url, then AppConfig.defaultBannerUrl.
			if (StringUtils2.isEmpty(customerContact.getAvatarPath())) {
				customerContact.setAvatarPath(AppConfig.defaultBannerUrl);
			}
			if (!StringUtils2.isEmpty(customerBean.getRemark())) {
				customerContact.setNickName(customerBean.getRemark());
			} else {
				customerContact.setNickName(customerBean.getNickName());
			}
			// If the hash algorithm is unavailable, the trace is printed and the password stays
			// empty.
			String password = "";
			try {
				// The hash input uses upper-case "LDY_" while the id uses "ldy_", so id 42 hashes
				// "LDY_42".
				password = HashUtils.hash("LDY_" + id);
				password = password.toUpperCase();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			customerContact.setPassword(password);
			customerContact.setDistance(customerBean.getDistance());
			customerContact.setMobile(customerBean.getMobile());
		}
	}

	/**
	 * Does nothing while AppConfig.guider is null, leaving earlier values in guiderContact.
	 */
	public void updateGuiderContact() {
		if (AppConfig.guider != null) {
			String id = AppConfig.guider.getGuiderId() + "";
			String password = "";
			try {
				password = HashUtils.hash("DG_" + id);
				password = password.toUpperCase();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			guiderContact.setId("dg_" + id);
			guiderContact.setPassword(password);
			if (!StringUtils2.isEmpty(AppConfig.guider.getGuiderLogo())) {
				guiderContact.setAvatarPath(AppConfig.guider.getGuiderLogo());
			} else {
				guiderContact.setAvatarPath(AppConfig.defaultSplashUrl);
			}
			guiderContact.setNickName(AppConfig.guider.getGuiderShopName());
		}
	}

	public ContactInfoBean getCustomerContact() {
		return customerContact;
	}

	public ContactInfoBean getGuiderContact() {
		return guiderContact;
	}

	private static class Holder {
		private static ChatContactManager instance = new ChatContactManager();
	}
}
