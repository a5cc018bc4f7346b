/*
 * Carries a customer's detail profile as plain text fields with matching getters and setters. No
 * field is parsed or checked here. The sex code and the birthday-edit flag therefore keep whatever
 * text was set, and callers must compare them as strings.
 */
package app.valrelin.a15715.model.javabean.customer;

/**
 * A customer's detail profile. sex is "Y" (male) or "X" (female); isEditBrithday is "1" when the
 * guider may edit the birthday.
 */
public class CustomerInfoDetailBean {

    private String nickName;
    private String fullName;
    /**
     * Stored exactly as set, so any value other than the two documented codes, including null,
     * passes through unchanged.
     */
    private String sex;
    private String phone;
    private String remark;
    /**
     * registerTime and birthDay are text, not dates, and no format is enforced here.
     */
    private String registerTime;
    /**
     * Province, city and district are separate strings, and each stays null until its setter is
     * called.
     */
    private String province;
    private String city;
    private String district;
    private String logo;
    private String birthDay;
    /**
     * Spelled Brithday in the field and in both accessors. Renaming one without the others breaks
     * callers that use these names.
     */
    private String isEditBrithday;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getIsEditBrithday() {
        return isEditBrithday;
    }

    public void setIsEditBrithday(String isEditBrithday) {
        this.isEditBrithday = isEditBrithday;
    }
}
