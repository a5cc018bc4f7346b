/*
 * One comment under a dynamic, together with the replies that belong to it, made Serializable so
 * it can be passed between screens. Ids and type arrive as strings. Their int getters convert them
 * on every call with NumberUtil.toInt, so the setters take String and the getters return int. The
 * reply list is kept non-null by both its initialiser and its setter.
 */
package app.valrelin.client.model.javabean.guiderStation;

import com.sylarix.androidframe.common.number.NumberUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One comment on a dynamic, with the replies under it.
 *
 * commentType : 0 会员, 1 导购
 */
public class CommentBean implements Serializable {

    private long commentId;
    private String commenterId;
    private String commentType;
    private String commentName;
    private String commentLogo;
    private String vipLevel;
    private String commentContent;
    /**
     * A display-ready time text, stored as received and never parsed.
     */
    private String commentTimeInfo;
    /**
     * Never null, so replies can be added to a comment that arrived without any.
     */
    private List<ReplyBean> replyList = new ArrayList<ReplyBean>();

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    /**
     * Returns int while the field and setter use String, so reading through getters and writing
     * through setters are not symmetric.
     */
    public int getCommenterId() {
        return NumberUtil.toInt(commenterId);
    }

    public void setCommenterId(String commenterId) {
        this.commenterId = commenterId;
    }

    /**
     * Parsed on each call; compare the result with 0 for a member comment and 1 for a guider
     * comment.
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

    public String getCommentLogo() {
        return commentLogo;
    }

    public void setCommentLogo(String commentLogo) {
        this.commentLogo = commentLogo;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentTimeInfo() {
        return commentTimeInfo;
    }

    public void setCommentTimeInfo(String commentTimeInfo) {
        this.commentTimeInfo = commentTimeInfo;
    }

    /**
     * Returns the bean's own list, so adding a reply to it changes this comment directly.
     */
    public List<ReplyBean> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<ReplyBean> replyList) {
        // Replacing the list with null stores a fresh empty list instead. Serializing the bean
        // also serializes each ReplyBean inside the list.
        this.replyList = replyList != null ? replyList : new ArrayList<ReplyBean>();
    }
}
