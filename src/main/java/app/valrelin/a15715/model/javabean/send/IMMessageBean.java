/*
 * Holds the fields of one custom IM message and is Serializable, so Java serialization can write
 * it out whole. The numeric id, type and itemType sit next to text fields for title, links, price
 * and the sender's guider and store ids. No field is checked or derived.
 */
package app.valrelin.a15715.model.javabean.send;

import java.io.Serializable;

/**
 * Body of a custom IM message (coupon, article, goods, text, image, contact service). type selects
 * the kind; id is the coupon record, article or goods id.
 */
public class IMMessageBean implements Serializable {

    /**
     * An int field reads 0 until set, so an unset id cannot be told apart from a real id of 0.
     */
    private int id;
    private int type;
    /**
     * A separate int from type; nothing here ties their values together.
     */
    private int itemType;
    private String title;
    private String url;
    private String picUrl;
    /**
     * Price is text, so it is shown as given and not parsed here.
     */
    private String price;
    private String guiderId;
    private String storeId;
    private String remark;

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

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGuiderId() {
        return guiderId;
    }

    public void setGuiderId(String guiderId) {
        this.guiderId = guiderId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
