/*
 * A comment as shown in the station feed list. It is a lighter, Serializable form of a comment
 * with no ids and no replies. Only the type is converted, with NumberUtil.toInt on each call; the
 * other fields are the strings the server sent.
 */
package app.valrelin.client.model.javabean.guiderStation;

import com.sylarix.androidframe.common.number.NumberUtil;

import java.io.Serializable;

/**
 * A comment as listed under a dynamic in the station feed.
 *
 * commentType : 0 会员, 1 导购
 */
public class CommentListBean implements Serializable {

    private String commentType;
    private String commentName;
    private String vipLevel;
    /**
     * The raw time string, shown as received.
     */
    private String commentTime;
    private String commentContent;

    /**
     * Converted on each call; 0 means member and 1 means guider, matching CommentBean.
     */
    public int getCommentType() {
        return NumberUtil.toInt(commentType);
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public String getCommentName() {
        return commentName;
    }

    public void setCommentName(String commentName) {
        this.commentName = commentName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
}
