package app.valrelin.a15715.model.javabean;

import java.io.Serializable;

/**
 * General-purpose row: search history, ranking rows, invitation mobiles. content holds the main
 * text (a search text, a mobile, a sale amount), placeholder the row's index in its list.
 */
public class BaseBean implements Serializable {

    /**
     * Held at 1 so stored serialized rows stay readable when compatible fields are added. Change
     * it only to reject older forms.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private int type;
    /**
     * This is the row's position in its list, not an identifier; id holds that.
     */
    private int placeholder;
    private String name;
    private String title;
    private String content;
    private String picUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
