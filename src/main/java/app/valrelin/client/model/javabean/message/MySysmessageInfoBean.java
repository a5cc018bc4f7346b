/*
 * One bean is reused for two responses: a customer tip, and the guider's business-message
 * settings. Whichever part the response did not fill stays at its default. Numeric ids, types,
 * switches and distance are stored as strings and converted by their getters on each call. The
 * exceptions are isRead, stored as an int, and messageId, which starts as "-1" and is checked for
 * blank before it is parsed. toString prints the switch fields with a few tip fields.
 */
package app.valrelin.client.model.javabean.message;

import com.sylarix.androidframe.common.number.NumberUtil;

/**
 * Holds two kinds of server data: a customer tip (tipsType 0 birthday, 1 order, 2 new member,
 * 3 upgrade, 4 other, 5 coupon, 6/7 notices; isRead 0 unread, 1 read) and the guider's
 * business-message switches (1 on, anything else off) with the quiet-time range.
 */
public class MySysmessageInfoBean {

    // customer tip
    private String recordId;
    private String customerId;
    /**
     * Starts as "-1", so a tip whose response has no messageId still reads back as -1.
     */
    private String messageId = "-1";
    /**
     * Converted by getTipsType on each call; the codes are listed in the class comment.
     */
    private String tipsType;
    private String title;
    private String summary;
    private String nick;
    private String remark;
    private String logo;
    private String messageFrom;
    private String memberType;
    private String orderId;
    private String couponId;
    private String mobile;
    private String distance;
    private String time;
    /**
     * An int rather than a string, so it is returned as set with no conversion.
     */
    private int isRead;

    // message switches
    private String freshMember;
    private String memberUpdate;
    private String memberBirthday;
    private String freshOrder;
    /**
     * Start of the quiet time, kept as the received text with no parsing or range check.
     */
    private String startTime;
    /**
     * End of the quiet time, also raw text, so no order between start and end is enforced here.
     */
    private String endTime;

    /**
     * Converted on each call from the stored string.
     */
    public int getRecordId() {
        return NumberUtil.toInt(recordId);
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public int getCustomerId() {
        return NumberUtil.toInt(customerId);
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * -1 when the tip carries no message.
     */
    public int getMessageId() {
        // A setter call with null or an all-whitespace string such as "  " also gives -1 without
        // reaching NumberUtil; anything else, such as "42", is parsed to 42.
        if (messageId == null || messageId.trim().length() == 0) {
            return -1;
        }
        return NumberUtil.toInt(messageId);
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getTipsType() {
        return NumberUtil.toInt(tipsType);
    }

    public void setTipsType(String tipsType) {
        this.tipsType = tipsType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMessageFrom() {
        return messageFrom;
    }

    public void setMessageFrom(String messageFrom) {
        this.messageFrom = messageFrom;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public double getDistance() {
        return NumberUtil.toDouble(distance);
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Named like a boolean test but returns the int flag: 0 means unread and 1 means read.
     */
    public int isRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    /**
     * Compare with 1: a switch counts as on only when this returns 1.
     */
    public int getFreshMember() {
        return NumberUtil.toInt(freshMember);
    }

    public void setFreshMember(String freshMember) {
        this.freshMember = freshMember;
    }

    public int getMemberUpdate() {
        return NumberUtil.toInt(memberUpdate);
    }

    public void setMemberUpdate(String memberUpdate) {
        this.memberUpdate = memberUpdate;
    }

    public int getMemberBirthday() {
        return NumberUtil.toInt(memberBirthday);
    }

    public void setMemberBirthday(String memberBirthday) {
        this.memberBirthday = memberBirthday;
    }

    public int getFreshOrder() {
        return NumberUtil.toInt(freshOrder);
    }

    public void setFreshOrder(String freshOrder) {
        this.freshOrder = freshOrder;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Lists the four switches, the quiet-time bounds, and recordId, tipsType and isRead of the
     * tip. The other tip fields do not appear.
     */
    @Override
    public String toString() {
        return "MySysmessageInfoBean{freshMember=" + freshMember + ", memberUpdate=" + memberUpdate
                + ", memberBirthday=" + memberBirthday + ", freshOrder=" + freshOrder
                + ", startTime=" + startTime + ", endTime=" + endTime
                + ", recordId=" + recordId + ", tipsType=" + tipsType + ", isRead=" + isRead + "}";
    }
}
