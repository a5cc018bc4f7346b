/*
 * Exercises MainActivity under Robolectric against the server behind ServerRule: the home figures,
 * the customers tab, the shortcuts and drawer entries, a guider who left the store, Taobao binding
 * and the offline notice. Tests change the server's stored guider data through guider() before
 * calling mainScreen. They wait with waitFor for the asynchronous loads and read started
 * activities and dialogs from Robolectric's shadows.
 */
package app.valrelin.a15715.view.homepage;

import static app.valrelin.testing.ServerRule.mainScreen;
import static app.valrelin.testing.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.valrelin.a15715.model.javabean.customer.CustomerBean;
import app.valrelin.a15715.view.guider.MyInfoActivity;
import app.valrelin.a15715.view.guiderStation.ShoppersSaidActivity;
import app.valrelin.a15715.view.login.LoginActivity;
import app.valrelin.a15715.view.message.SystemMsgActivity;
import app.valrelin.a15715.view.settting.MySettingActivity;
import app.valrelin.a15715.view.settting.OpinionActivity;
import app.valrelin.client.R;
import app.valrelin.client.view.achievement.MyPerformanceActivity;
import app.valrelin.client.view.achievement.PerformanceRankingActivity;
import app.valrelin.client.view.analysis.DataStatisticalActivity;
import app.valrelin.client.view.commission.MyBindBankActivity;
import app.valrelin.client.view.commission.MyCommissionActivity;
import app.valrelin.client.view.customer.MyCustomerFragment;
import app.valrelin.client.view.customerDevelop.DownShareActivity;
import app.valrelin.client.view.order.OrdersActivity;
import app.valrelin.client.view.store.MyShopActivity;
import app.valrelin.client.view.store.ScannerCameraActivity;
import app.valrelin.testing.ServerRule;

import com.google.gson.JsonObject;
import com.sylarix.androidframe.framework.model.preference.PreferenceUtil;
import com.taobao.tae.sdk.TaeSDK;
import com.taobao.tae.sdk.model.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** After logging in, the main screen shows the home figures and the customers tab from the server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Casts the view to TextView, so the id must name one, or the cast fails the test.
     */
    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Looks up the tab fragment by its "customer" tag. It is null until the tab has been created,
     * which is why the waits check for null first.
     */
    private static MyCustomerFragment customers(MainActivity main) {
        return (MyCustomerFragment) main.getSupportFragmentManager().findFragmentByTag("customer");
    }

    @Test
    public void homeShowsTheFiguresOfGetGuiderHome() throws Exception {
        final MainActivity main = mainScreen();
        // The figures come from an asynchronous load. The test waits on the first one, then reads
        // the others directly, expecting them to have been set together.
        waitFor(() -> "500.50".equals(text(main, R.id.tv_thisMonthTotalFee)));
        assertEquals("25.00", text(main, R.id.tv_thisMonthCommission));
        assertEquals("2", text(main, R.id.tv_rangking));
        assertEquals("5", text(main, R.id.tv_customer_count));
        assertEquals("2", text(main, R.id.tv_customer_count_today));
    }

    @Test
    public void customersTabListsTheGuidersCustomers() throws Exception {
        final MainActivity main = mainScreen();
        main.findViewById(R.id.activity_main_tab_customer_tv).performClick();
        // Waits until the fragment exists and its adapter is filled, because the tab switch and
        // the customer load complete asynchronously.
        waitFor(() -> customers(main) != null && customers(main).getAdapter().getCount() >= 5);
        MyCustomerFragment tab = customers(main);
        assertTrue(tab.isVisible());
        assertEquals("小张", ((CustomerBean) tab.getAdapter().getItem(0)).getNickName());
        // the customer who never logged in comes last, after the marker row
        assertEquals(-1, ((CustomerBean) tab.getAdapter().getItem(4)).getIsLogin());
        assertEquals("七七", ((CustomerBean) tab.getAdapter().getItem(5)).getNickName());
    }

    /**
     * Returns the stored guider object itself, so addProperty on it changes what the server
     * answers on later requests. Tests call it before mainScreen so the first load sees the
     * change.
     */
    private JsonObject guider(int index) {
        return server.server().store().getAsJsonArray("guiders").get(index).getAsJsonObject();
    }

    /**
     * True only when the latest alert dialog exists, is showing and has exactly this message;
     * waitFor polls it until the dialog comes up.
     */
    private static boolean showing(String message) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() && message.equals(shadowOf(d).getMessage().toString());
    }

    @Test
    public void shortcutsAndDrawerEntriesOpenTheirScreens() throws Exception {
        final MainActivity main = mainScreen();
        waitFor(() -> "500.50".equals(text(main, R.id.tv_thisMonthTotalFee)));
        // Pairs each clickable view id with the activity class it must start; the loop clicks them
        // in order on the same screen.
        Object[][] entries = {
                {R.id.llyt_shop_manage, MyShopActivity.class}, {R.id.llyt_write_dynamic, ShoppersSaidActivity.class},
                {R.id.llyt_invite_customer, DownShareActivity.class}, {R.id.llyt_my_income, MyCommissionActivity.class},
                {R.id.llyt_my_performance, MyPerformanceActivity.class},
                // guiderType 0: the big figure is the performance, the small one the commission
                {R.id.tv_thisMonthTotalFee, MyPerformanceActivity.class},
                {R.id.llyt_thisMonthCommission, MyCommissionActivity.class},
                {R.id.ll_rangking, PerformanceRankingActivity.class}, {R.id.data_analysis_ll, DataStatisticalActivity.class},
                {R.id.iv_search, ScannerCameraActivity.class}, {R.id.ivMeEditInfo, MyInfoActivity.class},
                {R.id.rlytCustomersOderList, OrdersActivity.class}, {R.id.rlytCustomersBankList, MyBindBankActivity.class},
                {R.id.rlytMeMsg, SystemMsgActivity.class}, {R.id.rlytMeQuestions, AboutQuestionsActivity.class},
                {R.id.rlytMeFeedback, OpinionActivity.class}, {R.id.rlytMeSettings, MySettingActivity.class}};
        for (Object[] entry : entries) {
            main.findViewById((Integer) entry[0]).performClick();
            // Each click must start one activity: the next recorded intent is read right away, and
            // a click that starts nothing leaves null here, which fails the test.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
        }
        // The customer count opens the customers tab inside MainActivity, not a new activity, so
        // it is checked through the fragment's visibility.
        main.findViewById(R.id.llyt_customer_count).performClick();
        waitFor(() -> customers(main) != null && customers(main).isVisible());
    }

    @Test
    public void aGuiderWhoLeftTheStoreIsToldAndSentToLogIn() throws Exception {
        // Changed before mainScreen, so the first home load already carries the status that brings
        // up the message below.
        guider(0).addProperty("guiderStatus", 2);
        final MainActivity main = mainScreen();
        waitFor(() -> showing("您已不是本店导购，无法继续使用，请重新登录"));
        // Confirming the dialog is expected to start LoginActivity with isState "logout" and to
        // finish MainActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posted before the started intents are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        while (next.getComponent() == null) { // the permission request of the home page
            next = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("logout", next.getStringExtra("isState"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void theHomeAsksForTaobaoAndBindsTheSignedInAccount() throws Exception {
        // With isBindTaoBao 0 on the stored guider, the home asks for binding, and the signed-in
        // Taobao user's nick is what the bind sends.
        guider(0).addProperty("isBindTaoBao", 0);
        User user = new User();
        user.nick = "fang_tb";
        TaeSDK.setSignInUser(user);
        // TaeSDK's signed-in user is static, so the finally block clears it even when the test
        // fails, keeping it out of other tests.
        try {
            final MainActivity main = mainScreen();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog ask = ShadowDialog.getLatestDialog();
            // The dialog's confirm button; afterwards the server's store must record isBindTaoBao
            // 1 and the nick.
            ask.findViewById(R.id.go_bind_bank_btn).performClick();
            waitFor(() -> "1".equals(guider(0).get("isBindTaoBao").getAsString()));
            assertEquals("fang_tb", guider(0).get("nick").getAsString());
            // the home reloads and now knows the account is bound
            waitFor(() -> PreferenceUtil.getInt(main, "isBindTaoBao") == 1);
        } finally {
            TaeSDK.setSignInUser(null);
        }
    }

    @Test
    public void theOfflineNoticeIsOnlyForAnIMSessionTakenOver() throws Exception {
        final MainActivity main = mainScreen();
        // Waiting for the home figures makes sure the login broadcast has already been handled
        // before the check below.
        waitFor(() -> "500.50".equals(text(main, R.id.tv_thisMonthTotalFee)));
        // the log-in's own broadcast has come and gone: no IM session yet, no notice
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Marks an IM session as logged in; only then does the broadcast bring up the notice.
        PreferenceUtil.putBoolean(main, "ISLOGIN_IM", true);
        main.sendBroadcast(new Intent("ACTION_SHOW_LOGIN_OUT_DIALOG"));
        waitFor(() -> showing("您的账号已在其他设备登录，如非本人操作，请及时修改密码"));
    }
}
