package app.valrelin.client.model.javabean.order;

import java.io.Serializable;

/**
 * A coupon of the coupon pack bought with an order.
 */
public class OrderCouponBean implements Serializable {
}
