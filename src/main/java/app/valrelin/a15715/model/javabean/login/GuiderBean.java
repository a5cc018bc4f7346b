/*
 * Holds the profile of a logged-in guide user as a plain mutable bean that other code fills and
 * reads through getters and setters. It groups account and session data, issuer app data, store
 * data, address, the guide's own shop and the business the guide belongs to. Most String fields
 * start as "" so a fresh object returns empty text, while int fields start at 0. Several accessors
 * use names that differ from their fields, and toString reports only part of the fields.
 */
package app.valrelin.a15715.model.javabean.login;

public class GuiderBean {

    /**
     * Int with no initialiser, so getUserId returns 0 until setUserId runs; the accessor names use
     * "UserId" while the field is userid.
     */
    private int userid;
    private String shopid = "";
    private String usernick = "";
    private String nickName = "";
    /**
     * Kept apart from nickName and usernick, each with its own setter; none of the three is
     * derived from another.
     */
    private String customerName = ""; //用于展示的昵称
    private String topuserid = "";
    private String name = "";
    private String mobile = "";
    private String gender = "";
    /**
     * Read through getRefreshToken and setRefreshToken, with a capital T unlike the field;
     * accesstoken below follows the same pattern.
     */
    private String refreshtoken = "";
    private String accesstoken = "";
    /**
     * Unlike the other String fields, code starts with a fixed non-empty value, so getCode returns
     * that value, not "", when nothing was set.
     */
    private String code = "examplevendor";
    private String session = "";
    private String logourl = "";
    private String authenticated = "";
    private String shopFrom = "";
    private String birthDay = "";
    /**
     * Int flag starting at 0; the accessors keep the field's spelling, getIsEditBrithday and
     * setIsEditBrithday.
     */
    private int isEditBrithday = 0;
    /**
     * Int with no initialiser, so it reads 0 until set.
     */
    private int dynamicContentLine; //动态的内容行数
    private String targetAppKey = "";
    /**
     * Starts at 0; the String fields next to it, appName, appLogo and appDownloadUrl, have no
     * default and read back as null until set.
     */
    private int appType; //发卡方id
    private String appName; //发卡方名称
    private String appLogo; //发卡方图标链接
    private int guiderType; //导购员类型
    private String appDownloadUrl; //发卡方下载地址
    /**
     * Starts at 0, while storeName and majorBusines below start as null.
     */
    private int storeId; //导购门店ID
    private String storeName; //导购门店名称
    private String majorBusines; //导购员主营类目信息
    /**
     * Starts as "" so getCardNo never returns null unless null was set explicitly.
     */
    private String cardNo = ""; //导购员工号

    /**
     * The accessors keep this spelling, getProvice and setProvice.
     */
    private String provice = "";
    private String city = "";
    private String area = "";
    private String address = "";

    private String district = "";

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * 导购其他信息
     */
    private String tmallShopName = "";

    /**
     * guiderId and guiderShopId are ints starting at 0, while guiderCode and the other guider
     * Strings start as "".
     */
    private int guiderId;
    private int guiderShopId;
    private String guiderCode = "";
    private String guiderShopLogo = "";
    private String guiderShopName = "";

    private String guiderShopNotice = "";
    private String guiderShopBack = "";


    private String guiderRealName = "";
    private String guiderNick = "";
    private String guiderLogo = "";

    /**
     * 导购所属业务信息
     */
    private String businessid = "";
    private String businessName = "";
    private String businessLogo = "";
    private String businessCode = "";
    /**
     * Reached through getBusinessInfo and setBusinessInfo, whose spelling differs from this
     * field's.
     */
    private String bussinessInfo = "";


    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getGuiderType() {
        return guiderType;
    }

    public void setGuiderType(int guiderType) {
        this.guiderType = guiderType;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getMajorBusines() {
        return majorBusines;
    }

    public void setMajorBusines(String majorBusines) {
        this.majorBusines = majorBusines;
    }

    public int getDynamicContentLine() {
        return dynamicContentLine;
    }

    public void setDynamicContentLine(int dynamicContentLine) {
        this.dynamicContentLine = dynamicContentLine;
    }

    public String getGuiderLogo() {
        return guiderLogo;
    }

    public void setGuiderLogo(String guiderLogo) {
        this.guiderLogo = guiderLogo;
    }

    public String getGuiderRealName() {
        return guiderRealName;
    }

    public void setGuiderRealName(String guiderRealName) {
        this.guiderRealName = guiderRealName;
    }

    public String getGuiderNick() {
        return guiderNick;
    }

    public void setGuiderNick(String guiderNick) {
        this.guiderNick = guiderNick;
    }

    public String getTargetAppKey() {
        return targetAppKey;
    }

    public void setTargetAppKey(String targetAppKey) {
        this.targetAppKey = targetAppKey;
    }

    public String getGuiderCode() {
        return guiderCode;
    }

    public void setGuiderCode(String guiderCode) {
        this.guiderCode = guiderCode;
    }

    public int getGuiderShopId() {
        return guiderShopId;
    }

    public void setGuiderShopId(int guiderShopId) {
        this.guiderShopId = guiderShopId;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * Returns the field spelled bussinessInfo; renaming either side means keeping the pair in
     * step.
     */
    public String getBusinessInfo() {
        return bussinessInfo;
    }

    public void setBusinessInfo(String bussinessInfo) {
        this.bussinessInfo = bussinessInfo;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessLogo() {
        return businessLogo;
    }

    public void setBusinessLogo(String businessLogo) {
        this.businessLogo = businessLogo;
    }

    public String getGuiderShopNotice() {
        return guiderShopNotice;
    }

    public void setGuiderShopNotice(String guiderShopNotice) {
        this.guiderShopNotice = guiderShopNotice;
    }

    public String getGuiderShopBack() {
        return guiderShopBack;
    }

    public void setGuiderShopBack(String guiderShopBack) {
        this.guiderShopBack = guiderShopBack;
    }

    public int getGuiderId() {
        return guiderId;
    }

    public void setGuiderId(int guiderId) {
        this.guiderId = guiderId;
    }

    public String getGuiderShopLogo() {
        return guiderShopLogo;
    }

    public void setGuiderShopLogo(String guiderShopLogo) {
        this.guiderShopLogo = guiderShopLogo;
    }

    public String getGuiderShopName() {
        return guiderShopName;
    }

    public void setGuiderShopName(String guiderShopName) {
        this.guiderShopName = guiderShopName;
    }

    public String getTmallShopName() {
        return tmallShopName;
    }

    public void setTmallShopName(String tmallShopName) {
        this.tmallShopName = tmallShopName;
    }

    public String getProvice() {
        return provice;
    }

    public void setProvice(String provice) {
        this.provice = provice;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Accessor names do not match the field name userid, so code that binds by field name and code
     * that binds by getter name see different keys.
     */
    public int getUserId() {
        return userid;
    }

    public void setUserId(int userid) {
        this.userid = userid;
    }

    /**
     * Returns shopid, a String, while storeId and guiderShopId are ints.
     */
    public String getShopId() {
        return shopid;
    }

    public void setShopId(String shopid) {
        this.shopid = shopid;
    }

    public String getUserNick() {
        return usernick;
    }

    public void setUserNick(String usernick) {
        this.usernick = usernick;
    }

    /**
     * Backed by the field topuserid despite the camel-case accessor name.
     */
    public String getTopUserId() {
        return topuserid;
    }

    public void setTopUserId(String topuserid) {
        this.topuserid = topuserid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getRefreshToken() {
        return refreshtoken;
    }

    public void setRefreshToken(String refreshtoken) {
        this.refreshtoken = refreshtoken;
    }

    public String getAccessToken() {
        return accesstoken;
    }

    public void setAccessToken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public String getBusinessId() {
        return businessid;
    }

    public void setBusinessId(String businessid) {
        this.businessid = businessid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    /**
     * Unlike most accessors here, getLogourl and setLogourl keep the field's lowercase spelling.
     */
    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public String getAuthenticated() {
        return authenticated;
    }

    public void setAuthenticated(String authenticated) {
        this.authenticated = authenticated;
    }

    public String getShopFrom() {
        return shopFrom;
    }

    public void setShopFrom(String shopFrom) {
        this.shopFrom = shopFrom;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    /**
     * Returns the int flag directly; nothing in this class derives it from birthDay or changes it
     * when birthDay is set.
     */
    public int getIsEditBrithday() {
        return isEditBrithday;
    }

    public void setIsEditBrithday(int isEditBrithday) {
        this.isEditBrithday = isEditBrithday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * Lists 30 of the 45 fields. It leaves out customerName, dynamicContentLine, targetAppKey,
     * appType, appName, appLogo, guiderType, appDownloadUrl, storeId, storeName, majorBusines,
     * cardNo, guiderRealName, guiderNick and guiderLogo, so these never appear in its output. Keys
     * are the field names, for example bussinessInfo, not the accessor names.
     */
    @Override
    public String toString() {
        return "GuiderBean [userid=" + userid + ", shopid=" + shopid + ", usernick=" + usernick + ", nickName="
                + nickName + ", topuserid=" + topuserid + ", name=" + name + ", mobile=" + mobile + ", gender="
                + gender + ", refreshtoken=" + refreshtoken + ", accesstoken=" + accesstoken + ", code=" + code
                + ", session=" + session + ", logourl=" + logourl + ", authenticated=" + authenticated + ", shopFrom="
                + shopFrom + ", birthDay=" + birthDay + ", isEditBrithday=" + isEditBrithday + ", provice=" + provice
                + ", city=" + city + ", area=" + area + ", address=" + address + ", district=" + district
                + ", tmallShopName=" + tmallShopName + ", guiderId=" + guiderId + ", guiderShopId=" + guiderShopId
                + ", guiderCode=" + guiderCode + ", guiderShopLogo=" + guiderShopLogo + ", guiderShopName="
                + guiderShopName + ", guiderShopNotice=" + guiderShopNotice + ", guiderShopBack=" + guiderShopBack
                + ", businessid=" + businessid + ", businessName=" + businessName + ", businessLogo=" + businessLogo
                + ", businessCode=" + businessCode + ", bussinessInfo=" + bussinessInfo + "]";
    }


}
