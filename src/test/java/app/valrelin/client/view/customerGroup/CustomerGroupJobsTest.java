/*
 * Robolectric tests that drive the customer-group and tag-analysis screens against the fake server
 * that ServerRule provides; the tests edit or count its JSON store directly. Each test walks the
 * UI as a user would. It clicks a view, takes the intent that the click started from the
 * Robolectric shadow, and builds the next activity from it with
 * Robolectric.buildActivity(...).setup(). waitFor polls until asynchronous replies have filled the
 * views before any assertion reads them. fromCustomersTab, dialogView and newRuleGroup share this
 * navigation. tagPool reads private state of the TagEditPopup singleton, and that singleton
 * carries chosen tags from one screen to the next.
 */
package app.valrelin.client.view.customerGroup;

import static app.valrelin.testing.ServerRule.login;
import static app.valrelin.testing.ServerRule.mainScreen;
import static app.valrelin.testing.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.valrelin.a15715.model.javabean.customer.CustomerBean;
import app.valrelin.a15715.view.customerAnalysis.NewCustomerFeatureAnalysisActivity;
import app.valrelin.a15715.view.customerAnalysis.TagEditPopup;
import app.valrelin.a15715.view.homepage.MainActivity;
import app.valrelin.client.R;
import app.valrelin.testing.ServerRule;

import java.lang.reflect.Field;
import java.util.List;

import app.valrelin.client.model.javabean.customerAnalysis.LabelBean;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import android.widget.PopupWindow;

/**
 * RobolectricTestRunner supplies the Android framework on the JVM, so activities can be built,
 * clicked and inspected without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerGroupJobsTest {
    /**
     * A new rule is made for each test; tests reach its fake server through
     * server.server().store(), a JSON object whose arrays they edit before navigating or count
     * afterwards.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /** Logs in, opens the customers tab and clicks the view, returning the intent it starts. */
    static Intent fromCustomersTab(int viewId) throws Exception {
        // The tab click has to come before the wait, because the view being waited for belongs to
        // the customers tab's content.
        final MainActivity main = mainScreen();
        main.findViewById(R.id.activity_main_tab_customer_tv).performClick();
        // The view can be missing or hidden until the tab content is attached, so the check covers
        // both null and isShown.
        waitFor(() -> main.findViewById(viewId) != null && main.findViewById(viewId).isShown());
        main.findViewById(viewId).performClick();
        // Returns null if the click started no activity, and callers then fail when they build
        // from it.
        return shadowOf(main).getNextStartedActivity();
    }

    /** The view of the newest shown dialog that has it. */
    static View dialogView(int id) {
        // ShadowDialog keeps every dialog shown so far in the test, in order, so the loop walks
        // from the end to prefer the newest one.
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View v = shown.get(i).getWindow().getDecorView().findViewById(id);
            // Dismissed dialogs stay in the list, so isShowing skips them; an older visible dialog
            // wins only when no newer one holds the view.
            if (v != null && shown.get(i).isShowing()) {
                return v;
            }
        }
        // Throwing AssertionError makes a missing dialog fail the test here, rather than as a null
        // pointer at the caller's click.
        throw new AssertionError("no dialog shows the view");
    }

    @SuppressWarnings("unchecked")
    private static List<LabelBean> tagPool() throws Exception {
        // unSelectList is private, so reflection with setAccessible lets the test watch the loaded
        // tag pool without going through the UI.
        Field f = TagEditPopup.class.getDeclaredField("unSelectList");
        f.setAccessible(true);
        return (List<LabelBean>) f.get(TagEditPopup.getInstance());
    }

    @Test
    public void analyseCustomersByTagsAndListThem() throws Exception {
        // The popup is a singleton shared by every screen that uses it; clearing its selection
        // first stops tags chosen earlier from preselecting and changing the totals checked below.
        TagEditPopup.getInstance().clearSelectList();
        Intent intent = fromCustomersTab(R.id.fragment_my_customer_customer_feature_ll);
        final NewCustomerFeatureAnalysisActivity analysis = Robolectric.buildActivity(
                NewCustomerFeatureAnalysisActivity.class, intent).setup().get();
        // Three tags have to be in the pool before to_do_btn opens the popup, or the rows read
        // below would not exist yet.
        waitFor(() -> tagPool().size() == 3);
        analysis.findViewById(R.id.to_do_btn).performClick();
        // The popup is found through the application shadow, which records the most recent
        // PopupWindow, because it does not appear among started intents.
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup pool = (ViewGroup) popup.getContentView().findViewById(R.id.un_select_tag_view);
        // Checking row 0 pins the pool's order, so the click on row 1 picks 高消费(3), the tag that
        // every later number depends on.
        assertEquals("爱运动(2)", ((TextView) pool.getChildAt(0).findViewById(R.id.tag_ctv)).getText().toString());
        pool.getChildAt(1).performClick(); // 高消费(3)
        popup.getContentView().findViewById(R.id.ok_btn).performClick();
        // The money value fills asynchronously after OK; once it shows, the percent and tip are
        // read directly. For example, 3 tagged customers giving 60.0% means 3 / 5 = 0.6 of all
        // customers.
        waitFor(() -> "900.00".equals(((TextView) analysis.findViewById(R.id.consume_money_tv)).getText().toString()));
        assertEquals("60.0%", ((TextView) analysis.findViewById(R.id.consume_percent_tv)).getText().toString());
        assertEquals("顾客标签3人，占总人数60.0%", ((TextView) analysis.findViewById(R.id.customer_num_tips_tv)).getText().toString());

        // Without this pause the second click is swallowed and getNextStartedActivity below
        // returns null.
        Thread.sleep(1000); // the button takes one click a second
        analysis.findViewById(R.id.to_do_btn).performClick();
        Intent listIntent = shadowOf(analysis).getNextStartedActivity();
        // The one chosen tag reaches the name-list screen as its id string in the tagIds extra.
        assertEquals("2", listIntent.getStringExtra("tagIds"));
        final CustomerNameListActivity list = Robolectric.buildActivity(CustomerNameListActivity.class, listIntent).setup().get();
        // The list loads from the server asynchronously; its count of 3 matches the 3 customers
        // the analysis screen reported for the tag.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("当前顾客数:3", ((TextView) list.findViewById(R.id.tv_info)).getText().toString());
        assertEquals("小李", ((CustomerBean) list.getAdapter().getItem(0)).getNickName());

        // opened again, the screen takes the tags still chosen at once
        final NewCustomerFeatureAnalysisActivity again = Robolectric.buildActivity(
                NewCustomerFeatureAnalysisActivity.class, intent).setup().get();
        // The same intent is reused with no new selection, so the money value returning shows the
        // choice lived on in the TagEditPopup singleton, not in the first activity.
        waitFor(() -> "900.00".equals(((TextView) again.findViewById(R.id.consume_money_tv)).getText().toString()));
    }

    /**
     * Counts rows of the store's groupCustomers array whose groupId matches; returns 0 when none
     * do.
     */
    private static int members(ServerRule server, int groupId) {
        int n = 0;
        for (com.google.gson.JsonElement e : server.server().store().getAsJsonArray("groupCustomers")) {
            if (e.getAsJsonObject().get("groupId").getAsInt() == groupId) {
                n++;
            }
        }
        return n;
    }

    /**
     * Finds a group by exact name in customerGroups and returns null when absent, which lets
     * waitFor poll it until the server has written the group.
     */
    private static com.google.gson.JsonObject groupNamed(ServerRule server, String name) {
        for (com.google.gson.JsonElement e : server.server().store().getAsJsonArray("customerGroups")) {
            if (name.equals(e.getAsJsonObject().get("groupName").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void newGroupNameIsCheckedBeforeTheGroupIsMade() throws Exception {
        // This test logs in without opening the main screen and builds the groups screen from its
        // own intent, carrying fromMark and the two customer ids.
        login("13800000001", "123456");
        // the groups screen as the customer list opens it, then its "new group" icon
        CustomerGroupActivity groups = Robolectric.buildActivity(CustomerGroupActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CustomerGroupActivity.class)
                        .putExtra("fromMark", 0).putExtra("customerIds", "1004,1005")).setup().get();
        groups.findViewById(R.id.iv_message).performClick();
        Intent intent = shadowOf(groups).getNextStartedActivity();
        final SetCustomerGroupNameActivity name = Robolectric.buildActivity(SetCustomerGroupNameActivity.class, intent)
                .setup().get();
        final View ok = name.findViewById(R.id.tv_rightBtn);
        ok.performClick(); // no name: no request
        // The button still being enabled shows that no request started; a sent request disables it
        // until the reply comes back, as the next click shows.
        assertEquals(true, ok.isEnabled());
        ((TextView) name.findViewById(R.id.et_groupName)).setText("老顾客");
        ok.performClick();
        assertEquals(false, ok.isEnabled());
        waitFor(ok::isEnabled); // the name is taken: the button comes back, no group is made
        // The refusal is checked in the server's store, not the UI: the group count stays at 3.
        assertEquals(3, server.server().store().getAsJsonArray("customerGroups").size());
        ((TextView) name.findViewById(R.id.et_groupName)).setText("回头客");
        ok.performClick();
        waitFor(() -> groupNamed(server, "回头客") != null);
        // Two members means both ids 1004 and 1005, passed to the groups screen in customerIds,
        // reached the new group through the name screen.
        assertEquals(2, members(server, groupNamed(server, "回头客").get("groupId").getAsInt()));
        // After the group is made, the groups screen that opened the name screen also finishes.
        waitFor(groups::isFinishing);
    }

    /** Customers tab → 分组 → + → new rule group: the rule screen. */
    private RequirementActivity newRuleGroup() throws Exception {
        // Here the groups screen is reached from the main screen's customers tab, so it gets
        // whatever intent that tab builds.
        Intent intent = fromCustomersTab(R.id.fragment_my_customer_customer_group_ll);
        CustomerGroupActivity groups = Robolectric.buildActivity(CustomerGroupActivity.class, intent).setup().get();
        groups.findViewById(R.id.iv_message).performClick();
        // The + icon opens a popup rather than an activity; its rl_dynamic_group entry then starts
        // the rule screen from the groups activity.
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.rl_dynamic_group).performClick();
        return Robolectric.buildActivity(RequirementActivity.class,
                shadowOf(groups).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aNewRuleGroupTakesTheFirstVipLevelConfirmedAsOffered() throws Exception {
        RequirementActivity requirement = newRuleGroup();
        requirement.findViewById(R.id.activity_requirement_level_rl).performClick();
        dialogView(R.id.dialog_vip_level_confirm_tv).performClick(); // the wheel not moved
        RequirementSelectorActivity selector = Robolectric.buildActivity(RequirementSelectorActivity.class,
                shadowOf(requirement).getNextStartedActivity()).setup().get();
        // Confirming with the picker untouched takes the first offered level, so the selector
        // shows level 1.
        assertEquals("会员等级 1 级",
                ((TextView) selector.findViewById(R.id.activity_requirement_selector_level_tv)).getText().toString());
    }

    @Test
    public void aTwoDigitVipLevelIsTakenWhole() throws Exception {
        // The guider's maxVIPLevel is raised in the store before navigating, so the level dialog
        // built afterwards offers levels up to 12.
        server.server().store().getAsJsonArray("guiders").get(0).getAsJsonObject().addProperty("maxVIPLevel", 12);
        RequirementActivity requirement = newRuleGroup();
        requirement.findViewById(R.id.activity_requirement_level_rl).performClick();
        ((com.sylarix.androidframe.customView.PickerView) dialogView(R.id.level_picker_view)).setSelected(11);
        // With index 11 chosen on the picker, confirming has to yield level 12 in full; the
        // assertion fails if the two digits are cut short.
        dialogView(R.id.dialog_vip_level_confirm_tv).performClick();
        RequirementSelectorActivity selector = Robolectric.buildActivity(RequirementSelectorActivity.class,
                shadowOf(requirement).getNextStartedActivity()).setup().get();
        assertEquals("会员等级 12 级",
                ((TextView) selector.findViewById(R.id.activity_requirement_selector_level_tv)).getText().toString());
    }

    @Test
    public void aNoTradeRuleReadsAsNoPurchaseWithinTheDays() throws Exception {
        RequirementActivity requirement = newRuleGroup();
        // The no-trade row opens an edit dialog; the typed number of days is confirmed and passed
        // on to the selector screen.
        requirement.findViewById(R.id.activity_requirement_no_trade_rl).performClick();
        ((TextView) dialogView(R.id.dialog_edit_et)).setText("30");
        dialogView(R.id.dialog_edit_confirm_btn).performClick();
        RequirementSelectorActivity selector = Robolectric.buildActivity(RequirementSelectorActivity.class,
                shadowOf(requirement).getNextStartedActivity()).setup().get();
        // The typed "30" comes back framed as a no-purchase span in days.
        assertEquals("30 天内无购买",
                ((TextView) selector.findViewById(R.id.activity_requirement_selector_no_trade_tv)).getText().toString());
    }
}
