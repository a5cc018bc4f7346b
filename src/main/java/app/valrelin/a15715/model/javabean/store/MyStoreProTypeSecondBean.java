package app.valrelin.a15715.model.javabean.store;

import java.io.Serializable;

/**
 * Second-level store product category (the "twoTypes" entries: id and name).
 */
public class MyStoreProTypeSecondBean implements Serializable {

    /**
     * The id is kept as text, while ShopCategoryBean parses its parentId to int.
     */
    private String id;
    private String name;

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
}
