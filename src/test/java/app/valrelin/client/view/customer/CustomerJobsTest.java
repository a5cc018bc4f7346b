/*
 * Walks the customer screens from the customers tab of the main screen. It checks the text each
 * screen shows and the rows the server's JSON store holds after edits. Static helpers are shared
 * by the tests: customersTab switches to the tab and waits for its list, and hub follows the first
 * customer's portrait into the customer hub. open clicks a hub entry and returns the intent it
 * started, which a test then builds into the next screen by hand, since Robolectric only records
 * started activities. stored reads the store back so saves can be checked field by field.
 */
package app.valrelin.client.view.customer;

import static app.valrelin.testing.ServerRule.mainScreen;
import static app.valrelin.testing.ServerRule.waitFor;
import static app.valrelin.testing.ServerRule.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.valrelin.a15715.model.javabean.customer.CustomerBean;
import app.valrelin.a15715.view.homepage.MainActivity;
import app.valrelin.client.R;
import app.valrelin.testing.ServerRule;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The customer jobs, from the customers tab of the main screen through the customer hub to each customer screen. */
@RunWith(RobolectricTestRunner.class)
public class CustomerJobsTest {
    /**
     * There is a new instance for each test object. stored reads the store through it.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Casts to TextView, so an id that is missing or not a text view fails with an exception, not
     * with a mismatch.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The row view the list shows at this position (header rows included), as the list builds it. */
    static View row(ListView list, int position) {
        // Passing the list as parent and no convertView gives a fresh row on each call. The
        // position counts header views, so with one header, row 1 is the first customer.
        return list.getAdapter().getView(position, null, list);
    }

    static MyCustomerFragment customersTab(MainActivity main) throws Exception {
        // The tab is switched by clicking its label. The fragment is looked up by tag on every
        // poll because it is added only after the switch.
        main.findViewById(R.id.activity_main_tab_customer_tv).performClick();
        // Uses at least five rows rather than an exact count, so the wait only needs the list to
        // have loaded.
        waitFor(() -> tab(main) != null && tab(main).getAdapter().getCount() >= 5);
        return tab(main);
    }

    private static MyCustomerFragment tab(MainActivity main) {
        // Returns null until a fragment is added under the tag "customer"; a different fragment
        // type under that tag fails the cast.
        return (MyCustomerFragment) main.getSupportFragmentManager().findFragmentByTag("customer");
    }

    /** Opens the hub of customer 1001 the way the customers tab does (portrait of the first row). */
    static CustomerInfoNewActivity hub() throws Exception {
        MainActivity main = mainScreen();
        MyCustomerFragment tab = customersTab(main);
        ListView list = tab.getPullToRefreshAdapterViewBase().getRefreshableView();
        // Position 1 skips the list's header row, so the portrait tapped belongs to customer 1001.
        row(list, 1).findViewById(R.id.iv_portrait).performClick();
        // getNextStartedActivity pops the intent from Robolectric's queue, so each started intent
        // can be read only once.
        Intent intent = shadowOf(main).getNextStartedActivity();
        final CustomerInfoNewActivity hub = Robolectric.buildActivity(CustomerInfoNewActivity.class, intent).setup().get();
        // The points field reads 220 only after the hub's own load, so the hub returned to callers
        // already shows server data.
        waitFor(() -> text(hub, R.id.tv_customer_info_point).equals("220"));
        return hub;
    }

    /** The intent the hub starts for one of its entries. */
    static Intent open(CustomerInfoNewActivity hub, int entry) {
        // If the entry starts no activity, the returned intent is null and the caller's
        // buildActivity fails.
        hub.findViewById(entry).performClick();
        return shadowOf(hub).getNextStartedActivity();
    }

    /** The store rows of a table whose field has this value. */
    List<JsonObject> stored(String table, String field, String value) {
        // Matches on the string form of the field, so the text "1001" also matches a numeric 1001.
        // A row that lacks the field throws, and an absent table makes the loop throw a
        // NullPointerException.
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : server.server().store().getAsJsonArray(table)) {
            if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    static String toast() {
        // Robolectric gives null here when no toast has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void searchTheListKeepTheHistoryAndOpenACustomerFromTheSearchScreen() throws Exception {
        final MainActivity main = mainScreen();
        final MyCustomerFragment tab = customersTab(main);
        // typed in the tab's search box: the list keeps the matching customer and the keyword goes to the history
        EditText box = (EditText) tab.getView().getRootView().findViewById(R.id.et_search);
        box.setText("小李");
        // Firing IME_ACTION_SEND on the box runs the search the same way the keyboard's send key
        // does.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> tab.getAdapter().getCount() == 1);
        assertEquals("小李", ((CustomerBean) tab.getAdapter().getItem(0)).getNickName());
        ListView history = (ListView) tab.getView().findViewById(R.id.lvSearchHistory);
        waitFor(() -> history.getAdapter().getCount() == 2); // the entry and the clear row
        // Row 0 of the history is the keyword just searched; the clear row follows it.
        assertEquals("小李", ((TextView) row(history, 0).findViewById(R.id.tv_history)).getText().toString());

        // the search screen: typing finds 阿五, whose "详细资料" opens the hub with the extras it reads
        box.performClick();
        // A tap on the same box starts SearchCustomerActivity. Its intent is popped from the main
        // screen and built by hand.
        Intent searchIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchCustomerActivity.class.getName(), searchIntent.getComponent().getClassName());
        final SearchCustomerActivity search = Robolectric.buildActivity(SearchCustomerActivity.class, searchIntent).setup().get();
        ((EditText) search.findViewById(R.id.et_search_input)).setText("阿五");
        // On this screen, typing alone starts the search, with no editor action.
        waitFor(() -> search.getAdapter().getCount() == 1);
        ListView results = search.getPullToRefreshAdapterViewBase().getRefreshableView();
        // Header views come first in the list, so the first result sits at getHeaderViewsCount().
        View item = row(results, results.getHeaderViewsCount());
        withText(item, "详细资料").performClick();
        Intent hubIntent = shadowOf(search).getNextStartedActivity();
        assertEquals(CustomerInfoNewActivity.class.getName(), hubIntent.getComponent().getClassName());
        // The hub is opened with both the nickname and the id 1003 as extras.
        assertEquals("阿五", hubIntent.getStringExtra("nickName"));
        assertEquals(1003, hubIntent.getIntExtra("customerId", 0));
        final CustomerInfoNewActivity hub = Robolectric.buildActivity(CustomerInfoNewActivity.class, hubIntent).setup().get();
        // The hub shows 王五 although the nickname extra was 阿五, so the name shown comes from the
        // hub's own load, not from the extra.
        waitFor(() -> text(hub, R.id.tv_customer_info_name).equals("王五"));
        assertEquals("Lv.3", text(hub, R.id.tv_customer_info_level));
        assertEquals("¥300.00", text(hub, R.id.tv_customer_info_consume_total));
        // A customer with no tags shows a placeholder text, not an empty field.
        assertEquals("未设置", text(hub, R.id.tv_customer_info_tags));
    }

    @Test
    public void hubShowsTheSummaryAndLeadsToEachScreenWithItsExtras() throws Exception {
        // one unused coupon, one used, one unused from an expired batch: only the first counts
        JsonArray coupons = server.server().store().getAsJsonArray("customerCoupons");
        // JsonParser accepts these unquoted keys because it parses leniently. The rows go into the
        // store before hub() runs, so the hub's first load sees them.
        coupons.add(JsonParser.parseString("{recordId:5101,couponRecordId:101,guiderId:1,customerId:1001,status:0}"));
        coupons.add(JsonParser.parseString("{recordId:5102,couponRecordId:102,guiderId:1,customerId:1001,status:1}"));
        coupons.add(JsonParser.parseString("{recordId:5103,couponRecordId:105,guiderId:1,customerId:1001,status:0}"));
        CustomerInfoNewActivity hub = hub();
        assertEquals("张三", text(hub, R.id.tv_customer_info_name));
        assertEquals("爱运动", text(hub, R.id.tv_customer_info_tags));
        assertEquals("周末常来店里", text(hub, R.id.tv_customer_info_remark));
        assertEquals("1张", text(hub, R.id.tv_customer_info_coupon));
        assertEquals("¥300.00", text(hub, R.id.tv_customer_info_month_consume));
        assertEquals("申请升级", text(hub, R.id.tv_customer_info_upgrade));

        // entries and screens are paired by index: entry i must start screen i. Adding an entry
        // means adding its class at the same place.
        int[] entries = {R.id.rl_customer_info_detail, R.id.rl_customer_info_tags, R.id.rl_customer_info_remark,
                R.id.rl_customer_info_point, R.id.rl_customer_info_coupon, R.id.rl_customer_info_record,
                R.id.tv_customer_info_upgrade};
        Class<?>[] screens = {CustomerInfoDetailActivity.class, CustomerTagActivity.class, RemarkMessageActivity.class,
                CustomerIntegralActivity.class, app.valrelin.client.view.coupon.VouchersCustomerActivity.class,
                app.valrelin.client.view.order.CustExpenditureRecordActivity.class, CustomerUpgradeActivity.class};
        for (int i = 0; i < entries.length; i++) {
            hub.findViewById(entries[i]).performClick();
            // Each intent is popped right after its click, so each loop step reads only the intent
            // its own click started.
            Intent intent = shadowOf(hub).getNextStartedActivity();
            // The class name is the assertion message, so a missing intent names the entry that
            // failed.
            assertNotNull(screens[i].getSimpleName(), intent);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Each screen must receive customerId 1001. The default of 0 shows up if the extra is
            // missing.
            assertEquals(1001, intent.getIntExtra("customerId", 0));
        }
    }

    @Test
    public void profileIsEditedAndSaved() throws Exception {
        final CustomerInfoNewActivity hub = hub();
        final CustomerInfoDetailActivity detail = Robolectric.buildActivity(CustomerInfoDetailActivity.class,
                open(hub, R.id.rl_customer_info_detail)).setup().get();
        waitFor(() -> text(detail, R.id.my_info_name).equals("张三"));
        assertEquals("男", text(detail, R.id.tv_gender));
        assertEquals("1990-05-12", text(detail, R.id.tv_birthday));
        assertEquals("浙江省 杭州市 西湖区", text(detail, R.id.et_city));
        assertEquals("13900000001", text(detail, R.id.phone));

        ((EditText) detail.findViewById(R.id.remark_et)).setText("张总");
        // A context item with id 1 is passed straight to onContextItemSelected, and the gender
        // text then changes.
        detail.onContextItemSelected(new RoboMenuItem(1));
        assertEquals("女", text(detail, R.id.tv_gender));
        // a birthday after today is refused, an earlier one is taken
        detail.findViewById(R.id.tv_birthday).performClick();
        // Every tap opens a new dialog, so the picker is fetched again after each tap.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.dialog_birthday_picker_dp)).updateDate(2999, 0, 1);
        picker.findViewById(R.id.btn_ok).performClick();
        assertEquals("生日不能大于当前时间！", toast());
        detail.findViewById(R.id.tv_birthday).performClick();
        picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.dialog_birthday_picker_dp)).updateDate(1991, 2, 3);
        picker.findViewById(R.id.btn_ok).performClick();
        assertEquals("1991-03-03", text(detail, R.id.tv_birthday));

        // leaving with changes asks first
        detail.findViewById(R.id.ibt_back).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(withText(ask.getWindow().getDecorView(), "放弃对顾客详细资料的修改？"));
        // Choosing to keep editing leaves the screen open with its edits, so the save below still
        // carries the remark, gender and birthday.
        withText(ask.getWindow().getDecorView(), "继续编辑").performClick();

        // tv_rightBtn saves. The screen finishes only after the server answers, so finishing is
        // polled for.
        detail.findViewById(R.id.tv_rightBtn).performClick();
        waitFor(detail::isFinishing);
        // get(0) throws if no store row matches, so a lost customer fails here.
        JsonObject customer = stored("customers", "customerId", "1001").get(0);
        JsonObject profile = stored("customerProfiles", "customerId", "1001").get(0);
        assertEquals("张总", customer.get("remark").getAsString());
        // The store keeps the gender as the code "x", not as the label the screen shows.
        assertEquals("x", profile.get("sex").getAsString());
        assertEquals("1991-03-03", profile.get("birthDay").getAsString());
        // the hub reloads and shows the remark name
        waitFor(() -> "张总".equals(text(hub, R.id.tv_customer_info_name)));
    }

    @Test
    public void pointsShowTheBalanceAndBothLists() throws Exception {
        final CustomerIntegralActivity points = Robolectric.buildActivity(CustomerIntegralActivity.class,
                open(hub(), R.id.rl_customer_info_point)).setup().get();
        waitFor(() -> "220".equals(text(points, R.id.available_integral)));
        final List<IntegralFragment> tabs = new ArrayList<IntegralFragment>();
        // The fragment list is rebuilt on every poll because the tabs are added after setup. The
        // cast assumes every fragment there is an IntegralFragment.
        waitFor(() -> {
            tabs.clear();
            for (Object f : points.getSupportFragmentManager().getFragments()) {
                tabs.add((IntegralFragment) f);
            }
            // The first tab must hold two rows and the second one row before either list is read.
            return tabs.size() == 2 && tabs.get(0).getCount() == 2 && tabs.get(1).getCount() == 1;
        });
        ListView spent = tabs.get(1).getPullToRefreshAdapterViewBase().getRefreshableView();
        // Skipping the header views reaches the first record in the second tab.
        View row = row(spent, spent.getHeaderViewsCount());
        assertEquals("积分兑换优惠券", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // Spent points are shown with a leading minus sign.
        assertEquals("-100", ((TextView) row.findViewById(R.id.integral_num)).getText().toString());
    }

}
