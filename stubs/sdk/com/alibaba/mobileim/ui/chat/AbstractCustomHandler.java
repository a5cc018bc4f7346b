// Stand-in for the Alibaba OpenIM SDK (not served by any registry): a small working in-memory replacement.
package com.alibaba.mobileim.ui.chat;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.mobileim.conversation.YWMessage;

/**
 * Draws custom messages on the chat screen (registered through ChattingHandlerManager). It is asked
 * for messages whose view the operation advice does not supply.
 */
public abstract class AbstractCustomHandler {

    // The chat screen's own rows: text, location and custom messages.
    private static final int BASE_VIEW_TYPE_COUNT = 3;

    /** The chat screen the handler draws for; set before it is used. */
    protected Context mContext;

    /**
     * Custom view types start at this number.
     */
    public static int getBaseViewTypeCount() {
        return BASE_VIEW_TYPE_COUNT;
    }

    protected abstract ViewGroup createCustomView(int viewType);

    protected abstract void handleCustomView(ViewGroup view, YWMessage message, int position, int viewType);

    public abstract boolean isCustomViewType(int viewType);

    public abstract int getItemViewType(YWMessage message);

    public abstract int getViewTypeCount();

    public boolean needShowHeadView(YWMessage message, int position) {
        return true;
    }

    public void onContentClick(YWMessage message) {
    }

    public boolean onContentLongClick(YWMessage message) {
        return false;
    }
}
