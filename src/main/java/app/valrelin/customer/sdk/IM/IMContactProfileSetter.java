/*
 * Installs a contact profile callback on the current IM kit so the SDK can turn a user id into
 * display info. The info comes from ChatContactManager's cached customer and guider contacts.
 * Nothing is installed while no kit exists, so this must run after the kit is created, as
 * IMKitHolder.prepareIM does.
 */
package app.valrelin.customer.sdk.IM;

import android.content.Intent;

import app.valrelin.a15715.model.javabean.ContactInfoBean;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.sylarix.androidframe.common.text.StringUtils2;

public class IMContactProfileSetter {

    /**
     * 设置用户资料提供者
     */
    public static void setProfileCallback() {
        /**设置用户资料提供者**/
        if (IMKitHolder.getInstance().getKit() == null)
            return;
        // The callback reads ChatContactManager on every lookup, so later changes to the cached
        // contacts are picked up without re-registering.
        IMKitHolder.getInstance().getKit().getIMCore().getContactService()
                .setContactProfileCallback(new IYWContactProfileCallback() {
                    /**
                     * 根据userId返回当前顾客或导购的联系人信息，都不匹配时返回null
                     */
                    @Override
                    public IYWContact onFetchContactInfo(String userId) {
                        IYWContact target = null;
                        ContactInfoBean guiderContact = null;
                        ContactInfoBean customerContact = null;
                        String customerId = null;
                        String guiderId = null;
                        ChatContactManager contactManager = ChatContactManager.getInstance();

                        if (contactManager.getCustomerContact() != null)
                            customerId = contactManager.getCustomerContact().getUserId();
                        if (contactManager.getGuiderContact() != null)
                            guiderId = contactManager.getGuiderContact().getUserId();
                        // The customer is checked first, so if both contacts share one id the
                        // customer contact is returned. An empty cached id never matches. userId
                        // is dereferenced whenever a cached id is non-empty, so it must be
                        // non-null then.
                        if (!StringUtils2.isEmpty(customerId) && userId.equals(customerId)) {
                            customerContact = contactManager.getCustomerContact();
                            target = customerContact;
                        } else if (!StringUtils2.isEmpty(guiderId) && userId.equals(guiderId)) {
                            guiderContact = contactManager.getGuiderContact();
                            target = guiderContact;
                        }
                        // Returns null when userId matches neither cached contact or when both
                        // caches are empty.
                        return target;
                    }

                    /**
                     * 不提供自定义的资料页面
                     */
                    @Override
                    public Intent onShowProfileActivity(String userId) {
                        return null;
                    }
                });
    }
}
