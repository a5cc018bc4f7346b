// Stand-in for the Alibaba OpenIM SDK (not served by any registry): a small working in-memory replacement.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class YWMessageSender {

    private final YWConversation conversation;

    YWMessageSender(YWConversation conversation) {
        this.conversation = conversation;
    }

    /**
     * Adds the message to the conversation as sent by this account. There is no network, so it is
     * delivered at once and the timeout (seconds) never runs out; the callback gets the kept message.
     */
    public void sendMessage(YWMessage message, long timeout, IWxCallback callback) {
        YWMessage sent = message.copyFor(conversation.getConversationId(), conversation.getSelfUserId());
        conversation.addMessage(sent, false);
        if (callback != null) {
            callback.onSuccess(sent);
        }
    }
}
