/*
 * Drives the app under Robolectric against the local server held by ServerRule. A notification tap
 * is simulated by handing a UMessage, built from a JSON "extra", straight to the click handler the
 * app set on PushAgent, then popping the activity it started from the application's shadow. The
 * patch test clears HotFixManager's static instance by reflection and invokes App's private
 * checkPatch. It then waits for the downloaded file and compares its bytes with the served one,
 * first as served normally and again after the server's /hotfix/ context is swapped for one that
 * sends no length. Tests that expect a target screen log in first; the log-out case deletes the
 * customerinfo row instead.
 */
package app.valrelin.a15715.sdk.push.umeng;

import static app.valrelin.testing.ServerRule.login;
import static app.valrelin.testing.ServerRule.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import app.valrelin.a15715.view.H5.U1CityWebViewNewActivity;
import app.valrelin.a15715.view.homepage.MainActivity;
import app.valrelin.a15715.view.login.LoginActivity;
import app.valrelin.a15715.view.message.CustomerNotificationsActivity;
import app.valrelin.client.R;
import app.valrelin.client.view.coupon.VoucherDetailNewActivity;
import app.valrelin.client.view.order.OrdersActivity;
import app.valrelin.core.App;
import app.valrelin.core.LocalDbCache;
import app.valrelin.testing.ServerRule;

import com.sun.net.httpserver.HttpServer;
import com.sylarix.businessframe.Component.hotFix.HotFixManager;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopsupport.ShopSupportServer;

/** A tap on a push notification opens the screen it is about; the hot-fix patch the server names is downloaded at start. */
@RunWith(RobolectricTestRunner.class)
public class PushAndPatchTest {
    /**
     * Applied around each test; server.server() gives the ShopSupportServer whose HttpServer the
     * patch test reaches by reflection.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /** Taps a notification with these extras (as the app registered its handler at start) and returns the screen opened. */
    private static Intent tap(String extra) throws Exception {
        // org.json accepts the single-quoted keys and values the tests pass, so
        // "{noti_type:'sendOrder'}" parses and is nested under "extra".
        Application app = RuntimeEnvironment.getApplication();
        JSONObject raw = new JSONObject().put("extra", new JSONObject(extra));
        // dealWithCustomAction is called directly, so no notification is posted; only the
        // handler's start of an activity is observed.
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, new UMessage(raw));
        // getNextStartedActivity removes the intent from the queue, so each tap returns only its
        // own screen, or null if none was started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachNotificationTypeOpensItsScreen() throws Exception {
        // A stored guider is needed; without one the same tap opens the log-in screen, as the last
        // push test shows.
        login("13800000001", "123456");
        assertEquals(OrdersActivity.class.getName(), tap("{noti_type:'sendOrder'}").getComponent().getClassName());
        Intent tips = tap("{noti_type:'guiderTips'}");
        assertEquals(CustomerNotificationsActivity.class.getName(), tips.getComponent().getClassName());
        assertTrue(tips.getBooleanExtra("isBack", false));
        assertEquals(MainActivity.class.getName(), tap("{noti_allGuider:'1'}").getComponent().getClassName());
        Intent articles = tap("{noti_msgArticleList:'1'}");
        assertEquals(MainActivity.class.getName(), articles.getComponent().getClassName());
        // The default of 0 makes 1 prove the handler set "articleList" itself.
        assertEquals(1, articles.getIntExtra("articleList", 0));
        // an article or goods page opens in a task of its own, from the application
        for (String page : new String[]{"{notiArticle:'31,guiderActivity'}", "{noti_msgItemDetail:'5001'}"}) {
            Intent web = tap(page);
            assertEquals(U1CityWebViewNewActivity.class.getName(), web.getComponent().getClassName());
            // Starting an activity from an application context needs FLAG_ACTIVITY_NEW_TASK, which
            // is why it is checked for both page types.
            assertTrue((web.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }

    @Test
    public void aCouponNoticeShowsTheGuidersCouponItNames() throws Exception {
        login("13800000001", "123456");
        // The noti_sendCoupon value is itself a JSON string, escaped inside the extras, listing
        // coupon 102 of type 1.
        Intent coupon = tap("{noti_sendCoupon:'{\"CouponInfo\":[{\"CouponId\":\"102\",\"CouponType\":1}]}'}");
        // setup() runs create, start and resume, so the screen issues its request for the coupon.
        final VoucherDetailNewActivity detail = Robolectric.buildActivity(VoucherDetailNewActivity.class, coupon).setup().get();
        // The coupon text arrives from the server asynchronously, so it is polled rather than read
        // at once.
        waitFor(() -> "满200减30".equals(((TextView) detail.findViewById(R.id.coupon_value)).getText().toString()));
        assertEquals("1家", ((TextView) detail.findViewById(R.id.distance_tv)).getText().toString());
    }

    @Test
    public void aTapWithNoGuiderLoggedInOpensLogIn() throws Exception {
        // no guider row, as after logging out
        LocalDbCache.getInstance(RuntimeEnvironment.getApplication()).getDatabase().execSQL("delete from customerinfo");
        // With the customerinfo table empty, a tap that opens the orders screen when logged in
        // opens LoginActivity instead.
        assertEquals(LoginActivity.class.getName(), tap("{noti_type:'sendOrder'}").getComponent().getClassName());
    }

    @Test
    public void theStartDownloadsThePatchTheServerNames() throws Exception {
        login("13800000001", "123456");
        Application app = RuntimeEnvironment.getApplication();
        Field kept = HotFixManager.class.getDeclaredField("instance"); // made for an earlier test's application
        kept.setAccessible(true);
        // A null target sets the static field, so the next use builds a manager for this test's
        // application.
        kept.set(null, null);
        Method checkPatch = App.class.getDeclaredMethod("checkPatch"); // as App.onCreate runs it
        checkPatch.setAccessible(true);
        // Invoked on the application instance; the download runs off the test thread, hence the
        // wait on the file.
        checkPatch.invoke(app);
        final File patch = new File(app.getFilesDir(), "hotfix/patch.apatch");
        waitFor(patch::exists);
        // Read from the working directory's copy of what the server serves, to compare byte for
        // byte.
        byte[] served = Files.readAllBytes(new File("stubs/server/shopsupport/hotfix/android/patch-2.apatch").toPath());
        assertArrayEquals(served, Files.readAllBytes(patch.toPath()));

        // again when the server streams the patch without a length
        Field http = ShopSupportServer.class.getDeclaredField("server");
        http.setAccessible(true);
        HttpServer files = (HttpServer) http.get(server.server());
        files.removeContext("/hotfix/");
        files.createContext("/hotfix/", exchange -> {
            // A response length of 0 makes HttpServer stream the body chunked with no
            // Content-Length, so the client must read to end of stream.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(served);
            exchange.close();
        });
        // Deleting the first download and clearing the instance again makes the second wait prove
        // a fresh download.
        patch.delete();
        kept.set(null, null);
        checkPatch.invoke(app);
        waitFor(patch::exists);
        assertArrayEquals(served, Files.readAllBytes(patch.toPath()));
    }
}
