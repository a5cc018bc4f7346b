package app.valrelin.a15715.model.javabean;

import app.valrelin.core.AppConfig;

import com.alibaba.mobileim.contact.IYWContact;

/**
 * An IM contact (the current guider or the customer being chatted with), handed to the IM SDK as
 * its contact profile.
 */
public class ContactInfoBean implements IYWContact {

    private String id;
    private String nickName;
    private String avatarPath;
    private String password;
    private String mobile;
    private double distance;

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The IM SDK reads this as the contact's user id, taken from the id set through setId.
     */
    public String getUserId() {
        return id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * The SDK's display name is the nickName. It is null until setNickName is called.
     */
    public String getShowName() {
        return nickName;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    /**
     * Contacts live under the guider's IM app key.
     */
    public String getAppKey() {
        // The key is read on every call, so a contact follows whichever guider is loaded at that
        // moment. With none loaded, the key is "".
        return AppConfig.guider != null ? AppConfig.guider.getTargetAppKey() : "";
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
