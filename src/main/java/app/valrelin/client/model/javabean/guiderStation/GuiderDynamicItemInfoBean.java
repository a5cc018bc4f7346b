package app.valrelin.client.model.javabean.guiderStation;

import java.io.Serializable;

/**
 * Text of a dynamic being written, handed from the editor to the publishing screen.
 */
public class GuiderDynamicItemInfoBean implements Serializable {

    /**
     * Serializable, so the text can be passed from the editor to the publishing screen.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
