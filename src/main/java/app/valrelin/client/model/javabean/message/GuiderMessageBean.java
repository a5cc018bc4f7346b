package app.valrelin.client.model.javabean.message;

import com.sylarix.androidframe.common.number.NumberUtil;

/**
 * A system message sent to the guider. type 1 is a feedback reply, 6 a voucher notice;
 * readed is "0" while unread and "1" once opened.
 */
public class GuiderMessageBean {

    private String messageId;
    private String type;
    private String title;
    /**
     * Compare this flag as the strings "0" and "1", not as numbers.
     */
    private String readed;
    private String created;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * type arrives as a string and is parsed on each call. 1 and 6 are the values named above.
     */
    public int getType() {
        return NumberUtil.toInt(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Never null: a message without the flag counts as unread.
     */
    public String getReaded() {
        return readed == null ? "0" : readed;
    }

    public void setReaded(String readed) {
        this.readed = readed;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
