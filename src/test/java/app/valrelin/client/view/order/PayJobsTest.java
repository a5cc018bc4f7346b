/*
 * Follows a pending order from its detail screen into PayActivity and checks what each pay path
 * leads to. The checks cover the result web page opened, the toast, whether the pay-success
 * broadcast went out and which screens finish. PayTask.setPaid decides the Alipay answer. WeChat
 * answers are produced by building WXPayEntryActivity with response extras. payScreen keeps the
 * detail screen and the pay intent in static fields so a test can later hand the pay result back
 * to the detail screen.
 */
package app.valrelin.client.view.order;

import static app.valrelin.client.view.order.OrderJobsTest.pushedOrder;
import static app.valrelin.client.view.order.OrderJobsTest.started;
import static app.valrelin.client.view.order.OrderJobsTest.text;
import static app.valrelin.testing.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.valrelin.a15715.model.javabean.H5.WebPageBean;
import app.valrelin.a15715.view.H5.U1CityWebViewNewActivity;
import app.valrelin.a15715.view.homepage.MainActivity;
import app.valrelin.a15715.wxapi.WXPayEntryActivity;
import app.valrelin.client.R;
import app.valrelin.client.view.pay.PayActivity;
import app.valrelin.testing.ServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Paying a pending order: order detail "去支付", the pay screen, Alipay or WeChat, and the result. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void notPaid() {
        // setPaid is static state on PayTask. Resetting it after each test keeps a paid run from
        // making the next test's Alipay tap succeed.
        com.alipay.sdk.app.PayTask.setPaid(false);
    }

    /**
     * Overwritten by every payScreen call, so they refer only to the most recent call.
     */
    private static OrderDetailActivity detail;
    private static Intent payIntent;

    /** From the order's pushed notice: the pending order's detail, its pay bar, then the pay screen. */
    private static PayActivity payScreen(String tid, String price) throws Exception {
        detail = pushedOrder(tid);
        // The pay bar appears only once the order has loaded as pending, so its visibility is
        // polled for.
        waitFor(() -> detail.findViewById(R.id.rl_gotopay).getVisibility() == View.VISIBLE);
        assertEquals("¥" + price, text(detail, R.id.tv_paymoney_customerorder));
        detail.findViewById(R.id.btn_gotopay_customerorder).performClick();
        // The pay screen is started for a result. Keeping that exact intent lets receiveResult
        // match it to the request later.
        payIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        // The pay screen shows the same amount without the ¥ sign the detail screen adds.
        assertEquals(price, text(pay, R.id.tv_order_money));
        return pay;
    }

    /** The H5 result page the payment opened. */
    private static String resultPage() throws Exception {
        final Intent[] page = new Intent[1];
        // A lambda can only capture effectively final locals, so the one-element array carries the
        // found intent out of the wait.
        waitFor(() -> (page[0] = started(U1CityWebViewNewActivity.class)) != null);
        // The page address is read from the WebPageBean passed under WEB_PAGE_BEAN.
        return ((WebPageBean) page[0].getSerializableExtra("WEB_PAGE_BEAN")).getWebPageUrl();
    }

    private static boolean paySuccessSent() {
        // Scans every broadcast the application has recorded, so it is true once any
        // ACTION_PAY_SUCCESS has gone out, even from an earlier step of the same test.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("ACTION_PAY_SUCCESS".equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    private static void afterDelay() {
        // Moves the main looper clock on by one second so that delayed posts, such as the pay
        // screen closing, get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void unpaidAlipayShowsThePayFailedPage() throws Exception {
        PayActivity pay = payScreen("T1003", "128.00");
        pay.findViewById(R.id.llyt_pay_ali).performClick();
        // With the paid flag left false, the Alipay tap leads to the failed page and the cancel
        // toast.
        assertTrue(resultPage().contains("/pay/wixin/payFailed?tradeNo=201800001003"));
        assertEquals("您取消了支付", ShadowToast.getTextOfLatestToast());
        afterDelay();
        assertTrue(pay.isFinishing());
        assertTrue(!paySuccessSent());
    }

    @Test
    public void paidAlipayShowsTheSuccessPageAndTellsTheOrderScreens() throws Exception {
        PayActivity pay = payScreen("T1003", "128.00");
        com.alipay.sdk.app.PayTask.setPaid(true);
        pay.findViewById(R.id.llyt_pay_ali).performClick();
        assertTrue(resultPage().contains("/pay/wixin/paySuccess?tradeNo=201800001003"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(paySuccessSent());
        afterDelay();
        // The pay screen is finishing only after the delay has run.
        assertTrue(pay.isFinishing());
        // the paid answer closes the order's detail
        shadowOf(detail).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void wechatPayResultReachesThePayment() throws Exception {
        PayActivity pay = payScreen("T1003", "128.00");
        pay.findViewById(R.id.llyt_pay_ali).performClick();
        // The unpaid Alipay attempt runs first, and its result page is read before the WeChat
        // answers arrive.
        resultPage();
        // WeChat answers: not paid unless the answer says so
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtra("_wxapi_command_type", 5))
                .setup();
        // Command type 5 with no error code is taken as not paid, giving the failed page and the
        // error toast.
        assertTrue(resultPage().contains("payFailed?tradeNo=201800001003"));
        assertEquals("支付失败:微信登录错误，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(!paySuccessSent());
        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()
                .putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", 0)).setup().get();
        assertTrue(resultPage().contains("paySuccess?tradeNo=201800001003"));
        assertTrue(paySuccessSent());
        assertTrue(paid.isFinishing());
    }

    @Test
    public void outOfStockOrderIsNotPaid() throws Exception {
        PayActivity pay = payScreen("T1007", "59.00");
        pay.findViewById(R.id.llyt_pay_ali).performClick();
        // The stock refusal comes from the server's answer, so the dialog is polled for until it
        // shows.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("亲，订单中商品库存不足，请重新下单。",
                ((android.widget.TextView) dialog.findViewById(R.id.tv_refund_apply_title)).getText().toString());
        // Confirming the dialog closes the pay screen and starts the screens checked below.
        dialog.findViewById(R.id.tv_apply_ok).performClick();
        assertTrue(pay.isFinishing());
        // the main screen, with the orders list over it
        assertNotNull(started(OrdersActivity.class));
        assertNotNull(started(MainActivity.class));
    }
}
