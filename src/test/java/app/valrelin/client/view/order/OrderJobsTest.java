package app.valrelin.client.view.order;

import static app.valrelin.testing.ServerRule.login;
import static app.valrelin.testing.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.valrelin.a15715.helper.GoodsDetailHelper;
import app.valrelin.a15715.view.homepage.MainActivity;
import app.valrelin.client.R;
import app.valrelin.client.model.javabean.order.LogisticsDetailFragment;
import app.valrelin.client.model.javabean.order.OrderBean;
import app.valrelin.client.model.javabean.order.OrderOffLineBean;
import app.valrelin.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Browsing the guider's orders and opening an order, its parcels and after-sale records. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    @Rule
    public ServerRule server = new ServerRule();

    static OrderFragment tab(FragmentActivity a, int i) {
        return (OrderFragment) a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.activity_orders_viewpager + ":" + i);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Logs in, opens the drawer's orders entry and waits for the first tab's list. */
    static OrdersActivity orders() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login("13800000001", "123456")).setup().get();
        main.findViewById(R.id.rlytCustomersOderList).performClick();
        final OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class, started(OrdersActivity.class))
                .setup().get();
        waitFor(() -> tab(orders, 0) != null && tab(orders, 0).getAdapter().getCount() > 0);
        return orders;
    }

    /** The latest screen of the type started (newer intents of other screens, e.g. permission requests, are dropped). */
    static Intent started(Class<?> type) {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        return null;
    }

    /** Starts the screen of the type that was started last. */
    static <T extends Activity> T start(Class<T> type) {
        Intent intent = started(type);
        if (intent == null) {
            throw new AssertionError(type.getSimpleName() + " was not started");
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the row of the order in the list tab, taps it and starts the screen it opens. */
    static <T extends Activity> T open(FragmentActivity screen, int tab, final String tid, Class<T> type)
            throws Exception {
        final OrderFragment f = tab(screen, tab);
        waitFor(() -> row(f, tid) >= 0);
        ListView list = (ListView) f.getPullToRefreshAdapterViewBase().getRefreshableView();
        list.performItemClick(null, row(f, tid) + 1, 0);
        return start(type);
    }

    private static int row(OrderFragment f, String tid) {
        for (int i = 0; f != null && i < f.getAdapter().getCount(); i++) {
            if (tid.equals(((OrderBean) f.getAdapter().getItem(i)).getTid())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void browseOnlineAndStoreOrders() throws Exception {
        final OrdersActivity orders = orders();
        
        // all orders, newest first; the row shows the buyer, goods, total and status
        OrderFragment all = tab(orders, 0);
        assertEquals(9, all.getAdapter().getCount());
        View first = all.getAdapter().getView(0, null, null);
        assertEquals("小张", text(first, R.id.customers_order_name_tv));
        assertEquals("纯棉圆领T恤", text(first, R.id.customers_order_title_tv));
        assertEquals("共 2 件商品，订单金额：¥300.00", text(first, R.id.customers_order_all_price_tv));
        assertEquals("已完成", text(first, R.id.customers_order_statue_tv));
        // the status tabs: to ship, shipped, returns, refunds
        waitFor(() -> tab(orders, 4) != null && tab(orders, 4).getAdapter().getCount() == 2);
        assertEquals("T1005", ((OrderBean) tab(orders, 1).getAdapter().getItem(0)).getTid());
        assertEquals(2, tab(orders, 2).getAdapter().getCount());
        assertEquals("退款金额：¥100.00", text(tab(orders, 4).getAdapter().getView(0, null, null),
                R.id.customers_order_all_price_tv));

        // store orders: header, goods rows and footer per order
        orders.findViewById(R.id.right_tab_tv).performClick();
        final OffLineOrderFragment store = (OffLineOrderFragment) orders.getSupportFragmentManager()
                .findFragmentByTag("u1_local_order");
        waitFor(() -> store.getModels() != null && store.getModels().size() == 2);
        assertEquals(View.VISIBLE, orders.findViewById(R.id.fl_store_container).getVisibility());
        assertEquals("S1001", ((OrderOffLineBean) store.getModels().get(0)).getRecordId());
        View head = store.getAdapter().getView(0, null, new LinearLayout(orders));
        assertEquals("小张", text(head, R.id.item_order_offline_store_tv));
    }

    @Test
    public void ordersArePaged() throws Exception {
        final OrderFragment all = tab(orders(), 0);
        all.setPageSize(3);
        all.getData(true);
        waitFor(() -> all.getAdapter().getCount() == 3);
        assertEquals(9, all.getTotalCount());
        all.onPullUpToRefresh(null);
        waitFor(() -> all.getAdapter().getCount() == 6);
        all.onPullUpToRefresh(null);
        waitFor(() -> all.getAdapter().getCount() == 9);
        assertEquals("T1104", ((OrderBean) all.getAdapter().getItem(8)).getTid());
    }

    @Test
    public void openOrderAndItsLogistics() throws Exception {
        final OrderDetailActivity detail = open(orders(), 0, "T1001", OrderDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_oderstatus_customerorder).length() > 0);
        assertEquals("订单状态：已完成", text(detail, R.id.tv_oderstatus_customerorder));
        assertEquals("订单编号：201800001001", text(detail, R.id.tv_ordernumbers_customerorder));
        assertEquals("张**", text(detail, R.id.tv_ordername_customerorder));
        assertEquals("实付款：¥300.0", text(detail, R.id.customer_order_payment_tv));
        assertEquals(1, ((ListView) detail.findViewById(R.id.lv_goods_customerorder)).getAdapter().getCount());
        // a paid order has no pay bar
        assertEquals(View.GONE, detail.findViewById(R.id.rl_gotopay).getVisibility());

        assertEquals("物流单号：SF1000000011", text(detail, R.id.customer_express_num_tv));
        detail.findViewById(R.id.activity_order_detail_logistics_rl).performClick();
        final LogisticsDetailActivity logistics = start(LogisticsDetailActivity.class);
        final ListView trace = (ListView) logistics.findViewById(R.id.activity_logistics_lv);
        waitFor(() -> trace.getAdapter().getCount() == 3);
        assertEquals("运单编号：SF1000000011", text(logistics, R.id.activity_logistics_num_tv));
        assertEquals("信息来源：顺丰速运", text(logistics, R.id.activity_logistics_source_tv));
        assertEquals("已签收：本人签收", text(trace.getAdapter().getView(0, null, trace),
                R.id.layout_logistics_item_des_tv));
    }

    @Test
    public void orderInSeveralParcels() throws Exception {
        final OrderDetailActivity detail = open(orders(), 0, "T1004", OrderDetailActivity.class);
        waitFor(() -> detail.findViewById(R.id.activity_order_detail_multi_logic_tv).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.activity_order_detail_logistics_rl).performClick();
        final MultiLogisticsDetailActivity parcels = start(MultiLogisticsDetailActivity.class);
        final LogisticsDetailFragment first = (LogisticsDetailFragment) parcels.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_logistic + ":0");
        waitFor(() -> ((ViewGroup) first.getView().findViewById(R.id.ll_logistic_trace_container)).getChildCount() == 2);
        assertEquals("快递单号：YT1000000041", text(first.getView(), R.id.tv_logistic_no));
        assertEquals("快递公司：圆通速递", text(first.getView(), R.id.tv_logistic_info));
        // the second parcel has no trace yet
        ((android.support.v4.view.ViewPager) parcels.findViewById(R.id.vp_logistic)).setCurrentItem(1);
        final LogisticsDetailFragment second = (LogisticsDetailFragment) parcels.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_logistic + ":1");
        waitFor(() -> second.getView().findViewById(R.id.rl_no_trace).getVisibility() == View.VISIBLE);
        assertEquals("快递单号：YD1000000042", text(second.getView(), R.id.tv_logistic_no));
    }

    @Test
    public void openStoreOrders() throws Exception {
        OrdersActivity orders = orders();
        orders.findViewById(R.id.right_tab_tv).performClick();
        final OffLineOrderFragment store = (OffLineOrderFragment) orders.getSupportFragmentManager()
                .findFragmentByTag("u1_local_order");
        waitFor(() -> store.getModels() != null && store.getModels().size() == 2);
        LinearLayout parent = new LinearLayout(orders);
        // a record entered by the cashier: header and footer only
        store.getAdapter().getView(1, null, parent).performClick();
        final OffLineOrderDetailActivity manual = start(OffLineOrderDetailActivity.class);
        waitFor(() -> text(manual, R.id.tv_monetary).length() > 0);
        assertEquals("¥268.00", text(manual, R.id.tv_monetary));
        assertEquals("小票号：XP0001", text(manual, R.id.tv_small_ticket));
        // a till order with goods: header, one goods row, footer
        store.getAdapter().getView(3, null, parent).performClick();
        final OffLineOrderDetailActivity pos = start(OffLineOrderDetailActivity.class);
        waitFor(() -> text(pos, R.id.customer_order_payment_tv).length() > 0);
        assertEquals("实付款：¥159.00", text(pos, R.id.customer_order_payment_tv));
        assertEquals("订单状态：已完成", text(pos, R.id.tv_oderstatus_customerorder));
        assertEquals("¥10.00", text(pos, R.id.tv_favorable));
    }

    @Test
    public void anotherGuidersOrderIsRefused() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login("13800000001", "123456")).setup().get();
        // as a pushed order notice opens it
        GoodsDetailHelper.openOrderDetailById(main, "T2001");
        start(OrderDetailActivity.class);
        waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
