package app.valrelin.client.model.javabean.message;

import com.sylarix.androidframe.common.number.NumberUtils;

import java.util.List;

/**
 * Holds a list of first-level entries and a total that arrives as a string.
 */
public class CustomGoodsBean {
    private List<CustomGoodsFirstBean> oneTypes;
    private String total;


    public List<CustomGoodsFirstBean> getOneTypes() {
        return oneTypes;
    }

    public void setOneTypes(List<CustomGoodsFirstBean> oneTypes) {
        this.oneTypes = oneTypes;
    }

    /**
     * The total is kept as a string; conversion to int happens on each read through
     * NumberUtils.toInt.
     */
    public int getTotal() {
        return NumberUtils.toInt(total);
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
