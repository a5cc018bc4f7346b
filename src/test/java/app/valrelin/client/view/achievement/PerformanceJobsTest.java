/*
 * Tests the guider's performance screens: month figures and incentive tier, online and offline
 * detail by month, the tier list with monthly history, and the sales ranking. It also exports
 * public static helpers that other test classes import: next asserts which activity was started
 * and builds it from its intent, and list, row, rows and sections read pull-to-refresh and
 * sectioned lists through their adapters. All figures come from the store that ServerRule seeds.
 * One test first rewrites order dates relative to today, so the three months of history match on
 * any date.
 */
package app.valrelin.client.view.achievement;

import static app.valrelin.testing.ServerRule.mainScreen;
import static app.valrelin.testing.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarix.androidframe.customView.PickerView;
import com.sylarix.module.pinnedheaderlistview.SectionedBaseAdapter;
import com.sylarix.module.pulltorefresh.PullToRefreshAdapterViewBase;

import java.util.Calendar;

import app.valrelin.a15715.view.homepage.MainActivity;
import app.valrelin.client.R;
import app.valrelin.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My performance: figures, monthly online/offline details, incentive tiers with history, and the ranking. */
@RunWith(RobolectricTestRunner.class)
public class PerformanceJobsTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Activity and View overloads let the same name read text from screens, fragment views, rows
     * and dialogs.
     */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Starts the screen the given one asked for, with the intent it built. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the next started intent and asserts its target, so a wrong screen fails with
        // both class names instead of a cast error.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from the captured intent, so extras the caller set reach it, and
        // setup() takes it through to resumed.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void myPerformanceShowsTheMonthFiguresAndTier() throws Exception {
        MainActivity main = mainScreen();
        main.findViewById(R.id.llyt_my_performance).performClick();
        final MyPerformanceActivity perf = next(main, MyPerformanceActivity.class);
        // The month figure arrives asynchronously; waiting for any text avoids asserting on the
        // empty label.
        waitFor(() -> text(perf, R.id.tv_month_performance).length() > 0);
        assertEquals("500.50 元", text(perf, R.id.tv_month_performance));
        assertEquals("500.50 元", text(perf, R.id.tv_today_performance));
        assertEquals("15.02", text(perf, R.id.performance_reward_money_tv));
        // The gap is the next tier's threshold minus this month's sales: ¥1000.00 − ¥500.50 =
        // ¥499.50, the threshold that the tier list row shows in the incentive test.
        assertEquals("距离2级奖励还差¥499.50", text(perf, R.id.performance_reward_level_tips_tv));
        // Second place, matching the ranking test where another guider has ¥800.00 against
        // ¥500.50.
        assertEquals("2", text(perf, R.id.tv_ranking_no));
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The list of a paged screen (the pull-to-refresh view with id list_view). */
    public static ListView list(View root) {
        // Paged screens wrap their ListView in a pull-to-refresh view; getRefreshableView returns
        // the inner list that holds the adapter.
        return (ListView) ((PullToRefreshAdapterViewBase) root.findViewById(R.id.list_view)).getRefreshableView();
    }

    /** The row view of the list's own adapter at the position (after the header rows). */
    public static View row(ListView list, int position) {
        // Position is counted after the header rows. getView with a null convertView builds a
        // fresh row from the adapter's data, so it works whether or not the row is drawn; clicks
        // on it reach its own listeners, not the list.
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }

    public static int rows(ListView list) {
        // Data rows only. For example, an adapter count of 5 with one header and one footer gives
        // 3.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    public static SectionedBaseAdapter sections(ListView list) {
        // Only valid once the list has headers or footers, because then ListView wraps the adapter
        // in a HeaderViewListAdapter; the wrapped one is the pinned-header SectionedBaseAdapter.
        return (SectionedBaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void detailShowsTheMonthsOnlineAndOfflineSales() throws Exception {
        MainActivity main = mainScreen();
        main.findViewById(R.id.llyt_my_performance).performClick();
        MyPerformanceActivity perf = next(main, MyPerformanceActivity.class);
        perf.findViewById(R.id.tv_add).performClick();
        final MyPerformanceDetailActivity detail = next(perf, MyPerformanceDetailActivity.class);
        // Fragment 0 is the online tab and fragment 1 the offline tab, in the order the detail
        // screen adds them.
        final Fragment online = detail.getSupportFragmentManager().getFragments().get(0);
        final Fragment offline = detail.getSupportFragmentManager().getFragments().get(1);
        // Both tabs load on their own, so the wait covers both totals before either is asserted.
        waitFor(() -> text(online.getView(), R.id.tv_total).length() > 0 && text(offline.getView(), R.id.tv_total).length() > 0);
        assertEquals("本月有2笔业绩记录，总共获得业绩 ¥500.50", text(online.getView(), R.id.tv_total));
        ListView onlineList = list(online.getView());
        View order = sections(onlineList).getItemView(0, 0, null, onlineList);
        // Either of the month's two orders may come first in section 0, so the title is matched
        // against both names.
        assertTrue(text(order, R.id.single_title_tv).matches("纯棉T恤|直筒牛仔裤"));
        assertEquals("本月有2笔线下消费记录，总共消费金额¥367.00", text(offline.getView(), R.id.tv_total));
        ListView offlineList = list(offline.getView());
        // Section 0 holds both offline purchases counted in the total above.
        assertEquals(2, sections(offlineList).getCountForSection(0));

        // a month of last year without sales: the header line goes and the empty text stays
        detail.findViewById(R.id.tv_add).performClick();
        // The month picker dialog that tv_add opened.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((PickerView) picker.findViewById(R.id.years_picker_view)).setSelected(1);
        ((PickerView) picker.findViewById(R.id.month_picker_view)).setSelected(Calendar.getInstance().get(Calendar.MONTH));
        picker.findViewById(R.id.month_dialog_OK_btn).performClick();
        // Hidden totals are the signal that both tabs have reloaded for the picked month.
        waitFor(() -> online.getView().findViewById(R.id.tv_total).getVisibility() == View.GONE
                && offline.getView().findViewById(R.id.tv_total).getVisibility() == View.GONE);
        assertEquals(0, sections(onlineList).getSectionCount());
        assertEquals(0, sections(offlineList).getSectionCount());
        assertEquals("暂无业绩数据", text(online.getView(), R.id.textNoneData));
    }

    @Test
    public void incentiveTiersAndHistory() throws Exception {
        MainActivity main = mainScreen();
        main.findViewById(R.id.llyt_my_performance).performClick();
        final MyPerformanceActivity perf = next(main, MyPerformanceActivity.class);
        // The award area turns visible once the tier data is in; only then does the rewards row
        // lead to the incentive screen.
        waitFor(() -> perf.findViewById(R.id.ll_show_performance_award).getVisibility() == View.VISIBLE);
        perf.findViewById(R.id.performance_rewards_rl).performClick();
        final PerformanceIncentiveActivity incentive = next(perf, PerformanceIncentiveActivity.class);
        final ListView levels = (ListView) incentive.findViewById(R.id.performance_level_lv);
        // The adapter is set only after loading, so it is null-checked before four tier rows are
        // expected.
        waitFor(() -> levels.getAdapter() != null && rows(levels) == 4);
        assertEquals("获得奖励:¥15.02", text(incentive, R.id.get_reward_tv));
        assertEquals("(距离2级奖励还差:¥499.50)", text(incentive, R.id.nozero_performance_next_level_tv));
        // Row 2 shows the ¥1000.00 threshold and its 5.00% rate, the tier that the ¥499.50 gap
        // points to.
        assertEquals("业绩达到¥1000.00\n(可获5.00%提成)", text(row(levels, 2), R.id.right_level_tips_tv));

        // the past orders in the three months before this one, whatever today's date
        String[][] monthsAgo = {{"T1003", "1"}, {"T1007", "1"}, {"T1004", "2"}, {"T1103", "2"}, {"T1005", "2"},
                {"T1006", "2"}, {"T1104", "3"}};
        // Each pair is an order id and how many months back it goes, placed on the 10th so that
        // minusMonths never clamps a month end; for example {"T1004", "2"} lands on the 10th two
        // months ago.
        for (String[] order : monthsAgo) {
            for (com.google.gson.JsonElement e : server.server().store().getAsJsonArray("orders")) {
                // Matching orders get a fresh created value; ids not in the store are silently
                // left out.
                if (order[0].equals(e.getAsJsonObject().get("orderId").getAsString())) {
                    e.getAsJsonObject().addProperty("created", java.time.LocalDate.now().withDayOfMonth(10)
                            .minusMonths(Integer.parseInt(order[1])) + " 10:00:00");
                }
            }
        }
        incentive.findViewById(R.id.performance_history_btn).performClick();
        final HistoryPerformanceActivity history = next(incentive, HistoryPerformanceActivity.class);
        final ListView months = list(history.findViewById(android.R.id.content));
        // Three history rows, one per month before the current one.
        waitFor(() -> rows(months) == 3);
        View last = row(months, 1);
        // Row 1 is the middle of the three months, the one with orders T1004, T1103, T1005 and
        // T1006 moved into it.
        assertEquals("我的业绩: 1844.00", text(last, R.id.history_my_performance_tv));
        // The reward is the month's sales at the tier rate shown in the dialog: 1844.00 × 5.00% =
        // 92.20.
        assertEquals("业绩奖励: 92.20", text(last, R.id.history_performance_rewards_tv));
        // The detail icon on the row built by row() opens a dialog describing that month's tier.
        last.findViewById(R.id.history_detail_iv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("(可获得5.00%提成)", text(dialog.getWindow().getDecorView(), R.id.dialog_level_tips_info_tv));
        assertEquals("2", text(dialog.getWindow().getDecorView(), R.id.dialog_level_tv));
    }

    @Test
    public void rankingListsTheBusinessGuidersBySales() throws Exception {
        MainActivity main = mainScreen();
        main.findViewById(R.id.tv_ranking).performClick();
        final PerformanceRankingActivity ranking = next(main, PerformanceRankingActivity.class);
        final ListView guiders = list(ranking.findViewById(android.R.id.content));
        // Two guiders of the same business are ranked.
        waitFor(() -> rows(guiders) == 2);
        assertEquals("2", text(ranking, R.id.performace_ranking_current_range_tv));
        assertEquals("我的业绩：¥500.50", text(ranking, R.id.performace_ranking_current_performace_tv));
        // The gap to first place is ¥800.00 − ¥500.50 = ¥299.50.
        assertEquals("距第1名还差¥299.50", text(ranking, R.id.performace_ranking_gap_money_tv));
        // Highest sales first: ¥800.00 ranks above this guider's ¥500.50.
        assertEquals("李明", text(row(guiders, 0), R.id.performance_ranking_name_tv));
        assertEquals("¥800.00", text(row(guiders, 0), R.id.performance_ranking_money_tv));
        assertEquals("王芳", text(row(guiders, 1), R.id.performance_ranking_name_tv));
    }
}
