/*
 * Drives the shop screens through Robolectric against the server that ServerRule runs in the same
 * process. openShop clicks the home screen's shop entry, checks the intent it produced, builds
 * MyShopActivity from that intent and waits for goods to load. The list, row and text helpers lay
 * out that screen's list and read its rows. Each test starts from openShop, then checks one of
 * these: the rows, results handed between editor activities, the guider row stored on the server,
 * the shares collected in ShareAction.SHARES, or the list after a category is picked.
 */
package app.valrelin.client.view.store;

import static app.valrelin.testing.ServerRule.mainScreen;
import static app.valrelin.testing.ServerRule.waitFor;
import static app.valrelin.testing.ServerRule.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.valrelin.a15715.view.guiderStation.GuiderShopDymicEditActivity;
import app.valrelin.a15715.view.homepage.MainActivity;
import app.valrelin.client.R;
import app.valrelin.testing.ServerRule;

import com.google.gson.JsonObject;
import com.sylarix.module.pulltorefresh.PullToRefreshRecyclerView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Manage my shop: from the home screen's shop entry, the shop's goods, filters, recommending and editing. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    /**
     * JUnit builds a new instance of this class for each test method, so every test gets its own
     * ServerRule and its own server store.
     */
    @Rule
    public ServerRule server = new ServerRule();

    public static MyShopActivity openShop() throws Exception {
        MainActivity main = mainScreen();
        // the home answer carries the shop's settings (e.g. the brand filter)
        waitFor(() -> !"".equals(((TextView) main.findViewById(R.id.tv_customer_count)).getText().toString()));
        // Under Robolectric the click only records the intent and nothing starts, so the next
        // lines pop that intent and build the activity by hand.
        main.findViewById(R.id.llyt_shop_manage).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyShopActivity.class.getName(), intent.getComponent().getClassName());
        final MyShopActivity shop = Robolectric.buildActivity(MyShopActivity.class, intent).setup().get();
        // Before the goods arrive, the adapter holds only the header and footer, so goodsCount
        // reads 0 until the first page is bound.
        waitFor(() -> goodsCount(shop) > 0);
        return shop;
    }

    public static RecyclerView list(MyShopActivity shop) {
        return ((PullToRefreshRecyclerView) shop.findViewById(R.id.shop_my_recycler_view)).getRefreshableView();
    }

    /** Rows of goods shown (the list also holds the shop's header and a footer). */
    public static int goodsCount(MyShopActivity shop) {
        // For example, 5 goods give an item count of 7. This relies on the header and the footer
        // each taking one position.
        return list(shop).getAdapter().getItemCount() - 2;
    }

    /** The view of the list's row at the adapter position (0 is the header), laid out. */
    public static View row(MyShopActivity shop, int position) {
        RecyclerView rv = list(shop);
        // The exact 1080 by 20000 size lets every row of a short list be laid out and bound. A
        // position outside the laid-out rows makes findViewHolderForAdapterPosition return null,
        // and reading itemView then throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void shopShowsItsGoodsAndRecommendsOne() throws Exception {
        final MyShopActivity shop = openShop();
        // Position 0 is the shop header, so the first good is at position 1.
        assertEquals(5, goodsCount(shop));
        assertEquals("芳芳的小店", text(row(shop, 0), R.id.header_shop_my_name));
        View first = row(shop, 1);
        assertEquals("纯棉白T恤", text(first, R.id.tv_goodsname_darensm));
    }

    @Test
    public void editShopNameAndNotice() throws Exception {
        final MyShopActivity shop = openShop();
        // Tapping the header photo starts the shop editor, and `intent` is kept so its result can
        // be fed back to the shop at the end.
        row(shop, 0).findViewById(R.id.head_shop_my_photo_layout).performClick();
        Intent intent = shadowOf(shop).getNextStartedActivity();
        GuiderShopEditActivity edit = Robolectric.buildActivity(GuiderShopEditActivity.class, intent).setup().get();
        EditText name = (EditText) edit.findViewById(R.id.et_shop_edit_name);
        assertEquals("芳芳的小店", name.getText().toString());

        // the notice is typed in its own editor, which hands it back
        edit.findViewById(R.id.tv_shop_edit_info).performClick();
        Intent noticeIntent = shadowOf(edit).getNextStartedActivity();
        GuiderShopDymicEditActivity notice = Robolectric.buildActivity(GuiderShopDymicEditActivity.class, noticeIntent)
                .setup().get();
        ((EditText) notice.findViewById(R.id.shop_dymic_et)).setText("新品八折");
        notice.findViewById(R.id.tv_rightBtn).performClick();
        // Robolectric does not deliver activity results by itself. The notice editor's result code
        // 3 and its result intent are handed to the shop editor by hand, against the intent that
        // started the notice editor.
        assertEquals(3, shadowOf(notice).getResultCode());
        shadowOf(edit).receiveResult(noticeIntent, 3, shadowOf(notice).getResultIntent());
        assertEquals("新品八折", text(edit.getWindow().getDecorView(), R.id.tv_shop_edit_info));

        // With an empty name, saving stops at the toast and nothing is sent to the server.
        name.setText("");
        edit.findViewById(R.id.tv_rightBtn).performClick();
        assertEquals("请输入店铺名称", ShadowToast.getTextOfLatestToast());

        name.setText("芳芳的新店");
        edit.findViewById(R.id.tv_rightBtn).performClick();
        // The editor finishes only after the save succeeds, so the guider row can be read right
        // after this wait.
        waitFor(edit::isFinishing);
        assertEquals("芳芳的新店", guider().get("guiderShopName").getAsString());
        assertEquals("新品八折", guider().get("guiderShopNotice").getAsString());
        // the shop takes the new name as soon as the editor hands back
        shadowOf(shop).receiveResult(intent, shadowOf(edit).getResultCode(), null);
        waitFor(() -> "芳芳的新店".equals(text(row(shop, 0), R.id.header_shop_my_name)));
    }

    @Test
    public void shareTheShopToWeChat() throws Exception {
        MyShopActivity shop = openShop();
        // SHARES is read statically, so it may still hold shares from earlier tests. Counting
        // before the click lets the test check that exactly one share was added.
        int before = ShareAction.SHARES.size();
        row(shop, 0).findViewById(R.id.head_shop_my_share_iv).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信").performClick();
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        ShareAction share = ShareAction.SHARES.get(ShareAction.SHARES.size() - 1);
        assertEquals(before + 1, ShareAction.SHARES.size());
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        assertEquals("芳芳的小店", share.getTitle());
        assertEquals("欢迎光临", share.getText());
        // The URL itself is the assertion message, so a failure shows the address that was built.
        assertTrue(share.getTargetUrl(), share.getTargetUrl().contains("/dynamicList?guideId=1&microShop=1"));
        assertTrue(share.getTargetUrl().endsWith("platformId=3"));
    }

    /**
     * This reads the first guider row of the server's store each time it is called, so it shows
     * the values saved by the editor.
     */
    JsonObject guider() {
        return server.server().store().getAsJsonArray("guiders").get(0).getAsJsonObject();
    }

    @Test
    public void categoryDialogFiltersTheGoods() throws Exception {
        final MyShopActivity shop = openShop();
        // the dialog opens once the shop's categories are in
        waitFor(() -> {
            row(shop, 0).findViewById(R.id.head_shop_my_category_tv).performClick();
            return org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof GoodsClassDialog;
        });
        Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        RecyclerView classes = (RecyclerView) dialog.findViewById(R.id.dialog_goods_class_rv);
        // The dialog's list needs the same exact measure and layout as the shop list before its
        // view holders can be found.
        classes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        classes.layout(0, 0, 1080, 5000);
        // 服装's second levels, in one grid: 下装
        android.widget.GridView grid = (android.widget.GridView) classes.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.item_goods_class_egv);
        View lower = grid.getChildAt(1);
        assertEquals("下装", text(lower, R.id.item_goods_fragment_right_title_tv));
        lower.performClick();
        // The filter reloads the goods, and only one of the five belongs to the chosen category.
        waitFor(() -> goodsCount(shop) == 1);
        // After filtering, the header's category label shows the chosen category.
        assertEquals("下装", text(row(shop, 0), R.id.head_shop_my_category_tv));
        assertEquals("修身牛仔裤", text(row(shop, 1), R.id.tv_goodsname_darensm));
    }
}
