/*
 * Drives the in-app web page screens under Robolectric with ServerRule's server. One test opens a
 * goods page from the shop list, feeds the page's share values through the script bridge
 * registered as local_obj, shares through the default panel and reads the record in
 * ShareAction.SHARES. The other tests check the WebPageBean that each GoodsDetailHelper entry and
 * the shop preview put in the started intent: its page type and its URL path and query.
 */
package app.valrelin.a15715.view.H5;

import static app.valrelin.client.view.store.ShopJobsTest.openShop;
import static app.valrelin.client.view.store.ShopJobsTest.row;
import static app.valrelin.testing.ServerRule.mainScreen;
import static app.valrelin.testing.ServerRule.waitFor;
import static app.valrelin.testing.ServerRule.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import app.valrelin.a15715.helper.GoodsDetailHelper;
import app.valrelin.a15715.model.javabean.H5.WebPageBean;
import app.valrelin.a15715.presenter.H5.WebSourceJsHandler;
import app.valrelin.a15715.view.homepage.MainActivity;
import app.valrelin.a15715.wxapi.WXEntryActivity;
import app.valrelin.client.R;
import app.valrelin.client.view.store.MyShopActivity;
import app.valrelin.testing.ServerRule;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Web pages: the URL each entry opens, the page's share values taken through its script bridge, and sharing. */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobsTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Returns the WebPageBean the starting screen put under "WEB_PAGE_BEAN", or null when the
     * intent carries none.
     */
    static WebPageBean page(Intent intent) {
        return (WebPageBean) intent.getSerializableExtra("WEB_PAGE_BEAN");
    }

    @Test
    public void goodsPageIsSharedWithTheValuesThePageGives() throws Exception {
        MyShopActivity shop = openShop();
        row(shop, 1).findViewById(R.id.ll_goodsinfo_darensm).performClick();
        // Robolectric records started intents; this takes the oldest one not yet read, here the
        // one the click produced.
        Intent intent = shadowOf(shop).getNextStartedActivity();
        // setup runs create, start and resume, so the page URL has been loaded before it is read
        // below.
        U1CityWebViewNewActivity web = Robolectric.buildActivity(U1CityWebViewNewActivity.class, intent).setup().get();
        WebView webView = (WebView) web.findViewById(R.id.webview);
        String url = shadowOf(webView).getLastLoadedUrl();
        // The URL is passed as the assertion message, so a failure shows what was loaded.
        assertTrue(url, url.contains("/businessItemDetail?businessItemId=5001&microShop=1"));
        assertTrue(url.contains("&guideId=1&app=1&storeId=10"));

        // the page loads, then answers the app's questions through window.local_obj
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        // This is the object the activity registered on the WebView. Calling it directly plays the
        // page's script side, and the assertions below show which value becomes the title and
        // text.
        WebSourceJsHandler bridge = (WebSourceJsHandler) shadowOf(webView).getJavascriptInterface("local_obj");
        bridge.showSource(5, "纯棉白T恤 限时特惠");
        bridge.showSource(3, "http://img.shop.example/goods/5001.jpg");
        // Runs the work the bridge calls posted to the main thread before the share button is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();

        // ShareAction.SHARES is a static list kept across tests, so the count taken here isolates
        // the one share this test makes.
        int before = ShareAction.SHARES.size();
        web.findViewById(R.id.iv_head_share).performClick();
        // The default panel labels Platform.WEIXIN with this text, so this tap selects WeChat.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信").performClick();
        // The share completes asynchronously; waitFor polls until the result toast appears.
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, ShareAction.SHARES.size());
        ShareAction share = ShareAction.SHARES.get(before);
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        assertEquals("纯棉白T恤 限时特惠", share.getTitle());
        assertEquals("纯棉白T恤 限时特惠", share.getText());
        assertNotNull(share.getMedia());
        // the shared link leaves out the in-app flag and says where it was shared
        assertTrue(share.getTargetUrl(), share.getTargetUrl().contains("businessItemId=5001"));
        assertFalse(share.getTargetUrl().contains("app=1"));
        // The WeChat link ends with platformId=3, while the Sina engine appends platformId=5.
        assertTrue(share.getTargetUrl().endsWith("&platformId=3"));

        // WeChat comes back through the app's WXEntryActivity, which hands over and closes
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }

    @Test
    public void eachEntryOpensItsPage() throws Exception {
        MainActivity main = mainScreen();

        // Each helper call starts one activity, and its intent is read right after, so each read
        // stays paired with its call.
        GoodsDetailHelper.openH5WithLocation(main, "5003", false);
        WebPageBean goods = page(shadowOf(main).getNextStartedActivity());
        assertEquals(12, goods.getWebPageType());
        assertTrue(goods.getWebPageUrl().contains("/businessItemDetail?businessItemId=5003&microShop=1"));

        GoodsDetailHelper.openGuiderH5(main, "新品专题", "88", false);
        WebPageBean article = page(shadowOf(main).getNextStartedActivity());
        assertEquals(1, article.getWebPageType());
        assertEquals("新品专题", article.getTitle());
        assertTrue(article.getWebPageUrl().contains("/articleDetail?id=88&guideId=1"));

        // the order payer's result: 0 paid, otherwise not paid
        GoodsDetailHelper.openH5ByType(main, 0, "T1001");
        assertTrue(page(shadowOf(main).getNextStartedActivity()).getWebPageUrl().contains("/pay/wixin/paySuccess?tradeNo=T1001"));
        GoodsDetailHelper.openH5ByType(main, 1, "T1001");
        assertTrue(page(shadowOf(main).getNextStartedActivity()).getWebPageUrl().contains("/pay/wixin/payFailed?tradeNo=T1001"));

        // no goods id, no page
        GoodsDetailHelper.openH5WithLocation(main, "", false);
        // Drains every intent still recorded; none may carry a page bean, and the loop also passes
        // when nothing was started.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNull(next.getSerializableExtra("WEB_PAGE_BEAN"));
        }
    }

    @Test
    public void shopPreviewOpensTheShopsPage() throws Exception {
        MyShopActivity shop = openShop();
        // The preview icon is looked up in row 0 of the shop list.
        row(shop, 0).findViewById(R.id.head_shop_my_preview_iv).performClick();
        WebPageBean preview = page(shadowOf(shop).getNextStartedActivity());
        assertEquals(13, preview.getWebPageType());
        assertTrue(preview.getWebPageUrl().contains("/dynamicList?microShop=1&guideId=1"));
    }
}
