/*
 * Exercises the shop's goods screens under Robolectric against the server that ServerRule starts
 * for each test. Each test logs in through mainScreen or openShop, builds the next screen from the
 * intent the previous one started, and then polls with waitFor, which idles the main looper until
 * the server's answers fill the views. The scanner tests draw a barcode into a PNG file with ZXing
 * and hand its Uri back as a gallery result. recommended reads the server's stored data to check a
 * change that the UI alone does not prove.
 */
package app.valrelin.client.view.store;

import static app.valrelin.client.view.store.ShopJobsTest.openShop;
import static app.valrelin.client.view.store.ShopJobsTest.text;
import static app.valrelin.testing.ServerRule.mainScreen;
import static app.valrelin.testing.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.valrelin.a15715.model.javabean.H5.WebPageBean;
import app.valrelin.a15715.view.homepage.MainActivity;
import app.valrelin.client.R;
import app.valrelin.testing.ServerRule;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.MultiFormatWriter;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Search goods, browse the shop's categories and scan a goods code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodsJobsTest {
    /**
     * A fresh server is started for each test, and after() waits until it has been quiet for over
     * 300 ms before stopping it.
     */
    @Rule
    public ServerRule server = new ServerRule();

    static ListAdapter results(SearchNewActivity search) {
        ListView lv = ((PullToRefreshListView) search.findViewById(R.id.lv_datas)).getRefreshableView();
        // A HeaderViewListAdapter's count includes any header and footer rows, so unwrapping it
        // leaves only the result rows for counts and getView.
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void searchGoodsByKeywordAndTakeBackARecommendation() throws Exception {
        MyShopActivity shop = openShop();
        shop.findViewById(R.id.iv_share).performClick();
        // Robolectric records started activities but does not launch them, so the recorded intent
        // is replayed into a SearchNewActivity built here.
        final SearchNewActivity search = Robolectric.buildActivity(SearchNewActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        // Before any keyword is entered, the list is expected to hold five results.
        waitFor(() -> results(search).getCount() == 5);

        EditText keyword = (EditText) search.findViewById(R.id.search_editer);
        keyword.setText("牛仔");
        // The search is triggered by the editor's send action on the field.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> results(search).getCount() == 1);
        // Passing null as convertView and parent inflates a fresh row, so its texts reflect the
        // adapter's current data.
        View item = results(search).getView(0, null, null);
        assertEquals("修身牛仔裤", text(item, R.id.tv_goodsname_darensm));
        assertEquals("取消推荐", text(item, R.id.tv_recommended_darensm));

        // A click on the recommend area of a recommended item withdraws it; the test then checks
        // the toast, the server's store and a freshly drawn row.
        item.findViewById(R.id.rl_recommended_darensm).performClick();
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // The store must no longer hold a recommendation of item 5002 for guider id 1.
        assertFalse(recommended("5002"));
        assertEquals("设为推荐", text(results(search).getView(0, null, null), R.id.tv_recommended_darensm));
    }

    @Test
    public void aCategoryOpensTheSearchWithinIt() throws Exception {
        mainScreen();
        final ShopCategoryActivity categories = Robolectric.buildActivity(ShopCategoryActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) categories.findViewById(R.id.expand_ctv);
        // The adapter is only set once the category answer arrives, so reading the group count any
        // earlier would fail.
        waitFor(() -> list.getExpandableListAdapter() != null);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());

        // Clicking flat position 0 with id 0 hits the first group header, which is expected to
        // start a search within that category.
        list.performItemClick(new View(categories), 0, 0);
        Intent intent = shadowOf(categories).getNextStartedActivity();
        final SearchNewActivity search = Robolectric.buildActivity(SearchNewActivity.class, intent).setup().get();
        waitFor(() -> results(search).getCount() == 2);
        assertEquals("当前服装分类下共搜索到宝贝2个", text(search.getWindow().getDecorView(), R.id.searchnew_content_tv));
    }

    /** A picture of the code, as the gallery would hand it to the scanner. */
    static Uri picture(String text, BarcodeFormat format, int width, int height) throws Exception {
        // For EAN_13 with width 400 and height 160, the matrix is 400 by 160 modules, and the
        // bitmap is 440 by 200, leaving a 20-pixel white border on each side.
        BitMatrix m = new MultiFormatWriter().encode(text, format, width, height);
        Bitmap b = Bitmap.createBitmap(m.getWidth() + 40, m.getHeight() + 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                if (m.get(x, y)) {
                    // Each set module at (x, y) becomes a black pixel at (x + 20, y + 20), inside
                    // the border.
                    b.setPixel(x + 20, y + 20, Color.BLACK);
                }
            }
        }
        // PNG is lossless, so the quality value of 100 has no effect; the file Uri is what a
        // gallery result carries as its data.
        File f = File.createTempFile("code", ".png");
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(f);
    }

    static ScannerCameraActivity openScanner() throws Exception {
        MainActivity main = mainScreen();
        main.findViewById(R.id.iv_search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The permissions are granted before setup() runs the scanner's creation, so the scanner
        // finds them already granted when it starts.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(ScannerCameraActivity.class, intent).setup().get();
    }

    static void scanFromGallery(ScannerCameraActivity scanner, Uri picture) {
        scanner.findViewById(R.id.photo_iv).performClick();
        Intent chooser = shadowOf(scanner).getNextStartedActivity();
        // The chooser intent is answered with RESULT_OK and the picture Uri, as onActivityResult
        // would receive it from a gallery.
        shadowOf(scanner).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
    }

    @Test
    public void scanABarcodeOpensTheGoodsPage() throws Exception {
        final ScannerCameraActivity scanner = openScanner();
        scanFromGallery(scanner, picture("6901234567892", BarcodeFormat.EAN_13, 400, 160));
        // A known code makes the scanner start the goods page and finish, so once isFinishing
        // holds, the started intent can be read.
        waitFor(scanner::isFinishing);
        WebPageBean page = (WebPageBean) shadowOf(scanner).getNextStartedActivity().getSerializableExtra("WEB_PAGE_BEAN");
        assertEquals(12, page.getWebPageType());
        // The URL is also passed as the assertion message, so a failure shows the actual address.
        assertTrue(page.getWebPageUrl(), page.getWebPageUrl().contains("/businessItemDetail?businessItemId=5001&microShop=1"));
    }

    @Test
    public void anUnknownBarcodeShowsTheServersMessage() throws Exception {
        final ScannerCameraActivity scanner = openScanner();
        scanFromGallery(scanner, picture("6900000000007", BarcodeFormat.EAN_13, 400, 160));
        waitFor(() -> "未找到该条码对应的商品".equals(ShadowToast.getTextOfLatestToast()));
        // With an unknown code, the scanner must stay open after the toast.
        assertFalse(scanner.isFinishing());
    }

    /**
     * Walks every stored recommendation; it returns false when none matches, including when the
     * array is empty.
     */
    boolean recommended(String itemId) {
        for (JsonElement e : server.server().store().getAsJsonArray("goodsRecommends")) {
            JsonObject r = e.getAsJsonObject();
            // guiderId is compared as an int, and localItemId as a string.
            if (r.get("guiderId").getAsInt() == 1 && itemId.equals(r.get("localItemId").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
