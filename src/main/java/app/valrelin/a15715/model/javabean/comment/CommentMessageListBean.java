/*
 * Carries a page of comment and praise messages: a total, the list of entries, and an
 * unread-message count. Each numeric value is kept as text and parsed with NumberUtil when read.
 * CommentPraise is a non-static inner class, so each entry keeps a reference to an enclosing
 * CommentMessageListBean and can only be created through one. Serializing an entry therefore also
 * writes out its outer bean, which is possible because both classes implement Serializable.
 */
package app.valrelin.a15715.model.javabean.comment;

import com.sylarix.androidframe.common.number.NumberUtil;

import java.io.Serializable;
import java.util.List;

public class CommentMessageListBean implements Serializable {

    /**
     * Kept as text. Nothing ties it to the list below, so it can differ from the number of entries
     * actually held.
     */
    private String total;
    /**
     * Has no initializer, so it stays null until a setter or deserializer fills it.
     */
    private List<CommentPraise> commentPraiseList;
    private String noReadCommentMessageCount;

    /**
     * Parses the stored total on each call. It never looks at commentPraiseList, so the result is
     * independent of the list's size.
     */
    public int getTotal() {
        return NumberUtil.toInt(total);
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it are visible in
     * this bean.
     */
    public List<CommentPraise> getCommentPraiseList() {
        return commentPraiseList;
    }

    public void setCommentPraiseList(List<CommentPraise> commentPraiseList) {
        this.commentPraiseList = commentPraiseList;
    }

    /**
     * Parses the unread count on each call, with the same String-in, int-out split as getTotal.
     */
    public int getNoReadCommentMessageCount() {
        return NumberUtil.toInt(noReadCommentMessageCount);
    }

    public void setNoReadCommentMessageCount(String noReadCommentMessageCount) {
        this.noReadCommentMessageCount = noReadCommentMessageCount;
    }

    /**
     * One message entry. It mixes numeric ids, levels, types and status, all parsed on read, with
     * text fields returned unchanged.
     */
    public class CommentPraise implements Serializable {
        private String customerId;
        private String customerLogo;
        private String customerName;
        private String vipLevel;
        private String messageType;
        private String timeInfo;
        private String dynamicId;
        private String title;
        private String picUrl;
        private String status;

        /**
         * The customer id is exposed as an int, while dynamicId below stays a String.
         */
        public int getCustomerId() {
            return NumberUtil.toInt(customerId);
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public String getCustomerLogo() {
            return customerLogo;
        }

        public void setCustomerLogo(String customerLogo) {
            this.customerLogo = customerLogo;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public int getVipLevel() {
            return NumberUtil.toInt(vipLevel);
        }

        public void setVipLevel(String vipLevel) {
            this.vipLevel = vipLevel;
        }

        /**
         * Parses the message type to an int; the meaning of each value is not defined in this
         * class.
         */
        public int getMessageType() {
            return NumberUtil.toInt(messageType);
        }

        public void setMessageType(String messageType) {
            this.messageType = messageType;
        }

        public String getTimeInfo() {
            return timeInfo;
        }

        public void setTimeInfo(String timeInfo) {
            this.timeInfo = timeInfo;
        }

        public String getDynamicId() {
            return dynamicId;
        }

        public void setDynamicId(String dynamicId) {
            this.dynamicId = dynamicId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        /**
         * Status is parsed to an int on each call, like messageType.
         */
        public int getStatus() {
            return NumberUtil.toInt(status);
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
