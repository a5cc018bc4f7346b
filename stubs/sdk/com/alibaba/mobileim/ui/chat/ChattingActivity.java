// Stand-in for the Alibaba OpenIM SDK (not served by any registry): a small working in-memory replacement.
package com.alibaba.mobileim.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The chat screen: hosts a ChattingFragment for one conversation of one account.
 */
public class ChattingActivity extends FragmentActivity {

    private static final String EXTRA_USER_ID = "yw_user_id";
    private static final String EXTRA_APP_KEY = "yw_app_key";
    private static final String EXTRA_CONVERSATION_ID = "yw_conversation_id";

    public static Intent createIntent(Context context, String userId, String appKey, String conversationId) {
        Intent intent = new Intent(context, ChattingActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_APP_KEY, appKey);
        intent.putExtra(EXTRA_CONVERSATION_ID, conversationId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            ChattingFragment fragment = ChattingFragment.newInstance(intent.getStringExtra(EXTRA_USER_ID),
                    intent.getStringExtra(EXTRA_APP_KEY), intent.getStringExtra(EXTRA_CONVERSATION_ID));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
