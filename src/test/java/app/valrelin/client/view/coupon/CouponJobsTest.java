/*
 * Tests the coupon screens reached from the customers tab against the in-test server. It covers
 * sending a coupon to chosen customers, a coupon with an emptied send start time, the coupon
 * detail with its stores, map and goods, and the issue records with contacting a customer.
 * openVouchers is the shared entry, and fragment, text and headerView are helpers for finding a
 * support fragment by type, reading a TextView and finding a view in a list's header rows. Each
 * later screen is built from the intent its predecessor last started.
 */
package app.valrelin.client.view.coupon;

import static app.valrelin.testing.ServerRule.mainScreen;
import static app.valrelin.testing.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import app.valrelin.a15715.model.javabean.coupon.CashCouponBean;
import app.valrelin.a15715.view.homepage.MainActivity;
import app.valrelin.client.R;
import app.valrelin.client.view.BasicMapActivity;
import app.valrelin.client.view.store.GoodsListActivity;
import app.valrelin.a15715.model.javabean.store.GoodsBean;
import android.widget.TextView;
import app.valrelin.client.view.customer.MyCustomerFragment;
import app.valrelin.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import app.valrelin.customer.sdk.IM.IMKitHolder;

@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Returns the first attached support fragment of the given type, or null while none is
     * attached, which is why callers test for null first.
     */
    static <F extends Fragment> F fragment(android.support.v4.app.FragmentActivity a, Class<F> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Casts without a check, so the id must name a TextView on that activity.
     */
    static String text(android.app.Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    /** The view with that id in one of the list's header rows. */
    static View headerView(ListView list, int id) {
        // Header rows take the first adapter positions, so positions 0 to count−1 are inflated
        // fresh through getView and searched for the id. It returns null if no header has it.
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            View v = list.getAdapter().getView(i, null, list).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Main → customers tab → 优惠券 → the coupons screen. */
    static VouchersActivity openVouchers() throws Exception {
        final MainActivity main = mainScreen();
        main.findViewById(R.id.activity_main_tab_customer_tv).performClick();
        // The list comes from the fragment's view, so the wait needs both the fragment and its
        // view to exist.
        waitFor(() -> fragment(main, MyCustomerFragment.class) != null && fragment(main, MyCustomerFragment.class).getView() != null);
        ListView customers = fragment(main, MyCustomerFragment.class).getPullToRefreshAdapterViewBase().getRefreshableView();
        // The coupon entry sits inside a header row of the customer list, so it is found through
        // headerView rather than on the activity.
        headerView(customers, R.id.fragment_my_customer_customer_coupon_ll).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VouchersActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VouchersActivity.class, intent).setup().get();
    }

    @Test
    public void sendACouponToTwoCustomers() throws Exception {
        final VouchersActivity vouchers = openVouchers();
        waitFor(() -> fragment(vouchers, VouchersListFragment.class) != null && fragment(vouchers, VouchersListFragment.class).getCount() == 4);
        final VouchersListFragment list = fragment(vouchers, VouchersListFragment.class);
        CashCouponBean first = (CashCouponBean) list.getModels().get(0);
        assertEquals("101", first.getRecordId());
        // A fresh row for the first coupon is built through the adapter with a throwaway
        // FrameLayout parent, so its send button can be clicked.
        View row = list.getAdapter().getView(0, null, new FrameLayout(vouchers));
        row.findViewById(R.id.item_vouchers_list_send_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_issue_costomer).performClick();
        Intent choose = shadowOf(vouchers).getNextStartedActivity();
        final ChooseCustomerActivity picker = Robolectric.buildActivity(ChooseCustomerActivity.class, choose).setup().get();
        waitFor(() -> picker.getCount() == 5);
        ListView customers = picker.getPullToRefreshAdapterViewBase().getRefreshableView();
        // Two item clicks choose two customers; the prompt then reports 5 coupons left and 2
        // customers chosen.
        customers.performItemClick(null, 1, 0);
        customers.performItemClick(null, 2, 0);
        assertEquals("剩余5张代金券，已选择2位顾客", text(picker, R.id.tv_prompt_choosecos));
        picker.findViewById(R.id.tv_determine_issuer).performClick();
        waitFor(picker::isFinishing);
        assertEquals("发放成功！\n已给2位顾客发放了代金券", ShadowToast.getTextOfLatestToast());
        // Five remaining minus two sent leaves remainNum at 3 in the store's first coupon.
        assertEquals(3, server.server().store().getAsJsonArray("guiderCoupons").get(0).getAsJsonObject().get("remainNum").getAsInt());
        // the coupon message went to each customer's chat
        assertEquals(1, IMKitHolder.getInstance().getKit().getConversationService()
                .getConversationByConversationId("ldy_1001").getMessageLoader().loadMessage(10, null).size());

        // the customer's coupons (as the customer screen opens them) now hold it
        Intent customerCoupons = new Intent(RuntimeEnvironment.getApplication(), VouchersCustomerActivity.class).putExtra("customerId", 1001);
        // Built with customerId 1001, as the customer screen would pass it; that customer's single
        // coupon has the sent coupon's subtitle.
        final VouchersCustomerActivity mine = Robolectric.buildActivity(VouchersCustomerActivity.class, customerCoupons).setup().get();
        waitFor(() -> fragment(mine, VouchersListFragment.class) != null && fragment(mine, VouchersListFragment.class).getCount() == 1);
        CashCouponBean got = (CashCouponBean) fragment(mine, VouchersListFragment.class).getModels().get(0);
        assertEquals("满100元可用", got.getSubTitle());
    }

    @Test
    public void aCouponWithoutASendStartTimeCanBeIssued() throws Exception {
        // sendStartTime is emptied before the screen loads; the send button must still open the
        // issue dialog.
        server.server().store().getAsJsonArray("guiderCoupons").get(0).getAsJsonObject().addProperty("sendStartTime", "");
        final VouchersActivity vouchers = openVouchers();
        waitFor(() -> fragment(vouchers, VouchersListFragment.class) != null && fragment(vouchers, VouchersListFragment.class).getCount() == 4);
        VouchersListFragment list = fragment(vouchers, VouchersListFragment.class);
        list.getAdapter().getView(0, null, new FrameLayout(vouchers)).findViewById(R.id.item_vouchers_list_send_btn).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_issue_costomer));
    }

    @Test
    public void couponDetailStoresMapAndGoods() throws Exception {
        final VouchersActivity vouchers = openVouchers();
        waitFor(() -> fragment(vouchers, VouchersListFragment.class) != null && fragment(vouchers, VouchersListFragment.class).getCount() == 4);
        VouchersListFragment list = fragment(vouchers, VouchersListFragment.class);
        // Clicking the row body, not its send button, opens the coupon detail.
        list.getAdapter().getView(0, null, new FrameLayout(vouchers)).findViewById(R.id.item_vouchers_list_rl).performClick();
        final VoucherDetailNewActivity detail = Robolectric.buildActivity(VoucherDetailNewActivity.class,
                shadowOf(vouchers).getNextStartedActivity()).setup().get();
        waitFor(() -> "10元代金券".equals(text(detail, R.id.coupon_value)));
        assertEquals("2024-01-01~2099-12-31", text(detail, R.id.limit_time));
        // The store count shown here matches the three rows the store list loads below.
        assertEquals("3家", text(detail, R.id.distance_tv));
        assertEquals("指定商品可用", text(detail, R.id.limit_range));

        detail.findViewById(R.id.limit_store_rl).performClick();
        final ApplyStoreActivity stores = Robolectric.buildActivity(ApplyStoreActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        waitFor(() -> stores.getCount() == 3);
        ListView storeList = stores.getPullToRefreshAdapterViewBase().getRefreshableView();
        // Position 3 opens the map screen for that store, titled with the store name.
        storeList.performItemClick(null, 3, 0);
        BasicMapActivity map = Robolectric.buildActivity(BasicMapActivity.class, shadowOf(stores).getNextStartedActivity()).setup().get();
        assertEquals("东门店", text(map, R.id.tv_title));

        // The same detail screen is reused: the range row opens the goods list, whose header
        // repeats the coupon's condition.
        detail.findViewById(R.id.limit_range_rl).performClick();
        final GoodsListActivity goods = Robolectric.buildActivity(GoodsListActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        waitFor(() -> goods.getCount() == 2);
        assertEquals("以下商品适用于满100元可用", text(goods, R.id.head_goods_secondary_title_tv));
        assertEquals("纯棉短袖T恤", ((GoodsBean) goods.getModels().get(0)).getTitle());
    }

    @Test
    public void issueRecordsAndContactingTheCustomer() throws Exception {
        final VouchersActivity vouchers = openVouchers();
        // The title bar's right button opens the issue records.
        vouchers.findViewById(R.id.tv_rightBtn).performClick();
        final IssueRecordActivity records = Robolectric.buildActivity(IssueRecordActivity.class,
                shadowOf(vouchers).getNextStartedActivity()).setup().get();
        waitFor(() -> records.getCount() == 3);
        ListView rows = records.getPullToRefreshAdapterViewBase().getRefreshableView();
        // Adapter position 1 is read as the first record, and the click below uses the same
        // position.
        View first = rows.getAdapter().getView(1, null, rows);
        assertEquals("10元代金券", ((TextView) first.findViewById(R.id.tv_title_issuer)).getText().toString());
        assertEquals("小李", ((TextView) first.findViewById(R.id.tv_name_issuer)).getText().toString());
        assertEquals("未使用", ((TextView) first.findViewById(R.id.tv_status_issuer)).getText().toString());

        // Clicking the record opens a contact dialog with the customer's phone. Its message option
        // starts an ACTION_SENDTO intent to that same number.
        rows.performItemClick(null, 1, 0);
        android.app.Dialog contact = ShadowDialog.getLatestDialog();
        assertEquals("顾客手机：13900000002", ((TextView) contact.findViewById(R.id.tv_phone_contaccustomer)).getText().toString());
        contact.findViewById(R.id.ll_message_contaccustomer).performClick();
        Intent sms = shadowOf(records).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000002", sms.getDataString());
    }
}
