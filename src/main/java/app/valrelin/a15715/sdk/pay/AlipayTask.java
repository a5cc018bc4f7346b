/*
 * Builds a quoted key=value order string from a PayRequest and signs it with SHA1-with-RSA using
 * the request's Base64 PKCS#8 private key. It then hands the signed string to the Alipay SDK's
 * PayTask on a new worker thread. The SDK result comes back to the constructing thread as a
 * MSG_PAY message, where the handler reads resultStatus, shows a toast and maps it to the code
 * given to IPayCallBack. The constructor must run on a thread with a Looper, and the context must
 * be an Activity.
 */
package app.valrelin.a15715.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sylarix.androidframe.common.toast.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * 类名 AlipayTask.java
 * 
 * 类的功能 支付宝快捷支付类
 * 
 */

public class AlipayTask {

    /** 签名的算法：SHA1算法 */
    private static final String SIGN_ALGORITHM_SHA1 = "SHA1WithRSA";

    /**
     * Key algorithm for KeyFactory; the signature itself uses SHA1WithRSA, which getSignTypeParam
     * reports to Alipay as RSA.
     */
    private static final String RSA_ALGORITHM = "RSA";

    // 格式化时用的编码
    private static final String CHARSET_UTF8 = "UTF-8";

    /**
     * Source of every order field and of the private key, read on each pay2 call, so changes made
     * before pay2 take effect.
     */
    private PayRequest payInfo;

    private Context context;

    /**
     * Message codes for the handler: MSG_PAY carries the raw SDK result string in obj, and
     * MSG_CHECK shows obj in a toast.
     */
    private static final int MSG_PAY = 1;

    private static final int MSG_CHECK = 2;

    // 支付调用的回调
    private IPayCallBack callback;

    /**
     * 构造函数
     */
    public AlipayTask(Context context, PayRequest payRequest, IPayCallBack callback) {
        // The context is cast to Activity on the worker thread, so a non-Activity context fails
        // there with ClassCastException.
        this.context = context;
        payInfo = payRequest;
        this.callback = callback;
    }

    /**
     * 签名并在子线程中调起支付宝支付
     */
    public void pay2() {
        String orderInfo = buildOrderInfo();
        // sign returns null when key decoding or signing throws; the user then sees a toast, and
        // neither the SDK nor the callback is called.
        String sign =  sign(orderInfo);
        if (sign == null) {
            ToastUtil.show(context, "支付参数填写有误");
            return;
        }
        try {
            // The Base64 signature can contain +, / and =, which are percent-encoded here so they
            // survive in the query-style string.
            sign = URLEncoder.encode(sign, CHARSET_UTF8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Only orderInfo is signed; sign and sign_type are appended after it, giving for example
        // ...&it_b_pay="30m"&sign="abc%2B..."&sign_type="RSA".
        final String payOrder = orderInfo + "&sign=\"" + sign + "\"&" + getSignTypeParam();

        Runnable payRunnable = new Runnable() {

            // Runs off the main thread because alipay.pay blocks until the SDK returns a result
            // string; that result is posted to handler so the toasts and the callback run on the
            // handler's thread.
            @Override
            public void run() {
                // 构造PayTask 对象
                com.alipay.sdk.app.PayTask alipay = new com.alipay.sdk.app.PayTask((Activity) context);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payOrder);

                Message msg = new Message();
                msg.what = MSG_PAY;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 构建订单信息
     */
    private String buildOrderInfo() {
        StringBuilder orderInfo = new StringBuilder();
        // Each value is inserted verbatim between double quotes with no escaping, and a null
        // getter result appears as the text null.
        orderInfo.append(String.format("partner=\"%s\"", payInfo.getPartner()));
        orderInfo.append(String.format("&seller_id=\"%s\"", payInfo.getSeller()));
        orderInfo.append(String.format("&out_trade_no=\"%s\"", payInfo.getOrderId()));
        orderInfo.append(String.format("&subject=\"%s\"", payInfo.getSubject()));
        orderInfo.append(String.format("&body=\"%s\"", payInfo.getDescription()));
        // Amount type 2 switches the fee key to rmb_fee and also adds forex_biz below; any other
        // value uses total_fee with the same price.
        if (payInfo.getAmountValue() == 2) {//人民币
            orderInfo.append(String.format("&rmb_fee=\"%s\"", payInfo.getPrice()));
        } else {
            orderInfo.append(String.format("&total_fee=\"%s\"", payInfo.getPrice()));
        }

        orderInfo.append(String.format("&notify_url=\"%s\"", payInfo.getNotifyUrl()));
        orderInfo.append(String.format("&service=\"%s\"", "mobile.securitypay.pay"));
        orderInfo.append(String.format("&payment_type=\"%s\"", "1"));
        orderInfo.append(String.format("&_input_charset=\"%s\"", "utf-8"));
        orderInfo.append(String.format("&it_b_pay=\"%s\"", "30m"));

        if (payInfo.getAmountValue() == 2) {//人民币
            orderInfo.append(String.format("&forex_biz=\"%s\"", "FP"));
        }

        // returnUrl defaults to an empty string in PayRequest, so this parameter is left out
        // unless a caller sets one.
        if (!StringUtils.isEmpty(payInfo.getReturnUrl())) {
            orderInfo.append(String.format("&return_url=\"%s\"", payInfo.getReturnUrl()));
        }


        return orderInfo.toString();
    }

    /**
     * new Handler() binds to the Looper of the thread that constructs AlipayTask, because field
     * initializers run inside the constructor.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY:
                    // Status mapping: 9000 gives 0, 6001 gives -2, and 8000 or any other value
                    // gives -1, so the code alone cannot tell pending from failed.
                    int payState = 0;
                    PayResult payResult = new PayResult((String) msg.obj);

                    // 解析支付结果
                    payResult.parse();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.show(context, "支付成功");
                        payState = 0;
                    } else {
                        // “8000”代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.show(context, "支付结果确认中");
                            payState = -1;
                        } else {
                            // “6001”为用户取消支付，其他值为支付失败
                            if (TextUtils.equals(resultStatus, "6001")) {
                                ToastUtil.show(context, "您取消了支付");
                                payState = -2;
                            } else {
                                ToastUtil.show(context, "支付失败");
                                payState = -1;
                            }
                        }

                    }
                    // A null callback is allowed, in which case the toast is the only outcome.
                    if (callback != null) {
                        callback.payCallBack(payState);
                    }

                    break;
                case MSG_CHECK:
                    ToastUtil.show(context, "检查结果为：" + msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 支付订单的签名
     *
     * @param content
     * @return 签名，失败时为null
     */
    public String sign(String content) {
        String result = null;

        try {
            PKCS8EncodedKeySpec priPKCS8 = null;
            // If Base64Util.decode returns null for a malformed key, the spec constructor throws,
            // and the catch below leaves result null.
            priPKCS8 = new PKCS8EncodedKeySpec(Base64Util.decode(payInfo.getPrivateKey()));

            KeyFactory keyf = KeyFactory.getInstance(RSA_ALGORITHM);
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            Signature signature = Signature.getInstance(SIGN_ALGORITHM_SHA1);

            signature.initSign(priKey);

            signature.update(content.getBytes(CHARSET_UTF8));

            byte[] signed = signature.sign();

            result = Base64Util.encode(signed);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignTypeParam() {
        return "sign_type=\"RSA\"";
    }

    /** 支付宝的支付接口的上传信息的实体类 */
    public static class PayRequest extends PayInfo {
        // 合作商户ID
        private String partnerId;

        // 卖家支付宝账号
        private String sellerId;

        // 商品详情（订单信息的body）
        private String description;

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public String getSellerId() {
            return sellerId;
        }

        // 用于支付成功用户在支付宝内部自主返回到用户界面
        private String returnUrl = "";

        public void setReturnUrl(String returnUrl) {
            this.returnUrl = returnUrl;
        }

        public String getReturnUrl() {
            return returnUrl;
        }

        private String privateKey2;

        public void setPrivateKey2(String privateKey) {
            this.privateKey2 = privateKey;
        }

        public String getPrivateKey2() {
            return privateKey2;
        }

        private String subject;

        public void setSubject2(String subject) {
            this.subject = subject;
        }

        public String getSubject2() {
            return subject;
        }

    }

}
