// Stand-in for the Alibaba OpenIM SDK (not served by any registry): a small working in-memory replacement.
package com.alibaba.mobileim.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * The chat page, built in code: title, message list, reply bar and text input. The advices bound
 * through AdviceBinder (IMChattingPageUI, IMChattingPageOperateion) supply the title, message views,
 * bubble backgrounds and reply-bar items, and get the clicks.
 */
public class ChattingFragment extends Fragment implements Pointcut {

    private static final String ARG_USER_ID = "userId";
    private static final String ARG_APP_KEY = "appKey";
    private static final String ARG_CONVERSATION_ID = "conversationId";

    private String selfUserId;
    private YWIMKit kit;
    private YWConversation conversation;
    private IMChattingPageUI pageUI;
    private IMChattingPageOperateion pageOperation;
    private AbstractCustomHandler customHandler;

    private final List<YWMessage> messages = new ArrayList<YWMessage>();
    private ListView listView;
    private BaseAdapter adapter;

    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    private final IYWMessageListener messageListener = new IYWMessageListener() {
        @Override
        public void onItemUpdated() {
            postRefresh();
        }

        @Override
        public void onItemComing() {
            postRefresh();
        }
    };

    public static ChattingFragment newInstance(String userId, String appKey, String conversationId) {
        Bundle args = new Bundle();
        args.putString(ARG_USER_ID, userId);
        args.putString(ARG_APP_KEY, appKey);
        args.putString(ARG_CONVERSATION_ID, conversationId);
        ChattingFragment fragment = new ChattingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Name shown for a conversation: the tribe's name, else the app's profile name of the contact,
     * else the contact's own name.
     */
    public static String getShowName(YWIMKit kit, YWConversation conversation) {
        if (conversation.getConversationType() == YWConversationType.Tribe) {
            return ((YWTribeConversationBody) conversation.getConversationBody()).getTribe().getTribeName();
        }
        IYWContact contact = ((YWP2PConversationBody) conversation.getConversationBody()).getContact();
        IYWContactProfileCallback callback = kit.getContactService().getContactProfileCallback();
        IYWContact profile = callback == null ? null : callback.onFetchContactInfo(contact.getUserId());
        if (profile != null && !TextUtils.isEmpty(profile.getShowName())) {
            return profile.getShowName();
        }
        return contact.getShowName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        selfUserId = args.getString(ARG_USER_ID);
        kit = YWAPI.getIMKitInstance(selfUserId, args.getString(ARG_APP_KEY));
        conversation = kit.getConversationService().getConversationByConversationId(args.getString(ARG_CONVERSATION_ID));

        pageUI = AdviceBinder.createAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, this, IMChattingPageUI.class);
        if (pageUI == null) {
            pageUI = new IMChattingPageUI(this);
        }
        pageOperation = AdviceBinder.createAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, this,
                IMChattingPageOperateion.class);
        if (pageOperation == null) {
            pageOperation = new IMChattingPageOperateion(this);
        }
        customHandler = ChattingHandlerManager.getInstance().getChattingCustomMsgHandler();
        if (customHandler != null) {
            customHandler.mContext = getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (pageUI.getChattingBackgroundResId() != 0) {
            root.setBackgroundResource(pageUI.getChattingBackgroundResId());
        }

        if (!pageUI.needHideTitleView(this, conversation)) {
            View title = pageUI.getCustomTitleView(this, context, inflater, conversation);
            if (title == null) {
                TextView titleText = new TextView(context);
                titleText.setText(getShowName(kit, conversation));
                titleText.setTextSize(18);
                titleText.setGravity(Gravity.CENTER);
                titleText.setPadding(0, dp(12), 0, dp(12));
                title = titleText;
            }
            root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        listView = new ListView(context);
        listView.setDivider(null);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return messages.size();
            }

            @Override
            public Object getItem(int position) {
                return messages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Advices hand out new views, so rows are not recycled.
                return buildRow(messages.get(position), position);
            }
        };
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        root.addView(buildReplyBar(context));
        root.addView(buildInputRow(context));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pageUI.onActivityCreated(savedInstanceState, this, conversation);
        if (savedInstanceState == null) {
            String text = pageOperation.messageToSendWhenOpenChatting(this, conversation);
            if (!TextUtils.isEmpty(text)) {
                send(YWMessageChannel.createTextMessage(text));
            }
            YWMessage message = pageOperation.ywMessageToSendWhenOpenChatting(this, conversation);
            if (message != null) {
                send(message);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        conversation.getMessageLoader().addMessageListener(messageListener);
        refresh();
    }

    @Override
    public void onPause() {
        conversation.getMessageLoader().removeMessageListener(messageListener);
        super.onPause();
    }

    private void send(YWMessage message) {
        // In this stub the message is kept and the listeners run before sendMessage returns, and
        // the 120-second timeout is ignored; the real SDK sends over the network and finishes
        // later.
        conversation.getMessageSender().sendMessage(message, 120, null);
    }

    private void postRefresh() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            refresh();
        } else if (listView != null) {
            listView.post(refreshTask);
        }
    }

    /**
     * Reloads the messages; what is on screen counts as read.
     */
    private void refresh() {
        if (!isAdded() || adapter == null) {
            return;
        }
        kit.getConversationService().markReaded(conversation);
        messages.clear();
        messages.addAll(conversation.getMessageLoader().loadMessage(Integer.MAX_VALUE, null));
        adapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
    }

    private View buildReplyBar(Context context) {
        List<ReplyBarItem> items = pageOperation.getReplybarItems(this, conversation);
        if (items == null) {
            items = new ArrayList<ReplyBarItem>();
        }
        items = pageOperation.getCustomReplyBarItemList(this, conversation, items);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        for (final ReplyBarItem item : items) {
            View itemView = item.getView();
            if (itemView == null) {
                TextView label = new TextView(context);
                label.setText(item.getItemLabel());
                label.setGravity(Gravity.CENTER);
                if (item.getItemImageRes() != 0) {
                    label.setCompoundDrawablesWithIntrinsicBounds(0, item.getItemImageRes(), 0, 0);
                }
                itemView = label;
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageOperation.onReplyBarItemClick(ChattingFragment.this, item, conversation);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(dp(8), dp(4), dp(8), dp(4));
            bar.addView(itemView, params);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.addView(bar);
        return scroll;
    }

    private View buildInputRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        final EditText input = new EditText(context);
        row.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.length() > 0) {
                    send(YWMessageChannel.createTextMessage(text));
                    input.setText("");
                }
            }
        });
        row.addView(sendButton);
        return row;
    }

    private static boolean isCustom(YWMessage message) {
        return message.getSubType() == YWMessage.SUB_TYPE_P2P_CUSTOM || message.getSubType() == YWMessage.SUB_TYPE_TRIBE_CUSTOM;
    }

    /**
     * One message: its view (from the advice, the custom handler or a plain text) in a bubble, on the
     * right for this account's messages and on the left for the other side's.
     */
    private View buildRow(final YWMessage message, int position) {
        Context context = getActivity();
        boolean mine = selfUserId.equals(message.getAuthorUserId());
        View content = null;
        boolean drawnByHandler = false;
        int background;
        if (message.getSubType() == YWMessage.SUB_TYPE_GEO) {
            content = pageOperation.getCustomGeoMessageView(this, message);
            background = mine ? pageUI.getRightGeoMsgBackgroundResId(conversation) : pageUI.getLeftGeoMsgBackgroundResId(conversation);
        } else if (isCustom(message)) {
            content = pageOperation.getCustomMessageViewWithoutHead(this, message, conversation);
            if (content == null) {
                content = pageOperation.getCustomMessageView(this, message);
            }
            if (content == null && customHandler != null) {
                int viewType = customHandler.getItemViewType(message);
                if (customHandler.isCustomViewType(viewType)) {
                    ViewGroup group = customHandler.createCustomView(viewType);
                    if (group != null) {
                        customHandler.handleCustomView(group, message, position, viewType);
                        content = group;
                        drawnByHandler = true;
                    }
                }
            }
            background = mine ? pageUI.getRightCustomMsgBackgroundResId(conversation) : pageUI.getLeftCustomMsgBackgroundResId(conversation);
        } else {
            background = mine ? pageUI.getRightTextMsgBackgroundResId() : pageUI.getLeftTextMsgBackgroundResId();
        }
        if (content == null) {
            TextView text = new TextView(context);
            text.setText(displayText(message));
            text.setPadding(dp(8), dp(6), dp(8), dp(6));
            content = text;
        }

        FrameLayout bubble = new FrameLayout(context);
        if (background != 0) {
            bubble.setBackgroundResource(background);
        }
        bubble.addView(content);
        final boolean byHandler = drawnByHandler;
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMessageClick(message, byHandler);
            }
        });
        bubble.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onMessageLongClick(message, byHandler);
            }
        });

        LinearLayout row = new LinearLayout(context);
        row.setGravity(mine ? Gravity.END : Gravity.START);
        row.setPadding(dp(8), dp(4), dp(8), dp(4));
        row.addView(bubble, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private static String displayText(YWMessage message) {
        YWMessageBody body = message.getMessageBody();
        if (isCustom(message) && !TextUtils.isEmpty(body.getSummary())) {
            return body.getSummary();
        }
        return body.getContent();
    }

    private void onMessageClick(YWMessage message, boolean drawnByHandler) {
        if (message.getSubType() == YWMessage.SUB_TYPE_GEO) {
            pageOperation.onGeoMessageClick(this, message);
            return;
        }
        if (pageOperation.onMessageClick(this, message)) {
            return;
        }
        if (drawnByHandler) {
            customHandler.onContentClick(message);
        } else if (isCustom(message)) {
            pageOperation.onCustomMessageClick(this, message);
        } else if (message.getMessageBody().getContent() != null) {
            Matcher matcher = Patterns.WEB_URL.matcher(message.getMessageBody().getContent());
            if (matcher.find()) {
                String url = matcher.group();
                if (!pageOperation.onUrlClick(this, message, url, conversation)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        }
    }

    private boolean onMessageLongClick(YWMessage message, boolean drawnByHandler) {
        if (message.getSubType() == YWMessage.SUB_TYPE_GEO) {
            pageOperation.onGeoMessageLongClick(this, message);
            return true;
        }
        if (drawnByHandler) {
            return customHandler.onContentLongClick(message);
        }
        if (pageOperation.onMessageLongClick(this, message)) {
            return true;
        }
        if (isCustom(message)) {
            pageOperation.onCustomMessageLongClick(this, message);
            return true;
        }
        return false;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
