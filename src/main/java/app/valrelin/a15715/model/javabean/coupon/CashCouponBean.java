/*
 * Models one coupon for list display. Server texts and values are plain Strings, and counts and
 * flags are ints. There are also two package-private booleans, isExpand and isCheck, that callers
 * toggle through their setters. Fields with initializers (status, isShow and isRecive at 0,
 * couponType at 1, storeList as an empty ArrayList) keep those values until a setter or
 * deserializer replaces them. isShow() derives a boolean from the int flag by comparing it with 1.
 * Accessors for the increment fields come before the field declarations; Java does not care about
 * that order.
 */
package app.valrelin.a15715.model.javabean.coupon;

import java.io.Serializable;
import java.util.ArrayList;

public class CashCouponBean implements Serializable {

    /**
     * Returns the background picture reference exactly as stored.
     */
    public String getBackPic() {
        return backPic;
    }

    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }

    /**
     * The increment fields (total value, start and end time, tip text) are plain Strings with no
     * parsing here. CouponDetailBean, by contrast, parses its totalIncrementValue to an int.
     */
    public String getTotalIncrementValue() {
        return totalIncrementValue;
    }

    public void setTotalIncrementValue(String totalIncrementValue) {
        this.totalIncrementValue = totalIncrementValue;
    }

    public String getSendEndTime() {
        return sendEndTime;
    }

    public void setSendEndTime(String sendEndTime) {
        this.sendEndTime = sendEndTime;
    }

    public String getSendStartTime() {
        return sendStartTime;
    }

    public void setSendStartTime(String sendStartTime) {
        this.sendStartTime = sendStartTime;
    }

    public String getEnabledSendTimeTips() {
        return enabledSendTimeTips;
    }

    public void setEnabledSendTimeTips(String enabledSendTimeTips) {
        this.enabledSendTimeTips = enabledSendTimeTips;
    }

    /**
     * A fixed serialization id stops the compiler-computed one from changing when members such as
     * methods are added, so serialized forms keep matching.
     */
    private static final long serialVersionUID = -3367291998264433531L;
    /**
     * Kept as text; it is not printed by toString.
     */
    private String id;
    /**
     * 增值总价值
     */
    private String totalIncrementValue;
    private String backPic;
    /**
     * 增值结束时间
     */
    private String sendEndTime;
    /**
     * 增值开始时间
     */
    private String sendStartTime;
    /**
     * 增值文字提示
     */
    private String enabledSendTimeTips;
    /**
     * 卡券名称
     */
    private String couponMemo;
    /**
     * 卡券副标题
     */
    private String subTitle;
    /**
     * 卡券提示文字
     */
    private String tipsContent;
    /**
     * 卡券有效期提示文字
     */
    private String effectiveTimeTips;
    /**
     * 卡券币值
     */
    private String couponValue;
    /**
     * 卡券记录Id
     */
    private String recordId;
    /**
     * 卡券编码
     */
    private String couponCode;
    /**
     * 卡券有效开始时间
     */
    private String startTime;
    /**
     * 卡券有效结束时间
     */
    private String endTime;
    /**
     * 卡券使用门店限制提示
     */
    private String storeLimitTips;
    /**
     * 卡券适用范围提示文字
     */
    private String useRangeTips;
    /**
     * 卡券剩余数量
     */
    private int remainNum;
    /**
     * Starts at 0 and stays 0 until setStatus is called.
     */
    private int status = 0;
    /**
     * Package-private, so classes in this package can read it directly as well as through
     * isExpand() and setExpand(). It starts false.
     */
    boolean isExpand = false;
    /**
     * 卡券是否显示
     */
    private int isShow = 0;
    /**
     * 卡券是否领取
     */
    private int isRecive = 0;
    /**
     * Package-private like isExpand and false by default. It is changed only through setCheck or
     * direct access within the package.
     */
    boolean isCheck = false;
    //卡券类型
    private int couponType = 1;
    /**
     * 卡券标题
     */
    private String title;
    /**
     * 总数量
     */
    private int totalNum;
    /**
     * 使用终端
     */
    private int useCouponTerminal;
    /**
     * 使用终端提示文字
     */
    private String useCouponTerminalTips;
    /**
     * 适用门店
     */
    private ArrayList<StoreBean> storeList = new ArrayList<StoreBean>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCouponMemo() {
        return couponMemo;
    }

    public void setCouponMemo(String couponMemo) {
        this.couponMemo = couponMemo;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTipsContent() {
        return tipsContent;
    }

    public void setTipsContent(String tipsContent) {
        this.tipsContent = tipsContent;
    }

    public String getEffectiveTimeTips() {
        return effectiveTimeTips;
    }

    public void setEffectiveTimeTips(String effectiveTimeTips) {
        this.effectiveTimeTips = effectiveTimeTips;
    }

    public String getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(String couponValue) {
        this.couponValue = couponValue;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStoreLimitTips() {
        return storeLimitTips;
    }

    public void setStoreLimitTips(String storeLimitTips) {
        this.storeLimitTips = storeLimitTips;
    }

    public String getUseRangeTips() {
        return useRangeTips;
    }

    public void setUseRangeTips(String useRangeTips) {
        this.useRangeTips = useRangeTips;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Reads the expand flag; it is independent of all the server fields.
     */
    public boolean isExpand() {
        return isExpand;
    }

    /**
     * The parameter name differs from the field, so the field is assigned without this.
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public int getIsRecive() {
        return isRecive;
    }

    public void setIsRecive(int isRecive) {
        this.isRecive = isRecive;
    }

    public int getIsShow() {
        return isShow;
    }

    /**
     * Only the exact value 1 gives true. For example, 0, 2 and -1 all give false, and the default
     * 0 gives false.
     */
    public boolean isShow() {
        return getIsShow() == 1;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getUseCouponTerminal() {
        return useCouponTerminal;
    }

    public void setUseCouponTerminal(int useCouponTerminal) {
        this.useCouponTerminal = useCouponTerminal;
    }

    public String getUseCouponTerminalTips() {
        return useCouponTerminalTips;
    }

    public void setUseCouponTerminalTips(String useCouponTerminalTips) {
        this.useCouponTerminalTips = useCouponTerminalTips;
    }

    /**
     * Returns the live list, so items added by the caller become part of this coupon.
     */
    public ArrayList<StoreBean> getStoreList() {
        return storeList;
    }

    /**
     * Replaces the list reference outright. Passing null removes the empty-list default that other
     * code may rely on.
     */
    public void setStoreList(ArrayList<StoreBean> storeList) {
        this.storeList = storeList;
    }

    @Override
    public String toString() {
        // Leaves out id, backPic, the increment fields, couponMemo, subTitle, tipsContent and
        // effectiveTimeTips. storeList is printed through the list's toString, which calls each
        // StoreBean's toString.
        return "CashCouponBean [couponValue=" + couponValue + ", recordId=" + recordId + ", couponCode="
                + couponCode + ", startTime=" + startTime + ", endTime=" + endTime + ", storeLimitTips="
                + storeLimitTips + ", useRangeTips=" + useRangeTips + ", remainNum=" + remainNum + ", status=" + status
                + ", isExpand=" + isExpand + ", isShow=" + isShow + ", isRecive=" + isRecive
                + ", isCheck=" + isCheck + ", couponType=" + couponType + ", title=" + title
                + ", totalNum=" + totalNum + ", useCouponTerminal=" + useCouponTerminal + ", useCouponTerminalTips="
                + useCouponTerminalTips + ", storeList=" + storeList + "]";
    }
}
