package app.valrelin.a15715.model.javabean.store;

import com.sylarix.androidframe.common.number.NumberUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so writing an instance also writes itemPicUrlList. That list's runtime class and
 * its contents must be serializable, or serialization throws NotSerializableException.
 */
public class GoodsBean implements Serializable {
    /**
     * These four text fields start as empty strings rather than null, so toString and callers see
     * "" until a setter replaces them.
     */
    private String nick = "";
    private String picUrl = "";
    private String localItemId = "";
    private String tmallShopId = "";
    /**
     * Prices and commission start as "0.0" and are kept as text; their getters parse them on each
     * call.
     */
    private String promotionPrice = "0.0";
    private String price = "0.0";
    private String commission = "0.0";
    /**
     * summary and itemType have no initial value and start as null, unlike the defaulted fields
     * above them.
     */
    private String summary;
    private String itemType;
    /**
     * Starts as "0"; getIsPreSale parses it to an int.
     */
    private String isPreSale = "0";
    private List<String> itemPicUrlList;
    private String saleNum;
    private String title;
    private String itemTradeType;//商品分销／无货源属性区分（0是一般商品，1无货源商品，2分销商品）
    private String itemStatus;//商品可访问状态(0可以访问，其它不可访问)
    private String discount;//聚优惠（折扣）
    private String likeNum;//喜欢点赞总数
    private String hasLike;//当代购喜欢点赞，返回1表示赞过。
    /**
     * Defaults to "0.0" like the other prices and is returned as a double by getMemberPrice.
     */
    private String memberPrice = "0.0";  //会员价

    /**
     * Stored and returned as a plain int with no string conversion, unlike the other numeric
     * fields.
     */
    private int isRecommend;


    public double getMemberPrice() {
        return NumberUtil.toDouble(memberPrice);
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    /**
     * Converts hasLike to an int so it can be compared numerically against 1.
     */
    public int getHasLike() {
        return NumberUtil.toInt(hasLike);
    }

    public void setHasLike(String hasLike) {
        this.hasLike = hasLike;
    }

    public int getLikeNum() {
        return NumberUtil.toInt(likeNum);
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * Converts itemStatus to an int; per the field note, 0 is the only accessible value.
     */
    public int getItemStatus() {
        return NumberUtil.toInt(itemStatus);
    }

    public void setItemStatus(String itemStatus) {
        this.itemStatus = itemStatus;
    }

    public List<String> getItemPicUrlList() {
        return itemPicUrlList;
    }

    public void setItemPicUrlList(List<String> itemPicUrlList) {
        this.itemPicUrlList = itemPicUrlList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Converts saleNum with NumberUtil.toInt; saleNum starts out null.
     */
    public int getSaleNum() {
        return NumberUtil.toInt(saleNum);
    }

    public int getIsPreSale() {
        return NumberUtil.toInt(isPreSale);
    }

    public void setIsPreSale(String isPreSale) {
        this.isPreSale = isPreSale;
    }

    public int getItemType() {
        return NumberUtil.toInt(itemType);
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public double getPromotionPrice() {
        return NumberUtil.toDouble(promotionPrice);
    }

    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public double getCommission() {
        return NumberUtil.toDouble(commission);
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getLocalItemId() {
        return localItemId;
    }

    public void setLocalItemId(String localItemId) {
        this.localItemId = localItemId;
    }

    public String getTmallShopId() {
        return tmallShopId;
    }

    public void setTmallShopId(String tmallShopId) {
        this.tmallShopId = tmallShopId;
    }

    public double getPrice() {
        return NumberUtil.toDouble(price);
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Converts itemTradeType to an int, to be read as one of the 0/1/2 codes listed on the field.
     */
    public int getItemTradeType() {
        return NumberUtil.toInt(itemTradeType);
    }

    public void setItemTradeType(String itemTradeType) {
        this.itemTradeType = itemTradeType;
    }

    @Override
    public String toString() {
        // Prints the raw stored strings, not the converted values, so a price set to "12.50" shows
        // as '12.50' here while getPrice returns 12.5.
        return "GoodsBean{" +
                "nick='" + nick + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", localItemId='" + localItemId + '\'' +
                ", tmallShopId='" + tmallShopId + '\'' +
                ", promotionPrice='" + promotionPrice + '\'' +
                ", price='" + price + '\'' +
                ", commission='" + commission + '\'' +
                ", summary='" + summary + '\'' +
                ", itemType='" + itemType + '\'' +
                ", isPreSale='" + isPreSale + '\'' +
                ", itemPicUrlList=" + itemPicUrlList +
                ", saleNum='" + saleNum + '\'' +
                ", title='" + title + '\'' +
                ", itemTradeType='" + itemTradeType + '\'' +
                ", itemStatus='" + itemStatus + '\'' +
                ", discount='" + discount + '\'' +
                ", likeNum='" + likeNum + '\'' +
                ", hasLike='" + hasLike + '\'' +
                ", memberPrice='" + memberPrice + '\'' +
                ", isRecommend=" + isRecommend +
                '}';
    }
}
