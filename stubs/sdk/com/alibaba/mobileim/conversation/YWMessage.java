// Stand-in for the Alibaba OpenIM SDK (not served by any registry): a small working in-memory replacement.
package com.alibaba.mobileim.conversation;

/**
 * A chat message. Messages are built by YWMessageChannel; a conversation keeps its own copy of each
 * message sent or received, stamped with the conversation and the author.
 */
public class YWMessage {

    public static final int SUB_TYPE_TEXT = 0;
    public static final int SUB_TYPE_GEO = 8;
    public static final int SUB_TYPE_TRIBE_CUSTOM = 17;
    public static final int SUB_TYPE_P2P_CUSTOM = 66;

    private final int subType;
    private final YWMessageBody messageBody;
    private String conversationId;
    private String authorUserId;

    YWMessage(int subType, YWMessageBody messageBody) {
        this.subType = subType;
        this.messageBody = messageBody;
    }

    /**
     * The copy a conversation keeps: one message object may be sent to several conversations.
     */
    YWMessage copyFor(String conversationId, String authorUserId) {
        YWMessage copy = new YWMessage(subType, messageBody);
        copy.conversationId = conversationId;
        copy.authorUserId = authorUserId;
        return copy;
    }

    public int getSubType() {
        return subType;
    }

    public YWMessageBody getMessageBody() {
        return messageBody;
    }

    /**
     * Null until the message was sent or received.
     */
    public String getConversationId() {
        return conversationId;
    }

    public String getAuthorUserId() {
        return authorUserId;
    }
}
