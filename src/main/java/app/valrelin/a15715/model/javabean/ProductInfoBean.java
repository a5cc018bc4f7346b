/*
 * Holds one product record, keeping almost every value as its raw String and turning it into an
 * int or double only when a getter is called, through NumberUtil. Setters therefore take text
 * while getters return numbers for ids, counts, prices and flags, and what a missing or malformed
 * string turns into is decided by NumberUtil, not here. Some accessor pairs overlap: two
 * getter/setter pairs reach ProductID and two reach WebRetailPrice. By contrast, price is stored
 * directly as a double and picUrl as a String, with no parsing. The class is Serializable, so an
 * instance can travel as one value.
 */
package app.valrelin.a15715.model.javabean;

import com.sylarix.androidframe.common.number.NumberUtil;

import java.io.Serializable;

public class ProductInfoBean implements Serializable {

    /**
     * ProductID is written by both setProductID and setProductId, and both getProductID and
     * getProductId read and parse it the same way, so either name reaches the same value.
     */
    private String ProductID;//商品ID
    private String RecordId;
    private String IsMiniProduct;
    /**
     * ProductName, ProductPic and RecommendText start as empty strings. A fresh bean therefore
     * returns "" rather than null from their getters until a setter stores something else, which
     * may itself be null.
     */
    private String ProductName = "";//商品名称
    private String ProductPic = "";//商品图片URL
    /**
     * Backs both the web-retail and the retail accessors, so setting through either one overwrites
     * the value the other reads.
     */
    private String WebRetailPrice;//价格
    private String dividendAmount;//分红奖金
    private boolean Hot;//是否是热销商品
    private boolean Recommend;//是否是推荐商品
    private String Num;//商品销量
    private String RecommendText = "";//商品推荐语
    private String monthItemNum;//商品当月销量
    private String maxIncome;//最大收益
    private String promotionPrice;//商品推销价格
    private String localItemId;//本地id
    private String tmallShopId;//天猫店铺id
    private String tmallShopName;//天猫店铺名称
    private String tmallShopPicUrl;//天猫店铺logo
    private String position;//在列表中位置
    /**
     * Exposed as the collect property through isCollect and setCollect.
     */
    private boolean isCollect = false;//收藏状态
    private String agentShopId;//掌柜店铺id
    private String type;//商品类型
    private String commission;//佣金
    private String shoppingDepreciate;//贬值价
    private String taobaoSales;//淘宝销量
    private String isSelect;//是否已选中
    private String picUrl;
    /**
     * The only price held as a number. Unlike WebRetailPrice or promotionPrice it is never parsed,
     * and it is 0.0 until set.
     */
    private double price;
    private String IsPreSale;//启用预售
    private String itemType;

    private String title;

    /**
     * Parses the stored text on every call instead of caching it, so a later setProductID or
     * setProductId shows up at once.
     */
    public int getProductID() {
        return NumberUtil.parseInt(ProductID);
    }

    public void setProductID(String pProductID) {
        ProductID = pProductID;
    }

    public String getPicUrl() {
        return picUrl;
    }


    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getWebRetailPrice() {
        return NumberUtil.parseDouble(WebRetailPrice);
    }

    public void setWebRetailPrice(String webRetailPrice) {
        WebRetailPrice = webRetailPrice;
    }

    public int getIsPreSale() {
        return NumberUtil.parseInt(IsPreSale);
    }

    public void setIsPreSale(String isPreSale) {
        this.IsPreSale = isPreSale;
    }

    /**
     * Unlike the other int getters, calls parseIntOrDefault and hands NumberUtil an explicit -1
     * along with the stored text.
     */
    public int getItemType() {
        return NumberUtil.parseIntOrDefault(-1,itemType);
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    /**
     * Stored as text but returned as an int, so callers compare a number rather than a string or a
     * boolean.
     */
    public int getIsSelect() {
        return NumberUtil.parseInt(isSelect);
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getTaobaoSales() {
        return NumberUtil.parseInt(taobaoSales);
    }

    public void setTaobaoSales(String taobaoSales) {
        this.taobaoSales = taobaoSales;
    }

    public double getShoppingDepreciate() {
        return NumberUtil.parseDouble(shoppingDepreciate);
    }

    public void setShoppingDepreciate(String shoppingDepreciate) {
        this.shoppingDepreciate = shoppingDepreciate;
    }

    public double getCommission() {
        return NumberUtil.parseDouble(commission);
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public int getLocalItemId() {
        return NumberUtil.parseInt(localItemId);
    }

    public void setLocalItemId(String localItemId) {
        this.localItemId = localItemId;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Returns whatever int NumberUtil.parseInt yields for the text given to setPosition.
     */
    public int getPosition() {
        return NumberUtil.parseInt(position);
    }

    public double getPromotionPrice() {
        return NumberUtil.parseDouble(promotionPrice);
    }

    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public double getMaxIncome() {
        return NumberUtil.parseDouble(maxIncome);
    }

    public void setMaxIncome(String maxIncome) {
        this.maxIncome = maxIncome;
    }

    public int getMonthItemNum() {
        return NumberUtil.parseInt(monthItemNum);
    }

    public void setMonthItemNum(String monthItemNum) {
        this.monthItemNum = monthItemNum;
    }

    public String getRecommendText() {
        return RecommendText;
    }

    public void setRecommendText(String recommendText) {
        RecommendText = recommendText;
    }

    public void setNum(String pNum) {
        Num = pNum;
    }

    public int getNum() {
        return NumberUtil.parseInt(Num);
    }

    public void setRecommend(boolean pRecommend) {
        Recommend = pRecommend;
    }

    /**
     * Hot and Recommend are plain booleans with get-prefixed getters rather than is-prefixed ones.
     */
    public boolean getRecommend() {
        return Recommend;
    }

    public void setHot(boolean pHot) {
        Hot = pHot;
    }

    public boolean getHot() {
        return Hot;
    }

    public void setProductId(String pProductID) {
        ProductID = pProductID;
    }

    public int getProductId() {
        return NumberUtil.parseInt(ProductID);
    }

    public void setIsMiniProduct(String pIsMiniProduct) {
        IsMiniProduct = pIsMiniProduct;
    }

    public int getIsMiniProduct() {
        return NumberUtil.parseInt(IsMiniProduct);
    }

    public void setProductName(String pProductName) {
        ProductName = pProductName;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductPic(String pProductPic) {
        ProductPic = pProductPic;
    }

    public String getProductPic() {
        return ProductPic;
    }

    /**
     * Writes the same WebRetailPrice field as setWebRetailPrice, so the two setters are
     * interchangeable.
     */
    public void setRetailPrice(String pRetailPrice) {
        this.WebRetailPrice = pRetailPrice;
    }

    /**
     * Gives the same parse of WebRetailPrice as getWebRetailPrice.
     */
    public double getRetailPrice() {
        return NumberUtil.parseDouble(WebRetailPrice);
    }

    public double getDividendAmount() {
        return NumberUtil.parseDouble(dividendAmount);
    }

    public void setDividendAmount(String dividendAmount) {
        this.dividendAmount = dividendAmount;
    }

    public void setRecordId(String recordId) {
        RecordId = recordId;
    }

    /**
     * RecordId is kept as text and returned only as the int that NumberUtil.parseInt yields for
     * it. There is no String getter.
     */
    public int getRecordId() {
        return NumberUtil.parseInt(RecordId);
    }

    /**
     * The shop id is parsed to an int, while the shop name and picture URL next to it are returned
     * as stored text.
     */
    public int getTmallShopId() {
        return NumberUtil.parseInt(tmallShopId);
    }

    public void setTmallShopId(String tmallShopId) {
        this.tmallShopId = tmallShopId;
    }

    public String getTmallShopName() {
        return tmallShopName;
    }

    public void setTmallShopName(String tmallShopName) {
        this.tmallShopName = tmallShopName;
    }

    public String getTmallShopPicUrl() {
        return tmallShopPicUrl;
    }

    public void setTmallShopPicUrl(String tmallShopPicUrl) {
        this.tmallShopPicUrl = tmallShopPicUrl;
    }

    public int getAgentShopId() {
        return NumberUtil.parseInt(agentShopId);
    }

    public void setAgentShopId(String agentShopId) {
        this.agentShopId = agentShopId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ProductInfoBean [ProductID=" + ProductID + ", RecordId=" + RecordId + ", IsMiniProduct=" + IsMiniProduct
                + ", ProductName=" + ProductName + ", ProductPic=" + ProductPic + ", WebRetailPrice=" + WebRetailPrice
                + ", dividendAmount=" + dividendAmount + ", Hot=" + Hot + ", Recommend=" + Recommend + ", Num=" + Num
                + ", RecommendText=" + RecommendText + ", monthItemNum=" + monthItemNum + ", maxIncome=" + maxIncome
                + ", promotionPrice=" + promotionPrice + ", localItemId=" + localItemId + ", tmallShopId=" + tmallShopId
                + ", tmallShopName=" + tmallShopName + ", tmallShopPicUrl=" + tmallShopPicUrl + ", position=" + position
                + ", isCollect=" + isCollect + ", agentShopId=" + agentShopId + ", type=" + type + ", commission="
                + commission + ", shoppingDepreciate=" + shoppingDepreciate + ", taobaoSales=" + taobaoSales
                + ", isSelect=" + isSelect + ", price=" + price + "]";
    }

}
