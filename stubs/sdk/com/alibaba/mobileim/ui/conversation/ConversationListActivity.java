// Stand-in for the Alibaba OpenIM SDK (not served by any registry): a small working in-memory replacement.
package com.alibaba.mobileim.ui.conversation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.ui.chat.ChattingActivity;
import com.alibaba.mobileim.ui.chat.ChattingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's conversations (name, unread count, latest content); a tap opens the chat.
 */
public class ConversationListActivity extends Activity {

    private static final String EXTRA_USER_ID = "yw_user_id";
    private static final String EXTRA_APP_KEY = "yw_app_key";

    private String userId;
    private String appKey;
    private YWIMKit kit;
    private final List<YWConversation> conversations = new ArrayList<YWConversation>();
    private ArrayAdapter<String> adapter;

    public static Intent createIntent(Context context, String userId, String appKey) {
        Intent intent = new Intent(context, ConversationListActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_APP_KEY, appKey);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        appKey = getIntent().getStringExtra(EXTRA_APP_KEY);
        kit = YWAPI.getIMKitInstance(userId, appKey);

        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String conversationId = conversations.get(position).getConversationId();
                startActivity(ChattingActivity.createIntent(ConversationListActivity.this, userId, appKey, conversationId));
            }
        });
        setContentView(listView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        conversations.clear();
        conversations.addAll(kit.getConversationService().getConversationList());
        adapter.clear();
        for (YWConversation conversation : conversations) {
            String name = ChattingFragment.getShowName(kit, conversation);
            if (conversation.getUnreadCount() > 0) {
                name = name + " (" + conversation.getUnreadCount() + ")";
            }
            adapter.add(name + "\n" + conversation.getLatestContent());
        }
    }
}
