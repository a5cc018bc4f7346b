/*
 * Holds one member record and stores nearly every value as text, converting only when a value is
 * read or set. Numeric getters parse the strings, flag getters use Boolean.parseBoolean or a "1"
 * comparison, and numeric setters format their argument back to text. Setting the nickname also
 * derives a pinyin initials string and a first letter, and setRemark derives both again from the
 * current nickname. As a Parcelable, writeToParcel and the Parcel constructor must use the same
 * field order. Three text flags travel as single bytes, and the tag list travels through
 * CustomerTagBean.CREATOR.
 */
package app.valrelin.a15715.model.javabean.customer;

import android.os.Parcel;
import android.os.Parcelable;

import app.valrelin.a15715.util.PinyinUtils;
import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.text.StringUtils2;

import java.util.List;

/**
 * 名称：CustomerBean<br>
 * 描述：会员的JavaBean<br>
 */
public class CustomerBean implements Parcelable {
    // 用户Id
    private String id;
    /**
     * Kept as raw text with no getter conversion, unlike id, whose getter parses it as an int.
     */
    private String customerId;
    // 头像地址
    private String portrait;
    private String picUrl;
    // 该会员未读的消息数量
    private String massageCount;
    private String messNum;
    // 会员呢称
    private String nickName;
    private String customerName;
    // 最后一条消息的具体的日期
    private String lastMesTime;
    //会员创建时间
    private String customerCreated;

    /**
     * The setter stores the caller's list reference, so later changes to that list show through
     * getTagList.
     */
    private List<CustomerTagBean> tagList;
    // 每月的消费金额
    private String monthExpenditure;
    // 会员购买的总金额
    private String totalExpenditure;
    private String orderNum;
    private String lastLoginTime;
    // 该会员的选中状态
    private String isCheck;

    /**
     * 该会员呢称的拼音
     */
    private String namePy;
    /**
     * 该会员的备注信息
     */
    private String remark;
    /**
     * 该会员呢称的首字母
     */
    private String firstCharacter;

    private String canModify;

    private String phone;
    private String contactId;
    private String distance;
    private String mobile;
    private String customerRemark;
    private String isCommentBlack;
    /**
     * Compared against "1" in isBelongGuiderCustomer, which returns false while this is still null.
     */
    private String isBelongGuiderCustomer;
    // 是否登录
    private int isLogin;

    /**
     * Integer.parseInt throws NumberFormatException while the field is null or not an integer, for
     * example before setIsBelongGuiderCustomer or a parcel restore has filled it.
     */
    public int getIsBelongGuiderCustomer() {
        return Integer.parseInt(isBelongGuiderCustomer);
    }

    /**
     * Stores the int as its decimal text, so setIsBelongGuiderCustomer(1) makes
     * isBelongGuiderCustomer() true and any other value makes it false.
     */
    public void setIsBelongGuiderCustomer(int isBelongGuiderCustomer) {
        this.isBelongGuiderCustomer = Integer.toString(isBelongGuiderCustomer);
    }

    public boolean isBelongGuiderCustomer() {
        // The literal is the receiver, so a null field returns false.
        return "1".equals(isBelongGuiderCustomer);
    }

    public String getCustomerRemark() {
        return customerRemark;
    }

    public void setCustomerRemark(String customerRemark) {
        this.customerRemark = customerRemark;
    }

    /**
     * Starts the selection flag as the text "false", so isCheck() is false on a fresh bean; the
     * other reference fields start null and isLogin starts at 0.
     */
    public CustomerBean() {
        isCheck = Boolean.toString(false);
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case; null, "1" or "yes" all
     * give false.
     */
    public boolean isCommentBlack() {
        return Boolean.parseBoolean(isCommentBlack);
    }

    public void setIsCommentBlack(String isCommentBlack) {
        this.isCommentBlack = isCommentBlack;
    }

    public double getDistance() {
        return NumberUtil.toDouble(distance);
    }

    public void setDistance(double distance) {
        this.distance = Double.toString(distance);
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNamePy(String namePy) {
        this.namePy = namePy;
    }

    /**
     * Parses the stored text, so "42" gives 42, while null, "" or "42.0" throw
     * NumberFormatException.
     */
    public int getContactId() {
        return Integer.parseInt(contactId);
    }

    public void setContactId(int contactId) {
        this.contactId = Integer.toString(contactId);
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    /**
     * The setter takes raw text, so "3" reads back as 3 but "3.0", "" or null throw
     * NumberFormatException here.
     */
    public int getMassageCount() {
        return Integer.parseInt(massageCount);
    }

    public void setMassageCount(String massageCount) {
        this.massageCount = massageCount;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Keeps firstCharacter and namePy in step with the nickname: a name StringUtils2.isEmpty
     * accepts gets "#" for both, otherwise PinyinUtils derives them. A later setFirstCharacter or
     * setNamePy call overrides the derived values.
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
        if (StringUtils2.isEmpty(nickName)) {
            this.firstCharacter = "#";
            this.namePy = "#";
        } else {
            this.firstCharacter = PinyinUtils.getFirstLetter(nickName);
            this.namePy = PinyinUtils.getPinyinInitials(nickName);
        }
    }

    public String getNamePy() {
        return namePy;
    }

    public int getId() {
        return Integer.parseInt(id);
    }

    public void setId(int id) {
        this.id = Integer.toString(id);
    }

    /**
     * Float.parseFloat accepts decimals such as "12.50" (giving 12.5f), but throws
     * NullPointerException on null and NumberFormatException on non-numeric text.
     */
    public float getMonthExpenditure() {
        return Float.parseFloat(monthExpenditure);
    }

    public void setMonthExpenditure(String monthExpenditure) {
        this.monthExpenditure = monthExpenditure;
    }

    /**
     * Only null triggers the fallback to the creation time; an empty string is returned as it is.
     */
    public String getLastMesTime() {
        if (lastMesTime == null) {
            return getCustomerCreated();
        }
        return lastMesTime;
    }

    public void setLastMesTime(String lastMesTime) {
        this.lastMesTime = lastMesTime;
    }

    /**
     * Same parsing rules as getMonthExpenditure, applied to the total amount text.
     */
    public float getTotalExpenditure() {
        return Float.parseFloat(totalExpenditure);
    }

    public void setTotalExpenditure(String totalExpenditure) {
        this.totalExpenditure = totalExpenditure;
    }

    /**
     * Throws NumberFormatException unless setOrderNum or the parcel supplied integer text.
     */
    public int getOrderNum() {
        return Integer.parseInt(orderNum);
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public boolean isCheck() {
        return Boolean.parseBoolean(isCheck);
    }

    /**
     * Same effect as setIsCheck; either one drives isCheck() and the byte writeToParcel emits.
     */
    public void setCheck(boolean isCheck) {
        this.isCheck = Boolean.toString(isCheck);
    }

    public String getFirstCharacter() {
        return firstCharacter;
    }

    public void setFirstCharacter(String firstCharacter) {
        this.firstCharacter = firstCharacter;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * 设置备注，并根据会员呢称重新计算拼音和首字母<br>
     */
    public void setRemark(String remark) {
        // The recomputation overwrites any value set earlier through setFirstCharacter or
        // setNamePy, and uses the nickname as it stands when the remark is set.
        this.remark = remark;
        this.namePy = PinyinUtils.getPinyinInitials(this.nickName);
        this.firstCharacter = PinyinUtils.getFirstLetter(this.nickName);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * Parses the raw text from setMessNum, so "5" gives 5 and null throws NumberFormatException.
     */
    public int getMessNum() {
        return Integer.parseInt(messNum);
    }

    public void setMessNum(String messNum) {
        this.messNum = messNum;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public List<CustomerTagBean> getTagList() {
        return tagList;
    }

    public void setTagList(List<CustomerTagBean> tagList) {
        this.tagList = tagList;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = Boolean.toString(isCheck);
    }

    /**
     * Same rule as isCommentBlack: only "true" in any case counts, so a value like "1" reads as
     * false.
     */
    public boolean isCanModify() {
        return Boolean.parseBoolean(canModify);
    }

    public void setCanModify(String canModify) {
        this.canModify = canModify;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerCreated() {
        return customerCreated;
    }

    public void setCustomerCreated(String customerCreated) {
        this.customerCreated = customerCreated;
    }

    /**
     * A plain int, the only field not stored as text; it is parceled with writeInt.
     */
    public int getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    @Override
    public String toString() {
        // Prints the stored text rather than parsed values, so it works even when the numeric
        // getters would throw.
        return "CustomerBean{" +
                "id='" + id + '\'' +
                ", customerId='" + customerId + '\'' +
                ", portrait='" + portrait + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", massageCount='" + massageCount + '\'' +
                ", messNum='" + messNum + '\'' +
                ", nickName='" + nickName + '\'' +
                ", customerName='" + customerName + '\'' +
                ", lastMesTime='" + lastMesTime + '\'' +
                ", customerCreated='" + customerCreated + '\'' +
                ", tagList=" + tagList +
                ", monthExpenditure='" + monthExpenditure + '\'' +
                ", totalExpenditure='" + totalExpenditure + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", lastLoginTime='" + lastLoginTime + '\'' +
                ", isCheck='" + isCheck + '\'' +
                ", namePy='" + namePy + '\'' +
                ", remark='" + remark + '\'' +
                ", firstCharacter='" + firstCharacter + '\'' +
                ", phone='" + phone + '\'' +
                ", canModify='" + canModify + '\'' +
                ", contactId='" + contactId + '\'' +
                ", distance='" + distance + '\'' +
                ", mobile='" + mobile + '\'' +
                ", customerRemark='" + customerRemark + '\'' +
                ", isCommentBlack='" + isCommentBlack + '\'' +
                ", isBelongGuiderCustomer='" + isBelongGuiderCustomer + '\'' +
                ", isLogin=" + isLogin +
                '}';
    }

    /**
     * Android calls createFromParcel to rebuild a bean through the Parcel constructor, and
     * newArray to size typed arrays.
     */
    public static final Creator<CustomerBean> CREATOR = new Creator<CustomerBean>() {
        @Override
        public CustomerBean createFromParcel(Parcel in) {
            return new CustomerBean(in);
        }

        @Override
        public CustomerBean[] newArray(int size) {
            return new CustomerBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format: the Parcel constructor reads the fields in this same
        // sequence, so adding, removing or moving a field needs the same change there.
        dest.writeString(id);
        dest.writeString(customerId);
        dest.writeString(portrait);
        dest.writeString(picUrl);
        dest.writeString(massageCount);
        dest.writeString(messNum);
        dest.writeString(nickName);
        dest.writeString(customerName);
        dest.writeString(lastMesTime);
        dest.writeString(customerCreated);
        // writeTypedList writes the element count, or -1 for a null list, then each tag through
        // its own writeToParcel; createTypedArrayList on the read side turns -1 back into null.
        dest.writeTypedList(tagList);
        dest.writeString(monthExpenditure);
        dest.writeString(totalExpenditure);
        dest.writeString(orderNum);
        dest.writeString(lastLoginTime);
        // Each flag goes out as one byte computed from its getter, so text like "1" in canModify
        // or isCommentBlack is written as 0 and comes back as "false".
        dest.writeByte((byte) (isCheck() ? 1 : 0));
        dest.writeString(namePy);
        dest.writeString(remark);
        dest.writeString(firstCharacter);
        dest.writeString(phone);
        dest.writeByte((byte) (isCanModify() ? 1 : 0));
        dest.writeString(contactId);
        dest.writeString(distance);
        dest.writeString(mobile);
        dest.writeString(customerRemark);
        dest.writeByte((byte) (isCommentBlack() ? 1 : 0));
        // Sent as its text rather than as a byte, so a "1" keeps its value across the parcel.
        dest.writeString(isBelongGuiderCustomer);
        dest.writeInt(isLogin);
    }

    /**
     * Must mirror writeToParcel read for read; a mismatch shifts every later field onto the wrong
     * value.
     */
    protected CustomerBean(Parcel in) {
        isCheck = Boolean.toString(false);
        id = in.readString();
        customerId = in.readString();
        portrait = in.readString();
        picUrl = in.readString();
        massageCount = in.readString();
        messNum = in.readString();
        nickName = in.readString();
        customerName = in.readString();
        lastMesTime = in.readString();
        customerCreated = in.readString();
        tagList = in.createTypedArrayList(CustomerTagBean.CREATOR);
        monthExpenditure = in.readString();
        totalExpenditure = in.readString();
        orderNum = in.readString();
        lastLoginTime = in.readString();
        // Rebuilds the flag text from the byte: nonzero becomes "true" and zero becomes "false",
        // so after a round trip these three flags hold only those two words.
        isCheck = Boolean.toString(in.readByte() != 0);
        namePy = in.readString();
        remark = in.readString();
        firstCharacter = in.readString();
        phone = in.readString();
        canModify = Boolean.toString(in.readByte() != 0);
        contactId = in.readString();
        distance = in.readString();
        mobile = in.readString();
        customerRemark = in.readString();
        isCommentBlack = Boolean.toString(in.readByte() != 0);
        // Read in the same order as writeToParcel.
        isBelongGuiderCustomer = in.readString();
        // Read last with readInt, matching the final writeInt.
        isLogin = in.readInt();
    }
}
