// Stand-in for the Alibaba OpenIM SDK (not served by any registry): a small working in-memory replacement.
package com.alibaba.mobileim.conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * One conversation of the account, with its messages and unread count kept in memory.
 */
public class YWConversation {

    private final IYWConversationService service;
    private final String conversationId;
    private final YWConversationType conversationType;
    private final YWConversationBody conversationBody;
    private final List<YWMessage> messages = new ArrayList<YWMessage>();
    private final List<IYWMessageListener> listeners = new ArrayList<IYWMessageListener>();
    private final YWMessageSender messageSender = new YWMessageSender(this);
    private final YWMessageLoader messageLoader = new YWMessageLoader(this);
    private int unreadCount;

    YWConversation(IYWConversationService service, String conversationId, YWConversationType conversationType,
                   YWConversationBody conversationBody) {
        this.service = service;
        this.conversationId = conversationId;
        this.conversationType = conversationType;
        this.conversationBody = conversationBody;
    }

    public String getConversationId() {
        return conversationId;
    }

    public YWConversationType getConversationType() {
        return conversationType;
    }

    public YWConversationBody getConversationBody() {
        return conversationBody;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * The latest message's summary (its content when it has none), or "" without messages.
     */
    public String getLatestContent() {
        if (messages.isEmpty()) {
            return "";
        }
        YWMessageBody body = messages.get(messages.size() - 1).getMessageBody();
        String summary = body.getSummary();
        if (summary != null && summary.length() > 0) {
            return summary;
        }
        return body.getContent() == null ? "" : body.getContent();
    }

    public YWMessageSender getMessageSender() {
        return messageSender;
    }

    public YWMessageLoader getMessageLoader() {
        return messageLoader;
    }

    String getSelfUserId() {
        return service.getSelfUserId();
    }

    /**
     * Keeps the message; one from the other side counts as unread until the conversation is read.
     */
    void addMessage(YWMessage message, boolean incoming) {
        messages.add(message);
        if (incoming) {
            unreadCount++;
        }
        service.moveToTop(this);
        for (IYWMessageListener listener : new ArrayList<IYWMessageListener>(listeners)) {
            if (incoming) {
                listener.onItemComing();
            } else {
                listener.onItemUpdated();
            }
        }
    }

    void removeMessage(YWMessage message) {
        if (messages.remove(message)) {
            for (IYWMessageListener listener : new ArrayList<IYWMessageListener>(listeners)) {
                listener.onItemUpdated();
            }
        }
    }

    List<YWMessage> latestMessages(int count) {
        int from = Math.max(0, messages.size() - count);
        return new ArrayList<YWMessage>(messages.subList(from, messages.size()));
    }

    void markReaded() {
        unreadCount = 0;
    }

    void addListener(IYWMessageListener listener) {
        listeners.add(listener);
    }

    void removeListener(IYWMessageListener listener) {
        listeners.remove(listener);
    }
}
