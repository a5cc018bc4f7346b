/*
 * Fetches the payment parameters for one order from the server, decodes the encrypted merchant
 * fields, and starts an Alipay payment with them. The server reply arrives in a ResultCallback,
 * where payOrder builds an AlipayTask.PayRequest and an IPayCallBack. That callback is registered
 * with PayCallbackRegistry and also handed to the task. Each result code from the payment either
 * opens an H5 page and closes the activity after a delay, or is ignored. A server error with code
 * "001" shows an out-of-stock dialog whose button returns the user to the home screen on the
 * orders tab.
 */
package app.valrelin.a15715.sdk.pay;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.a15715.helper.GoodsDetailHelper;
import app.valrelin.a15715.helper.OrderNavigator;
import app.valrelin.core.App;
import app.valrelin.core.AppConfig;

import com.sylarix.androidframe.common.security.cipher.CipherUtil;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseActivity;

import java.text.DecimalFormat;

import org.apache.commons.lang.StringUtils;

public class OrderPayer {
    private BaseActivity activity;
    /**
     * Holds the most recent out-of-stock dialog; each call to showOutOfStockDialog replaces it.
     */
    private AlertDialog dialog;

    public OrderPayer(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns at once: the request runs asynchronously, and payment starts only after onResult has
     * decoded the reply.
     */
    public void payOrder(final int type, final String orderNo) {
        GuiderApi.getInstance().getAlipayInfoByOrderNo(orderNo, new ResultCallback(activity, false, false) {

            @Override
            public void onResult(ApiResult result) {
                Logger.debug("com.sylarix.module.base.BaseFragment", result.getResponse() + "");
                try {
                    String description = result.getString("description");
                    int num = result.getInt("num");
                    String title = result.getString("title");
                    // When the order covers more than one item, a fixed label replaces the server
                    // title as the subject.
                    title = num > 1 ? "来店易订单" : title;
                    // The fallback reads the server title again, so a multi-item order keeps the
                    // single-item title as its description.
                    if (StringUtils.isEmpty(description))
                        description = result.getString("title");
                    String partner = result.getString("parnter");
                    String seller = result.getString("seller");
                    String privateKey = result.getString("privateKey");
                    String publicKey = result.getString("publickey");
                    double price = result.getDouble("orderPrice");
                    // The pattern always gives two decimals, e.g. 12.5 becomes "12.50" and 3
                    // becomes "3.00".
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    String orderPrice = decimalFormat.format(price);
                    String tmallShopId = result.getString("tmallShopId");
                    String orderId = result.getString("orderId");
                    String mobile = AppConfig.guider.getMobile();
                    // key from shop, order, guider and the last four digits of the mobile number
                    String keyStr = tmallShopId + orderId + AppConfig.guider.getGuiderId() + mobile.substring(mobile.length() - 4, mobile.length());
                    // All three decodes use the same key, mode 1. The key joins shop id, order id,
                    // guider id and the last four characters of the mobile, e.g. "S1" + "O9" +
                    // "G3" + "…5678" gives "S1O9G35678". A mobile shorter than four characters
                    // throws, and the catch below shows the default toast. The public key is
                    // passed on as received.
                    partner = CipherUtil.decode(keyStr, partner, 1);
                    seller = CipherUtil.decode(keyStr, seller, 1);
                    privateKey = CipherUtil.decode(keyStr, privateKey, 1);
                    AlipayTask.PayRequest request = new AlipayTask.PayRequest();
                    request.setPartner(partner);
                    request.setPrivateKey(privateKey);
                    request.setPublicKey(publicKey);
                    request.setSeller(seller);
                    request.setNotifyUrl(result.getString("notifyUrl"));
                    // The request carries the caller's orderNo; the server's orderId is used only
                    // to build the key.
                    request.setOrderId(orderNo);
                    request.setDescription(description);
                    request.setSubject(title);
                    request.setPrice(orderPrice);
                    IPayCallBack payCallBack = new IPayCallBack() {

                        @Override
                        public void payCallBack(int callBackResult) {
                            Logger.debug("com.sylarix.module.base.BaseFragment", "callback:" + callBackResult);
                            // Codes -2 and -1 are handled the same way: schedule the close, then
                            // open the H5 page with type 1. Any other code except 0 leaves the
                            // activity open.
                            switch (callBackResult) {
                                case -2:
                                    finishActivity();
                                    GoodsDetailHelper.openH5ByType(activity, 1, orderNo);
                                    break;
                                case -1:

                                    finishActivity();
                                    GoodsDetailHelper.openH5ByType(activity, 1, orderNo);
                                    break;
                                case 0:
                                    // 支付成功
                                    GoodsDetailHelper.openH5ByType(activity, 0, orderNo);
                                    // Result code 2 and the broadcast tell the calling screen and
                                    // any receivers about the success before the delayed finish.
                                    activity.setResult(2);
                                    activity.sendBroadcast(new Intent("ACTION_PAY_SUCCESS"));
                                    finishActivity();
                                    break;
                                default:
                                    break;
                            }
                        }
                    };
                    // a WeChat pay result (WXPayEntryActivity) reaches the same handling
                    PayCallbackRegistry.setPayCallBack(payCallBack);
                    // The same callback object is registered above and passed here, so both
                    // payment paths end in the same switch.
                    new AlipayTask(activity, request, payCallBack).pay2();
                } catch (Exception e) {
                    // Any failure while reading or decoding the reply stops here, before any
                    // payment starts, and shows only the default toast.
                    ToastUtil.showDefault(activity);
                    e.printStackTrace();
                }
            }

            // Overridden with an empty body and no super call, so a failure reported only by
            // status code shows nothing.
            @Override
            public void onError(int statusCode) {
            }

            @Override
            public void onError(ApiResult result) {
                super.onError(result);
                // Code "001" gets the out-of-stock dialog. Any other code shows the server
                // message, or the default toast when the message is empty.
                if (result.getCode().equals("001")) {
                    showOutOfStockDialog();
                } else {
                    if (!StringUtils.isEmpty(result.getMessage()))
                        ToastUtil.show(App.getContext(),result.getMessage());
                    else
                        ToastUtil.showDefault(App.getContext());
                }
            }
        });
    }

    /**
     * 延时finish
     */
    private void finishActivity() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. The finish happens 500 ms after the call.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                activity.finish();
            }
        }, 500);
    }

    /**
     * 商品库存不足弹框
     */
    private void showOutOfStockDialog() {
        dialog = new AlertDialog.Builder(activity).create();
        Window window = dialog.getWindow();
        // The content view is set after show() so that it replaces the layout AlertDialog installs
        // when first shown; clearing the flag lets the window take input-method focus.
        dialog.show();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Reuses the refund layout and overrides its title and button text and colours.
        window.setContentView(R.layout.dialog_refund_apply_success);
        TextView tv_refund_apply_title = (TextView) window.findViewById(R.id.tv_refund_apply_title);
        tv_refund_apply_title.setTextColor(Color.parseColor("#444444"));
        tv_refund_apply_title.setText("亲，订单中商品库存不足，请重新下单。");
        TextView tv_apply_ok = (TextView) window.findViewById(R.id.tv_apply_ok);
        tv_apply_ok.setTextColor(Color.parseColor("#444444"));
        tv_apply_ok.setText("我知道了");
        window.findViewById(R.id.tv_apply_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen, then opens home and selects orders tab 0.
                activity.finish();
                OrderNavigator.startHome(activity);
                GoodsDetailHelper.openOrdersTab(activity,0);
            }
        });
    }
}
