/*
 * A first-level goods category that holds its second-level categories, so the two levels of the
 * goods picker come from one object.
 */
package app.valrelin.client.model.javabean.message;

import java.util.List;

/**
 * First-level goods category with its second-level entries.
 */
public class CustomGoodsFirstBean {
    private String id;
    private String name;
    /**
     * No default, so a category without children may hold null rather than an empty list.
     */
    private List<CustomGoodsSecondBean> twoTypes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CustomGoodsSecondBean> getTwoTypes() {
        return twoTypes;
    }

    public void setTwoTypes(List<CustomGoodsSecondBean> twoTypes) {
        this.twoTypes = twoTypes;
    }
}
