/*
 * Describes one shop product category with its level, id, name and parent, all stored as text. The
 * level and parent id are converted to int through NumberUtil on read, while the type id stays
 * text.
 */
package app.valrelin.a15715.model.javabean.store;

import com.sylarix.androidframe.common.number.NumberUtil;

import java.io.Serializable;

/**
 * A shop product category: category "0" is a top-level type, "1" a child whose parentId is the
 * top-level type's id.
 */
public class ShopCategoryBean implements Serializable {

    private String category;
    private String typeId;
    private String typeName;
    private String parentId;

    public int getCategory() {
        return NumberUtil.toInt(category);
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Returns an int while getTypeId returns a String, so matching a child to its parent compares
     * getParentId against the parsed type id.
     */
    public int getParentId() {
        return NumberUtil.toInt(parentId);
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
