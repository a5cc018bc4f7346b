/*
 * Holds one content or product item as a plain serializable bean whose fields are filled through
 * setters and read back through getters. Most values are stored as the raw strings they were set
 * with, and several getters turn them into an int or double on every call through NumberUtil, so
 * the stored form and the returned form can differ. One setter also changes a second field:
 * setIsFavorite can switch isCollect on. toString prints every field in its raw stored form, so
 * log output shows strings, not the parsed numbers.
 */
package app.valrelin.a15715.model.javabean.homepage;

import com.sylarix.androidframe.common.number.NumberUtil;

import java.io.Serializable;

/**
 * Every field is a String or a boolean, so default Java serialization writes the whole object
 * without any custom writeObject or readObject.
 */
public class ArticleInfoBean implements Serializable {

    /**
     * No default here, so this stays null until setItemWikipediaId is called, and the int getter
     * then converts whatever string it holds.
     */
    private String itemWikipediaId;

    /**
     * Fields initialised to "" make their String getters return an empty string rather than null
     * for an object that was never filled in; a caller can still set null explicitly.
     */
    private String title = "";

    private String picUrl = "";

    private String itemWikipediaType = "";

    /**
     * Written both by setCollect and by setIsFavorite("1"), so the last of these calls decides the
     * value.
     */
    private boolean isCollect;

    /**
     * Unlike most String fields, summary has no default and reads back as null until set.
     */
    private String summary;

    private String created = "";

    /**
     * Kept as a string and parsed by getIsPraise on each read; same for praiseNum below.
     */
    private String isPraise;

    private String praiseNum;

    /**
     * Parsed as a double by getPicAspectRatio, for example "1.5" read back as 1.5.
     */
    private String picAspectRatio;

    private boolean isCheck = false;

    private String activeStartTime;

    private String activeEndTime;
    private String storeNameList;

    /**
     * Defaults to "0", so getBaiKeType converts that string rather than a null when nothing was
     * set.
     */
    private String baiKeType = "0";

    private String addtime = "";

    private String introduction = "";

    /**
     * Has two setters, one taking boolean and one taking Boolean, plus the getter getRecomm.
     */
    private boolean recomm;

    private String sharedCount = "";

    private String comeFrom = "";

    private String businessId = "";

    private String tmallShopLogo = "";

    private String tmallShopName = "";

    /**
     * Stored as text and read back as a double by getItemPrice, while currentPrice below is
     * returned as text.
     */
    private String itemPrice;

    private String shareOrderPic = "";

    private String tmallShopId; // 营地购店铺ID

    /**
     * Defaults to "0", as do isTop and regionalLabels, so their int getters start from that
     * string.
     */
    private String publisherId = "0";

    private String publisherUrl = "";

    private String localItemId; //自采商品id

    private String isFavorite; //自采商品是否被收藏

    private String itemTabType; //自采商品类型

    private String tid = "";  // 自采商品tid

    private String currentPrice = "";// 自采商品现价

    private String commissionPrice; //自采商品返佣金额

    private String canShareByCurrentAgent; //自采商品是否能返佣

    private String recommendTime = ""; // 自采商品推荐

    private String isTop = "0"; // 自采商品是否置顶

    private String shareOrderPicOne = "";

    private boolean myOrder = false;

    private String city = "";

    private boolean comment = false; //是否有评论

    /**
     * Defaults to "2" rather than "0", so getCommentType converts "2" until another value is set.
     */
    private String commentType = "2"; //评论类型

    private String regionalLabels = "0";//区域标签


    /**
     * Converts on each call and caches nothing, so the field keeps the caller's original string,
     * including a null or non-numeric one; what such input yields is up to NumberUtil.toInt.
     */
    public int getItemWikipediaId() {
        return NumberUtil.toInt(itemWikipediaId);
    }

    public void setItemWikipediaId(String itemWikipediaId) {
        this.itemWikipediaId = itemWikipediaId;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getCommentType() {
        return NumberUtil.toInt(commentType);
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public boolean isComment() {
        return comment;
    }

    public void setComment(boolean comment) {
        this.comment = comment;
    }

    public int getIsPraise() {
        return NumberUtil.toInt(isPraise);
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public int getPraiseNum() {
        return NumberUtil.toInt(praiseNum);
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getTmallShopName() {
        return tmallShopName;
    }

    public void setTmallShopName(String tmallShopName) {
        this.tmallShopName = tmallShopName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public boolean isMyOrder() {
        return myOrder;
    }

    public void setMyOrder(boolean myOrder) {
        this.myOrder = myOrder;
    }

    public String getShareOrderPicOne() {
        return shareOrderPicOne;
    }

    public void setShareOrderPicOne(String shareOrderPicOne) {
        this.shareOrderPicOne = shareOrderPicOne;
    }

    public int getIsTop() {
        return NumberUtil.toInt(isTop);
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getRecommendTime() {
        return recommendTime;
    }

    public void setRecommendTime(String recommendTime) {
        this.recommendTime = recommendTime;
    }

    public int getCanShareByCurrentAgent() {
        return NumberUtil.toInt(canShareByCurrentAgent);
    }

    public void setCanShareByCurrentAgent(String canShareByCurrentAgent) {
        this.canShareByCurrentAgent = canShareByCurrentAgent;
    }

    public double getPicAspectRatio() {
        return NumberUtil.toDouble(picAspectRatio);
    }

    public void setPicAspectRatio(String picAspectRatio) {
        this.picAspectRatio = picAspectRatio;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    /**
     * Commission is returned as a double, whereas getCurrentPrice returns its string untouched.
     */
    public double getCommissionPrice() {
        return NumberUtil.toDouble(commissionPrice);
    }

    public void setCommissionPrice(String commissionPrice) {
        this.commissionPrice = commissionPrice;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getItemTabType() {
        return NumberUtil.toInt(itemTabType);
    }

    public void setItemTabType(String itemTabType) {
        this.itemTabType = itemTabType;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public int getIsFavorite() {
        return NumberUtil.toInt(isFavorite);
    }

    /**
     * Only the exact string "1" touches isCollect, and only to set it true; "0", null or any other
     * value leaves isCollect as it was. For example, after setCollect(true), calling
     * setIsFavorite("0") still leaves isCollect() returning true. The "1".equals form lets a null
     * argument through without an exception.
     */
    public void setIsFavorite(String isFavorite) {
        if ("1".equals(isFavorite)) {
            isCollect = true;
        }
        this.isFavorite = isFavorite;
    }

    public int getLocalItemId() {
        return NumberUtil.toInt(localItemId);
    }

    public void setLocalItemId(String localItemId) {
        this.localItemId = localItemId;
    }

    public int getPublisherId() {
        return NumberUtil.toInt(publisherId);
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public String getPublisherUrl() {
        return publisherUrl;
    }

    public void setPublisherUrl(String publisherUrl) {
        this.publisherUrl = publisherUrl;
    }

    public int getBaiKeType() {
        return NumberUtil.toInt(baiKeType);
    }

    public void setBaiKeType(String baiKeType) {
        this.baiKeType = baiKeType;
    }

    public int getTmallShopId() {
        return NumberUtil.toInt(tmallShopId);
    }

    public void setTmallShopId(String tmallShopId) {
        this.tmallShopId = tmallShopId;
    }

    public String getShareOrderPic() {
        return shareOrderPic;
    }

    public void setShareOrderPic(String shareOrderPic) {
        this.shareOrderPic = shareOrderPic;
    }

    public double getItemPrice() {
        return NumberUtil.toDouble(itemPrice);
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getTmallShopLogo() {
        return tmallShopLogo;
    }

    public void setTmallShopLogo(String tmallShopLogo) {
        this.tmallShopLogo = tmallShopLogo;
    }

    /**
     * getAddTime below returns the same addtime field.
     */
    public String getAddtime() {
        return addtime;
    }

    /**
     * setTitile below writes the same title field, so either call replaces what the other set.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * This primitive overload and the Boolean one below both write recomm.
     */
    public void setRecomm(boolean recomm) {
        this.recomm = recomm;
    }

    public String getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    public void setSharedCount(String sharedCount) {
        this.sharedCount = sharedCount;
    }

    public String getSharedCount() {
        return sharedCount;
    }

    /**
     * Auto-unboxing a null argument here throws NullPointerException, whereas the primitive
     * overload cannot receive null.
     */
    public void setRecomm(Boolean recomm) {
        this.recomm = recomm;
    }

    public boolean getRecomm() {
        return recomm;
    }

    public void setTitile(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    /**
     * Same value as getAddtime; both read addtime.
     */
    public String getAddTime() {
        return addtime;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setItemWikipediaType(String itemWikipediaType) {
        this.itemWikipediaType = itemWikipediaType;
    }

    public String getItemWikipediaType() {
        return itemWikipediaType;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getRegionalLabels() {
        return NumberUtil.toInt(regionalLabels);
    }

    public void setRegionalLabels(String regionalLabels) {
        this.regionalLabels = regionalLabels;
    }

    public String getActiveStartTime() {
        return activeStartTime;
    }

    public void setActiveStartTime(String activeStartTime) {
        this.activeStartTime = activeStartTime;
    }

    public String getActiveEndTime() {
        return activeEndTime;
    }

    public void setActiveEndTime(String activeEndTime) {
        this.activeEndTime = activeEndTime;
    }

    public String getStoreNameList() {
        return storeNameList;
    }

    public void setStoreNameList(String storeNameList) {
        this.storeNameList = storeNameList;
    }

    /**
     * Prints the raw stored strings, not the converted numbers, so praiseNum set to "abc" appears
     * as abc here even though getPraiseNum converts it. Some values are wrapped in single quotes
     * and the numeric-string ones are not.
     */
    @Override
    public String toString() {
        return "ArticleInfoBean{" +
                "itemWikipediaId=" + itemWikipediaId +
                ", title='" + title + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", itemWikipediaType='" + itemWikipediaType + '\'' +
                ", isCollect=" + isCollect +
                ", summary='" + summary + '\'' +
                ", created='" + created + '\'' +
                ", isPraise=" + isPraise +
                ", praiseNum=" + praiseNum +
                ", picAspectRatio=" + picAspectRatio +
                ", isCheck=" + isCheck +
                ", activeStartTime='" + activeStartTime + '\'' +
                ", activeEndTime='" + activeEndTime + '\'' +
                ", storeNameList='" + storeNameList + '\'' +
                ", baiKeType=" + baiKeType +
                ", addtime='" + addtime + '\'' +
                ", introduction='" + introduction + '\'' +
                ", recomm=" + recomm +
                ", sharedCount='" + sharedCount + '\'' +
                ", comeFrom='" + comeFrom + '\'' +
                ", businessId='" + businessId + '\'' +
                ", tmallShopLogo='" + tmallShopLogo + '\'' +
                ", tmallShopName='" + tmallShopName + '\'' +
                ", itemPrice=" + itemPrice +
                ", shareOrderPic='" + shareOrderPic + '\'' +
                ", tmallShopId=" + tmallShopId +
                ", publisherId=" + publisherId +
                ", publisherUrl='" + publisherUrl + '\'' +
                ", localItemId=" + localItemId +
                ", isFavorite=" + isFavorite +
                ", itemTabType=" + itemTabType +
                ", tid='" + tid + '\'' +
                ", currentPrice='" + currentPrice + '\'' +
                ", commissionPrice=" + commissionPrice +
                ", canShareByCurrentAgent=" + canShareByCurrentAgent +
                ", recommendTime='" + recommendTime + '\'' +
                ", isTop=" + isTop +
                ", shareOrderPicOne='" + shareOrderPicOne + '\'' +
                ", city='" + city + '\'' +
                ", myOrder=" + myOrder +
                ", comment=" + comment +
                ", commentType=" + commentType +
                ", regionalLabels=" + regionalLabels +
                '}';
    }
}
