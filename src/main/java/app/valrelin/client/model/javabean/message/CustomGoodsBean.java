package app.valrelin.client.model.javabean.message;

import com.sylarix.androidframe.common.number.NumberUtil;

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
     * NumberUtil.toInt.
     */
    public int getTotal() {
        return NumberUtil.toInt(total);
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
