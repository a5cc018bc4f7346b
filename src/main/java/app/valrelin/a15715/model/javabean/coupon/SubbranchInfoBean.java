package app.valrelin.a15715.model.javabean.coupon;

/**
 * A branch store listed for a voucher; passed to the map screen as an intent extra. It holds what a
 * coupon's {@link StoreBean} holds.
 */
public class SubbranchInfoBean extends StoreBean {
}
