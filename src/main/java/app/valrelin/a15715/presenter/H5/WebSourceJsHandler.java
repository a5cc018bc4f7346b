/*
 * Two-way bridge with a loaded page. Each get method injects JavaScript that reads the title or a
 * hidden field and passes the value back through showSource with a type code, and showSource
 * forwards it to the WebSourceLoader on the UI thread. The round trip is asynchronous, so values
 * arrive later rather than when a getter returns. The scripts call window.local_obj.showSource, so
 * this object must be exposed to the WebView as local_obj.
 */
package app.valrelin.a15715.presenter.H5;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.module.common.Logger;

/**
 * 脚本注入和交互
 */
public class WebSourceJsHandler {

  private static final String TAG = WebSourceJsHandler.class.getName();

  /**
   * Codes shared by the injected scripts and the switch in showSource; each getter sends its own
   * code, and changing one side alone sends the value to the wrong loader method.
   */
  private static final int SOURCE_TYPE_TITLE = 1;
  private static final int SOURCE_TYPE_SHARE_CONTENT = 2;
  private static final int SOURCE_TYPE_SHARE_PIC_URL = 3;
  private static final int SOURCE_TYPE_LIKE = 4;
  private static final int SOURCE_TYPE_SHARE_TITLE = 5;
  private static final int SOURCE_TYPE_MULTI_PICTURES = 6;
  private static final int SOURCE_TYPE_SHARE_COMMISSION = 7;


  private WebView webView;
  private Activity activity;
  /**
   * Not set by the constructor, and showSource calls it without a null check, so
   * setWebSourceLoader must run before any answer arrives.
   */
  private WebSourceLoader sourceLoader;

  public WebSourceJsHandler(@NonNull WebView webView, @NonNull Activity activity) {
    this.webView = webView;
    this.activity = activity;
  }

  public void setWebSourceLoader(WebSourceLoader sourceLoader) {
    this.sourceLoader = sourceLoader;
  }

    /**
     * JavaScript bridge calls arrive off the UI thread, so the value is posted to that thread
     * before the loader is touched; empty values are dropped before posting and never reach the
     * loader.
     */
    @JavascriptInterface
    public void showSource(final int type, final String value) {
        if (!StringUtils2.isEmpty(value)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (type) {
                        case SOURCE_TYPE_TITLE:
                            sourceLoader.loadTitle(value);
                            Logger.debug(TAG, "showSource title:" + value);
                            break;
                        case SOURCE_TYPE_SHARE_TITLE:
                            sourceLoader.loadShareTitle(value);
                            Logger.debug(TAG, "showSource shareTitle:" + value);
                            // 继续执行：分享标题同时作为分享内容
                        case SOURCE_TYPE_SHARE_CONTENT:
                            sourceLoader.loadShareContent(value);
                            Logger.debug(TAG, "showSource shareContent:" + value);
                            break;

                        case SOURCE_TYPE_SHARE_PIC_URL:
                            sourceLoader.loadSharePic(value);
                            Logger.debug(TAG, "showSource picUrl:" + value);
                            break;

                        case SOURCE_TYPE_LIKE:
                            // Surrounding spaces and letter case are ignored: " TRUE " gives true,
                            // while any other text, such as "1", gives false.
                            boolean liked = value.trim().equalsIgnoreCase("true");
                            sourceLoader.loadLike(liked);
                            Logger.debug(TAG, "showSource like:" + value);
                            break;
                        case SOURCE_TYPE_MULTI_PICTURES:
                            sourceLoader.loadShareMultiPictures(value);
                            break;
                        case SOURCE_TYPE_SHARE_COMMISSION:
                            sourceLoader.loadShareCommission(value);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Reads the first title element's inner HTML, whose answer goes to loadTitle under code 1.
     */
    public void getTitle() {
        webView.loadUrl(
            "javascript:window.local_obj.showSource(" + SOURCE_TYPE_TITLE + ", document.getElementsByTagName('title')[0].innerHTML);");
    }

    public void getShareTitle() {
        // Its answer is passed to loadShareTitle and then also to loadShareContent, so the content
        // loader gets two calls when both fields are read.
        webView.loadUrl("javascript:window.local_obj.showSource(" + SOURCE_TYPE_SHARE_TITLE + ", document.getElementById('hidAppShareTitle').value);");
    }

    public void getShareContent() {
        webView.loadUrl(
            "javascript:window.local_obj.showSource(" + SOURCE_TYPE_SHARE_CONTENT + ", document.getElementById('hidAppShareContent').value);");
    }

    public void getSharePicUrl() {
        webView.loadUrl(
            "javascript:window.local_obj.showSource(" + SOURCE_TYPE_SHARE_PIC_URL + ", document.getElementById('hidAppSharePicUrl').value);");
    }

    public void getLike() {
        webView.loadUrl(
            "javascript:window.local_obj.showSource(" + SOURCE_TYPE_LIKE + ", document.getElementById('hidAppLike').value);");
    }

    public void getShareMultiPictures(){
        webView.loadUrl("javascript:window.local_obj.showSource(" + SOURCE_TYPE_MULTI_PICTURES + ", document.getElementById('hidAppShareMultiPictures').value);");
    }

    public void getShareCommission(){
        webView.loadUrl("javascript:window.local_obj.showSource(" + SOURCE_TYPE_SHARE_COMMISSION + ", document.getElementById('hidAppShareCommission').value);");
    }
}
