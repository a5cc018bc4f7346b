package app.valrelin.client.view.customer;

import static app.valrelin.testing.ServerRule.login;
import static app.valrelin.testing.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.valrelin.a15715.model.javabean.customer.CustomerBean;
import app.valrelin.a15715.view.homepage.MainActivity;
import app.valrelin.client.R;
import app.valrelin.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The customer jobs, from the customers tab of the main screen through the customer hub to each customer screen. */
@RunWith(RobolectricTestRunner.class)
public class CustomerJobsTest {
    @Rule
    public ServerRule server = new ServerRule();

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The first view under root showing exactly this text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row view the list shows at this position (header rows included), as the list builds it. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static MyCustomerFragment customersTab(MainActivity main) throws Exception {
        main.findViewById(R.id.activity_main_tab_customer_tv).performClick();
        waitFor(() -> tab(main) != null && tab(main).getAdapter().getCount() >= 5);
        return tab(main);
    }

    private static MyCustomerFragment tab(MainActivity main) {
        return (MyCustomerFragment) main.getSupportFragmentManager().findFragmentByTag("customer");
    }

    static MainActivity main() throws Exception {
        return Robolectric.buildActivity(MainActivity.class, login("13800000001", "123456")).setup().get();
    }

    /** Opens the hub of customer 1001 the way the customers tab does (portrait of the first row). */
    static CustomerInfoNewActivity hub() throws Exception {
        MainActivity main = main();
        MyCustomerFragment tab = customersTab(main);
        ListView list = tab.getPullToRefreshAdapterViewBase().getRefreshableView();
        row(list, 1).findViewById(R.id.iv_portrait).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        final CustomerInfoNewActivity hub = Robolectric.buildActivity(CustomerInfoNewActivity.class, intent).setup().get();
        waitFor(() -> text(hub, R.id.tv_customer_info_point).equals("220"));
        return hub;
    }

    @Test
    public void searchTheListKeepTheHistoryAndOpenACustomerFromTheSearchScreen() throws Exception {
        final MainActivity main = main();
        final MyCustomerFragment tab = customersTab(main);
        // typed in the tab's search box: the list keeps the matching customer and the keyword goes to the history
        EditText box = (EditText) tab.getView().getRootView().findViewById(R.id.et_search);
        box.setText("小李");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> tab.getAdapter().getCount() == 1);
        assertEquals("小李", ((CustomerBean) tab.getAdapter().getItem(0)).getNickName());
        ListView history = (ListView) tab.getView().findViewById(R.id.lvSearchHistory);
        waitFor(() -> history.getAdapter().getCount() == 2); // the entry and the clear row
        assertEquals("小李", ((TextView) row(history, 0).findViewById(R.id.tv_history)).getText().toString());

        // the search screen: typing finds 阿五, whose "详细资料" opens the hub with the extras it reads
        box.performClick();
        Intent searchIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchCustomerActivity.class.getName(), searchIntent.getComponent().getClassName());
        final SearchCustomerActivity search = Robolectric.buildActivity(SearchCustomerActivity.class, searchIntent).setup().get();
        ((EditText) search.findViewById(R.id.et_search_input)).setText("阿五");
        waitFor(() -> search.getAdapter().getCount() == 1);
        ListView results = search.getPullToRefreshAdapterViewBase().getRefreshableView();
        View item = row(results, results.getHeaderViewsCount());
        withText(item, "详细资料").performClick();
        Intent hubIntent = shadowOf(search).getNextStartedActivity();
        assertEquals(CustomerInfoNewActivity.class.getName(), hubIntent.getComponent().getClassName());
        assertEquals("阿五", hubIntent.getStringExtra("nickName"));
        assertEquals(1003, hubIntent.getIntExtra("customerId", 0));
        final CustomerInfoNewActivity hub = Robolectric.buildActivity(CustomerInfoNewActivity.class, hubIntent).setup().get();
        waitFor(() -> text(hub, R.id.tv_customer_info_name).equals("王五"));
        assertEquals("Lv.3", text(hub, R.id.tv_customer_info_level));
        assertEquals("¥300.00", text(hub, R.id.tv_customer_info_consume_total));
        assertEquals("未设置", text(hub, R.id.tv_customer_info_tags));
    }

    @Test
    public void hubShowsTheSummaryAndLeadsToEachScreenWithItsExtras() throws Exception {
        CustomerInfoNewActivity hub = hub();
        assertEquals("张三", text(hub, R.id.tv_customer_info_name));
        assertEquals("爱运动", text(hub, R.id.tv_customer_info_tags));
        assertEquals("周末常来店里", text(hub, R.id.tv_customer_info_remark));
        assertEquals("2张", text(hub, R.id.tv_customer_info_coupon));
        assertEquals("¥300.00", text(hub, R.id.tv_customer_info_month_consume));
        assertEquals("申请升级", text(hub, R.id.tv_customer_info_upgrade));

        int[] entries = {R.id.rl_customer_info_detail, R.id.rl_customer_info_tags, R.id.rl_customer_info_remark,
                R.id.rl_customer_info_point, R.id.rl_customer_info_coupon, R.id.rl_customer_info_record,
                R.id.tv_customer_info_upgrade};
        Class<?>[] screens = {CustomerInfoDetailActivity.class, CustomerTagActivity.class, RemarkMessageActivity.class,
                CustomerIntegralActivity.class, app.valrelin.client.view.coupon.VouchersCustomerActivity.class,
                app.valrelin.client.view.order.CustExpenditureRecordActivity.class, CustomerUpgradeActivity.class};
        for (int i = 0; i < entries.length; i++) {
            hub.findViewById(entries[i]).performClick();
            Intent intent = shadowOf(hub).getNextStartedActivity();
            assertNotNull(screens[i].getSimpleName(), intent);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(1001, intent.getIntExtra("customerId", 0));
        }
    }
}
