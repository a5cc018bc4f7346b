// Stand-in for the Alibaba OpenIM SDK (not served by any registry): a small working in-memory replacement.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.List;

public class YWMessageLoader {

    private final YWConversation conversation;

    YWMessageLoader(YWConversation conversation) {
        this.conversation = conversation;
    }

    /**
     * The latest count messages, oldest first; the callback (when given) gets the same list.
     */
    public List<YWMessage> loadMessage(int count, IWxCallback callback) {
        List<YWMessage> messages = conversation.latestMessages(count);
        if (callback != null) {
            callback.onSuccess(messages);
        }
        return messages;
    }

    public void deleteMessage(YWMessage message) {
        conversation.removeMessage(message);
    }

    public void addMessageListener(IYWMessageListener listener) {
        conversation.addListener(listener);
    }

    public void removeMessageListener(IYWMessageListener listener) {
        conversation.removeListener(listener);
    }
}
