package app.valrelin.client.model.javabean.order;

import com.sylarix.androidframe.common.number.NumberUtil;

/**
 * One in-store purchase of a customer.
 */
public class CustomerStoreConsumeBean {

    private String storeName;
    /**
     * Stored as text but read as a number; see getConsumpMoney.
     */
    private String consumpMoney;
    private String useCouponInfo;
    private String smallTicket;// 小票号
    private String time;

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * Parsed on every call, so a screen that sums many purchases repeats the conversion for each
     * one.
     */
    public double getConsumpMoney() {
        return NumberUtil.toDouble(consumpMoney);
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

    public String getSmallTicket() {
        return smallTicket;
    }

    public void setSmallTicket(String smallTicket) {
        this.smallTicket = smallTicket;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
