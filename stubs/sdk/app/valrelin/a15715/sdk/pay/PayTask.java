// Stand-in for the Alipay SDK's pay task (not served by any registry): it takes no payment and
// answers "not paid" (the user cancelled) unless a test has set it to paid.
package app.valrelin.a15715.sdk.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PayTask {

    /** Result codes of IPayCallBack. */
    private static final int PAID = 0;
    private static final int CANCELLED = -2;

    private static boolean paid = false;

    private Activity activity;
    private PayRequest request;
    private IPayCallBack callback;

    public PayTask(Activity activity, PayRequest request, IPayCallBack callback) {
        this.activity = activity;
        this.request = request;
        this.callback = callback;
    }

    /** Makes every following pay() succeed (true) or be cancelled (false). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * Reports the result on the main thread, as the real task does after its own screen closes.
     */
    public void pay() {
        final int status = paid ? PAID : CANCELLED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.payCallBack(status);
                }
            }
        });
    }

    /** What is paid for: the seller's keys and the order. */
    public static class PayRequest extends PayInfo {

        private String tradeNo;
        private String description;
        private String orderNo;

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }
    }
}
