/*
 * Maps numeric refund, coupon, refund-record and order status codes to Chinese display labels.
 * Every mapper returns an empty string for codes it does not list. Order status also depends on a
 * count parsed from the goods id and on the refund status.
 */
package app.valrelin.guider.presenter.order;

import app.valrelin.client.model.javabean.order.OrderBean;

import com.sylarix.androidframe.common.number.NumberUtil;

public class OrderStatusHelper {

    private static final String TAG = OrderStatusHelper.class.getName();

    public static String getRefundStatusText(int status) {
        String showStatus = "";
        if (status == 0) {
            showStatus = "等待商家确认";
        } else if (status == 1) {
            showStatus = "退货中";
        } else if (status == 2){
            showStatus = "退货成功";
        }else if (status == 3){
            showStatus = "已取消";
        }
        return showStatus;
    }


    /**
     * Only codes 1, 3, 4 and 5 have names, so code 2 returns an empty string.
     */
    public static String getCouponTypeName(int couponType) {
        String couponTypeName = "";
        if (couponType == 1) { //代金券
            couponTypeName = "代金券";
        } else if (couponType == 3) { //优惠券
            couponTypeName = "优惠券";
        } else if (couponType == 4) { //礼品券
            couponTypeName = "礼品券";
        } else if (couponType == 5) { //福利券
            couponTypeName = "福利券";
        }
        return couponTypeName;
    }

    public static String getRefundRecordStatus(int status) {
        String showStatus = "";
        // Codes 0 and 4 through 10 all share the in-progress label.
        if (status == 0||status==4 || status==5 || status==6 || status==7 || status==8 || status==9 || status==10) {
            showStatus = "退款中";
        } else if (status == 1) {
            showStatus = "退款成功";
        } else if (status == 2){
            showStatus = "已取消";
        }else if (status == 3){
            showStatus = "等待商家确认";
        }
        return showStatus;
    }

    public static String getOrderStatusText(OrderBean order) {
        String statusName = "";
        int status = order.getOrderStatus();
        // The goods id is read as a sent count. A null or "NaN" value counts as 0.
        int sendCount = parseIntSafe(order.getGoodsId());
        int refundStatus = order.getRefundStatus();
        if (status == 1) {
            statusName = "待付款";
        } else if (status == 3) {
            statusName = "待发货";
        } else if (status == 5){
            statusName = "已发货";
        } else if (status == 2){
            statusName = "已取消";
        } else if (status == 6){
            statusName = "已完成";
        } else if (status == 4){
            // For status 4 the label depends on that count, for example goodsId "2" gives 已发货 and
            // null gives 待发货.
            statusName = sendCount > 0? "已发货" :"待发货";
        }else if (status == 7){
            statusName = "已发货";
        }else if (status == 8){
            statusName = "已发货";
        }else if (status == 9){
            // A refund status of 1 outranks the count. For example, status 9 with refundStatus 0
            // and goodsId "3" gives 已发货.
            statusName = refundStatus == 1 ? "已取消" : sendCount > 0 ? "已发货" : "待发货";
        }
        return statusName;
    }


    public static int parseIntSafe(String numericValue) {
        // Only null and the literal "NaN" are intercepted here. Any other value goes to
        // NumberUtil.toInt.
        if (numericValue == null || "NaN".equals(numericValue)) {
            return 0;
        }
        return NumberUtil.toInt(numericValue);
    }
}
