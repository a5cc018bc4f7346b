/*
 * Drives the coupon screens in Robolectric against the in-process server held by ServerRule, and
 * checks both what the screens show and what the server's JSON store holds afterwards. Each test
 * opens a screen and polls with waitFor until the list has loaded. It then acts on rows built
 * straight from the adapter and reads toasts and the latest dialog to see the outcome. Helpers
 * from CouponJobsTest open the vouchers screen and find its fragments. batch reads one guider
 * coupon row so a test can check server data after a tap, or change it between taps.
 */
package app.valrelin.client.view.coupon;

import static app.valrelin.client.view.coupon.CouponJobsTest.fragment;
import static app.valrelin.client.view.coupon.CouponJobsTest.openVouchers;
import static app.valrelin.client.view.coupon.CouponJobsTest.text;
import static app.valrelin.testing.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.valrelin.a15715.model.javabean.store.GoodsBean;
import app.valrelin.client.R;
import app.valrelin.client.view.store.GoodsListActivity;
import app.valrelin.testing.ServerRule;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the coupon jobs rest on: when a coupon can be sent, server refusals, the guider page, the customer's view. */
@RunWith(RobolectricTestRunner.class)
public class CouponRulesTest {
    /**
     * JUnit builds a new test object for each test method, so each test gets its own ServerRule
     * instance.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Reads the entry at this index of the store's guiderCoupons array. The picker test changes
     * remainNum through it and then expects the server to refuse, so it is used to change server
     * state as well as to read it. An index past the end throws.
     */
    private JsonObject batch(int index) {
        return server.server().store().getAsJsonArray("guiderCoupons").get(index).getAsJsonObject();
    }

    /**
     * Each call asks the adapter for a new row view, with no convertView and a throwaway
     * FrameLayout parent. A row read after a reload therefore shows the adapter's current data
     * without any layout pass. Every call gives a separate view, so a click must go to the view
     * just built.
     */
    private static View row(VouchersListFragment list, int position) {
        return list.getAdapter().getView(position, null, new FrameLayout(list.getActivity()));
    }

    @Test
    public void sendButtonRulesAndTheGuiderPage() throws Exception {
        final VouchersActivity vouchers = openVouchers();
        // The list fills only after the screen is set up, so the wait needs the fragment to exist
        // and to hold four rows before any row index is used.
        waitFor(() -> fragment(vouchers, VouchersListFragment.class) != null && fragment(vouchers, VouchersListFragment.class).getCount() == 4);
        final VouchersListFragment list = fragment(vouchers, VouchersListFragment.class);
        // a coupon on the guider page is taken off it, and the reloaded row shows it
        assertEquals("(已发放至导购说)", ((TextView) row(list, 1).findViewById(R.id.item_vouchers_list_sending_notice_tv)).getText().toString());
        // On a row already shown on the guider page, the send tap opens a dialog whose
        // tv_issue_main option carries the withdraw text.
        row(list, 1).findViewById(R.id.item_vouchers_list_send_btn).performClick();
        assertEquals("撤销在导购说显示", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_issue_main)).getText().toString());
        // Choosing that option asks the server to withdraw. Its answer arrives later, so the toast
        // is polled for.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_issue_main).performClick();
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // The store records the withdrawal as isShow 0 on batch 1.
        assertEquals(0, batch(1).get("isShow").getAsInt());
        // The row is rebuilt on each poll until the reloaded list hides the notice.
        waitFor(() -> row(list, 1).findViewById(R.id.item_vouchers_list_sending_notice_tv).getVisibility() == View.GONE);
        // none left (a second tap within a moment is dropped, so some time passes first)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Row 2's batch has none left, so the tap ends in a refusal toast.
        row(list, 2).findViewById(R.id.item_vouchers_list_send_btn).performClick();
        assertEquals("代金券不足无法发放", ShadowToast.getTextOfLatestToast());
        // send window not open yet
        row(list, 3).findViewById(R.id.item_vouchers_list_send_btn).performClick();
        // Row 3 is refused with a different toast, which checks that the send-time rule is tested
        // separately from the stock rule.
        assertEquals("未到发放时间", ShadowToast.getTextOfLatestToast());
        // the history tab holds the expired one
        VouchersListHisFragment history = fragment(vouchers, VouchersListHisFragment.class);
        assertEquals(1, history.getCount());
    }

    @Test
    public void pickerChecksTheSelectionAndShowsTheServersRefusal() throws Exception {
        final VouchersActivity vouchers = openVouchers();
        waitFor(() -> fragment(vouchers, VouchersListFragment.class) != null && fragment(vouchers, VouchersListFragment.class).getCount() == 4);
        VouchersListFragment list = fragment(vouchers, VouchersListFragment.class);
        // Row 0 is a batch that can be sent. Its dialog's tv_issue_costomer option starts the
        // customer picker.
        row(list, 0).findViewById(R.id.item_vouchers_list_send_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_issue_costomer).performClick();
        // Robolectric records started activities but does not launch them, so the picker is built
        // by hand from the intent popped off the vouchers screen.
        final ChooseCustomerActivity picker = Robolectric.buildActivity(ChooseCustomerActivity.class,
                shadowOf(vouchers).getNextStartedActivity()).setup().get();
        waitFor(() -> picker.getCount() == 5);
        // Pressing confirm before picking anyone gives the no-customer toast.
        picker.findViewById(R.id.tv_determine_issuer).performClick();
        assertEquals("您还没有选择顾客", ShadowToast.getTextOfLatestToast());

        ListView customers = picker.getPullToRefreshAdapterViewBase().getRefreshableView();
        // Selects the row at list position 1. No view is passed; only the position and id are
        // given.
        customers.performItemClick(null, 1, 0);
        // meanwhile the coupons ran out on the server
        batch(0).addProperty("remainNum", 0);
        picker.findViewById(R.id.tv_determine_issuer).performClick();
        // This refusal comes from the server's answer, so it is polled for rather than read at
        // once.
        waitFor(() -> "优惠券数量不足".equals(ShadowToast.getTextOfLatestToast()));
        // The customerCoupons table must still have exactly three rows after the refused send.
        assertEquals(3, server.server().store().getAsJsonArray("customerCoupons").size());
    }

    @Test
    public void customersCouponDetailAndCategoryGoods() throws Exception {
        // Logs in directly because this screen is opened by intent for customer 1005, not through
        // the main screen.
        ServerRule.login("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VouchersCustomerActivity.class).putExtra("customerId", 1005);
        final VouchersCustomerActivity mine = Robolectric.buildActivity(VouchersCustomerActivity.class, intent).setup().get();
        waitFor(() -> fragment(mine, VouchersListFragment.class) != null && fragment(mine, VouchersListFragment.class).getCount() == 1);
        VouchersListFragment list = fragment(mine, VouchersListFragment.class);
        // a customer's card has no send button
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.item_vouchers_list_send_btn).getVisibility());
        // Tapping the card body (item_vouchers_list_rl) opens the coupon's detail screen.
        row(list, 0).findViewById(R.id.item_vouchers_list_rl).performClick();
        final VoucherDetailNewActivity detail = Robolectric.buildActivity(VoucherDetailNewActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        // The detail text arrives after setup, so the face value is polled for before the title
        // and store count are read.
        waitFor(() -> "满200减30".equals(text(detail, R.id.coupon_value)));
        assertEquals("优惠券详情", text(detail, R.id.tv_title));
        assertEquals("1家", text(detail, R.id.distance_tv));

        // limit_range_rl starts the goods list limited to the coupon's range.
        detail.findViewById(R.id.limit_range_rl).performClick();
        final GoodsListActivity goods = Robolectric.buildActivity(GoodsListActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // the coupon's category (上衣) picks 3 of the 4 goods
        waitFor(() -> goods.getCount() == 3);
        // a coupon for the stores only says so
        assertEquals("该满200减30优惠券可在指定门店线下消费使用", text(goods, R.id.head_goods_secondary_title_tv));
        // No listed good may carry the title of the one good outside the coupon's category.
        for (Object g : goods.getModels()) {
            assertNotEquals("休闲长裤", ((GoodsBean) g).getTitle());
        }
    }
}
