// Stand-in for the Alibaba OpenIM SDK (not served by any registry): a small working in-memory replacement.
package com.alibaba.mobileim.aop.custom;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.model.GoodsInfo;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Advice for the chat screen's actions (bound to CHATTING_FRAGMENT_OPERATION_POINTCUT). The defaults
 * leave everything to the chat screen: no extra reply-bar items, default message views, nothing consumed.
 */
public class IMChattingPageOperateion {

    /**
     * The page itself is reached through the Fragment each callback receives.
     */
    public IMChattingPageOperateion(Pointcut pointcut) {
    }

    /**
     * @return true when the link was handled; otherwise the chat screen opens it
     */
    public boolean onUrlClick(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        return false;
    }

    public List<ReplyBarItem> getReplybarItems(Fragment fragment, YWConversation conversation) {
        return new ArrayList<ReplyBarItem>();
    }

    public boolean onNumberClick(Activity activity, String phoneNumber, View view) {
        return false;
    }

    public void onReplyBarItemClick(Fragment fragment, ReplyBarItem replyBarItem, YWConversation conversation) {
    }

    public int getFastReplyResId(YWConversation conversation) {
        return 0;
    }

    public boolean onFastReplyClick(Fragment fragment, YWConversation conversation) {
        return false;
    }

    public int getRecordResId(YWConversation conversation) {
        return 0;
    }

    public boolean onRecordItemClick(Fragment fragment, YWConversation conversation) {
        return false;
    }

    /**
     * @return the view of a location message, or null for the default one
     */
    public View getCustomGeoMessageView(Fragment fragment, YWMessage message) {
        return null;
    }

    /**
     * Gets all reply-bar items before they are shown; may change them (e.g. set their views).
     */
    public List<ReplyBarItem> getCustomReplyBarItemList(Fragment fragment, YWConversation conversation, List<ReplyBarItem> list) {
        return list;
    }

    /**
     * @return the view of a custom message, or null for the default one
     */
    public View getCustomMessageView(Fragment fragment, YWMessage message) {
        return null;
    }

    public void onCustomMessageClick(Fragment fragment, YWMessage message) {
    }

    public void onCustomMessageLongClick(Fragment fragment, YWMessage message) {
    }

    public void onGeoMessageClick(Fragment fragment, YWMessage message) {
    }

    public void onGeoMessageLongClick(Fragment fragment, YWMessage message) {
    }

    /**
     * @return true when the click on a non-location message was handled
     */
    public boolean onMessageClick(Fragment fragment, YWMessage message) {
        return false;
    }

    /**
     * @return true when the long click on a non-location message was handled
     */
    public boolean onMessageLongClick(Fragment fragment, YWMessage message) {
        return false;
    }

    public GoodsInfo getGoodsInfoFromUrl(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        return null;
    }

    public View getCustomUrlView(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        return null;
    }

    /**
     * @return the view of a custom message drawn without the author's head, or null
     */
    public View getCustomMessageViewWithoutHead(Fragment fragment, YWMessage message, YWConversation conversation) {
        return null;
    }

    public boolean useInCallMode(Fragment fragment, YWMessage message) {
        return false;
    }

    /**
     * @return a text sent as soon as the chat opens, or null
     */
    public String messageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation) {
        return null;
    }

    /**
     * @return a message sent as soon as the chat opens, or null
     */
    public YWMessage ywMessageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation) {
        return null;
    }
}
