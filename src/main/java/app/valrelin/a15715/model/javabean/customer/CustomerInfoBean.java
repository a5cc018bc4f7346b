/*
 * Carries the detail record of one member as text fields with getters and setters that do no
 * conversion, unlike CustomerBean. Amounts, counts, VIP levels and flags stay strings, and callers
 * parse them. Tags reuse CustomerTagBean, and earlier contact remarks come as a list of the inner
 * CustomerRemark type, each with its own time. The class itself implements neither Parcelable nor
 * Serializable.
 */
package app.valrelin.a15715.model.javabean.customer;

import java.io.Serializable;
import java.util.List;

/**
 * 会员信息bean类
 */
public class CustomerInfoBean {
    private String customerId;
    /**
     * 会员头像
     */
    private String picUrl;
    /**
     * 会员名字
     */
    private String customerName;
    /**
     * 会员标签集合
     */
    private List<CustomerTagBean> tagList;
    //本月消费
    private String mconsumeptotal;
    //总消费
    private String consumetotal;
    //订单数
    private String ordernum;
    //最近一次登录时间
    private String recentLoginTime;
    //手机号
    private String mobile;
    //昵称
    private String nickName;
    //性别
    private String sex;
    //会员来源
    private String memberType;
    //客户备注
    private String remark;
    //会员创建时间
    private String customerCreated;
    //当前vip等级
    private String currentVIPLevel;
    //可升级到的vip等级
    private String maxVIPLevel;

    /**
     * Stored and returned as text, while CustomerBean.getDistance converts its own distance to a
     * double.
     */
    private String distance;
    //是否申请成为vip
    private String isApplyUpdating;
    //编辑客户上次备注
    private String customerRemark;
    /**
     * 编辑客户上次备注时间
     */
    private String customerRemarkTime;
    /**
     * Reached through two accessor pairs, isCommentBlack/setCommentBlack and
     * getIsCommentBlack/setIsCommentBlack, which both read and write this one field.
     */
    private String isCommentBlack;

    //客户可用消费券
    private String totalCouponNum;
    //客户可用积分
    private String totalPointNum;
    //联系方式
    private List<CustomerRemark> customerRemarkList;
    //客户联系次数
    private String totalCustomerRemark;
    //客户账户金额
    private String accountAmount;
    //是否开通客户钱包
    private String isOpenWallet;

    /**
     * Returns the raw text, not a boolean, so callers compare it themselves; it gives the same
     * value as getIsCommentBlack.
     */
    public String isCommentBlack() {
        return isCommentBlack;
    }

    /**
     * Writes the same field as setIsCommentBlack, so whichever setter runs last decides the value.
     */
    public void setCommentBlack(String commentBlack) {
        isCommentBlack = commentBlack;
    }

    public String getTotalPointNum() {
        return totalPointNum;
    }

    public void setTotalPointNum(String totalPointNum) {
        this.totalPointNum = totalPointNum;
    }

    public String getTotalCouponNum() {

        return totalCouponNum;
    }

    public void setTotalCouponNum(String totalCouponNum) {
        this.totalCouponNum = totalCouponNum;
    }

    /**
     * The list reference is stored and returned as given. Each entry pairs a remark text with its
     * time, alongside the single customerRemark and customerRemarkTime fields kept on this bean.
     */
    public List<CustomerRemark> getCustomerRemarkList() {
        return customerRemarkList;
    }

    public void setCustomerRemarkList(List<CustomerRemark> customerRemarkList) {
        this.customerRemarkList = customerRemarkList;
    }

    /**
     * Held apart from customerRemarkList; nothing here derives it from the list size, so the two
     * can differ if only one is set.
     */
    public String getTotalCustomerRemark() {
        return totalCustomerRemark;
    }

    public void setTotalCustomerRemark(String totalCustomerRemark) {
        this.totalCustomerRemark = totalCustomerRemark;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public List<CustomerTagBean> getTagList() {
        return tagList;
    }

    /**
     * Uses the same CustomerTagBean type that CustomerBean parcels, so a list can be passed
     * between the two beans.
     */
    public void setTagList(List<CustomerTagBean> tagList) {
        this.tagList = tagList;
    }

    /**
     * Monthly total as raw text; callers must parse it, and no format is enforced here.
     */
    public String getMconsumeptotal() {
        return mconsumeptotal;
    }

    public void setMconsumeptotal(String mconsumeptotal) {
        this.mconsumeptotal = mconsumeptotal;
    }

    public String getConsumetotal() {
        return consumetotal;
    }

    public void setConsumetotal(String consumetotal) {
        this.consumetotal = consumetotal;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public String getRecentLoginTime() {
        return recentLoginTime;
    }

    public void setRecentLoginTime(String recentLoginTime) {
        this.recentLoginTime = recentLoginTime;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCustomerCreated() {
        return customerCreated;
    }

    public void setCustomerCreated(String customerCreated) {
        this.customerCreated = customerCreated;
    }

    public String getCurrentVIPLevel() {
        return currentVIPLevel;
    }

    public void setCurrentVIPLevel(String currentVIPLevel) {
        this.currentVIPLevel = currentVIPLevel;
    }

    public String getMaxVIPLevel() {
        return maxVIPLevel;
    }

    public void setMaxVIPLevel(String maxVIPLevel) {
        this.maxVIPLevel = maxVIPLevel;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getIsApplyUpdating() {
        return isApplyUpdating;
    }

    public void setIsApplyUpdating(String isApplyUpdating) {
        this.isApplyUpdating = isApplyUpdating;
    }

    public String getCustomerRemark() {
        return customerRemark;
    }

    public void setCustomerRemark(String customerRemark) {
        this.customerRemark = customerRemark;
    }

    /**
     * Kept as text with no date parsing, and set separately from customerRemark.
     */
    public String getCustomerRemarkTime() {
        return customerRemarkTime;
    }

    public void setCustomerRemarkTime(String customerRemarkTime) {
        this.customerRemarkTime = customerRemarkTime;
    }

    public String getIsCommentBlack() {
        return isCommentBlack;
    }

    public void setIsCommentBlack(String isCommentBlack) {
        this.isCommentBlack = isCommentBlack;
    }

    public String getAccountAmount() {
        return accountAmount;
    }

    public void setAccountAmount(String accountAmount) {
        this.accountAmount = accountAmount;
    }

    public String getIsOpenWallet() {
        return isOpenWallet;
    }

    public void setIsOpenWallet(String isOpenWallet) {
        this.isOpenWallet = isOpenWallet;
    }

    /**
     * A non-static inner class, so an instance can be created only through an existing
     * CustomerInfoBean (outer.new CustomerRemark()) and keeps a hidden reference to it.
     */
    public class CustomerRemark implements Serializable {
        private String customerRemark;
        private String customerRemarkTime;

        public String getCustomerRemark() {
            return customerRemark;
        }

        public void setCustomerRemark(String customerRemark) {
            this.customerRemark = customerRemark;
        }

        public String getCustomerRemarkTime() {
            return customerRemarkTime;
        }

        public void setCustomerRemarkTime(String customerRemarkTime) {
            this.customerRemarkTime = customerRemarkTime;
        }
    }
}
