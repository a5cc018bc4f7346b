// Stand-in for the Alibaba OpenIM SDK (not served by any registry): a small working in-memory replacement.
package com.alibaba.mobileim.conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's conversations, most recently active first.
 */
public class IYWConversationService {

    private final String selfUserId;
    private final List<YWConversation> conversations = new ArrayList<YWConversation>();
    private final YWConversationCreater conversationCreater = new YWConversationCreater(this);

    public IYWConversationService(String selfUserId) {
        this.selfUserId = selfUserId;
    }

    public List<YWConversation> getConversationList() {
        return new ArrayList<YWConversation>(conversations);
    }

    public int getAllUnreadCount() {
        int count = 0;
        for (YWConversation conversation : conversations) {
            count += conversation.getUnreadCount();
        }
        return count;
    }

    /**
     * The conversation with that id, or null.
     */
    public YWConversation getConversationByConversationId(String conversationId) {
        for (YWConversation conversation : conversations) {
            if (conversation.getConversationId().equals(conversationId)) {
                return conversation;
            }
        }
        return null;
    }

    public YWConversationCreater getConversationCreater() {
        return conversationCreater;
    }

    public void markReaded(YWConversation conversation) {
        conversation.markReaded();
    }

    String getSelfUserId() {
        return selfUserId;
    }

    YWConversation obtainConversation(String conversationId, YWConversationType type, YWConversationBody body) {
        YWConversation conversation = getConversationByConversationId(conversationId);
        if (conversation == null) {
            conversation = new YWConversation(this, conversationId, type, body);
            conversations.add(0, conversation);
        }
        return conversation;
    }

    void moveToTop(YWConversation conversation) {
        conversations.remove(conversation);
        conversations.add(0, conversation);
    }
}
