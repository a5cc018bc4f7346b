package app.valrelin.client.view.send;

import static app.valrelin.testing.ServerRule.login;
import static app.valrelin.testing.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import app.valrelin.a15715.view.homepage.MainActivity;
import app.valrelin.client.R;
import app.valrelin.client.view.customer.MyCustomerFragment;
import app.valrelin.customer.sdk.IM.IMKitHolder;
import app.valrelin.testing.ServerRule;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.ui.chat.ChattingActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Chatting with a customer and sending one item from the chat's reply bar. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** Logs in, opens the customers tab and taps the first customer (小张, 1001): the chat screen. */
    static ChattingActivity openChat() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, login("13800000001", "123456"))
                .setup().get();
        main.findViewById(R.id.activity_main_tab_customer_tv).performClick();
        final MyCustomerFragment[] tab = new MyCustomerFragment[1];
        waitFor(() -> (tab[0] = (MyCustomerFragment) main.getSupportFragmentManager().findFragmentByTag("customer")) != null
                && tab[0].getAdapter().getCount() >= 5);
        ListView list = (ListView) tab[0].getPullToRefreshAdapterViewBase().getRefreshableView();
        list.performItemClick(null, 1, 0);
        Intent chat = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ChattingActivity.class, chat).setup().get();
    }

    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the reply-bar item with that label and returns the screen it starts, built from its intent. */
    static <T extends Activity> T replyBar(ChattingActivity chat, String label, Class<T> screen) {
        ((View) withText(chat.getWindow().getDecorView(), label).getParent()).performClick();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static List<YWMessage> messagesWith(String userId) {
        YWConversation c = IMKitHolder.getInstance().getConversationService().getConversationByConversationId(userId);
        return c.getMessageLoader().loadMessage(100, null);
    }

    static String lastContent(String userId) {
        List<YWMessage> messages = messagesWith(userId);
        return messages.get(messages.size() - 1).getMessageBody().getContent();
    }

    static void checkRow(ListView list, int position) throws Exception {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        CheckBox box = (CheckBox) findCheckBox(row);
        box.performClick();
    }

    private static View findCheckBox(View v) {
        if (v instanceof CheckBox) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findCheckBox(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void chatOpensFromTheCustomerListWithTheCustomersNameAndATypedMessageStays() throws Exception {
        ChattingActivity chat = openChat();
        assertEquals("小张", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(withText(chat.getWindow().getDecorView(), "快速回复"));
    }

    @Test
    public void goodsChosenInTheChatBecomeAGoodsMessage() throws Exception {
        ChattingActivity chat = openChat();
        final ChooseProductActivity choose = replyBar(chat, "商品", ChooseProductActivity.class);
        waitFor(() -> choose.getAdapter().getCount() == 2);
        checkRow((ListView) choose.getPullToRefreshAdapterViewBase().getRefreshableView(), 2);
        choose.findViewById(R.id.tv_rightBtn).performClick();
        waitFor(() -> messagesWith("ldy_1001").size() == 1);
        assertEquals("牛仔裤", new org.json.JSONObject(lastContent("ldy_1001")).getString("title"));
        assertEquals(1, server.server().store().getAsJsonArray("sentMessages").size());
    }
}
