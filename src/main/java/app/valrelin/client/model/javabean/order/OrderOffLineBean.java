/*
 * Carries one offline order record: customer, store and shop names, money amounts, status codes,
 * express details, the ordered items as an OrderGoodsBean array, and the coupons as a list of
 * CouponInfo. Unlike the store beans, every scalar here is kept and returned as the raw string
 * with no numeric conversion. Callers must therefore parse amounts and counts themselves and
 * handle null, since no field has a default. Getters and setters pass the array and list
 * references through unchanged.
 */
package app.valrelin.client.model.javabean.order;

import java.util.ArrayList;

public class OrderOffLineBean {
    /**
     * The amount fields stay as text, so a value like "12.50" keeps its trailing zero for display
     * but has to be parsed before any arithmetic.
     */
    private String accountAmount;
    private String consumpMoney;
    private String discountAmount;
    private String expressName;
    private String tid;
    private String returnGoodsStatus;
    private String storeName;
    /**
     * status, refundStatus and returnGoodsStatus are raw code strings; this class does no mapping
     * of the codes to meanings.
     */
    private String status;
    private String productAmount;
    private String goodsId;
    private String recordId;
    private String orderNo;
    private String totalItemNum;
    private String integralNum;
    private String customerId;
    private String customerName;
    private String totalTariffAmount;
    private String taobaoTradeId;
    /**
     * A plain array, so its length is fixed once set. getItemList returns this same array, so
     * writes to its slots change the bean.
     */
    private OrderGoodsBean[] itemList;
    private String useCouponInfo;
    private String refundStatus;
    private String expressNo;
    private String moneyId;
    private String tmallShopName;
    /**
     * Declared as ArrayList rather than List, so setCouponList accepts only an ArrayList and
     * callers get ArrayList methods directly.
     */
    private ArrayList<CouponInfo> couponList;
    private String time;
    private String smallTicket;
    private String transportAmount;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getConsumpMoney() {
        return consumpMoney;
    }

    public void setConsumpMoney(String consumpMoney) {
        this.consumpMoney = consumpMoney;
    }

    public String getUseCouponInfo() {
        return useCouponInfo;
    }

    public void setUseCouponInfo(String useCouponInfo) {
        this.useCouponInfo = useCouponInfo;
    }

    public ArrayList<CouponInfo> getCouponList() {
        return couponList;
    }

    /**
     * Keeps the caller's list, so later changes the caller makes to it show up here.
     */
    public void setCouponList(ArrayList<CouponInfo> couponList) {
        this.couponList = couponList;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * integralNum and totalItemNum are counts kept as text. Parse them before comparing, since
     * string order puts "10" before "9".
     */
    public String getIntegralNum() {
        return integralNum;
    }

    public void setIntegralNum(String integralNum) {
        this.integralNum = integralNum;
    }

    /**
     * Returns the stored array itself, not a copy, and null if it was never set.
     */
    public OrderGoodsBean[] getItemList() {
        return itemList;
    }

    public void setItemList(OrderGoodsBean[] itemList) {
        this.itemList = itemList;
    }

    public String getMoneyId() {
        return moneyId;
    }

    public void setMoneyId(String moneyId) {
        this.moneyId = moneyId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getProductAmount() {
        return productAmount;
    }

    public void setProductAmount(String productAmount) {
        this.productAmount = productAmount;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getReturnGoodsStatus() {
        return returnGoodsStatus;
    }

    public void setReturnGoodsStatus(String returnGoodsStatus) {
        this.returnGoodsStatus = returnGoodsStatus;
    }

    public String getSmallTicket() {
        return smallTicket;
    }

    public void setSmallTicket(String smallTicket) {
        this.smallTicket = smallTicket;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getTaobaoTradeId() {
        return taobaoTradeId;
    }

    public void setTaobaoTradeId(String taobaoTradeId) {
        this.taobaoTradeId = taobaoTradeId;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTmallShopName() {
        return tmallShopName;
    }

    public void setTmallShopName(String tmallShopName) {
        this.tmallShopName = tmallShopName;
    }

    public String getTotalItemNum() {
        return totalItemNum;
    }

    public void setTotalItemNum(String totalItemNum) {
        this.totalItemNum = totalItemNum;
    }

    public String getTotalTariffAmount() {
        return totalTariffAmount;
    }

    public void setTotalTariffAmount(String totalTariffAmount) {
        this.totalTariffAmount = totalTariffAmount;
    }

    public String getTransportAmount() {
        return transportAmount;
    }

    public void setTransportAmount(String transportAmount) {
        this.transportAmount = transportAmount;
    }

    public String getAccountAmount() {
        return accountAmount;
    }

    public void setAccountAmount(String accountAmount) {
        this.accountAmount = accountAmount;
    }

    /**
     * A static nested class, so it can be created without an OrderOffLineBean instance and holds
     * no reference to one.
     */
    public static class CouponInfo {
        private String recordId;
        private String couponInfo;

        public void setCouponInfo(String couponInfo) {
            this.couponInfo = couponInfo;
        }

        /**
         * Returns the stored coupon text, which is null until setCouponInfo runs.
         */
        public String getCouponInfo() {
            return couponInfo;
        }
    }
}
