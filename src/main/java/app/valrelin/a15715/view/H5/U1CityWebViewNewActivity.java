/*
 * Hosts a WebView page described by a WebPageBean passed in the intent, with a header bar, sharing
 * and back handling. initView binds the header views and builds the WebTitleBar, then initData
 * reads the bean, registers two JavaScript interfaces and a custom WebViewClient, and loads the
 * bean's URL. While pages load, the client adds app parameters to followed links, diverts
 * order-check links to TBaoAuthUtil, and on finish updates the title, close button and share
 * state. Script-supplied title and share data come back through the WebSourceLoader callbacks and
 * are forwarded to ShareController, while back navigation is delegated to WebPageFilterPresenter,
 * which reports back through onGoBack and onShowCancelPay.
 */
package app.valrelin.a15715.view.H5;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.App;
import app.valrelin.core.AppConfig;
import app.valrelin.core.TBaoAuthUtil;
import app.valrelin.a15715.model.javabean.H5.WebPageBean;
import app.valrelin.a15715.presenter.H5.AndroidClickJsHandler;
import app.valrelin.a15715.presenter.H5.ShareController;
import app.valrelin.a15715.presenter.H5.WebPageFilterPresenter;
import app.valrelin.a15715.presenter.H5.WebSourceJsHandler;
import app.valrelin.a15715.presenter.H5.WebSourceLoader;
import app.valrelin.a15715.view.customView.ConfirmDialog;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.businessframe.framework.view.BaseWebViewActivity;
import com.sylarix.module.common.Logger;

import java.util.List;

/**
 * web 浏览页面
 */
public class U1CityWebViewNewActivity extends BaseWebViewActivity implements TBaoAuthUtil.TAuthCallBack,
        WebPageFilterPresenter.OnGoBackListener,WebSourceLoader {

    /**
     * Holds the last order-check URL so the auth success callback can reopen it; starts empty so
     * the guideId check there fails before any order page.
     */
    private String currentBuyOrderUrl="";
    private static final String ORDER_CHECK_TOP = "orderCheck/topBuy";
    //global
    @Bind({R.id.tv_title, R.id.tv_close, R.id.iv_head_share, R.id.activity_webview_title_layout})
    List<View> titleViews;
    private WebPageBean webPageBean;
    private WebView webView;
    private WebTitleBar webTitleBar;

    private ShareController webPageSharePresenter;
    private WebPageFilterPresenter webPageFilterPresenter;

    //js handler
    private WebSourceJsHandler webSourceJsHandler;
    /**
     * False from onPageStarted until onPageFinished; shareData ignores taps while it is false.
     */
    private boolean isPageFinished=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_webview, 0);
        webPageSharePresenter = new ShareController(webSourceJsHandler);
    }

    @Override
    public void initView() {
        super.initView();
        // Must run before WebTitleBar is built, since the bar takes its views from titleViews
        // filled by this bind.
        ButterKnife.bind(this);
        webView = (WebView) findViewById(R.id.webview);
        webTitleBar = new WebTitleBar(titleViews);
        // This runs after the bind above, so this listener replaces the binder's onCloseClick
        // listener on the same close view.
        webTitleBar.setCloseListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        //get data
        webPageBean = (WebPageBean) getIntent().getSerializableExtra("WEB_PAGE_BEAN");
        // Without a bean the method returns here, so no page is loaded and the JS handler and
        // filter presenter stay unset.
        if (webPageBean != null) {
            if (!StringUtils2.isEmpty(webPageBean.getTitle())) {
                webTitleBar.setTitle(webPageBean.getTitle());
            }
        } else {
            return;
        }
        //global
        webSourceJsHandler = new WebSourceJsHandler(webView, this);
        // Registers this activity as the WebSourceLoader, so the handler's results arrive in the
        // loadTitle and loadShare callbacks below.
        webSourceJsHandler.setWebSourceLoader(this);

        //page setting
        initBaseWebView("", webView);
        //js handler
        webView.addJavascriptInterface(webSourceJsHandler, "local_obj");
        // Page scripts reach the two handlers under the names local_obj and android.
        webView.addJavascriptInterface(new AndroidClickJsHandler(this), "android");


        //global
        webPageFilterPresenter = new WebPageFilterPresenter(U1CityWebViewNewActivity.this);
        webPageFilterPresenter.setGoBackListener(this);
        webView.setWebViewClient(mWebClient);
        // The client must be set before loading so the first navigation already goes through it.
        webView.loadUrl(webPageBean.getWebPageUrl());
    }

    /**
     * 获取返回按钮状态
     */
    public void getCanGoBack() {
        // Close is shown only when there is history to go back to and the presenter judges the
        // bean's page internal; otherwise it is hidden.
        boolean webViewCanGoBack = webView.canGoBack();
        //webView能后退并且是返回到内部界面，显示关闭按钮，否则隐藏
        webTitleBar.setCloseVisible(webViewCanGoBack && webPageFilterPresenter.isInternalPage(webPageBean));
    }

    /**
     * load title
     *
     * @param headTitle title
     */
    @Override
    public void loadTitle(String headTitle) {
        webTitleBar.setTitle(headTitle);
    }

    @Override
    public void loadLike(boolean isLike)
    {

    }

    /**
     * The loadShare callbacks pass script-supplied share data to the ShareController; the
     * commission value is stored as the share URL.
     */
    @Override
    public void loadShareTitle(String shareTitle) {
        webPageSharePresenter.setShareTitle(shareTitle);
    }

    @Override
    public void loadShareContent(String shareContent) {
        webPageSharePresenter.setShareContent(shareContent);
    }

    @Override
    public void loadSharePic(String picUrl) {
        webPageSharePresenter.setSharePicUrl(picUrl);
    }

    /**
     * Unlike the setters around it, this forwards the picture URLs straight to shareToPlatforms
     * instead of storing them.
     */
    @Override
    public void loadShareMultiPictures(String picUrls) {
        webPageSharePresenter.shareToPlatforms(picUrls);
    }

    @Override
    public void loadShareCommission(String commission) {
        webPageSharePresenter.setShareUrl(commission);
    }

    /**
     * share
     */
    @OnClick(R.id.iv_head_share)
    public void shareData(View view) {
        // Taps during a page load are dropped.
        if(!isPageFinished){
            return;
        }
        // Type 12 pages share through a panel; every other type goes straight to the platform
        // share.
        if(webPageBean.getWebPageType()==12){
            webPageSharePresenter.shareWithPanel(webPageBean,this);
        }
        else{
            webPageSharePresenter.shareWithPlatforms(webPageBean,this);
        }
    }


    /**
     * If can go back
     *
     * @return true or false
     */
    @Override
    public boolean onGoBack() {
        // Returns true only when the WebView had history and stepped back one page.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }


    /**
     * 取消支付时显示确认对话框
     */
    @Override
    public void onShowCancelPay() {
        showConfirmCancelPay();
    }

    private ConfirmDialog shouldGobackDialog;

    /**
     * 显示确认返回对话框
     */
    private void showConfirmCancelPay() {
        // Built once on first use and reused afterwards. The width is five sixths of the screen
        // width, for example 1080 * 5 / 6 = 900.
        if (shouldGobackDialog == null) {
            int width = DisplayUtil.getScreenWidth((Context) this) * 5 / 6;
            shouldGobackDialog = new ConfirmDialog(this, width);
            shouldGobackDialog.getTitleView().setText("");
            shouldGobackDialog.getLeftButton().setText("");
            shouldGobackDialog.getRightButton().setText("");
            shouldGobackDialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shouldGobackDialog.dismiss();
                }
            });
            shouldGobackDialog.setRightButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm button dismisses first, then asks the presenter to open home and
                    // finish this page.
                    shouldGobackDialog.dismiss();
                    webPageFilterPresenter.openHomeAndFinish();
                }
            });
        }
        shouldGobackDialog.show();
    }

    /**
     * 监听返回--是否拦截事件
     */
    @Override
    public void onBackPressed() {
        // The hardware back key and the header back view both end here, so the presenter decides
        // between going back in WebView history, showing the cancel-pay dialog, or leaving.
        webPageFilterPresenter.handleGoBack(webPageBean);
    }

    @OnClick(R.id.tv_back)
    public void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * 关闭当前页面
     */
    @OnClick(R.id.tv_close)
    public void onCloseClick(View view) {
        Intent intent = new Intent();
        setResult(6, intent);
        setResult(7, intent);
        finishAnimation();
    }


    /**
     * WebView client
     */
    protected WebViewClient mWebClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //根据url解析类型
            webPageFilterPresenter.resolvePageType(webPageBean, url);
            boolean isLoadOtherUrl = true;
            //判断是否为下单页
            if(url.contains(ORDER_CHECK_TOP)){
                currentBuyOrderUrl=url;
                isLoadOtherUrl = false;
                //授权后再加载
                TBaoAuthUtil.openTradePage(U1CityWebViewNewActivity.this,url);
                view.stopLoading();
            }
            else{
                // The app parameters are added only when neither appVersion nor appType is
                // present. For example /list becomes /list?appType=android&appVersion= plus the
                // version string, and /list?id=3 gets them after an ampersand.
                if (!url.contains("appVersion") && !url.contains("appType")) {
                    if (url.contains("?")) {
                        url += "&appType=android&appVersion=" + App.getContext().getString(R.string.APP_VERSION);
                    } else {
                        url += "?appType=android&appVersion=" + App.getContext().getString(R.string.APP_VERSION);
                    }
                }
                // The WebView loads the rewritten URL itself, so true is returned to keep it from
                // also loading the original one.
                view.loadUrl(url);
            }
            return isLoadOtherUrl;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            startLoading();
            // Marks the page as loading and refreshes the bean's page type from the new URL before
            // the log line reads it.
            isPageFinished = false;
            //根据url解析类型
            webPageFilterPresenter.resolvePageType(webPageBean, url);
            Logger.debug("pageStart webPageUrl:" + webPageBean.getWebPageUrl() + " -- webPageType:" + webPageBean.getWebPageType());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            stopLoading();
            getCanGoBack();

            if (webView != null && webView.getSettings() != null) {
                // Turns automatic image loading on after each finish if it was off.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            //applys pageType
            if (!webTitleBar.applyPageType(webPageBean)) {
                webSourceJsHandler.getTitle();
            }
            webPageSharePresenter.shareIfSharePage(webPageBean);
            // Set last, so sharing stays blocked until title and share state for this page are
            // applied.
            isPageFinished = true;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GuiderApi.getInstance().bindView(this);
    }

    @Override
    public void onLoginTaobaoSucess(int type, int actionCode, String msg) {
        // Rewrites guideId=0 to the current guider id and reopens the trade page, for example
        // guideId=0 becomes guideId=42 when that is the guider id; other stored URLs are not
        // reopened.
        if(currentBuyOrderUrl.contains("guideId=0")){
            //替换链接重新授权
            String authUrl=currentBuyOrderUrl.replace("guideId=0", "guideId="+ AppConfig.guider.getGuiderId());
            TBaoAuthUtil.openTradePage(this, authUrl);
        }
    }

    @Override
    public void onLoginTaobaoFailure() {

    }

}
