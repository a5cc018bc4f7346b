/*
 * Tests the data analysis screens with the list and text helpers from PerformanceJobsTest: the
 * seven-day summary, the shop analysis tabs for visits, orders and amount, and the goods ranking.
 * statistics() opens the summary from the home page and waits until its order count shows. The
 * shop test keeps its ActivityController so it can recreate the activity at the end. Before that
 * it switches every tab to an empty month, then forces a failing reload by pointing the HTTP proxy
 * port at a port with no listener. graph() and loading() read a tab's chart and whether any
 * loading dialog is still up.
 */
package app.valrelin.client.view.analysis;

import static app.valrelin.client.view.achievement.PerformanceJobsTest.list;
import static app.valrelin.testing.ServerRule.mainScreen;
import static app.valrelin.client.view.achievement.PerformanceJobsTest.next;
import static app.valrelin.client.view.achievement.PerformanceJobsTest.row;
import static app.valrelin.client.view.achievement.PerformanceJobsTest.rows;
import static app.valrelin.client.view.achievement.PerformanceJobsTest.text;
import static app.valrelin.testing.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import app.valrelin.a15715.view.homepage.MainActivity;
import app.valrelin.client.R;
import app.valrelin.testing.ServerRule;

import com.sylarix.androidframe.customView.PickerView;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Data analysis: the seven-day summary, the shop's graphs by visits / orders / amount, and the goods ranking. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisJobsTest {
    @Rule
    public ServerRule server = new ServerRule();

    private static DataStatisticalActivity statistics() throws Exception {
        MainActivity main = mainScreen();
        main.findViewById(R.id.data_analysis_ll).performClick();
        final DataStatisticalActivity statistics = next(main, DataStatisticalActivity.class);
        // The order count is the last value filled in before the figures are asserted.
        waitFor(() -> text(statistics, R.id.tv_orders_weidian).length() > 0);
        return statistics;
    }

    @Test
    public void shopDataGraphsTheLastSevenDaysAndAnEmptyMonth() throws Exception {
        DataStatisticalActivity statistics = statistics();
        // 35 visits over seven days, which the visits tab repeats as its total below.
        assertEquals("35", text(statistics, R.id.tv_visitors_weidian));
        assertEquals("2", text(statistics, R.id.tv_orders_weidian));
        assertEquals("最近7天的订单总额 ¥500.50", text(statistics, R.id.tv_recently_weidian));

        statistics.findViewById(R.id.rl_weidian_analysis).performClick();
        // The controller is kept, not just the activity, so the same screen can be recreated later
        // in the test.
        org.robolectric.android.controller.ActivityController<ShopDataAnalysisActivity> screen = Robolectric.buildActivity(
                ShopDataAnalysisActivity.class, shadowOf(statistics).getNextStartedActivity()).setup();
        final ShopDataAnalysisActivity shop = screen.get();
        final List<Fragment> tabs = shop.getSupportFragmentManager().getFragments();
        // Three tabs, and a point for each of the seven days in the visits and amount graphs,
        // before any figure is read.
        waitFor(() -> tabs.size() == 3 && graph(tabs.get(0)).getDatas().size() == 7
                && graph(tabs.get(2)).getDatas().size() == 7);
        assertEquals("最近7天数据", text(tabs.get(0).getView(), R.id.tv_graph_title));
        assertEquals("7天总访问量：35", text(tabs.get(0).getView(), R.id.tv_graph_statistics_title));
        // Index 6 is the seventh and last point of the visits graph; the delta of 0 asks for an
        // exact float.
        assertEquals(12f, graph(tabs.get(0)).getDatas().get(6).getData(), 0);
        assertEquals("7天订单总额：500.50", text(tabs.get(2).getView(), R.id.tv_graph_statistics_title));
        ListView amounts = list(tabs.get(2).getView());
        // The amount tab lists one row per day, seven in all.
        assertEquals(7, rows(amounts));
        assertEquals("500.50", text(row(amounts, 6), R.id.tv_money_sditem));

        // January of last year has no visits and no orders: the empty state shows
        shop.findViewById(R.id.tv_recently).performClick();
        // tv_recently opens a popup menu; tv_mothdata in it leads to the month picker dialog.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_mothdata).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((PickerView) picker.findViewById(R.id.years_picker_view)).setSelected(1);
        ((PickerView) picker.findViewById(R.id.month_picker_view)).setSelected(0);
        picker.findViewById(R.id.month_dialog_OK_btn).performClick();
        // All three tabs must show their empty layout, since each loads the picked month on its
        // own.
        waitFor(() -> tabs.get(0).getView().findViewById(R.id.data_none_layout).getVisibility() == View.VISIBLE
                && tabs.get(1).getView().findViewById(R.id.data_none_layout).getVisibility() == View.VISIBLE
                && tabs.get(2).getView().findViewById(R.id.data_none_layout).getVisibility() == View.VISIBLE);
        // In the empty state the list is hidden as well as the empty view shown.
        assertEquals(View.GONE, tabs.get(0).getView().findViewById(R.id.list_view).getVisibility());
        assertEquals("1月", text(shop, R.id.tv_recently));
        // the loading shown for the pick is gone once the tabs answer, and after a reload that fails too
        waitFor(() -> !loading());
        String proxyPort = System.getProperty("http.proxyPort");
        // ServerSocket(0) takes a free port and frees it when the block ends, so the proxy address
        // refuses connections.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            shop.findViewById(R.id.tv_recently).performClick();
            // Choosing the seven-day option again reloads all tabs while requests fail; the
            // loading dialog must still close.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_sevenday).performClick();
            waitFor(() -> !loading());
        } finally {
            // Restored before recreate, so the rebuilt screen loads over the working network.
            System.setProperty("http.proxyPort", proxyPort);
        }

        // turned on its side, the screen is made again and each tab keeps its own figure, over the last 7 days
        screen.recreate();
        final List<Fragment> restored = screen.get().getSupportFragmentManager().getFragments();
        // Fragments are read again from the new manager; the amount tab's total returns to the
        // seven-day ¥500.50.
        waitFor(() -> "7天订单总额：500.50".equals(text(restored.get(2).getView(), R.id.tv_graph_statistics_title)));
    }

    private static boolean loading() {
        // Scans every dialog shown during the test, not just the latest, because another dialog
        // may have opened over the loading one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof com.sylarix.androidframe.customView.dialog.LoadingDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private static GraphView graph(Fragment tab) {
        // The chart view inside a tab's fragment; it is null until the fragment's view exists.
        return (GraphView) tab.getView().findViewById(R.id.gv_graph);
    }

    @Test
    public void goodsAreRankedBySalesAndVisits() throws Exception {
        DataStatisticalActivity statistics = statistics();
        statistics.findViewById(R.id.rl_product_analysis).performClick();
        final ProductAnalysisActivity goods = next(statistics, ProductAnalysisActivity.class);
        final ListView list = list(goods.findViewById(android.R.id.content));
        // Three goods, in the sales order the screen opens with.
        waitFor(() -> rows(list) == 3);
        assertEquals("帆布包", text(row(list, 2), R.id.tv_title_productanalysis));
        // The canvas bag has no sales, so it is last in row 2.
        assertEquals("0", text(row(list, 2), R.id.tv_salses_productanalysis));

        // Tapping the visits header re-sorts by visits, bringing the jeans with 20 visits to the
        // top.
        goods.findViewById(R.id.rl_views_productanalysis).performClick();
        waitFor(() -> "直筒牛仔裤".equals(text(row(list, 0), R.id.tv_title_productanalysis)));
        assertEquals("20", text(row(list, 0), R.id.tv_views_productanalysis));
        assertEquals("¥ 200.50", text(row(list, 0), R.id.tv_price_productanalysis));
        // A second tap on the same header reverses the order, bringing the canvas bag to the top.
        goods.findViewById(R.id.rl_views_productanalysis).performClick();
        waitFor(() -> "帆布包".equals(text(row(list, 0), R.id.tv_title_productanalysis)));
    }
}
