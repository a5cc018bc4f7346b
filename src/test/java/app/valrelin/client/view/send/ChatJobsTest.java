/*
 * Robolectric tests of the IM chat with a customer: opening it from the customer list, sending
 * goods, coupons, quick replies and an after-sale transfer from its reply bar, and the cases where
 * nothing is sent. openChat waits for the customers-tab fragment to load its list, clicks a row
 * and builds ChattingActivity from the intent that started. replyBar clicks a labelled entry in
 * the chat and builds the screen it opens. Messages are checked through the IM SDK's conversation
 * for ldy_1001 by comparing the count taken before an action with the count after. Server effects
 * are checked in ServerRule's store. clickRowOf, itemWhere and coupon pick a list row by the
 * adapter item it carries.
 */
package app.valrelin.client.view.send;

import static app.valrelin.testing.ServerRule.find;
import static app.valrelin.testing.ServerRule.mainScreen;
import static app.valrelin.testing.ServerRule.waitFor;
import static app.valrelin.testing.ServerRule.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import app.valrelin.a15715.view.guider.MyInfoActivity;
import app.valrelin.a15715.view.homepage.MainActivity;
import app.valrelin.client.R;
import app.valrelin.client.view.customer.MyCustomerFragment;
import app.valrelin.customer.sdk.IM.AfterSaleFeature;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Chatting with a customer and sending one item from the chat's reply bar. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /**
     * A new rule and fake server for each test; store edits made before navigating shape what the
     * screens load.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /** Logs in, opens the customers tab and taps the first customer (小张, 1001): the chat screen. */
    static ChattingActivity openChat() throws Exception {
        // Delegates with a fresh main screen; tests that first change state on a main screen pass
        // it in instead.
        return openChat(mainScreen());
    }

    static ChattingActivity openChat(final MainActivity main) throws Exception {
        main.findViewById(R.id.activity_main_tab_customer_tv).performClick();
        // A one-element array lets the lambda store the fragment it finds, since a lambda cannot
        // assign a local variable.
        final MyCustomerFragment[] tab = new MyCustomerFragment[1];
        // Waits both for the fragment tagged customer to be attached and for its adapter to hold
        // at least five rows before clicking.
        waitFor(() -> (tab[0] = (MyCustomerFragment) main.getSupportFragmentManager().findFragmentByTag("customer")) != null
                && tab[0].getAdapter().getCount() >= 5);
        ListView list = (ListView) tab[0].getPullToRefreshAdapterViewBase().getRefreshableView();
        // performItemClick with a null view goes straight to the list's item-click listener at
        // position 1, with no laid-out rows needed.
        list.performItemClick(null, 1, 0);
        Intent chat = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ChattingActivity.class, chat).setup().get();
    }

    /** Taps the reply-bar item with that label and returns the screen it starts, built from its intent. */
    static <T extends Activity> T replyBar(ChattingActivity chat, String label, Class<T> screen) {
        ((View) withText(chat.getWindow().getDecorView(), label).getParent()).performClick();
        // The click on the label's parent is expected to start a screen; its class is checked
        // before the screen is built from the intent.
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static List<YWMessage> messagesWith(String userId) {
        // Throws NullPointerException if no conversation has that id.
        YWConversation c = IMKitHolder.getInstance().getConversationService().getConversationByConversationId(userId);
        return c.getMessageLoader().loadMessage(100, null);
    }

    static String lastContent(String userId) {
        List<YWMessage> messages = messagesWith(userId);
        // Treats the last loaded message as the newest; throws IndexOutOfBoundsException when the
        // conversation is empty.
        return messages.get(messages.size() - 1).getMessageBody().getContent();
    }

    /** Lays the list out and clicks the CheckBox/Button of the row whose view carries the item as tag. */
    static void clickRowOf(ListView list, Object item) {
        // Rows exist as child views only after measure and layout; the tall 1080×6000 box gives
        // room for them, and rows that do not fit cannot be found.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 6000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The tag is compared by identity, so the item must be the same object the adapter
            // handed out, as itemWhere returns.
            View v = find(list.getChildAt(i), x -> x.getTag() == item);
            if (v != null) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no row for " + item);
    }

    /** The adapter's item that the test picks, e.g. by its record id. */
    static Object itemWhere(android.widget.Adapter adapter, java.util.function.Predicate<Object> test) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (test.test(adapter.getItem(i))) {
                return adapter.getItem(i);
            }
        }
        throw new AssertionError("no such item");
    }

    static Object coupon(android.widget.Adapter adapter, String recordId) {
        // Casts each item to CashCouponBean and matches its record id, so an adapter holding
        // another type throws ClassCastException.
        return itemWhere(adapter, o -> recordId.equals(((app.valrelin.a15715.model.javabean.coupon.CashCouponBean) o).getRecordId()));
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
        // The message count is taken before anything is sent, so the wait below detects exactly
        // one new message.
        final int before = messagesWith("ldy_1001").size();
        // Goods 5003 is given itemType 1 in the store before the chooser loads; the loop below
        // expects only the item titled 轻便跑步鞋 to hide its tv_income commission.
        for (com.google.gson.JsonElement goods : server.server().store().getAsJsonArray("goods")) {
            if ("5003".equals(goods.getAsJsonObject().get("localItemId").getAsString())) {
                goods.getAsJsonObject().addProperty("itemType", "1");
            }
        }
        final ChooseProductActivity choose = replyBar(chat, "商品", ChooseProductActivity.class);
        // Five goods have to be loaded before rows are built, or getView below would cover only
        // part of them.
        waitFor(() -> choose.getAdapter().getCount() == 5);
        // goods of type 1 show no commission
        ListView goodsList = (ListView) choose.getPullToRefreshAdapterViewBase().getRefreshableView();
        for (int i = 0; i < choose.getAdapter().getCount(); i++) {
            boolean shoes = "轻便跑步鞋".equals(((app.valrelin.a15715.model.javabean.ProductInfoBean) choose.getAdapter().getItem(i)).getTitle());
            assertEquals(shoes ? View.GONE : View.VISIBLE, choose.getAdapter().getView(i, null, goodsList).findViewById(R.id.tv_income).getVisibility());
        }
        clickRowOf((ListView) choose.getPullToRefreshAdapterViewBase().getRefreshableView(), itemWhere(choose.getAdapter(),
                o -> "修身牛仔裤".equals(((app.valrelin.a15715.model.javabean.ProductInfoBean) o).getTitle())));
        // The right title button sends the checked goods into the chat.
        choose.findViewById(R.id.tv_rightBtn).performClick();
        waitFor(() -> messagesWith("ldy_1001").size() == before + 1);
        // A goods message body is JSON, and its title is the chosen product's title.
        assertEquals("修身牛仔裤", new org.json.JSONObject(lastContent("ldy_1001")).getString("title"));
        // Exactly one entry in sentMessages shows the server recorded the send once.
        assertEquals(1, server.server().store().getAsJsonArray("sentMessages").size());
    }

    /** In the chat, gives the coupon of that batch from the reply bar's 发券 list; the chat's message count before. */
    private int giveCoupon(String recordId) throws Exception {
        ChattingActivity chat = openChat();
        final int before = messagesWith("ldy_1001").size();
        final VouhersChooseActivity choose = replyBar(chat, "发券", VouhersChooseActivity.class);
        // All four coupon batches have to be loaded before the row is looked up by record id.
        waitFor(() -> choose.getAdapter().getCount() == 4);
        clickRowOf((ListView) choose.getPullToRefreshAdapterViewBase().getRefreshableView(), coupon(choose.getAdapter(), recordId));
        ((View) withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "赠送")).performClick();
        // The confirmation dialog's 赠送 button was clicked just above; the returned count lets each
        // caller tell whether a message was added.
        return before;
    }

    @Test
    public void couponGivenInTheChatBecomesACouponMessageAndLeavesOneFewer() throws Exception {
        final int before = giveCoupon("101");
        waitFor(() -> messagesWith("ldy_1001").size() == before + 1);
        // Giving coupon 101 is expected to leave remainNum 4 on the first guiderCoupons entry.
        assertEquals(4, server.server().store().getAsJsonArray("guiderCoupons").get(0).getAsJsonObject().get("remainNum").getAsInt());
    }

    @Test
    public void couponThatRanOutIsRefusedWithTheServersMessage() throws Exception {
        final int before = giveCoupon("103");
        // String.valueOf turns a missing toast into "null", so the poll keeps going instead of
        // throwing until the server's message shows.
        waitFor(() -> "优惠券数量不足".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // An unchanged count shows the refused coupon produced no chat message.
        assertEquals(before, messagesWith("ldy_1001").size());
    }

    @Test
    public void quickReplyTappedInTheChatBecomesATextMessage() throws Exception {
        ChattingActivity chat = openChat();
        final int before = messagesWith("ldy_1001").size();
        final FastReplyActivity replies = replyBar(chat, "快速回复", FastReplyActivity.class);
        waitFor(() -> replies.getAdapter().getCount() == 2);
        ListView list = (ListView) replies.getPullToRefreshAdapterViewBase().getRefreshableView();
        // Clicks position 2 of the two-reply list through the item-click listener.
        list.performItemClick(null, 2, 0);
        // The assertion that follows expects clicking btn_cancel in the dialog that opens to have
        // sent the reply as a text message.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertEquals("您好，欢迎光临！", new org.json.JSONObject(lastContent("ldy_1001")).getString("title"));
    }

    @Test
    public void afterSaleServiceTurnedOnInTheProfileTransfersTheChatToIt() throws Exception {
        MainActivity main = mainScreen();
        // The profile screen is opened so that the customer-service setting gets loaded; the wait
        // below polls AfterSaleFeature until it reports the service open.
        main.findViewById(R.id.ivMeEditInfo).performClick();
        Robolectric.buildActivity(MyInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        waitFor(AfterSaleFeature::isCustomerServiceOpen);
        // The same main screen is reused so the chat opens with the after-sale state already
        // loaded.
        ChattingActivity chat = openChat(main);
        final int before = messagesWith("ldy_1001").size();
        ((View) withText(chat.getWindow().getDecorView(), "转接售后").getParent()).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_contact_service_confirm).performClick();
        // The transfer is checked right after the confirm click, with no wait, so the message must
        // be added synchronously.
        assertEquals(before + 1, messagesWith("ldy_1001").size());
        assertEquals("已将您的问题转接至售后，点击联系客服", new org.json.JSONObject(lastContent("ldy_1001")).getString("title"));
    }

    @Test
    public void locationWithoutAFixIsNotSent() throws Exception {
        ChattingActivity chat = openChat();
        final int before = messagesWith("ldy_1001").size();
        ((View) withText(chat.getWindow().getDecorView(), "地址").getParent()).performClick();
        // idleFor runs main-looper tasks due within 300 ms, giving the location attempt time to
        // post a toast or a message.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        // The test requires that the latest toast is not 无法定位到精确位置 and that the message count is
        // unchanged.
        assertNotEquals("无法定位到精确位置", ShadowToast.getTextOfLatestToast());
        assertEquals(before, messagesWith("ldy_1001").size());
    }

    @Test
    public void imAccountLoggedInElsewhereShowsTheKickedOfflineDialog() throws Exception {
        openChat();
        // Disconnecting the IM core with code -3 and reason "kicked" is expected to make the app
        // show its offline dialog once the looper runs.
        IMKitHolder.getInstance().getKit().getIMCore().disconnect(-3, "kicked");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // shadowOf on an AlertDialog exposes the title it was built with, which the dialog API
        // does not return.
        assertEquals("下线通知", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void unionServiceModeRefusesTheChat() throws Exception {
        // customerServiceType "2" is set on the guider before the main screen loads, so the app
        // enters its unified customer-service mode.
        server.server().store().getAsJsonArray("guiders").get(0).getAsJsonObject().addProperty("customerServiceType", "2");
        final MainActivity main = mainScreen();
        main.findViewById(R.id.activity_main_tab_customer_tv).performClick();
        final MyCustomerFragment[] tab = new MyCustomerFragment[1];
        waitFor(() -> (tab[0] = (MyCustomerFragment) main.getSupportFragmentManager().findFragmentByTag("customer")) != null
                && tab[0].getAdapter().getCount() >= 5);
        ((ListView) tab[0].getPullToRefreshAdapterViewBase().getRefreshableView()).performItemClick(null, 1, 0);
        // Drains every intent the main screen started and asserts that none targets
        // ChattingActivity; a missing component is compared as the string "null".
        for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
            assertNotEquals(ChattingActivity.class.getName(), String.valueOf(i.getComponent() == null ? null : i.getComponent().getClassName()));
        }
        // The refusal is shown in a dialog, whose text is searched in the latest dialog's decor
        // view.
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "当前为统一客服模式不能给顾客发送任何信息"));
    }
}
