package app.valrelin.a15715.sdk.pay;

/**
 * Holds the callback of the payment in progress (OrderPayer sets it when it starts one), so the
 * WeChat pay result screen can report to it.
 */
public class PayCallbackRegistry {

    /**
     * Only one callback is held at a time; setting a new one replaces the previous.
     */
    private static IPayCallBack payCallBack;

    public static IPayCallBack getPayCallBack() {
        return payCallBack;
    }

    public static void setPayCallBack(IPayCallBack callBack) {
        payCallBack = callBack;
    }
}
