// Stand-in for the Alibaba OpenIM SDK (not served by any registry): a small working in-memory replacement.
package com.alibaba.mobileim.conversation;

/**
 * Who a conversation is with: see YWP2PConversationBody and YWTribeConversationBody.
 */
public abstract class YWConversationBody {
}
