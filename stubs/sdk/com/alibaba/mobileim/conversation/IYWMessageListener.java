// Stand-in for the Alibaba OpenIM SDK (not served by any registry): a small working in-memory replacement.
package com.alibaba.mobileim.conversation;

/**
 * Told when a conversation's messages change.
 */
public interface IYWMessageListener {

    /** A message was sent or deleted. */
    void onItemUpdated();

    /** A message from the other side arrived. */
    void onItemComing();
}
