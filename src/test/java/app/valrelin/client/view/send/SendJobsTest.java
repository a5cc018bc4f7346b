/*
 * Exercises the guider's sending features: mass messages to a tag's customers, upkeep of the
 * quick-reply list and the auto-reply settings. Each action is checked against the rows the
 * in-process server writes to its JSON store. massSend logs in, opens the name list for tag 1 and
 * reaches SendAllMessageActivity. open then clicks one of its icons and builds the screen that the
 * click started. table, last and reply read the store back. Photos serves one picture file to the
 * photo picker through a content provider.
 */
package app.valrelin.client.view.send;

import static app.valrelin.client.view.send.ChatJobsTest.clickRowOf;
import static app.valrelin.testing.ServerRule.login;
import static app.valrelin.testing.ServerRule.waitFor;
import static app.valrelin.testing.ServerRule.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.client.view.customerGroup.CustomerNameListActivity;
import app.valrelin.testing.ServerRule;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Mass messages, quick-reply upkeep and the auto-reply settings. */
@RunWith(RobolectricTestRunner.class)
public class SendJobsTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** Logs in, opens the customers of tag 1 (爱运动: 1001, 1002) and taps the mass-send button. */
    static SendAllMessageActivity massSend() throws Exception {
        // Logs in first, so the name list and the sends that follow go to the server as this
        // guider.
        login("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerNameListActivity.class)
                .putExtra("tagIds", "1");
        final CustomerNameListActivity names = Robolectric.buildActivity(CustomerNameListActivity.class, intent).setup().get();
        // Tag 1 holds two customers, so two rows mean the list has loaded.
        waitFor(() -> names.getAdapter().getCount() == 2);
        names.findViewById(R.id.iv_send_all).performClick();
        return Robolectric.buildActivity(SendAllMessageActivity.class, shadowOf(names).getNextStartedActivity()).setup().get();
    }

    /** Clicks the view and builds the screen it starts. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails here if the click started a different screen, or with a NullPointerException if it
        // started none.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private JsonArray table(String name) {
        JsonArray t = server.server().store().getAsJsonArray(name);
        // An absent table reads as a new empty array, so size checks work before the server has
        // made the table. Adding to that array changes nothing in the store.
        return t == null ? new JsonArray() : t;
    }

    private JsonObject last(String name) {
        // An empty table makes get(-1) throw an IndexOutOfBoundsException.
        return table(name).get(table(name).size() - 1).getAsJsonObject();
    }

    @Test
    public void massTextGoesToTheTagsCustomersAndEmptyTextIsRefused() throws Exception {
        SendAllMessageActivity send = massSend();
        assertEquals("当前群发人数：2", ((TextView) send.findViewById(R.id.tv_cust_num)).getText().toString());
        MassTexingActivity text = open(send, R.id.iv_send_text, MassTexingActivity.class);
        ((EditText) text.findViewById(R.id.et_content)).setText("   ");
        // Text made only of spaces is refused with a toast, and the store must still hold no group
        // message.
        text.findViewById(R.id.tv_add).performClick();
        assertEquals("请输入发送内容！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, table("groupMessages").size());

        ((EditText) text.findViewById(R.id.et_content)).setText("新品到店，欢迎试穿");
        text.findViewById(R.id.tv_add).performClick();
        // The send finishes later, so the new row is polled for.
        waitFor(() -> table("groupMessages").size() == 1);
        JsonObject msg = last("groupMessages");
        // toUsers holds the tag id "1", not the two customer ids; type is "0".
        assertEquals("1", msg.get("toUsers").getAsString());
        assertEquals("0", msg.get("type").getAsString());
        assertEquals("新品到店，欢迎试穿", msg.getAsJsonObject("jsonData").get("title").getAsString());
        waitFor(() -> "群发送成功!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A successful send closes both the text screen and the mass-send screen.
        assertTrue(text.isFinishing() && send.isFinishing());
    }

    @Test
    public void massCouponGoodsAndQuickReplyGoToTheTag() throws Exception {
        SendAllMessageActivity send = massSend();
        final VouhersChooseActivity coupons = open(send, R.id.iv_send_coupon, VouhersChooseActivity.class);
        waitFor(() -> coupons.getAdapter().getCount() == 4);
        ListView couponList = (ListView) coupons.getPullToRefreshAdapterViewBase().getRefreshableView();
        // Batch 103 cannot cover two customers, so the tap ends in the refusal toast.
        clickRowOf(couponList, ChatJobsTest.coupon(coupons.getAdapter(), "103")); // none left for the two customers
        assertEquals("该券数量不足，请重新发送！", ShadowToast.getTextOfLatestToast());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // one tap a second
        clickRowOf(couponList, ChatJobsTest.coupon(coupons.getAdapter(), "101"));
        ((View) withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "赠送")).performClick();
        waitFor(() -> table("groupMessages").size() == 1);
        waitFor(coupons::isFinishing);
        assertEquals(101, last("groupMessages").get("couponId").getAsInt());
        // One coupon goes to each of the two customers, so a batch that started at 5 ends at 5 − 2
        // = 3.
        assertEquals(3, table("guiderCoupons").get(0).getAsJsonObject().get("remainNum").getAsInt()); // one each

        final ChooseProductActivity goods = open(send, R.id.iv_send_goods, ChooseProductActivity.class);
        waitFor(() -> goods.getAdapter().getCount() == 5);
        // itemWhere finds the item with this title, clickRowOf selects its row, and the right
        // button confirms the choice.
        clickRowOf((ListView) goods.getPullToRefreshAdapterViewBase().getRefreshableView(), ChatJobsTest.itemWhere(goods.getAdapter(),
                o -> "修身牛仔裤".equals(((app.valrelin.a15715.model.javabean.ProductInfoBean) o).getTitle())));
        goods.findViewById(R.id.tv_rightBtn).performClick();
        // The new row and the screen closing are awaited together, since both follow the server's
        // answer.
        waitFor(() -> table("groupMessages").size() == 2 && goods.isFinishing());
        assertEquals("修身牛仔裤", last("groupMessages").getAsJsonObject("jsonData").get("title").getAsString());

        final FastReplyActivity replies = open(send, R.id.iv_send_reply, FastReplyActivity.class);
        waitFor(() -> replies.getAdapter().getCount() == 2);
        ((ListView) replies.getPullToRefreshAdapterViewBase().getRefreshableView()).performItemClick(null, 3, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        waitFor(() -> table("groupMessages").size() == 3 && replies.isFinishing());
        JsonObject msg = last("groupMessages");
        assertEquals("这款现在有优惠哦", msg.getAsJsonObject("jsonData").get("title").getAsString());
        // The quick reply goes to the same tag, "1".
        assertEquals("1", msg.get("toUsers").getAsString());
    }

    /**
     * Finds the quick reply by recordId and joins its content and sort with '#', for example
     * "明天有新品到店#3". It returns null when no row has the id, so a waitFor on it keeps polling.
     */
    private String reply(String recordId) {
        for (com.google.gson.JsonElement e : table("fastReplies")) {
            if (recordId.equals(e.getAsJsonObject().get("recordId").getAsString())) {
                return e.getAsJsonObject().get("fastReplyMessageContent").getAsString() + "#" + e.getAsJsonObject().get("sort").getAsInt();
            }
        }
        return null;
    }

    /** The row of the list that shows the text. */
    private static View rowWith(ListView list, String text) {
        // A ListView outside a window has no size and so no child views. Measuring it and laying
        // it out at 1080 by 6000 makes it create children for as many rows as fit.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 6000);
        // Only children made by that layout are searched. A row below the laid-out height is not
        // found, and the method throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void quickRepliesAreAddedEditedReorderedAndDeleted() throws Exception {
        final FastReplyActivity replies = open(massSend(), R.id.iv_send_reply, FastReplyActivity.class);
        waitFor(() -> replies.getAdapter().getCount() == 2);
        FastReplyAddActivity add = open(replies, R.id.fast_reply_add_ll, FastReplyAddActivity.class);
        add.findViewById(R.id.tv_rightBtn).performClick(); // nothing typed: refused in the app
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // one click a second
        ((EditText) add.findViewById(R.id.add_reply_et)).setText("明天有新品到店");
        add.findViewById(R.id.tv_rightBtn).performClick();
        // Result code 1 marks a saved reply. It is polled for because the save waits for the
        // server.
        waitFor(() -> shadowOf(add).getResultCode() == 1);
        // The new reply is stored as recordId 3 with sort 3, after the two that were there.
        assertEquals(3, table("fastReplies").size());
        // The list screen gets the same result code 1 by hand, and reloads to three rows.
        shadowOf(replies).receiveResult(new Intent(replies, FastReplyAddActivity.class), 1, null);
        waitFor(() -> replies.getAdapter().getCount() == 3);
        assertEquals("明天有新品到店#3", reply("3"));

        replies.findViewById(R.id.tv_rightBtn).performClick(); // editing mode
        ListView list = (ListView) replies.getPullToRefreshAdapterViewBase().getRefreshableView();
        // In editing mode, a tap at position 2 opens the edit dialog for the reply stored as
        // recordId 1, which is adapter item 0.
        list.performItemClick(null, 2, 0);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_et)).setText("您好，欢迎光临本店！");
        // The edited text is submitted through btn_cancel. The wait then needs both the store and
        // the adapter to show it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        waitFor(() -> "您好，欢迎光临本店！#1".equals(reply("1")) && "您好，欢迎光临本店！".equals(
                ((app.valrelin.a15715.model.javabean.send.FastReplyBean) replies.getAdapter().getItem(0)).getFastReplyMessageContent()));

        // mDropListener is private in DragSortListView, so reflection reads it from the list and
        // calls drop directly, without a touch drag.
        java.lang.reflect.Field drop = com.mobeta.android.dslv.DragSortListView.class.getDeclaredField("mDropListener");
        drop.setAccessible(true);
        ((com.mobeta.android.dslv.DragSortListView.DropListener) drop.get(list)).drop(0, 2); // first reply dragged to the end
        // Moving item 0 to position 2 gives it sort 3 and moves the others up one place: recordId
        // 3 goes from sort 3 to sort 2.
        waitFor(() -> "您好，欢迎光临本店！#3".equals(reply("1")));
        assertEquals("明天有新品到店#2", reply("3"));

        // The adapter must show the moved reply at index 2 before any row is found by its text.
        waitFor(() -> replies.getAdapter().getCount() == 3
                && "您好，欢迎光临本店！".equals(((app.valrelin.a15715.model.javabean.send.FastReplyBean) replies.getAdapter().getItem(2)).getFastReplyMessageContent()));
        // Positions changed with the reorder, so the row to remove is found by the text it shows.
        rowWith(list, "这款现在有优惠哦").findViewById(R.id.fast_reply_remove_ibt).performClick();
        waitFor(() -> table("fastReplies").size() == 2 && replies.getAdapter().getCount() == 2);

        replies.findViewById(R.id.fast_reply_clean_ll).performClick();
        // Clearing everything asks first. btn_ok confirms, and both the store and the list are
        // then emptied.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> table("fastReplies").size() == 0 && replies.getAdapter().getCount() == 0);
    }

    /** Nothing in the app starts AutoReplyActivity, so it is started directly after logging in. */
    @Test
    public void autoReplyIsSwitchedOnWithNewTextAndKeptOnTheServer() throws Exception {
        login("13800000001", "123456");
        // Built with no intent. The reply text shown is loaded from the server after login, so it
        // is polled for.
        final AutoReplyActivity auto = Robolectric.buildActivity(AutoReplyActivity.class).setup().get();
        TextView content = (TextView) auto.findViewById(R.id.tv_autoreply_content);
        waitFor(() -> "亲，有问题可以直接留言，我会尽快给答复的哦～".equals(content.getText().toString()));
        // This tap switches auto reply on, which the saved isAutoReply of 1 confirms later.
        auto.findViewById(R.id.iv_auto_reply).performClick();
        AutoReplyModifyActivity modify = open(auto, R.id.rlyt_autoreply_content, AutoReplyModifyActivity.class);
        ((EditText) modify.findViewById(R.id.add_reply_et)).setText("");
        modify.findViewById(R.id.tv_rightBtn).performClick();
        // Empty text is refused with a toast, and the modify screen stays open for a second try.
        assertEquals("修改内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) modify.findViewById(R.id.add_reply_et)).setText("我在休息，明早回复您");
        modify.findViewById(R.id.tv_rightBtn).performClick();
        // The modify screen's result is handed back by hand, and the content text updates at once,
        // with no wait.
        shadowOf(auto).receiveResult(new Intent(auto, AutoReplyModifyActivity.class), shadowOf(modify).getResultCode(),
                shadowOf(modify).getResultIntent());
        assertEquals("我在休息，明早回复您", content.getText().toString());

        auto.findViewById(R.id.rlyt_add_timeduration).performClick(); // a second period, as the picker offers it
        // Confirming the picker with its starting values adds the second period and shows its row.
        ShadowDialog.getLatestDialog().findViewById(R.id.month_dialog_OK_btn).performClick();
        assertEquals(View.VISIBLE, auto.findViewById(R.id.rlyt_time_duration2).getVisibility());

        auto.findViewById(R.id.ibt_back).performClick();
        waitFor(auto::isFinishing); // back submits, then closes on the answer
        // The last autoReplies row is the one this back press submitted.
        JsonObject row = last("autoReplies");
        assertEquals(1, row.get("isAutoReply").getAsInt());
        assertEquals("我在休息，明早回复您", row.get("autoReplyContent").getAsString());
        JsonObject period = row.getAsJsonArray("autoReplyDurationList").get(0).getAsJsonObject();
        // The fields from, to and toType are joined as from-to/toType so one assertion checks all
        // three.
        assertEquals("23:00-08:00/1", period.get("from").getAsString() + "-" + period.get("to").getAsString() + "/" + period.get("toType").getAsString());
        // Both periods are saved in autoReplyDurationList.
        assertEquals(2, row.getAsJsonArray("autoReplyDurationList").size());

        // A fresh AutoReplyActivity loads from the server, so the saved text and the second period
        // must come back.
        final AutoReplyActivity again = Robolectric.buildActivity(AutoReplyActivity.class).setup().get();
        waitFor(() -> "我在休息，明早回复您".equals(((TextView) again.findViewById(R.id.tv_autoreply_content)).getText().toString()));
        assertEquals("每日23:00 - 次日08:00", ((TextView) again.findViewById(R.id.tv_time_duration2)).getText().toString());
        // hasTimeDuration2 is read directly as a field, so it must stay visible to this package.
        assertTrue(again.hasTimeDuration2);
    }

    /** The device's photo store: one picture, at path. */
    public static class Photos extends android.content.ContentProvider {
        /**
         * Static: set by the test before the provider is registered, and read on every query.
         */
        static String path;

        @Override public boolean onCreate() { return true; }

        /**
         * Returns a single row holding one value, the file path, for any query. MatrixCursor needs
         * the row's length to match the column count, so a query asking for more than one column
         * throws. The selection and sort order are ignored.
         */
        @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
            c.addRow(new Object[] {path});
            return c;
        }

        @Override public String getType(android.net.Uri uri) { return null; }

        /**
         * Writes do nothing: insert returns null, and delete and update report zero rows.
         */
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }

        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }

        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void massPhotoIsSentAsAGroupPicture() throws Exception {
        SendAllMessageActivity send = massSend();
        // A small 40 by 30 PNG is written to the app's cache so the picker has a real file to show
        // and send.
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "shop.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Photos.path = file.getPath();
        // Registered under "media", the authority MediaStore uses, so the picker's queries to that
        // authority reach Photos.
        Robolectric.setupContentProvider(Photos.class, "media");
        // The picker reads external storage, so that permission is granted on the shadow
        // application first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        final app.valrelin.a15715.view.guiderStation.PicActivity pic =
                open(send, R.id.iv_send_photo, app.valrelin.a15715.view.guiderStation.PicActivity.class);
        ((android.widget.GridView) pic.findViewById(R.id.activity_pic_choose_gv)).performItemClick(null, 0, 0);
        assertEquals("完成(1/9)", ((TextView) pic.findViewById(R.id.tv_rightBtn)).getText().toString());
        pic.findViewById(R.id.tv_rightBtn).performClick();
        // The publish screen starts only after some work, so its intent is polled with peek. Peek
        // leaves the intent in the queue for the get below.
        waitFor(() -> shadowOf(pic).peekNextStartedActivity() != null);
        final app.valrelin.a15715.view.guiderStation.PublishedStateActivity publish = Robolectric.buildActivity(
                app.valrelin.a15715.view.guiderStation.PublishedStateActivity.class, shadowOf(pic).getNextStartedActivity()).setup().get();
        waitFor(() -> table("groupMessages").size() == 1);
        JsonObject msg = last("groupMessages");
        // The photo goes to tag 1 with type 0, the same fields that are checked for text.
        assertEquals("1/0", msg.get("toUsers").getAsString() + "/" + msg.get("type").getAsString());
        assertTrue(msg.get("imageName").getAsString().startsWith("sendAllPic_"));
        // The publish screen closes after the send, and the success toast follows.
        waitFor(() -> publish.isFinishing());
        assertEquals("群发送成功", ShadowToast.getTextOfLatestToast());
    }
}
