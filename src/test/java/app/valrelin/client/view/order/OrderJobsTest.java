/*
 * Robolectric tests that open a customer order as a pushed notice would, then check the order
 * detail, logistics and multi-parcel screens against ServerRule's fake server. pushedOrder logs in
 * and passes a UMessage to the Umeng click handler; the message carries the order id under
 * extra.noti_CustomerOrder. started then searches the application's queue of started intents for
 * the wanted screen, and start builds that screen. Every later screen is reached the same way
 * after a click. waitFor polls until the server's replies fill the views. Tests that need
 * different data edit orderDetails in the store before opening the order, or open an order that
 * belongs to another guider.
 */
package app.valrelin.client.view.order;

import static app.valrelin.testing.ServerRule.login;
import static app.valrelin.testing.ServerRule.mainScreen;
import static app.valrelin.testing.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.valrelin.a15715.helper.GoodsDetailHelper;
import app.valrelin.a15715.view.homepage.MainActivity;
import app.valrelin.client.R;
import app.valrelin.client.model.javabean.order.LogisticsDetailFragment;
import app.valrelin.testing.ServerRule;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Opening an order from its pushed notice, with its logistics and parcels. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * A new rule and fake server for each test; the tests read and edit its store through
     * server.server().store().
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Throws ClassCastException if the view is not a TextView and NullPointerException if the id
     * is not found.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The same lookup on a view subtree, used for fragment views and adapter rows.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The latest screen of the type started (newer intents of other screens, e.g. permission requests, are dropped). */
    static Intent started(Class<?> type) {
        Intent i;
        // Each intent this loop inspects is removed from the application's queue, matching or not,
        // so intents skipped here are gone for later calls. Intents with no component are skipped.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        // Returned when the queue runs out without a match; start turns it into an assertion
        // failure.
        return null;
    }

    /** Logs in and taps a pushed notice of the order, which opens its detail. */
    static OrderDetailActivity pushedOrder(String tid) throws Exception {
        login("13800000001", "123456");
        Application app = RuntimeEnvironment.getApplication();
        // The push payload nests the order id inside an extra object under the key
        // noti_CustomerOrder.
        JSONObject raw = new JSONObject().put("extra", new JSONObject().put("noti_CustomerOrder", tid));
        // Calling dealWithCustomAction runs the notice-tap path directly, with no notification
        // shown.
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, new UMessage(raw));
        // The handler starts the detail from the application context, so the intent is looked for
        // on the application's queue, not on an activity's.
        return start(OrderDetailActivity.class);
    }

    /** Starts the screen of the type that was started last. */
    static <T extends Activity> T start(Class<T> type) {
        Intent intent = started(type);
        if (intent == null) {
            throw new AssertionError(type.getSimpleName() + " was not started");
        }
        // setup takes the activity through create, start and resume, so its views exist for the
        // assertions.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void openOrderAndItsLogistics() throws Exception {
        final OrderDetailActivity detail = pushedOrder("T1001");
        // The status text is empty until the order reply arrives, so a non-empty status is the
        // signal that the detail is loaded.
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
        // The trace list fills from the server asynchronously; T1001 is expected to have 3 steps.
        waitFor(() -> trace.getAdapter().getCount() == 3);
        assertEquals("运单编号：SF1000000011", text(logistics, R.id.activity_logistics_num_tv));
        assertEquals("信息来源：顺丰速运", text(logistics, R.id.activity_logistics_source_tv));
        // getView(0, null, trace) inflates the first row straight from the adapter, so its text
        // can be read without laying out the list.
        assertEquals("已签收：本人签收", text(trace.getAdapter().getView(0, null, trace),
                R.id.layout_logistics_item_des_tv));
    }

    @Test
    public void aReceiverWithoutNameAndWithShortMobileAndAddressIsMasked() throws Exception {
        // T1001's receiver fields are changed in the store before the push, so the detail loads
        // the edited values.
        for (com.google.gson.JsonElement e : server.server().store().getAsJsonArray("orderDetails")) {
            if ("T1001".equals(e.getAsJsonObject().get("orderId").getAsString())) {
                e.getAsJsonObject().addProperty("receiverName", "");
                e.getAsJsonObject().addProperty("receiverMobile", "12345");
                e.getAsJsonObject().addProperty("receiverAddress", "上海市 徐汇区");
            }
        }
        final OrderDetailActivity detail = pushedOrder("T1001");
        waitFor(() -> text(detail, R.id.tv_oderstatus_customerorder).length() > 0);
        // An empty name still shows "**"; the five-digit mobile 12345 keeps 123 plus four stars,
        // and the address keeps its text with six stars appended.
        assertEquals("**", text(detail, R.id.tv_ordername_customerorder));
        assertEquals("123****", text(detail, R.id.tv_orderphone_customerorder));
        assertEquals("上海市 徐汇区******", text(detail, R.id.tv_orderadress_customerorder));
    }

    @Test
    public void orderInSeveralParcels() throws Exception {
        final OrderDetailActivity detail = pushedOrder("T1004");
        // The click waits for the multi-parcel label, so it happens only after the order data has
        // arrived.
        waitFor(() -> detail.findViewById(R.id.activity_order_detail_multi_logic_tv).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.activity_order_detail_logistics_rl).performClick();
        final MultiLogisticsDetailActivity parcels = start(MultiLogisticsDetailActivity.class);
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so page 0's
        // fragment is looked up by that tag.
        final LogisticsDetailFragment first = (LogisticsDetailFragment) parcels.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_logistic + ":0");
        // The first parcel's trace rows are added to a container rather than a list, so the child
        // count is what is polled.
        waitFor(() -> ((ViewGroup) first.getView().findViewById(R.id.ll_logistic_trace_container)).getChildCount() == 2);
        assertEquals("快递单号：YT1000000041", text(first.getView(), R.id.tv_logistic_no));
        assertEquals("快递公司：圆通速递", text(first.getView(), R.id.tv_logistic_info));
        // the second parcel has no trace yet
        ((android.support.v4.view.ViewPager) parcels.findViewById(R.id.vp_logistic)).setCurrentItem(1);
        // After setCurrentItem(1) the pager has made the second page's fragment, found under the
        // same tag scheme at position 1.
        final LogisticsDetailFragment second = (LogisticsDetailFragment) parcels.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_logistic + ":1");
        waitFor(() -> second.getView().findViewById(R.id.rl_no_trace).getVisibility() == View.VISIBLE);
        assertEquals("快递单号：YD1000000042", text(second.getView(), R.id.tv_logistic_no));
    }

    @Test
    public void anotherGuidersOrderIsRefused() throws Exception {
        // The order is opened through GoodsDetailHelper with the main screen as context, rather
        // than through the push handler.
        MainActivity main = mainScreen();
        // as a pushed order notice opens it
        GoodsDetailHelper.openOrderDetailById(main, "T2001");
        // The controller is kept, not just the activity, so the test can drive the screen's
        // lifecycle to destroy later.
        org.robolectric.android.controller.ActivityController<OrderDetailActivity> detail = Robolectric.buildActivity(
                OrderDetailActivity.class, started(OrderDetailActivity.class)).setup();
        // The order belongs to another guider, so the server's refusal shows up as a toast rather
        // than a filled detail.
        waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        // left, the screen no longer listens for the broadcast that closes it
        detail.pause().stop().destroy();
        // hasReceiverForIntent asks the application's registered receivers; false shows that
        // destroying the screen unregistered its ACTION_CLOSE_ORDER_DETAIL receiver.
        org.junit.Assert.assertFalse(shadowOf(RuntimeEnvironment.getApplication())
                .hasReceiverForIntent(new Intent("ACTION_CLOSE_ORDER_DETAIL")));
    }
}
