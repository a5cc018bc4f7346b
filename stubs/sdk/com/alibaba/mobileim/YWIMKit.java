// Stand-in for the Alibaba OpenIM SDK (not served by any registry): a small working in-memory replacement.
package com.alibaba.mobileim;

import android.content.Intent;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.login.IYWLoginService;
import com.alibaba.mobileim.ui.chat.ChattingActivity;
import com.alibaba.wxlib.util.SysUtil;

/**
 * One signed-in account: its conversations (in memory), contacts, log-in and screens.
 */
public class YWIMKit {

    private final String userId;
    private final String appKey;
    private final IYWConversationService conversationService;
    private final YWIMCore imCore;
    private final IYWLoginService loginService = new IYWLoginService();

    YWIMKit(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
        conversationService = new IYWConversationService(userId);
        imCore = new YWIMCore(new IYWContactService(conversationService));
    }

    public IYWConversationService getConversationService() {
        return conversationService;
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    public YWIMCore getIMCore() {
        return imCore;
    }

    public IYWContactService getContactService() {
        return imCore.getContactService();
    }

    /**
     * Opens the chat with the given user; the conversation is created when it does not exist yet.
     */
    public Intent getChattingActivityIntent(String targetUserId, String targetAppKey) {
        YWConversation conversation = conversationService.getConversationCreater()
                .createConversationIfNotExist(YWContactFactory.createAPPContact(targetUserId, targetAppKey));
        return ChattingActivity.createIntent(SysUtil.getApplication(), userId, appKey, conversation.getConversationId());
    }

    /** The stand-in has no conversation list screen: a plain intent that names none. */
    public Intent getConversationActivityIntent() {
        return new Intent();
    }

    // Notification settings: the stand-in posts no notifications.
    public void setEnableNotification(boolean enableNotification) {
    }

    public void setAppName(String appName) {
    }

    public void setResId(int resId) {
    }
}
