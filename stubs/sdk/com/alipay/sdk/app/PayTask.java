// Stand-in for the Alipay mobile SDK's PayTask (not served by any registry): it takes no payment and
// answers "not paid" (the user cancelled) unless a test has set it to paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static boolean paid = false;

    public PayTask(Activity activity) {
    }

    /** Makes every following pay() succeed (true) or be cancelled (false). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * Answers in the SDK's result format; the real one blocks its (background) thread while the
     * user pays.
     */
    public String pay(String orderInfo) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
