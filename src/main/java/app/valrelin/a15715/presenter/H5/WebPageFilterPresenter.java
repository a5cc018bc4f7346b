/*
 * Classifies a web page URL into a numeric page type and a share flag stored on a WebPageBean,
 * then uses that type to decide what pressing back does. resolvePageType must run first, because
 * isInternalPage and handleGoBack only read the type it leaves on the bean. Types 2, 4 and 8 are
 * handed to the OnGoBackListener so it can offer to cancel payment, while other pages finish the
 * activity and sometimes open the orders list or the main screen.
 */
package app.valrelin.a15715.presenter.H5;

import android.content.Intent;

import app.valrelin.core.App;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.helper.GoodsDetailHelper;
import app.valrelin.a15715.helper.OrderNavigator;
import app.valrelin.a15715.model.javabean.H5.WebPageBean;
import app.valrelin.a15715.view.homepage.MainActivity;
import app.valrelin.client.view.order.OrdersActivity;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.framework.model.preference.PreferenceUtil;
import com.sylarix.module.base.BaseActivity;

public class WebPageFilterPresenter {

    /**
     * These fragments are matched with contains, not as whole paths, so each one may match
     * anywhere in the URL.
     */
    public static final String KEY_ARTICLE_DETAIL = "articleDetail";
    public static final String KEY_DYNAMIC_DETAIL = "dynamicDetail";
    public static final String KEY_SHOP_DYNAMIC_LIST = "shop/dynamicList";
    public static final String KEY_DYNAMIC_LIST = "/dynamicList?";

    public static final String KEY_ORDER_CHECK = "pay/orderCheck?";
    public static final String KEY_GEN_ORDER = "/genOrder?";

    public static final String KEY_TRADE_DETAIL = "tradeDetail";
    public static final String KEY_REQUEST_REFUND = "requestRefend?";
    public static final String KEY_PAY_SUCCESS = "/paySuccess?";
    public static final String KEY_PAY_FAILED = "/payFailed?";

    public static final String DOMAIN_95516 = "95516.com";

    public static final String KEY_USE_COUPON = "pay/usecoupon";

    public static final String KEY_CLASSIC_NO_SEARCH = "/classicNoSearch?";

    public static final String KEY_SHOP_CART = "shopCart";

    public static final String KEY_BUSINESS_ITEM_DETAIL = "businessItemDetail";

    public static final String KEY_WHOLESALE_HOME = "wholeSaleHome";

    public static final String KEY_BRAND_ITEM_LIST = "brandItemList";

    private static final String KEY_GO_TO_MAP = "goToMap";

  private static final String KEY_ITEM_STORE_LIST = "itemStoreList";

  private BaseActivity activity;

  /**
   * Hooks the host supplies: onShowCancelPay for payment pages, and onGoBack, which returns true
   * when the host has handled back itself so the default finish is skipped.
   */
  public interface OnGoBackListener {

    void onShowCancelPay();

    boolean onGoBack();
  }

  private OnGoBackListener goBackListener;

  public WebPageFilterPresenter(BaseActivity activity) {
    this.activity = activity;
  }

  public void setGoBackListener(OnGoBackListener goBackListener) {
    this.goBackListener = goBackListener;
  }

  /**
   * Tests the URL against the fragments in a fixed order and stops at the first match, so the
   * order matters. "/dynamicList?" also appears inside "shop/dynamicList?", which is why the
   * second branch excludes shop lists and lets them fall through to type 3. Every check except the
   * 95516 and brandItemList ones also requires the configured H5 host string in the URL.
   */
  public void resolvePageType(WebPageBean pageBean, String filterPageUrl) {
    pageBean.setWebPageUrl(filterPageUrl);
    String h5Url = AppConfig.getH5Url();
    // Cleared first so a reused bean does not keep the share flag of an earlier URL; only types 1,
    // 13 (non-shop list), 3, 12 and 20 set it back to true.
    pageBean.setSharePage(false);

    // For example, an H5-host URL containing "articleDetail" becomes a shareable type 1 even if it
    // also holds later fragments such as "shopCart".
    if (filterPageUrl.contains(KEY_ARTICLE_DETAIL) && filterPageUrl.contains(h5Url)) {
      pageBean.setSharePage(true);
      pageBean.setWebPageType(1);
    } else if (filterPageUrl.contains(KEY_DYNAMIC_LIST) && filterPageUrl.contains(h5Url)
        && !filterPageUrl.contains(KEY_SHOP_DYNAMIC_LIST)) {
      pageBean.setSharePage(true);
      pageBean.setWebPageType(13);
    } else if ((filterPageUrl.contains(KEY_DYNAMIC_DETAIL) || filterPageUrl.contains(
        KEY_SHOP_DYNAMIC_LIST)) && filterPageUrl.contains(h5Url)) {
      pageBean.setSharePage(true);
      pageBean.setWebPageType(3);
    } else if (filterPageUrl.contains(KEY_DYNAMIC_LIST) && filterPageUrl.contains(h5Url)) {
      pageBean.setWebPageType(13);
    } else if (filterPageUrl.contains(KEY_ORDER_CHECK) && filterPageUrl.contains(h5Url)) {
      pageBean.setWebPageType(2);
    } else if (filterPageUrl.contains(KEY_GEN_ORDER) && filterPageUrl.contains(h5Url)) {
      pageBean.setWebPageType(4);
    } else if (filterPageUrl.contains(KEY_TRADE_DETAIL) && filterPageUrl.contains(h5Url)) {
      pageBean.setWebPageType(5);
    } else if (filterPageUrl.contains(KEY_REQUEST_REFUND) && filterPageUrl.contains(h5Url)) {
      pageBean.setWebPageType(6);
    } else if (filterPageUrl.contains(KEY_PAY_SUCCESS) && filterPageUrl.contains(h5Url)) {
      pageBean.setWebPageType(7);
    } else if (filterPageUrl.contains(KEY_PAY_FAILED) && filterPageUrl.contains(h5Url)) {
      pageBean.setWebPageType(8);
    } else if (filterPageUrl.contains(KEY_GO_TO_MAP) && filterPageUrl.contains(h5Url)) {
      pageBean.setWebPageType(9);
    } else if (filterPageUrl.contains(KEY_ITEM_STORE_LIST) && filterPageUrl.contains(h5Url)) {
      pageBean.setWebPageType(10);
    } else if (filterPageUrl.contains(KEY_USE_COUPON) && filterPageUrl.contains(h5Url)) {
      pageBean.setWebPageType(14);
    } else if (filterPageUrl.contains(KEY_CLASSIC_NO_SEARCH) && filterPageUrl.contains(h5Url)) {
      pageBean.setWebPageType(15);
    } else if (filterPageUrl.contains(KEY_SHOP_CART) && filterPageUrl.contains(h5Url)) {
      pageBean.setWebPageType(11);
    } else if (filterPageUrl.contains(KEY_BUSINESS_ITEM_DETAIL) && filterPageUrl.contains(h5Url)) {
      pageBean.setSharePage(true);
      pageBean.setWebPageType(12);
    } else if (filterPageUrl.contains(KEY_WHOLESALE_HOME) && filterPageUrl.contains(h5Url)) {
      pageBean.setSharePage(true);
      pageBean.setWebPageType(20);
    } else if(filterPageUrl.contains(DOMAIN_95516)){
      pageBean.setWebPageType(21);
    } else if(filterPageUrl.contains(KEY_BRAND_ITEM_LIST)) {
      pageBean.setWebPageType(22);
    } else {
      // When nothing matches, type 23 is set only if the bean's filter page URL is empty;
      // otherwise the type already on the bean stays unchanged.
      if (StringUtils2.isEmpty(pageBean.getFilterPageUrl())) {
        pageBean.setWebPageType(23);
      }
    }
  }

  public boolean isInternalPage(WebPageBean pageBean) {
    int pageType = pageBean.getWebPageType();
    // Types 2, 4 and 8 count as payment flow pages, and every other type counts as internal.
    return pageType != 4 && pageType != 8 && pageType != 2;
  }

  /**
   * Type 7 clears the order list and order detail screens by broadcast, then opens a fresh orders
   * screen and finishes; other internal pages first offer back to the listener.
   */
  public void handleGoBack(WebPageBean pageBean) {
    int pageType = pageBean.getWebPageType();
        if (isInternalPage(pageBean)) {
            if (pageType == 7) {
                activity.sendBroadcast(new Intent().setAction("ACTION_CLOSE_ORDER_LIST"));
                activity.sendBroadcast(new Intent().setAction("ACTION_CLOSE_ORDER_DETAIL"));

                Intent intent = new Intent();
                intent.setClass(activity, OrdersActivity.class);
                activity.startActivity(intent);
                activity.finishAnimation();
            }
            else if(pageType == 2){
                activity.finishAnimation();
            } else if (goBackListener == null || !goBackListener.onGoBack()) {
                // The same intent is reused for the result and, when needed, to start the main
                // screen.
                Intent intent = new Intent();
                activity.setResult(6, intent);
                activity.setResult(5, intent);
                activity.setResult(7, intent);
                // Read before finishing; the main screen is opened only when this preference is
                // true and no user is logged in.
                boolean goToHomePage = PreferenceUtil.getBoolean(activity, "isBack");
                activity.finishAnimation();

                if (goToHomePage && !App.getContext().isHasLogin()) {
                    intent.setClass(activity, MainActivity.class);
                    activity.startActivity(intent);
                }
            }
        } else if (goBackListener != null) {
            goBackListener.onShowCancelPay();
        }
  }

  public void openHomeAndFinish() {
    activity.finishAnimation();
    OrderNavigator.startHome(activity);
  }
}
