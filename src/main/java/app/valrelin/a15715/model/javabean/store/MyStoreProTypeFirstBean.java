/*
 * Represents a first-level store product category: its name and id, a total count that getTotal
 * parses to an int, and the list of second-level categories under it.
 */
package app.valrelin.a15715.model.javabean.store;

import com.sylarix.androidframe.common.number.NumberUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also writes twoTypes, so the list and each of its elements must be
 * serializable at runtime or writeObject throws NotSerializableException.
 */
public class MyStoreProTypeFirstBean implements Serializable {
    private String name;
    private String id;
    private String total;
    private List<MyStoreProTypeSecondBean> twoTypes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Parses total with NumberUtil.toInt each time it is called; nothing ties it to the size of
     * twoTypes.
     */
    public int getTotal() {
        return NumberUtil.toInt(total);
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, so changes to it alter this category's children.
     */
    public List<MyStoreProTypeSecondBean> getTwoTypes() {
        return twoTypes;
    }

    public void setTwoTypes(List<MyStoreProTypeSecondBean> twoTypes) {
        this.twoTypes = twoTypes;
    }

    @Override
    public String toString() {
        return "MyStoreProTypeFirstBean{" +
                "name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", total='" + total + '\'' +
                ", twoTypes=" + twoTypes +
                '}';
    }
}
