// Stand-in for the Alibaba OpenIM SDK (not served by any registry): a small working in-memory replacement.
package com.alibaba.mobileim.ui.chat;

public class ChattingHandlerManager {

    private static final ChattingHandlerManager INSTANCE = new ChattingHandlerManager();

    private AbstractCustomHandler chattingCustomMsgHandler;

    public static ChattingHandlerManager getInstance() {
        return INSTANCE;
    }

    public void setChattingCustomMsgHandler(AbstractCustomHandler handler) {
        chattingCustomMsgHandler = handler;
    }

    public AbstractCustomHandler getChattingCustomMsgHandler() {
        return chattingCustomMsgHandler;
    }
}
