// Stand-in for the Alibaba OpenIM SDK (not served by any registry): a small working in-memory replacement.
package com.alibaba.mobileim.conversation;

/**
 * Body of an app-defined message: the content is the app's own text (JSON here).
 */
public class YWCustomMessageBody extends YWMessageBody {

    public YWCustomMessageBody() {
    }
}
