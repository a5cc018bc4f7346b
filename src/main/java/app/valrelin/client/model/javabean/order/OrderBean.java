/*
 * Holds one order row, including its after-sale (return and refund) details, and keeps almost
 * every value as the raw string it was given. Typed getters parse those strings through NumberUtil
 * on each call, into int or double, and boolean helpers test the parsed codes against fixed
 * values. getOrderType, getOrderPlatform and getCityDeliveryStatusTip derive display text from
 * those codes. Coupon value is the only field rewritten on the way in: setCouponValue reformats it
 * to two decimals with a transient DecimalFormat, and getCouponValue backfills "0.00". The bean is
 * Serializable and carries nested OrderGoodsBean, OrderCouponBean and MultiPackageBean values.
 */
package app.valrelin.client.model.javabean.order;

import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.text.StringUtils2;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

/**
 * 订单列表中的OrderBean
 * 
 */
public class OrderBean implements Serializable {

    /**
     * Scalar fields stay as the text they were set with, even amounts, counts and flags, so a
     * setter accepts any string and parsing happens only when a typed getter is read, anew on
     * every call.
     */
    private String tmallShopId; // 店铺id
    private String tmallShopName;// 店铺名称
    private String customerId;
    private String status;// 售后单状态
    private String orderStatus;// 订单状态
    private String payment;// 实付款
    private String taobaoTradeId;// 淘宝id
    private String tid;// 订单编号
    private String createDate;// 订单日期
    private String logo;// 图片id 缩略图
    private String cancleRemark;
    private String commission;// 订单总佣金
    private String incomeStatus;// 收益状态
    private String transportAmount;// 邮费
    private String receiverName;// 收货人
    private String receiverAddress;// 收货地址
    private String receiverMobile;// 收货手机号
    private String totalItemNum;// 购买数量
    private String returnNum;// 退货数量
    private String backReason;// 退单原因
    private String backRemark;// 退单备注
    private String created;// 创建时间
    private String goodsNo;// 商品编号
    private String goodsId;// 商品id
    private String backMoney;// 退款金额
    /**
     * The getter and setter pass this array reference straight through, so a caller that changes
     * an element changes the bean's contents; couponList, multiPackageList and itemList behave the
     * same way.
     */
    private String[] picInfoList;// 退单图片数组
    private String returnGoodsStatus;// 退单状态
    private String moneyId;
    private String moneyNo;
    private String refundMoney;// 退款金额
    private String refundTime;// 退款时间
    private String refundReason;// 退款原因
    private String refundRejectReason;// 退款拒绝原因
    private String applyTime;// 退单申请时间
    private String payMethod; // 支付方式
    private String deliveryTypeTips; // 配送方式tips
    private String payMethodTips; // 支付方式tips
    private String isPreSaleOrder; // 是否是预售订单
    /**
     * Read through getOrderPlatformType, and both getOrderType and getOrderPlatform build their
     * text from that parsed code.
     */
    private String orderPlatformType; // 订单来源平台类型,1-APP,2-uPos
    private String fullReduceMoney; // 满减活动优惠配置金额

    /**
     * accountAmount, noRefundAccountAmount and refundAccountAmount are three separate fields, each
     * parsed on its own to double; none of the getters derives one amount from the others.
     */
    private String accountAmount;// 已支付金额
    private String noRefundAccountAmount; // 可退款金额
    private String refundAccountAmount; // 已退款金额
    private String refundStatus;// 退款状态
    private String integralNum;// 积分

    private String deliveryType;// 配送方式
    private String isStorePicked; // 是否门店自提单
    private String cashOnDeliveryTips; // 货到付款提示内容
    private String isGroupOrder; // 是否是团购单

    private String itemTradeType; // 商品交易类型
    private String taxFee; // 商品税金
    private String productAmount; // 商品总额
    private String guiderName; // 导购名称
    private String totalTariffAmount; // 跨境订单--总关税
    private String exemptionAmount; // 跨境-单笔减免税金额
    private String refundRemark; // 退货备注

    private String isTaoOrderGet;
    private String isOrderCancleByPayAccountFail; // 是否因支付失败而取消的订单
    private String couponType; // 优惠券类型
    private String couponValue; // 优惠券金额
    private String realName;// 员工身份证姓名
    private String cardNo;// 员工身份证号
    private String archiveMent;// 退货商品分佣
    private String isIntegralOrder; // 是否是积分商品
    private String orderFrom;// 订单类型
    private String customerName;// 买家昵称
    private String isOpenIntegral;
    private String integralDay;
    private String integralOrderNum;// 购买积分商品的笔数
    private OrderCouponBean[] couponList; // 券包
    private String reduceMoney;
    private String multiPackageTips;// 多包裹提示
    private List<MultiPackageBean> multiPackageList; // 多包裹列表
    /**
     * Only parsed codes 1 and 2 get text in getCityDeliveryStatusTip; any other code gives an
     * empty string.
     */
    private String cityDeliveryStatus; // 同城订单配送状态 1 配送中、2 已送达
    private String customerBelongGuiderId;
    private String isSelfPurchaseOrder;
    private String backExplain;
    private String afterSaleOrderType;// 退单类型
    /**
     * Transient because DecimalFormat is not meant to travel with the serialized bean. After Java
     * deserialization this field is null, so setCouponValue recreates it before formatting.
     */
    private transient DecimalFormat df = new DecimalFormat("0.00");

    /**
     * Nothing is cached, so a value changed through the setter shows up on the next call.
     */
    public int getAfterSaleOrderType() {
        return NumberUtil.toInt(afterSaleOrderType);
    }

    public void setAfterSaleOrderType(String afterSaleOrderType) {
        this.afterSaleOrderType = afterSaleOrderType;
    }

    /**
     * Returns a boxed Double, unlike the other amount getters which return double, so compare two
     * results with equals or unbox them first rather than using ==.
     */
    public Double getFullReduceMoney() {
        return NumberUtil.toDouble(fullReduceMoney);
    }

    public void setFullReduceMoney(String fullReduceMoney) {
        this.fullReduceMoney = fullReduceMoney;
    }

    /**
     * Shared by getOrderType and getOrderPlatform, so a change to how this code is parsed moves
     * both labels together.
     */
    public int getOrderPlatformType() {
        return NumberUtil.toInt(orderPlatformType);
    }

    /**
     * 获取订单类型
     */
    public String getOrderType() {
        // Case 1 and the default branch produce the same label, so only a parsed 2 selects the
        // store-order text; "1", "3" and every other parsed code give the first label.
        String orderType;
        switch (getOrderPlatformType()) {
            case 1:
                orderType = "来店易订单";
                break;
            case 2:
                orderType = "门店订单";
                break;
            default:
                orderType = "来店易订单";
                break;
        }
        return orderType;
    }

    /**
     * 获取订单平台
     */
    public String getOrderPlatform() {
        // Uses the same split as getOrderType, parsed 2 for the second label and everything else
        // for "APP", so for any one order the two methods always land on matching branches.
        String platform;
        switch (getOrderPlatformType()) {
            case 1:
                platform = "APP";
                break;
            case 2:
                platform = "uPos";
                break;
            default:
                platform = "APP";
                break;
        }
        return platform;
    }

    public void setOrderPlatformType(String orderPlatformType) {
        this.orderPlatformType = orderPlatformType;
    }

    public String getMultiPackageTips() {
        return multiPackageTips;
    }

    public void setMultiPackageTips(String multiPackageTips) {
        this.multiPackageTips = multiPackageTips;
    }

    public List<MultiPackageBean> getMultiPackageList() {
        return multiPackageList;
    }

    public void setMultiPackageList(List<MultiPackageBean> multiPackageList) {
        this.multiPackageList = multiPackageList;
    }


    /**
     * Parsed to int on each call; getCityDeliveryStatusTip calls this up to twice per call.
     */
    public int getCityDeliveryStatus() {
        return NumberUtil.toInt(cityDeliveryStatus);
    }

    public String getCityDeliveryStatusTip() {
        // Code 1 gives the in-delivery text, 2 the delivered text, and anything else an empty
        // string, so this method never returns null.
        return getCityDeliveryStatus() == 1 ? "配送中" : getCityDeliveryStatus() == 2 ? "已送达" : "";
    }

    public void setCityDeliveryStatus(String cityDeliveryStatus) {
        this.cityDeliveryStatus = cityDeliveryStatus;
    }

    public String getPayMethodTips() {
        return payMethodTips;
    }

    public void setPayMethodTips(String payMethodTips) {
        this.payMethodTips = payMethodTips;
    }

    /**
     * True only when the parsed flag equals exactly 1; 0, 2 or any other code reads as not
     * pre-sale. The isStorePicked, isGroupOrder and isSelfPurchaseOrder helpers follow the same
     * rule.
     */
    public boolean isPreSaleOrder() {
        return getIsPreSaleOrder() == 1;
    }

    /**
     * Cash on delivery is recognised by payment code 21 alone; cashOnDeliveryTips is a separate
     * field and is not consulted here.
     */
    public boolean isCashOnDelivery() {
        return getPayMethod() == 21;
    }

    public int getPayMethod() {
        return NumberUtil.toInt(payMethod);
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public int getIsPreSaleOrder() {
        return NumberUtil.toInt(isPreSaleOrder);
    }

    public void setIsPreSaleOrder(String isPreSaleOrder) {
        this.isPreSaleOrder = isPreSaleOrder;
    }


    public int getDeliveryType() {
        return NumberUtil.toInt(deliveryType);
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getDeliveryTypeTips() {
        return deliveryTypeTips;
    }

    public void setDeliveryTypeTips(String deliveryTypeTips) {
        this.deliveryTypeTips = deliveryTypeTips;
    }

    public String getCashOnDeliveryTips() {
        return cashOnDeliveryTips;
    }

    public void setCashOnDeliveryTips(String cashOnDeliveryTips) {
        this.cashOnDeliveryTips = cashOnDeliveryTips;
    }

    public boolean isStorePicked() {
        return NumberUtil.toInt(isStorePicked) == 1;
    }

    public void setIsStorePicked(String isStorePicked) {
        this.isStorePicked = isStorePicked;
    }

    public boolean isGroupOrder() {
        return NumberUtil.toInt(isGroupOrder) == 1;
    }

    public void setIsGroupOrder(String isGroupOrder) {
        this.isGroupOrder = isGroupOrder;
    }

    public int getItemTradeType() {
        return NumberUtil.toInt(itemTradeType);
    }

    /**
     * taxFee comes back as the raw string, unlike productAmount, totalTariffAmount and
     * exemptionAmount, which are parsed to double.
     */
    public String getTaxFee() {
        return taxFee;
    }

    public void setTaxFee(String taxFee) {
        this.taxFee = taxFee;
    }

    public double getProductAmount() {
        return NumberUtil.toDouble(productAmount);
    }

    public void setProductAmount(String productAmount) {
        this.productAmount = productAmount;
    }

    public void setItemTradeType(String itemTradeType) {
        this.itemTradeType = itemTradeType;
    }

    public String getGuiderName() {
        return guiderName;
    }

    public void setGuiderName(String guiderName) {
        this.guiderName = guiderName;
    }

    /**
     * Parsed as int, while integralNum is parsed as double; the two integral counts are not
     * interchangeable.
     */
    public int getIntegralOrderNum() {
        return NumberUtil.toInt(integralOrderNum);
    }

    public void setIntegralOrderNum(String integralOrderNum) {
        this.integralOrderNum = integralOrderNum;
    }

    public int getIsIntegralOrder() {
        // Uses the two-argument NumberUtil.toInt with -1, as the pay-failure, coupon type,
        // return-goods, refund and open-integral getters do; keep that argument when editing,
        // because the boolean helpers built on these compare the result with fixed codes.
        return NumberUtil.toInt(-1, isIntegralOrder);
    }

    public void setIsIntegralOrder(String isIntegralOrder) {
        this.isIntegralOrder = isIntegralOrder;
    }

    public int getCustomerBelongGuiderId() {
        return NumberUtil.toInt(customerBelongGuiderId);
    }

    public void setCustomerBelongGuiderId(String customerBelongGuiderId) {
        this.customerBelongGuiderId = customerBelongGuiderId;
    }

    public boolean isSelfPurchaseOrder() {
        return NumberUtil.toInt(isSelfPurchaseOrder) == 1;
    }

    public void setIsSelfPurchaseOrder(String isSelfPurchaseOrder) {
        this.isSelfPurchaseOrder = isSelfPurchaseOrder;
    }

    public String getBackExplain() {
        return backExplain;
    }

    public void setBackExplain(String backExplain) {
        this.backExplain = backExplain;
    }

    /**
     * True only for a parsed 1, so any other value returned by getIsIntegralOrder means not an
     * integral order.
     */
    public boolean isIntegralOrder() {
        return getIsIntegralOrder() == 1;
    }

    public double getTotalTariffAmount() {
        return NumberUtil.toDouble(totalTariffAmount);
    }

    public void setTotalTariffAmount(String totalTariffAmount) {
        this.totalTariffAmount = totalTariffAmount;
    }

    public double getExemptionAmount() {
        return NumberUtil.toDouble(exemptionAmount);
    }

    public void setExemptionAmount(String exemptionAmount) {
        this.exemptionAmount = exemptionAmount;
    }

    public String getRefundRemark() {
        return refundRemark;
    }

    public void setRefundRemark(String refundRemark) {
        this.refundRemark = refundRemark;
    }

    /**
     * Paid amount parsed to double, read independently of payment, which is a separate field with
     * its own getter.
     */
    public double getAccountAmount() {
        return NumberUtil.toDouble(accountAmount);
    }

    public void setAccountAmount(String accountAmount) {
        this.accountAmount = accountAmount;
    }

    public double getNoRefundAccountAmount() {
        return NumberUtil.toDouble(noRefundAccountAmount);
    }

    public void setNoRefundAccountAmount(String noRefundAccountAmount) {
        this.noRefundAccountAmount = noRefundAccountAmount;
    }

    public double getRefundAccountAmount() {
        return NumberUtil.toDouble(refundAccountAmount);
    }

    public void setRefundAccountAmount(String refundAccountAmount) {
        this.refundAccountAmount = refundAccountAmount;
    }

    public int getIsOrderCancleByPayAccountFail() {
        return NumberUtil.toInt(-1, isOrderCancleByPayAccountFail);
    }

    public void setIsOrderCancleByPayAccountFail(String isOrderCancleByPayAccountFail) {
        this.isOrderCancleByPayAccountFail = isOrderCancleByPayAccountFail;
    }

    /**
     * True only when the parsed flag is exactly 1.
     */
    public boolean isOrderCancleByPayAccountFail() {
        return getIsOrderCancleByPayAccountFail() == 1;
    }

    /**
     * Feeds hasUseCoupon, which reads only this code and not couponValue or couponList.
     */
    public int getCouponType() {
        return NumberUtil.toInt(-1, couponType);
    }

    public boolean hasUseCoupon() {
        // Counts a coupon as used for every parsed coupon type except 0.
        return getCouponType() != 0;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    /**
     * When StringUtils2.isEmpty reports the field empty, this getter writes "0.00" into it, so
     * reading the value changes the bean's state and later reads see "0.00".
     */
    public String getCouponValue() {

        if (StringUtils2.isEmpty(couponValue)) {
            couponValue = "0.00";
        }

        return couponValue;
    }

    /**
     * Normalizes on write: empty input first becomes "0.00", and the stored text is whatever the
     * formatter produces, not the caller's string.
     */
    public void setCouponValue(String couponValue) {

        if (StringUtils2.isEmpty(couponValue)) {
            couponValue = "0.00";
        }

        if (df == null) {
            df = new DecimalFormat("0.00");
        }
        // DecimalFormat("0.00") keeps exactly two decimals with HALF_EVEN rounding and uses the
        // default locale's symbols: "5" is stored as "5.00", "3.456" as "3.46", and "0.125" as
        // "0.12".
        this.couponValue = df.format(NumberUtil.toDouble(couponValue));
    }

    /**
     * Parsed with the one-argument toInt, unlike the other flag getters that pass -1.
     */
    public int getIsTaoOrderGet() {
        return NumberUtil.toInt(isTaoOrderGet);
    }

    public void setIsTaoOrderGet(String isTaoOrderGet) {
        this.isTaoOrderGet = isTaoOrderGet;
    }

    public String getMoneyNo() {
        return moneyNo;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setMoneyNo(String moneyNo) {
        this.moneyNo = moneyNo;
    }

    public int getReturnNum() {
        return NumberUtil.toInt(returnNum);
    }

    public double getArchiveMent() {
        return NumberUtil.toDouble(archiveMent);
    }

    public void setArchiveMent(String archiveMent) {
        this.archiveMent = archiveMent;
    }

    public void setReturnNum(String returnNum) {
        this.returnNum = returnNum;
    }

    public double getReduceMoney() {
        return NumberUtil.toDouble(reduceMoney);
    }

    public void setReduceMoney(String reduceMoney) {
        this.reduceMoney = reduceMoney;
    }

    public String getBackReasonId() {
        return backReasonId;
    }

    public void setBackReasonId(String backReasonId) {
        this.backReasonId = backReasonId;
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

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    /**
     * Reads refundMoney only; backMoney is a separate refund amount with its own getter, and
     * neither getter falls back to the other.
     */
    public double getRefundMoney() {
        return NumberUtil.toDouble(refundMoney);
    }

    public void setRefundMoney(String refundMoney) {
        this.refundMoney = refundMoney;
    }

    public String getMoneyId() {
        return moneyId;
    }

    public void setMoneyId(String moneyId) {
        this.moneyId = moneyId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getRefundRejectReason() {
        return refundRejectReason;
    }

    public void setRefundRejectReason(String refundRejectReason) {
        this.refundRejectReason = refundRejectReason;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String[] getPicInfoList() {
        return picInfoList;
    }

    public void setPicInfoList(String[] picInfoList) {
        this.picInfoList = picInfoList;
    }

    public String getOrderFrom() {
        return orderFrom;
    }

    public void setOrderFrom(String orderFrom) {
        this.orderFrom = orderFrom;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * Parsed with toInt(-1, …), but toString prints the raw string, so logs show the unparsed
     * value.
     */
    public int getReturnGoodsStatus() {
        return NumberUtil.toInt(-1, returnGoodsStatus);
    }

    public void setReturnGoodsStatus(String returnGoodsStatus) {
        this.returnGoodsStatus = returnGoodsStatus;
    }

    /**
     * Same two-argument parse as getReturnGoodsStatus, over a separate field.
     */
    public int getRefundStatus() {
        return NumberUtil.toInt(-1, refundStatus);
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getCancleRemark() {
        return cancleRemark;
    }

    public void setCancleRemark(String cancleRemark) {
        this.cancleRemark = cancleRemark;
    }

    public int getIsOpenIntegral() {
        return NumberUtil.toInt(-1, isOpenIntegral);
    }

    public void setIsOpenIntegral(String isOpenIntegral) {
        this.isOpenIntegral = isOpenIntegral;
    }

    public int getIntegralDay() {
        return NumberUtil.toInt(integralDay);
    }

    public void setIntegralDay(String integralDay) {
        this.integralDay = integralDay;
    }

    public OrderCouponBean[] getCouponList() {
        return couponList;
    }

    public void setCouponList(OrderCouponBean[] couponList) {
        this.couponList = couponList;
    }

    public String getTmallShopId() {
        return tmallShopId;
    }

    public void setTmallShopId(String tmallShopId) {
        this.tmallShopId = tmallShopId;
    }

    public String getTmallShopName() {
        return tmallShopName;
    }

    public void setTmallShopName(String tmallShopName) {
        this.tmallShopName = tmallShopName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * status, the after-sale state, is returned as the raw string, while orderStatus below is
     * parsed to int; the two are independent fields.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Parsed to int with the one-argument toInt, unlike the after-sale status getters.
     */
    public int getOrderStatus() {
        return NumberUtil.toInt(orderStatus);
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Paid amount parsed to double on each call.
     */
    public double getPayment() {
        return NumberUtil.toDouble(payment);
    }

    public void setPayment(String payment) {
        this.payment = payment;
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

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Order-level commission, parsed to double; each item also has its own commission in
     * OrderGoodsBean, and the two are not summed here.
     */
    public double getCommission() {
        return NumberUtil.toDouble(commission);
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getIncomeStatus() {
        return incomeStatus;
    }

    public void setIncomeStatus(String incomeStatus) {
        this.incomeStatus = incomeStatus;
    }

    public double getTransportAmount() {
        return NumberUtil.toDouble(transportAmount);
    }

    public void setTransportAmount(String transportAmount) {
        this.transportAmount = transportAmount;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    /**
     * Total bought quantity parsed to int; returnNum is a separate count read by getReturnNum.
     */
    public int getTotalItemNum() {
        return NumberUtil.toInt(totalItemNum);
    }

    public void setTotalItemNum(String totalItemNum) {
        this.totalItemNum = totalItemNum;
    }

    public String getBackReason() {
        return backReason;
    }

    public void setBackReason(String backReason) {
        this.backReason = backReason;
    }

    public String getBackRemark() {
        return backRemark;
    }

    public void setBackRemark(String backRemark) {
        this.backRemark = backRemark;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    /**
     * Parsed to double from backMoney only.
     */
    public double getBackMoney() {
        return NumberUtil.toDouble(backMoney);
    }

    public void setBackMoney(String backMoney) {
        this.backMoney = backMoney;
    }

    /**
     * Line items of the order, each an OrderGoodsBean, returned as the same array reference the
     * bean holds.
     */
    public OrderGoodsBean[] getItemList() {
        return itemList;
    }

    public void setItemList(OrderGoodsBean[] itemList) {
        this.itemList = itemList;
    }

    /**
     * Parsed as double, whereas integralOrderNum and integralDay are read as int.
     */
    public double getIntegralNum() {
        return NumberUtil.toDouble(integralNum);
    }

    public void setIntegralNum(String integralNum) {
        this.integralNum = integralNum;
    }

    /**
     * These four fields sit after the getters; position in the class makes no difference in Java,
     * but look here when searching the field list.
     */
    private String backReasonId;
    private String expressName;// 物流公司名称
    private String expressNo;
    private OrderGoodsBean[] itemList;// 订单中的商品List

    @Override
    public String toString() {
        // Built from the raw string fields, so numbers appear exactly as stored rather than as the
        // getters parse them; arrays go through Arrays.toString, so each element prints through
        // its own toString. Only some fields are included: payMethod, couponValue and the delivery
        // fields, for example, are left out.
        return "OrderBean [tmallShopId=" + tmallShopId + ", tmallShopName="
                + tmallShopName + ", customerId=" + customerId + ", status="
                + status + ", orderStatus=" + orderStatus + ", payment="
                + payment + ", taobaoTradeId=" + taobaoTradeId + ", tid=" + tid
                + ", createDate=" + createDate + ", logo=" + logo
                + ", cancleRemark=" + cancleRemark + ", commission="
                + commission + ", incomeStatus=" + incomeStatus
                + ", transportAmount=" + transportAmount + ", receiverName="
                + receiverName + ", receiverAddress=" + receiverAddress
                + ", receiverMobile=" + receiverMobile + ", totalItemNum="
                + totalItemNum + ", returnNum=" + returnNum + ", backReason="
                + backReason + ", backRemark=" + backRemark + ", created="
                + created + ", goodsNo=" + goodsNo + ", goodsId=" + goodsId
                + ", backMoney=" + backMoney + ", picInfoList="
                + Arrays.toString(picInfoList) + ", returnGoodsStatus="
                + returnGoodsStatus + ", moneyId=" + moneyId + ", moneyNo="
                + moneyNo + ", refundMoney=" + refundMoney + ", refundTime="
                + refundTime + ", refundReason=" + refundReason
                + ", refundRejectReason=" + refundRejectReason
                + ", applyTime=" + applyTime + ", refundStatus=" + refundStatus
                + ", integralNum=" + integralNum + ", itemList="
                + Arrays.toString(itemList) + ", orderFrom=" + orderFrom
                + ", customerName=" + customerName + ", isOpenIntegral="
                + isOpenIntegral + ", integralDay=" + integralDay
                + ", couponList=" + Arrays.toString(couponList)
                + ", archiveMent=" + archiveMent + "]";
    }
}
