/*
 * Drives the message and reminder screens against the ServerRule's in-test server, starting each
 * test from the main screen's drawer. Screens are chained by two helpers: fromDrawer clicks an
 * entry on the main screen, and open builds whichever activity the previous one last started. So
 * each test must click before it calls open. Assertions check both the shown text and the server's
 * JSON store, whose "guiderMessages" and "msgTips" arrays hold what the app sent back.
 */
package app.valrelin.a15715.view.message;

import static app.valrelin.testing.ServerRule.mainScreen;
import static app.valrelin.testing.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.valrelin.client.model.javabean.message.GuiderMessageBean;
import app.valrelin.a15715.view.homepage.MainActivity;
import app.valrelin.client.R;
import app.valrelin.testing.ServerRule;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** System messages and the reminder settings, reached from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Reads the next started intent from the activity's shadow, loads its target class by name,
     * and builds and sets up that activity with the same intent. If nothing was started the intent
     * is null, and reading its component throws.
     */
    private static Activity open(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()),
                next).setup().get();
    }

    /**
     * Clicks the drawer entry with this view id on a fresh main screen and returns the screen that
     * click started.
     */
    private static Activity fromDrawer(int entry) throws Exception {
        MainActivity main = mainScreen();
        main.findViewById(entry).performClick();
        return open(main);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Searches the store's "guiderMessages" array linearly by "messageId". It returns null when
     * nothing matches, so a caller's get on the result would throw.
     */
    private JsonObject message(int id) {
        for (JsonElement e : server.server().store().getAsJsonArray("guiderMessages")) {
            if (e.getAsJsonObject().get("messageId").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void messagesAreListedNewestFirstAndOneIsRead() throws Exception {
        final SystemMsgActivity list = (SystemMsgActivity) fromDrawer(R.id.rlytMeMsg);
        // The list fills from the server, so three rows must be present before the first model is
        // read; index 0 is expected to be the newest message.
        waitFor(() -> list.getAdapter().getCount() == 3);
        GuiderMessageBean newest = (GuiderMessageBean) list.getAdapter().getModels().get(0);
        assertEquals("系统升级通知", newest.getTitle());
        ListView view = ((PullToRefreshListView) list.findViewById(R.id.list_view)).getRefreshableView();
        // the list's header row comes first
        shadowOf(view).performItemClick(1);
        final MymessageDetailActivity detail = (MymessageDetailActivity) open(list);
        waitFor(() -> "本周六凌晨系统升级，届时暂停服务两小时。".equals(text(detail, R.id.textContent)));
        assertEquals("系统升级通知", text(detail, R.id.textTitle));
        // Opening the detail is expected to mark message 501 read on the server, shown by its
        // "readed" field turning "1".
        assertEquals("1", message(501).get("readed").getAsString());
    }

    @Test
    public void aFeedbackReplyShowsTheAnswer() throws Exception {
        final SystemMsgActivity list = (SystemMsgActivity) fromDrawer(R.id.rlytMeMsg);
        waitFor(() -> list.getAdapter().getCount() == 3);
        ListView view = ((PullToRefreshListView) list.findViewById(R.id.list_view)).getRefreshableView();
        // Position 2 opens the feedback message, whose detail shows the question in textContent
        // and the reply in textMyContentR.
        shadowOf(view).performItemClick(2);
        final MymessageDetailActivity detail = (MymessageDetailActivity) open(list);
        waitFor(() -> "感谢您的建议，我们会在后续版本中考虑。".equals(text(detail, R.id.textMyContentR)));
        assertEquals("希望增加夜间模式", text(detail, R.id.textContent));
    }

    @Test
    public void clearingRemovesOnlyTheGuidersMessages() throws Exception {
        final SystemMsgActivity list = (SystemMsgActivity) fromDrawer(R.id.rlytMeMsg);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // The right title button asks for confirmation; the clear goes ahead only through the
        // latest dialog's confirm button.
        list.findViewById(R.id.tv_rightBtn).performClick();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.confirmBtn).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        // Once the list is empty, the store must hold a single entry, and message 504 must still
        // be in it.
        assertEquals(1, server.server().store().getAsJsonArray("guiderMessages").size());
        assertEquals(504, message(504).get("messageId").getAsInt());
    }

    @Test
    public void reminderSettingsAreSavedOnLeavingAndReadBack() throws Exception {
        // The settings screen comes from the drawer, and its message row then leads to the
        // reminder screen.
        Activity setting = fromDrawer(R.id.rlytMeSettings);
        setting.findViewById(R.id.rl_my_setting_message).performClick();
        final MessageRemindActivity remind = (MessageRemindActivity) open(setting);
        waitFor(() -> "消息提醒设置".equals(text(remind, R.id.tv_title)));
        // Each of these two toggles is clicked once; the saved record later expects freshOrder "0"
        // and freshMember "1".
        remind.findViewById(R.id.iv_new_order_massage).performClick();
        remind.findViewById(R.id.iv_massage).performClick();
        // the quiet hours start at 7:30, picked in the time popup
        remind.findViewById(R.id.rl_start_time).performClick();
        // The time picker is a popup window, not a dialog, so it is reached through the
        // application shadow's latest popup.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("开始时间", ((TextView) picker.findViewById(R.id.tv_title)).getText().toString());
        ((NumberPicker) picker.findViewById(R.id.id_hours)).setValue(7);
        ((NumberPicker) picker.findViewById(R.id.id_minutes)).setValue(30);
        picker.findViewById(R.id.ok).performClick();
        // Setting 7 hours and 30 minutes and pressing ok shows the zero-padded 07:30 on the
        // screen.
        assertEquals("07:30", text(remind, R.id.tv_start_time));
        // The settings are saved on leaving, so finishing the screen is what makes the store gain
        // one msgTips record.
        remind.finish();
        // The store may have no msgTips key before the first save, so has is checked before the
        // array is read.
        waitFor(() -> server.server().store().has("msgTips") && server.server().store().getAsJsonArray("msgTips").size() == 1);
        JsonObject tips = server.server().store().getAsJsonArray("msgTips").get(0).getAsJsonObject();
        assertEquals("0", tips.get("freshOrder").getAsString());
        assertEquals("1", tips.get("freshMember").getAsString());
        // the hour goes without its leading zero
        assertEquals("7:30", tips.get("startTime").getAsString());

        // A second reminder screen, built with no intent, reads the settings back: the quiet-hours
        // block is visible and the end time reads 12:00.
        final MessageRemindActivity again = Robolectric.buildActivity(MessageRemindActivity.class).setup().get();
        waitFor(() -> "消息提醒设置".equals(text(again, R.id.tv_title)));
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_message_time).getVisibility());
        assertEquals("12:00", text(again, R.id.tv_end_time));

        // the guider's own reminders
        again.findViewById(R.id.rl_my_modification_toast).performClick();
        // Only the started intent is checked; the custom reminder screen itself is not built.
        assertEquals(CustomRemindActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
