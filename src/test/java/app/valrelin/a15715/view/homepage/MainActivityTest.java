package app.valrelin.a15715.view.homepage;

import static app.valrelin.testing.ServerRule.login;
import static app.valrelin.testing.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.valrelin.a15715.model.javabean.customer.CustomerBean;
import app.valrelin.client.R;
import app.valrelin.client.view.customer.MyCustomerFragment;
import app.valrelin.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** After logging in, the main screen shows the home figures and the customers tab from the server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static MyCustomerFragment customers(MainActivity main) {
        return (MyCustomerFragment) main.getSupportFragmentManager().findFragmentByTag("customer");
    }

    @Test
    public void homeShowsTheFiguresOfGetGuiderHome() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, login("13800000001", "123456"))
                .setup().get();
        waitFor(() -> "500.50".equals(text(main, R.id.tv_thisMonthTotalFee)));
        assertEquals("25.00", text(main, R.id.tv_thisMonthCommission));
        assertEquals("2", text(main, R.id.tv_rangking));
        assertEquals("5", text(main, R.id.tv_customer_count));
        assertEquals("2", text(main, R.id.tv_customer_count_today));
    }

    @Test
    public void customersTabListsTheGuidersCustomers() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, login("13800000001", "123456"))
                .setup().get();
        main.findViewById(R.id.activity_main_tab_customer_tv).performClick();
        waitFor(() -> customers(main) != null && customers(main).getAdapter().getCount() >= 5);
        MyCustomerFragment tab = customers(main);
        assertTrue(tab.isVisible());
        assertEquals("小张", ((CustomerBean) tab.getAdapter().getItem(0)).getNickName());
        // the customer who never logged in comes last, after the marker row
        assertEquals(-1, ((CustomerBean) tab.getAdapter().getItem(4)).getIsLogin());
        assertEquals("七七", ((CustomerBean) tab.getAdapter().getItem(5)).getNickName());
    }
}
