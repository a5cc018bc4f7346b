/*
 * Runs the app's start-up path under Robolectric. It checks the application's class, opens the
 * guide screen and moves its four-page pager to the last page. It then clicks the button found
 * there and builds the login screen from the very intent the guide started, so login is reached
 * the way a user reaches it.
 */
package app.valrelin.a15715.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.valrelin.client.R;
import app.valrelin.core.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: the application is created, the guide shows its pages, and the last one leads to login. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void guideLastPageLeadsToLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);

        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());

        // Index 3 is the last page, since the count asserted just above is 4.
        pager.setCurrentItem(3);
        View go = pager.findViewById(R.id.btn_go);
        go.performClick();

        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // Building from next rather than a fresh intent keeps whatever extras the guide put on it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.activity_taobaologin_phone_et));
        assertNotNull(login.findViewById(R.id.activity_taobaologin_password_et));
    }
}
