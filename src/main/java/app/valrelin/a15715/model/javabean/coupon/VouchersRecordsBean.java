/*
 * Carries one voucher send record with every field stored as text. Only distance is converted on
 * read, through NumberUtil. toString lists the record and customer fields but leaves out custLogo
 * and distance.
 */
package app.valrelin.a15715.model.javabean.coupon;

import com.sylarix.androidframe.common.number.NumberUtil;

/**
 * One voucher send record: the voucher title, when it was sent, its status and the receiving
 * customer (user nick, contact-book name, remark, mobile).
 */
public class VouchersRecordsBean {

    private String title;
    /**
     * Kept as the text received; this class does no date parsing.
     */
    private String sendTime;
    /**
     * Stored as raw text; this class gives no meaning to its values.
     */
    private String status;
    private String customerId;
    private String userNick;
    private String nickName;
    private String remark;
    private String mobile;
    private String custLogo;
    /**
     * Stored as raw text and parsed only in getDistance, so the setter and getter types differ:
     * setDistance takes a String and getDistance returns a double.
     */
    private String distance;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCustLogo() {
        return custLogo;
    }

    public void setCustLogo(String custLogo) {
        this.custLogo = custLogo;
    }

    public double getDistance() {
        return NumberUtil.toDouble(distance);
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    @Override
    public String toString() {
        // Omits custLogo and distance, so logged records do not show them.
        return "VouchersRecordsBean [title=" + title + ", sendTime=" + sendTime + ", status=" + status
                + ", customerId=" + customerId + ", userNick=" + userNick + ", nickName=" + nickName
                + ", remark=" + remark + ", mobile=" + mobile + "]";
    }
}
