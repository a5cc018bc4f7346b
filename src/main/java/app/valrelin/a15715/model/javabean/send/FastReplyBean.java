/*
 * Carries one saved quick reply: its record id, message text and creation time, all as strings
 * with plain accessors.
 */
package app.valrelin.a15715.model.javabean.send;

/**
 * A saved quick-reply message of the guider.
 */
public class FastReplyBean {

    /**
     * The record id is kept as text and is not parsed here.
     */
    private String recordId;
    private String fastReplyMessageContent;
    private String created;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getFastReplyMessageContent() {
        return fastReplyMessageContent;
    }

    public void setFastReplyMessageContent(String fastReplyMessageContent) {
        this.fastReplyMessageContent = fastReplyMessageContent;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
