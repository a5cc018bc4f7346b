/*
 * Describes one reply in a comment thread: its id, text and time, plus the id, name and user type
 * of both sender and receiver. Every field is kept as text. The ids and types are converted to int
 * through NumberUtil.toInt on each read, while names, content and time are returned unchanged.
 */
package app.valrelin.client.model.javabean.guiderStation;

import com.sylarix.androidframe.common.number.NumberUtil;

import java.io.Serializable;

/**
 * Serializable with only String fields. There is no toString override, so logging shows the
 * default object text.
 */
public class ReplyBean implements Serializable{

    /**
     * replyContent : 回复内容
     * fromName : 回复人名字
     * replyId : 回复 id
     * fromId : 回复人 id
     * fromType : 回复人的用户类型
     * toName : 被回复人名称
     * replyTime : 回复时间
     */

    private String replyId;
    private String replyContent;
    private String fromId;
    private String fromName;
    private String fromType;
    /**
     * The to-side fields mirror the from-side ones, so a reply carries both parties without
     * looking up another object.
     */
    private String toId;
    private String toName;
    private String toType;
    private String replyTime;

    public int getReplyId() {
        return NumberUtil.toInt(replyId);
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public int getFromId() {
        return NumberUtil.toInt(fromId);
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public int getFromType() {
        return NumberUtil.toInt(fromType);
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public int getToId() {
        return NumberUtil.toInt(toId);
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public int getToType() {
        return NumberUtil.toInt(toType);
    }

    public void setToType(String toType) {
        this.toType = toType;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

}
