/*
 * Carries the guider's profile fields and, when reused for customer updates, the userid, remark
 * and birthday fields. Every field is stored as text. Only isOpenComment is converted on read,
 * through NumberUtil.toInt. toString prints a subset of the fields for logging.
 */
package app.valrelin.a15715.model.javabean.guider;

import com.sylarix.androidframe.common.number.NumberUtil;

/**
 * The guider's own profile (name, logo, station nick/signature/background, address). Also used as
 * the payload for a customer's profile update (userid, remark, birthday).
 */
public class MyInfoBean {

    /**
     * name, nick and guiderNick are three separate fields, and setting one never changes the
     * others.
     */
    private String name;
    private String nick;
    private String sex;
    /**
     * mobilePhone and the address parts are plain text with no format check.
     */
    private String mobilePhone;
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * Left out of toString, so it never appears in the logged output of this bean.
     */
    private String cardNo;
    /**
     * guiderLogo and guiderBack are kept as the given strings; this class neither loads nor
     * validates them.
     */
    private String guiderLogo;
    private String guiderNick;
    private String guiderBack;
    private String guiderSignature;
    private String ldyHtml5Url;
    /**
     * Text as received, while the getter returns an int, so the setter and getter types differ.
     */
    private String isOpenComment;
    /**
     * These three fields serve the customer-update use and stay null for a profile read unless
     * they are set.
     */
    private String userid;
    private String remark;
    private String birthday;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getGuiderLogo() {
        return guiderLogo;
    }

    public void setGuiderLogo(String guiderLogo) {
        this.guiderLogo = guiderLogo;
    }

    public String getGuiderNick() {
        return guiderNick;
    }

    public void setGuiderNick(String guiderNick) {
        this.guiderNick = guiderNick;
    }

    public String getGuiderBack() {
        return guiderBack;
    }

    public void setGuiderBack(String guiderBack) {
        this.guiderBack = guiderBack;
    }

    public String getGuiderSignature() {
        return guiderSignature;
    }

    public void setGuiderSignature(String guiderSignature) {
        this.guiderSignature = guiderSignature;
    }

    public String getLdyHtml5Url() {
        return ldyHtml5Url;
    }

    public void setLdyHtml5Url(String ldyHtml5Url) {
        this.ldyHtml5Url = ldyHtml5Url;
    }

    /**
     * 1 when customers may comment on the guider's dynamics.
     */
    public int getIsOpenComment() {
        // Parses the stored text on each call. With the documented values, "1" gives 1 and "0"
        // gives 0; what other text yields depends on NumberUtil.
        return NumberUtil.toInt(isOpenComment);
    }

    public void setIsOpenComment(String isOpenComment) {
        this.isOpenComment = isOpenComment;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public String toString() {
        // Lists eleven fields but not cardNo, guiderLogo, guiderBack, ldyHtml5Url, userid, remark
        // or birthday. isOpenComment appears as its raw text, not as the parsed int.
        return "MyInfoBean [name=" + name + ", nick=" + nick + ", sex=" + sex + ", mobilePhone=" + mobilePhone
                + ", province=" + province + ", city=" + city + ", district=" + district + ", address=" + address
                + ", guiderNick=" + guiderNick + ", guiderSignature=" + guiderSignature + ", isOpenComment="
                + isOpenComment + "]";
    }
}
