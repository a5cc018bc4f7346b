/*
 * Runs the guider-station screens under Robolectric against ServerRule's server and checks what
 * they show and what reaches the server's JSON store. Helpers open the station from the home
 * screen, force the feed's RecyclerView to lay out every row, and read rows of the store by field
 * value. Tests edit the store before opening a screen to shape what it loads, then act through
 * clicks, dialogs and hand-delivered activity results. Screens started by one activity are taken
 * one at a time from its shadow queue and built with start, which also checks their class. Static
 * picture lists in BitmapLoader and ShoppersSaidActivity.isVisible outlive a test, so they are
 * reset after each one.
 */
package app.valrelin.a15715.view.guiderStation;

import static app.valrelin.testing.ServerRule.mainScreen;
import static app.valrelin.testing.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.valrelin.a15715.view.homepage.MainActivity;
import app.valrelin.client.R;
import app.valrelin.guider.presenter.guiderStation.BitmapLoader;
import app.valrelin.testing.ServerRule;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.pulltorefresh.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The guider's station: posts, feed and album, profile, comments and likes, who may comment. */
@RunWith(RobolectricTestRunner.class)
public class StationJobsTest {
    /**
     * Applied around each test; server.server().store() is the live JSON the server answers from
     * and that tests read and edit.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void clearSharedPictures() {
        // Both lists are static and shared by every test in the JVM; left filled, the publish
        // test's wait for exactly one bitmap could pass or fail on an earlier test's pictures.
        BitmapLoader.bitmaps.clear();
        BitmapLoader.paths.clear();
        ShoppersSaidActivity.isVisible = false;
    }

    // ------------------------------------------------------------------------------------ helpers

    /** Logs in and taps "写动态" on the home screen: the station screen. */
    static ShoppersSaidActivity openStation() throws Exception {
        // mainScreen comes from ServerRule; the click on "写动态" starts the station screen, taken
        // from the home screen's queue.
        MainActivity main = mainScreen();
        main.findViewById(R.id.llyt_write_dynamic).performClick();
        return start(ShoppersSaidActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** The station screen once its feed is in: header + 3 dynamics + footer. */
    static ShoppersSaidActivity openFeed() throws Exception {
        final ShoppersSaidActivity station = openStation();
        // 5 rows are the header, the three seeded dynamics and the footer; the null check covers
        // the time before the adapter is set.
        waitFor(() -> feed(station).getAdapter() != null && feed(station).getAdapter().getItemCount() == 5);
        return station;
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // A wrong or null intent fails here (null throws) rather than building the wrong screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // visible() attaches the window so views can be measured, laid out and clicked.
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Pops the next intent the activity started, whatever it is, and builds it as the given
        // screen.
        return start(screen, shadowOf(from).getNextStartedActivity());
    }

    /** The next screen of that class the activity started, skipping others (permission requests). */
    static Intent startedScreen(Activity from, Class<?> screen) {
        Intent intent;
        // Each intent taken is removed, including skipped ones, so a later call sees only newer
        // starts; an empty queue returns null, which callers poll in waitFor.
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            // Intents with no component, such as implicit ones, are skipped.
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    static RecyclerView feed(ShoppersSaidActivity station) {
        RecyclerView list = ((PullToRefreshRecyclerView) station.findViewById(R.id.main_act_recycler_view)).getRefreshableView();
        // Robolectric does not lay out views on its own; measuring at an exact 480 by 20000 binds
        // every row, so findViewHolderForAdapterPosition finds them. Done on each call so rows
        // follow adapter changes.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list;
    }

    /** The feed row at that adapter position (0 is the header). */
    static View row(ShoppersSaidActivity station, int position) {
        // findViewHolderForAdapterPosition gives null for a position not laid out, and .itemView
        // then throws.
        return feed(station).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A list adapter's row, as the list would make it. */
    static View item(AdapterView<?> list, int position) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        // A null convertView makes the adapter build a new row; for a ListView with headers,
        // positions count the header views too.
        return adapter.getView(position, null, (ViewGroup) list);
    }

    JsonObject row(String table, String field, String value) {
        // Linear scan; the first row whose field's string form equals the value wins, else null.
        // The row returned is the store's own object, so edits to it change what the server
        // serves.
        for (JsonElement e : server.server().store().getAsJsonArray(table)) {
            JsonObject r = e.getAsJsonObject();
            if (r.has(field) && r.get(field).getAsString().equals(value)) {
                return r;
            }
        }
        return null;
    }

    static String toast() {
        // Text of the newest toast, or null if none was shown.
        return ShadowToast.getTextOfLatestToast();
    }

    // --------------------------------------------------------------------------------------- jobs

    @Test
    public void feedShowsPinnedFirstAndDeletesADynamic() throws Exception {
        final ShoppersSaidActivity station = openFeed();
        // The pinned dynamic comes first, at position 1 right after the header, with its pinned
        // marker shown.
        assertEquals("牛仔裤搭配分享", text(row(station, 1), R.id.tv_title));
        assertEquals(View.VISIBLE, row(station, 1).findViewById(R.id.tv_top).getVisibility());
        assertEquals("春季新品到店，欢迎来试穿", text(row(station, 2), R.id.tv_title));
        assertEquals("2", text(row(station, 2), R.id.tv_praiseCount));
        // The header shows the count of new messages from the seeded data.
        assertEquals("您有2条新消息", text(row(station, 0), R.id.header_shoppers_new_Toast_tv));

        // more → 删除 → 确定 on the last one
        row(station, 3).findViewById(R.id.tv_share).performClick();
        // The row's more button opens a dialog; its delete item opens a confirm dialog, so each
        // getLatestDialog takes the newest.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_daogoudia).performClick();
        // The deleted row leaves the adapter: 5 rows become 4.
        waitFor(() -> feed(station).getAdapter().getItemCount() == 4);
        assertEquals("删除成功！", toast());
        // Dynamic 303, the one at position 3, is gone from the store.
        assertEquals(null, row("dynamics", "dynamicId", "303"));
    }

    @Test
    public void aFivePictureDynamicKeepsItsTwoPictureRowWhenShownAgain() throws Exception {
        JsonObject spring = row("dynamics", "dynamicId", "301");
        for (int i = 0; i < 4; i++) {
            // deepCopy gives four separate picture objects, so 301 has five pictures before the
            // feed loads it.
            spring.getAsJsonArray("pics").add(spring.getAsJsonArray("pics").get(0).deepCopy());
        }
        final ShoppersSaidActivity station = openFeed();
        assertEquals(View.VISIBLE, row(station, 2).findViewById(R.id.item_shop_guide_two_image_layout).getVisibility());
        // Five pictures show as the two-picture row plus a grid of 3.
        assertEquals(3, ((GridView) row(station, 2).findViewById(R.id.gv_pic)).getAdapter().getCount());

        // Rebinding reuses the same view holder; the checks after it show the split survives being
        // bound again.
        feed(station).getAdapter().notifyDataSetChanged();
        assertEquals(View.VISIBLE, row(station, 2).findViewById(R.id.item_shop_guide_two_image_layout).getVisibility());
        assertEquals(3, ((GridView) row(station, 2).findViewById(R.id.gv_pic)).getAdapter().getCount());
    }

    @Test
    public void pinningMovesADynamicToTheTop() throws Exception {
        final ShoppersSaidActivity station = openFeed();
        row(station, 3).findViewById(R.id.tv_share).performClick();
        // Pins dynamic 303 from the row at position 3.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_top).performClick();
        // pinned ones first, newest first among them
        waitFor(() -> "置顶成功！".equals(toast()) && row(station, 2) != null
                && "周末店内活动，全场满减".equals(text(row(station, 2), R.id.tv_title)));
        // The store marks 303 as pinned with "1".
        assertEquals("1", row("dynamics", "dynamicId", "303").get("isTop").getAsString());
    }

    @Test
    public void publishADynamicWithAPhotoAndGoods() throws Exception {
        ShoppersSaidActivity station = openStation();
        // Tapping this area opens the editor for a new dynamic.
        station.findViewById(R.id.activity_shoppers_said_dynamic_rl).performClick();
        final EditingCompilerActivity editing = next(station, EditingCompilerActivity.class);

        // empty content is refused
        editing.findViewById(R.id.tv_rightBtn).performClick();
        // An empty dynamic is refused locally with a toast.
        assertEquals("动态信息不能为空！", toast());

        // a photo in the device's gallery
        android.content.ContentValues image = new android.content.ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "shop.png");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Robolectric's media provider assigns the row a file path, read back from the DATA
        // column.
        android.net.Uri uri = editing.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        android.database.Cursor row = editing.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        java.io.File file = new java.io.File(row.getString(0));
        row.close();
        // The directory may not exist; the file is then written as a real 40 by 30 PNG so the
        // gallery has an image to decode.
        file.getParentFile().mkdirs();
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // With read permission granted, the icon opens the picker instead of asking for
        // permission.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        editing.findViewById(R.id.iv_showicon).performClick();
        // The picker intent is kept because receiveResult must be given the intent that was
        // started.
        Intent pick = shadowOf(editing).getNextStartedActivity();
        PicActivity pic = start(PicActivity.class, pick);
        GridView gallery = (GridView) pic.findViewById(R.id.activity_pic_choose_gv);
        waitFor(() -> gallery.getAdapter().getCount() == 1);
        gallery.performItemClick(null, 0, 0);
        pic.findViewById(R.id.tv_rightBtn).performClick();
        assertTrue(pic.isFinishing());
        // Robolectric does not return results between activities, so the result is delivered by
        // hand with no data intent; the picture is then expected in BitmapLoader.bitmaps.
        shadowOf(editing).receiveResult(pick, Activity.RESULT_OK, null);
        waitFor(() -> BitmapLoader.bitmaps.size() == 1);

        // goods: twenty more make a second page; a search made on it lists its first page
        for (int i = 0; i < 20; i++) {
            JsonObject more = row("goods", "localItemId", "5002").deepCopy();
            // Copies of goods 5002 with ids 6000 to 6019.
            more.addProperty("localItemId", String.valueOf(6000 + i));
            server.server().store().getAsJsonArray("goods").add(more);
        }
        editing.findViewById(R.id.ll_addshop).performClick();
        Intent pickGoods = shadowOf(editing).getNextStartedActivity();
        final GuiderGoodsAddActivity goods = start(GuiderGoodsAddActivity.class, pickGoods);
        final PullToRefreshListView goodsView = (PullToRefreshListView) goods.findViewById(R.id.list_view);
        final ListView goodsList = goodsView.getRefreshableView();
        waitFor(() -> goodsList.getAdapter() != null && goodsList.getAdapter().getCount() >= 20);
        // Reporting a scroll whose visible rows reach the total count signals the end of the list,
        // which asks for the next page.
        goodsView.onScroll(goodsList, 0, goodsList.getAdapter().getCount(), goodsList.getAdapter().getCount());
        // 25 or more rows shows the second page arrived.
        waitFor(() -> goodsList.getAdapter().getCount() >= 25);
        EditText search = (EditText) goods.findViewById(R.id.edt_search);
        search.setText("白T恤");
        // The send action on the keyboard runs the search; the wait ends once
        // PerformanceJobsTest.rows reports 1 for the list, and the first row after the headers is
        // then checked.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        waitFor(() -> app.valrelin.client.view.achievement.PerformanceJobsTest.rows(goodsList) == 1);
        ((CheckBox) item(goodsList, goodsList.getHeaderViewsCount()).findViewById(R.id.my_select_cb_pro)).setChecked(true);
        goods.findViewById(R.id.tv_rightBtn).performClick();
        // The goods screen's result code and intent are handed to the editor, whose counter then
        // reads 1件.
        shadowOf(editing).receiveResult(pickGoods, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
        assertEquals("1件", text(editing.getWindow().getDecorView(), R.id.tv_numshopping));

        // opened offline, the goods screen lists a later search; the earlier pick it does not show stays picked
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) editing.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Kept to restore the network after the screen opens.
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        // No active network while the goods screen opens, so its first load happens offline.
        shadowOf(network).setActiveNetworkInfo(null);
        editing.findViewById(R.id.ll_addshop).performClick();
        final Intent pickMore = shadowOf(editing).getNextStartedActivity();
        final GuiderGoodsAddActivity more = start(GuiderGoodsAddActivity.class, pickMore);
        // Online again before searching, so the search request is sent.
        shadowOf(network).setActiveNetworkInfo(online);
        final ListView moreList = ((PullToRefreshListView) more.findViewById(R.id.list_view)).getRefreshableView();
        EditText moreSearch = (EditText) more.findViewById(R.id.edt_search);
        moreSearch.setText("跑步鞋");
        moreSearch.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        waitFor(() -> moreList.getAdapter() != null && app.valrelin.client.view.achievement.PerformanceJobsTest.rows(moreList) == 1);
        ((CheckBox) item(moreList, moreList.getHeaderViewsCount()).findViewById(R.id.my_select_cb_pro)).setChecked(true);
        more.findViewById(R.id.tv_rightBtn).performClick();
        shadowOf(editing).receiveResult(pickMore, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        // 2件 means the first pick, not listed on this screen, was kept alongside the new one.
        assertEquals("2件", text(editing.getWindow().getDecorView(), R.id.tv_numshopping));

        ((EditText) editing.findViewById(R.id.et_inputTitle)).setText("新到的纯棉T恤");
        // Publishing starts PublishedStateActivity, which sends the dynamic.
        editing.findViewById(R.id.tv_rightBtn).performClick();
        final PublishedStateActivity publishing = next(editing, PublishedStateActivity.class);
        // A one-element array lets the lambda store the intent it finds.
        final Intent[] success = new Intent[1];
        // Polled, skipping other starts, until the success screen is started.
        waitFor(() -> (success[0] = startedScreen(publishing, PublishSuccessActivity.class)) != null);

        JsonObject posted = row("dynamics", "dynamicTitle", "新到的纯棉T恤");
        // The success screen gets the new dynamic's id from the server as "id".
        assertEquals(posted.get("dynamicId").getAsString(), success[0].getStringExtra("id"));
        // Both picked goods are sent, and the one photo.
        assertEquals("[\"5001\",\"5003\"]", posted.getAsJsonArray("localItemIds").toString());
        assertEquals(1, posted.getAsJsonArray("pics").size());
        PublishSuccessActivity done = start(PublishSuccessActivity.class, success[0]);
        assertEquals("发布成功", text(done.getWindow().getDecorView(), R.id.tv_title));
    }

    @Test
    public void photosUploadedToTheAlbum() throws Exception {
        ShoppersSaidActivity station = openStation();
        BitmapLoader.bitmaps.add(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        // Starts the publishing screen directly with the "photos" extra set to "photopic" and one
        // bitmap queued.
        Intent intent = new Intent(station, PublishedStateActivity.class).putExtra("photos", "photopic");
        final PublishedStateActivity publishing = start(PublishedStateActivity.class, intent);
        waitFor(publishing::isFinishing);
        // The screen finishes with result code 8.
        assertEquals(8, shadowOf(publishing).getResultCode());
        int pics = 0;
        for (JsonElement e : server.server().store().getAsJsonArray("albumPics")) {
            pics += "1".equals(e.getAsJsonObject().get("guiderId").getAsString()) ? 1 : 0;
        }
        // Counts every album row for guider 1 in the store after the upload; 4 are expected.
        assertEquals(4, pics);
    }

    @Test
    public void stationProfileOpensFilledAndANicknameEditKeepsTheSignature() throws Exception {
        final ShoppersSaidActivity station = openFeed();
        row(station, 0).findViewById(R.id.head_shop_guide_settings_iv).performClick();
        final EditingWayStationActivity profile = next(station, EditingWayStationActivity.class);
        // The profile screen fills from the server asynchronously; the signature is polled first,
        // then the nickname is read.
        waitFor(() -> "用心为每一位顾客搭配".equals(text(profile.getWindow().getDecorView(), R.id.et_signature)));
        assertEquals("芳芳", text(profile.getWindow().getDecorView(), R.id.et_nickname));

        profile.findViewById(R.id.et_nickname).performClick();
        final InfoEditActivity edit = next(profile, InfoEditActivity.class);
        ((EditText) edit.findViewById(R.id.et_name)).setText("小芳");
        // Saving the nickname finishes the edit screen once the request completes.
        edit.findViewById(R.id.tv_rightBtn).performClick();
        waitFor(edit::isFinishing);
        assertEquals("小芳", row("guiders", "guiderId", "1").get("guiderNick").getAsString());
        // The nickname edit does not touch the signature kept in the separate stationProfiles
        // table.
        assertEquals("用心为每一位顾客搭配", row("stationProfiles", "guiderId", "1").get("guiderSignature").getAsString());
    }

    @Test
    public void sharingADynamicFillsItsPoster() throws Exception {
        final ShoppersSaidActivity station = openFeed();
        row(station, 2).findViewById(R.id.tv_share).performClick();
        // The dialog's share item, not the row's more button, which shares the same id.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share).performClick();
        // the poster, hidden on the station screen, takes the dynamic once its comments are in
        waitFor(() -> "春季新品到店，欢迎来试穿".equals(text(station.getWindow().getDecorView(), R.id.tvGuiderContent)));
        assertEquals("芳芳", text(station.getWindow().getDecorView(), R.id.tvGuiderName));
        // The poster's comment list holds two comments for this dynamic.
        assertEquals(2, ((android.widget.ListView) station.findViewById(R.id.activity_dynamic_share_comment_elv)).getAdapter().getCount());
        // The last dialog shown is the share panel.
        assertTrue(ShadowDialog.getLatestDialog() instanceof welrevio.umengcenter.share.view.DefaultShareUi);
    }
}
