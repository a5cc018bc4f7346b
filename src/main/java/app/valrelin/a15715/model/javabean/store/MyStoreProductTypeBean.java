/*
 * Wraps the full category tree for a store: the list of first-level categories, each with its own
 * second-level list, plus a total count stored as text and parsed to an int by getTotal.
 */
package app.valrelin.a15715.model.javabean.store;

import com.sylarix.androidframe.common.number.NumberUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so serializing it writes every MyStoreProTypeFirstBean in oneTypes and, through
 * them, their twoTypes lists.
 */
public class MyStoreProductTypeBean implements Serializable {
    private List<MyStoreProTypeFirstBean> oneTypes;
    private String total;

    public List<MyStoreProTypeFirstBean> getOneTypes() {
        return oneTypes;
    }

    public void setOneTypes(List<MyStoreProTypeFirstBean> oneTypes) {
        this.oneTypes = oneTypes;
    }


    public int getTotal() {
        return NumberUtil.toInt(total);
    }

    public void setTotal(String total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "MyStoreProductTypeBean{" +
                "oneTypes=" + oneTypes +
                ", total='" + total + '\'' +
                '}';
    }
}
