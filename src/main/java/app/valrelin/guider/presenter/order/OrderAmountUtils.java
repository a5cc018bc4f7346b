/*
 * Shared two-decimal price format (12.5 becomes "12.50") and a check that account payment minus
 * its refunded part stays positive.
 */
package app.valrelin.guider.presenter.order;

import app.valrelin.client.model.javabean.order.OrderBean;

import java.text.DecimalFormat;

public class OrderAmountUtils {

    public static DecimalFormat priceFormat = new DecimalFormat("0.00");

    public static boolean hasAccountBalance(OrderBean bean) {
        return bean.getAccountAmount() - bean.getRefundAccountAmount() > 0;
    }
}
