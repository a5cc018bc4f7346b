package app.valrelin.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.valrelin.a15715.view.homepage.MainActivity;
import app.valrelin.a15715.view.login.LoginActivity;
import app.valrelin.client.R;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.util.function.Predicate;

import shopsupport.ShopSupportServer;

/** Starts the server's stand-in for a test (the app reaches it through the JVM's HTTP proxy setting). */
public class ServerRule extends ExternalResource {
    private ShopSupportServer server;

    @Override
    protected void before() throws Throwable {
        // Started before each test, so each one gets a fresh store.
        server = ShopSupportServer.startAsProxy();
    }

    @Override
    protected void after() {
        // let calls still on their way be answered before the stand-in goes, or the next test's calls stall
        try {
            // 300 ms with no call counts as quiet. A timeout, checked as it is, is rethrown
            // unchecked because after() cannot throw it.
            waitFor(() -> server.quietFor() > 300);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.stop();
    }

    public ShopSupportServer server() {
        return server;
    }

    /** Logs in through the login screen and returns the intent it starts (the main screen's). */
    public static Intent login(String mobile, String password) throws Exception {
        final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.activity_taobaologin_phone_et)).setText(mobile);
        ((EditText) activity.findViewById(R.id.activity_taobaologin_password_et)).setText(password);
        activity.findViewById(R.id.activity_taobaologin_login_tv).performClick();
        // peek leaves the intent in place for the next line to take.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Logs in as the seed guider and opens the main screen with the intent the log-in starts. */
    public static MainActivity mainScreen() throws Exception {
        // The seed guider's mobile number and password.
        return Robolectric.buildActivity(MainActivity.class, login("13800000001", "123456")).setup().get();
    }

    /** Runs the main looper until the condition holds (the app's answers arrive on it), at most 10 s. */
    public static void waitFor(Condition condition) throws Exception {
        // Deadline of 10 s from now.
        long end = System.currentTimeMillis() + 10000;
        RuntimeException notYet = null;
        while (true) {
            // Runs the tasks queued on the main looper, where answers are posted, before each
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.holds()) {
                    return;
                }
            } catch (RuntimeException e) {
                notYet = e; // e.g. a view the answer fills is not there yet
            }
            // The last failure is kept as the cause, so a timeout shows why the condition kept
            // failing; the cause is null when the condition merely stayed false.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app", notYet);
            }
            // A short pause lets background threads deliver answers before the next check.
            Thread.sleep(20);
        }
    }

    /** The first view under root, depth first, that the test matches. */
    public static View find(View root, Predicate<View> match) {
        // Depth first, root first: the root itself is returned when it matches.
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        // null when no view under root matches.
        return null;
    }

    /** The first view under root showing exactly this text. */
    public static View withText(View root, String text) {
        // The text must match exactly, so a label that only contains it does not match.
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    public interface Condition {
        boolean holds() throws Exception;
    }
}
