/*
 * Holds one line item of an order, keeping each value as a string; getters parse item type and
 * quantities to int and prices and commission to double through NumberUtil on each call. OrderBean
 * keeps an array of these as its item list and prints each one through this class's toString.
 */
package app.valrelin.client.model.javabean.order;

import com.sylarix.androidframe.common.number.NumberUtil;

import java.io.Serializable;

/**
 * 订单列表中的OrderGoodsBean
 * 
 */
public class OrderGoodsBean implements Serializable {

    private String picPath; // 子项目的缩略图
    private String title; // 子项目名称
    private String localItemId; // 商品id
    private String itemOrderId;
    private String productSKU;
    /**
     * productPrice and originalPrice are separate fields, each parsed on its own by its getter;
     * neither getter falls back to the other.
     */
    private String productPrice;// 市场价格
    private String originalPrice;// 商品价格
    private String commission;// 提成
    /**
     * Read as int by getNum; returnNum is a separate count read by getReturnNum.
     */
    private String num;// 数量
    private String itemType;// 子项目类型
    private String returnNum;// 退货数量
    private String discountTag;

    public String getDiscountTag(){
        return discountTag;
    }

    public void setDiscountTag(String tag){
        discountTag=tag;
    }

    public int getItemType() {
        return NumberUtil.toInt(itemType);
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public double getOriginalPrice() {
        return NumberUtil.toDouble(originalPrice);
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getItemOrderId() {
        return itemOrderId;
    }

    public void setItemOrderId(String itemOrderId) {
        this.itemOrderId = itemOrderId;
    }

    public int getReturnNum() {
        return NumberUtil.toInt(returnNum);
    }

    public void setReturnNum(String returnNum) {
        this.returnNum = returnNum;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocalItemId() {
        return localItemId;
    }

    public void setLocalItemId(String localItemId) {
        this.localItemId = localItemId;
    }

    public String getProductSKU() {
        return productSKU;
    }

    public void setProductSKU(String productSKU) {
        this.productSKU = productSKU;
    }

    public double getProductPrice() {
        return NumberUtil.toDouble(productPrice);
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public double getCommission() {
        return NumberUtil.toDouble(commission);
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public int getNum() {
        return NumberUtil.toInt(num);
    }

    public void setNum(String num) {
        this.num = num;
    }

    @Override
    public String toString() {
        // Prints the raw strings, so prices appear exactly as received; itemType and discountTag
        // are not included.
        return "OrderGoodsBean [picPath=" + picPath + ", title=" + title
                + ", localItemId=" + localItemId + ", itemOrderId=" + itemOrderId
                + ", productSKU=" + productSKU + ", productPrice="
                + productPrice + ", originalPrice=" + originalPrice
                + ", commission=" + commission + ", num=" + num
                + ", returnNum=" + returnNum + "]";
    }
}
