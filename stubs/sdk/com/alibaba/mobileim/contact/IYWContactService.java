// Stand-in for the Alibaba OpenIM SDK (not served by any registry): a small working in-memory replacement.
package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;

/**
 * Contacts of the account: the app's profile provider and the contacts of its one-to-one conversations.
 */
public class IYWContactService {

    private final IYWConversationService conversationService;
    private IYWContactProfileCallback contactProfileCallback;

    public IYWContactService(IYWConversationService conversationService) {
        this.conversationService = conversationService;
    }

    public void setContactProfileCallback(IYWContactProfileCallback callback) {
        contactProfileCallback = callback;
    }

    public IYWContactProfileCallback getContactProfileCallback() {
        return contactProfileCallback;
    }

    /**
     * No cross-app profile provider is registered in this stand-in.
     */
    public IYWCrossContactProfileCallback getCrossContactProfileCallback() {
        return null;
    }

    /**
     * The contact of the one-to-one conversation with that user, or null when there is none.
     */
    public IYWContact getWXIMContact(String userId) {
        for (YWConversation conversation : conversationService.getConversationList()) {
            if (conversation.getConversationBody() instanceof YWP2PConversationBody) {
                IYWContact contact = ((YWP2PConversationBody) conversation.getConversationBody()).getContact();
                if (contact.getUserId().equals(userId)) {
                    return contact;
                }
            }
        }
        return null;
    }
}
