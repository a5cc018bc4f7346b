/*
 * Builds a WebPageBean through WebPageFactory for a given target and starts
 * U1CityWebViewNewActivity with it. Most open methods return without starting anything when their
 * argument is empty or "0"; openByPair, openByName and the no-argument methods have no such check.
 * Every path ends in startWebActivity, which chooses how to launch from the kind of Context held.
 */
package app.valrelin.a15715.presenter.H5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.valrelin.a15715.model.javabean.H5.WebPageBean;
import app.valrelin.a15715.model.modelWork.webPage.WebPageFactory;
import app.valrelin.a15715.view.H5.U1CityWebViewNewActivity;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.module.base.BaseActivity;

/**
 * Web页面跳转
 */
public class WebPageNavigator {
    /**
     * Held for the object's lifetime; its kind decides how startWebActivity launches the page.
     */
    private Context context;

    public WebPageNavigator(Context context) {
        this.context = context;
    }

    /**
     * A type that is "0" or empty is treated as no target, while pageId itself is passed to the
     * factory unchecked.
     */
    public void openByTypeAndId(String pageType, String pageId) {
        if (StringUtils2.isEmpty(pageType) || "0".equals(pageType)) {
            return;
        }

        WebPageBean pageBean = WebPageFactory.productDetail(pageType, pageId);
        startWebActivity(pageBean);
    }

    public void openByTypeAndKey(String pageType, String key) {
        if (StringUtils2.isEmpty(pageType) || "0".equals(pageType)) {
            return;
        }

        WebPageBean pageBean = WebPageFactory.articleDetail(pageType, key);
        startWebActivity(pageBean);
    }

    public void openDefaultPage(){
        startWebActivity(WebPageFactory.dynamicList());
    }

    public void openById(String pageId) {
        if (StringUtils2.isEmpty(pageId) || "0".equals(pageId)) {
            return;
        }

        WebPageBean pageBean = WebPageFactory.dynamicDetail(pageId);
        startWebActivity(pageBean);
    }

    public void openByUrl(String url) {
        if (StringUtils2.isEmpty(url) || "0".equals(url)) {
            return;
        }

        WebPageBean pageBean = WebPageFactory.payFailed(url);
        startWebActivity(pageBean);
    }

    public void openByCode(String platformCode) {
        if (StringUtils2.isEmpty(platformCode) || "0".equals(platformCode)) {
            return;
        }

        WebPageBean pageBean = WebPageFactory.paySuccess(platformCode);
        startWebActivity(pageBean);
    }

    /**
     * Passes both values straight to the factory with no empty or "0" check.
     */
    public void openByPair(String targetType, String pageId) {

        WebPageBean pageBean = WebPageFactory.mapLocation(targetType, pageId);
        startWebActivity(pageBean);
    }

    public void openByName(String name) {

        WebPageBean pageBean = WebPageFactory.question(name);
        startWebActivity(pageBean);
    }

    /**
     * 打开当前Activity对应的H5页面
     */
    public void openCurrentActivity() {
        // The factory needs an Activity, so with any other context this call opens nothing.
        if (context instanceof Activity) {

            WebPageBean pageBean = WebPageFactory.aboutUs((Activity) context);
            startWebActivity(pageBean);
        }
    }

    public void openSettings() {
        startWebActivity(WebPageFactory.serviceAgreement());
    }

    public void openCoupons() {
        startWebActivity(WebPageFactory.toOurMembers());
    }

    public void openShop() {
        startWebActivity(WebPageFactory.wholesaleHome());
    }

    private void startWebActivity(WebPageBean pageBean) {
        // The bean travels as the extra "WEB_PAGE_BEAN", so the receiving screen must read it
        // under the same key.
        Intent intent = new Intent(context, U1CityWebViewNewActivity.class);
        intent.putExtra("WEB_PAGE_BEAN", pageBean);

        // BaseActivity starts through its own overload with false; any other context uses the
        // plain start, in a new task when it is not an Activity (a push hands the application).
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).startActivity(intent, false);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
