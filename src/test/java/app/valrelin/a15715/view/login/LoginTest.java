/*
 * Runs LoginActivity and the password-recovery screens under Robolectric against ServerRule's
 * server. A helper fills mobile and password on a new LoginActivity and taps log in; tests then
 * poll for a started screen, a dialog or a toast. Checks read the guider held in AppConfig, the
 * local customerinfo table and rows of the server's JSON store. Recovery runs from the forget tap
 * through the SMS code screen to the new-password screen, then shows that only the new password
 * logs in.
 */
package app.valrelin.a15715.view.login;

import static app.valrelin.testing.ServerRule.waitFor;
import static app.valrelin.testing.ServerRule.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import app.valrelin.a15715.helper.AppConstants;
import app.valrelin.a15715.view.homepage.MainActivity;
import app.valrelin.client.R;
import app.valrelin.core.AppConfig;
import app.valrelin.core.LocalDbCache;
import app.valrelin.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in with mobile and password against the server's stand-in, and recovering a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Applied around each test; its store holds the seeded guiders, their agreement flags and the
     * SMS outbox.
     */
    @Rule
    public ServerRule server = new ServerRule();

    private LoginActivity login(String mobile, String password) {
        // setupActivity creates, starts and resumes a new screen each call, so each login starts
        // from empty fields.
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.activity_taobaologin_phone_et)).setText(mobile);
        ((EditText) activity.findViewById(R.id.activity_taobaologin_password_et)).setText(password);
        activity.findViewById(R.id.activity_taobaologin_login_tv).performClick();
        return activity;
    }

    @Test
    public void seededGuiderLogsInAndIsStored() throws Exception {
        final LoginActivity activity = login("13800000001", "123456");
        // peekNextStartedActivity leaves the intent queued, so it can be taken on the next line.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The seeded guider is held in AppConfig and written as exactly one customerinfo row.
        assertEquals(1, AppConfig.guider.getGuiderId());
        Cursor c = LocalDbCache.getInstance(RuntimeEnvironment.getApplication()).getDatabase()
                .rawQuery("select * from customerinfo", null);
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void agreementIsAskedOnceAndThenMainOpens() throws Exception {
        final LoginActivity activity = login("13800000002", "654321");
        // This guider still has the agreement to accept; the dialog must show before any screen
        // starts, as the assert after the wait checks.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "导购服务协议") != null);
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // Accepting the agreement lets the login go on to MainActivity.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Index 1 is the second seeded guider, whose flag is now "0" on the server.
        assertEquals("0", server.server().store().getAsJsonArray("guiders").get(1)
                .getAsJsonObject().get("isShowAgreement").getAsString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        final LoginActivity activity = login("13800000001", "000000");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The toast shows the server's message, and no screen is started.
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void fieldsAreCheckedBeforeAnythingIsSent() {
        // Each bad field is caught with a toast at once, with no wait, since nothing goes to the
        // server: empty mobile, a mobile not starting with 1, a five-character password.
        login("", "123456");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        login("23800000001", "123456");
        assertEquals("您输入的手机号码格式有误", ShadowToast.getTextOfLatestToast());
        login("13800000001", "12345");
        assertEquals("密码必须大于6位", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() throws Exception {
        LoginActivity loginActivity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) loginActivity.findViewById(R.id.activity_taobaologin_phone_et)).setText("13800000001");
        loginActivity.findViewById(R.id.activity_taobaologin_forget_tv).performClick();
        Intent forget = shadowOf(loginActivity).getNextStartedActivity();

        org.robolectric.android.controller.ActivityController<BindingMobileActivity> bindingScreen =
                Robolectric.buildActivity(BindingMobileActivity.class, forget).setup();
        final BindingMobileActivity binding = bindingScreen.get();
        // Requesting a code makes the server record one in its SMS outbox.
        binding.findViewById(R.id.activity_bindingmobilelogin_verification_code_tv).performClick();
        // the code arrives by SMS: the stand-in keeps the one it sent in its answer
        waitFor(() -> !((android.widget.TextView) binding.findViewById(
                R.id.activity_bindingmobilelogin_verification_code_tv)).getText().toString().equals(""));
        ((EditText) binding.findViewById(R.id.activity_bindingmobilelogin_verification_et)).setText("000000");
        // A wrong code is refused with a toast and no screen is started.
        binding.findViewById(R.id.activity_bindingmobilelogin_next_tv).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(binding).peekNextStartedActivity());

        ((EditText) binding.findViewById(R.id.activity_bindingmobilelogin_verification_et))
                .setText(lastSms("13800000001"));
        // With the code read from the outbox the next step opens the new-password screen.
        binding.findViewById(R.id.activity_bindingmobilelogin_next_tv).performClick();
        Intent set = shadowOf(binding).getNextStartedActivity();
        assertEquals(LoginPasswordSetActivity.class.getName(), set.getComponent().getClassName());

        final LoginPasswordSetActivity setActivity = Robolectric.buildActivity(LoginPasswordSetActivity.class, set).setup().get();
        ((EditText) setActivity.findViewById(R.id.activity_login_password_set_new_et)).setText("abcdef");
        ((EditText) setActivity.findViewById(R.id.activity_login_password_set_confirm_et)).setText("abcdef");
        setActivity.findViewById(R.id.activity_login_password_set_submit_tv).performClick();
        // Submitting matching passwords finishes the new-password screen once the request
        // completes.
        waitFor(() -> setActivity.isFinishing());
        // the password screen closes the code screen, which then no longer listens for that
        assertTrue(binding.isFinishing());
        // Destroying the code screen must unregister its receiver for ACTION_CLOSE_BINDINGMOBILE,
        // which the next assert checks on the application.
        bindingScreen.pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(
                new Intent(AppConstants.ACTION_CLOSE_BINDINGMOBILE)));

        final LoginActivity old = login("13800000001", "123456");
        // The old password is now rejected by the server.
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        final LoginActivity renewed = login("13800000001", "abcdef");
        // The new password logs in and a guider is held in AppConfig.
        waitFor(() -> shadowOf(renewed).peekNextStartedActivity() != null);
        assertNotNull(AppConfig.guider);
    }

    /** The code in the last SMS the stand-in sent to the mobile. */
    private String lastSms(String mobile) {
        String code = null;
        // Scans the whole outbox; the last entry for the mobile wins, and null is returned if none
        // matches.
        for (com.google.gson.JsonElement sms : server.server().store().getAsJsonArray("smsOutbox")) {
            if (mobile.equals(sms.getAsJsonObject().get("mobile").getAsString())) {
                code = sms.getAsJsonObject().get("checkCode").getAsString();
            }
        }
        return code;
    }
}
