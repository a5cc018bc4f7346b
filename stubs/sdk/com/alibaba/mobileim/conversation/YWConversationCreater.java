// Stand-in for the Alibaba OpenIM SDK (not served by any registry): a small working in-memory replacement.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

public class YWConversationCreater {

    private final IYWConversationService service;

    YWConversationCreater(IYWConversationService service) {
        this.service = service;
    }

    /**
     * The one-to-one conversation with the contact; its id is the contact's user id.
     */
    public YWConversation createConversationIfNotExist(IYWContact contact) {
        return service.obtainConversation(contact.getUserId(), YWConversationType.P2P, new YWP2PConversationBody(contact));
    }

    /**
     * The group conversation; the stand-in knows no group names, so the tribe is named by its id.
     */
    public YWConversation createTribeConversation(long tribeId) {
        YWTribe tribe = new YWTribe(tribeId, String.valueOf(tribeId));
        return service.obtainConversation("tribe" + tribeId, YWConversationType.Tribe, new YWTribeConversationBody(tribe));
    }
}
