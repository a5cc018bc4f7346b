/*
 * Receives click events from page JavaScript and replays them on the Handler's thread, where an
 * int code picks the action: codes 1 and 2 pay an order, 4 closes the page and 12 opens the order
 * detail for the id in the value.
 */
package app.valrelin.a15715.presenter.H5;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import app.valrelin.a15715.helper.GoodsDetailHelper;
import app.valrelin.client.model.javabean.order.OrderBean;
import app.valrelin.a15715.sdk.pay.OrderPayer;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.module.base.BaseActivity;

public class AndroidClickJsHandler {

  private BaseActivity baseActivity;
  private OrderPayer payAction;
  /**
   * Bound to the looper of the thread that builds this object, so JavaScript calls are handed over
   * to that thread.
   */
  private Handler mHandler = new Handler();

  public AndroidClickJsHandler(BaseActivity baseActivity) {
    this.baseActivity = baseActivity;
  }

  @JavascriptInterface
  public void clickOnAndroid(final int type, final String value) {
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        // An empty value drops the event for every code, including the close code 4.
        if (!StringUtils2.isEmpty(value)) {
          switch (type) {
            case 1:
            case 2:
              orderPay(type, value);
              return;
            case 4: // 关闭页面
              baseActivity.finishAnimation();
              return;
              case 12:
                  OrderBean orderBean = new OrderBean();
                  orderBean.setTid(value);
                  GoodsDetailHelper.openOrderDetail(baseActivity, orderBean);
            default:
              return;
          }
        }
      }
    });
  }

  /**
   * Creates the payer on first use and reuses it for later calls.
   */
  void orderPay(int type, String value) {
    if (payAction == null) {
      payAction = new OrderPayer(baseActivity);
    }
    payAction.payOrder(type, value);
  }
}
