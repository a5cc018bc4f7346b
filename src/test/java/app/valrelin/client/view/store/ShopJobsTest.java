package app.valrelin.client.view.store;

import static app.valrelin.testing.ServerRule.login;
import static app.valrelin.testing.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.valrelin.a15715.view.homepage.MainActivity;
import app.valrelin.client.R;
import app.valrelin.testing.ServerRule;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sylarix.module.pulltorefresh.PullToRefreshRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Manage my shop: from the home screen's shop entry, the shop's goods, filters, recommending and editing. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    @Rule
    public ServerRule server = new ServerRule();

    static MyShopActivity openShop() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login("13800000001", "123456")).setup().get();
        main.findViewById(R.id.llyt_shop_manage).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyShopActivity.class.getName(), intent.getComponent().getClassName());
        final MyShopActivity shop = Robolectric.buildActivity(MyShopActivity.class, intent).setup().get();
        waitFor(() -> goodsCount(shop) > 0);
        return shop;
    }

    static RecyclerView list(MyShopActivity shop) {
        return ((PullToRefreshRecyclerView) shop.findViewById(R.id.shop_my_recycler_view)).getRefreshableView();
    }

    /** Rows of goods shown (the list also holds the shop's header and a footer). */
    static int goodsCount(MyShopActivity shop) {
        return list(shop).getAdapter().getItemCount() - 2;
    }

    /** The view of the list's row at the adapter position (0 is the header), laid out. */
    static View row(MyShopActivity shop, int position) {
        RecyclerView rv = list(shop);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void shopShowsItsGoodsAndRecommendsOne() throws Exception {
        final MyShopActivity shop = openShop();
        assertEquals(5, goodsCount(shop));
        assertEquals("芳芳的小店", text(row(shop, 0), R.id.header_shop_my_name));
        View first = row(shop, 1);
        assertEquals("纯棉白T恤", text(first, R.id.tv_goodsname_darensm));
        assertEquals("设为推荐", text(first, R.id.tv_recommended_darensm));

        first.findViewById(R.id.rl_recommended_darensm).performClick();
        waitFor(() -> "取消推荐".equals(text(row(shop, 1), R.id.tv_recommended_darensm)));
        assertEquals("推荐成功", ShadowToast.getTextOfLatestToast());
        assertTrue(recommended("5001"));
    }

    boolean recommended(String itemId) {
        for (JsonElement e : server.server().store().getAsJsonArray("goodsRecommends")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("guiderId").getAsInt() == 1 && itemId.equals(r.get("localItemId").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
