/*
 * Holds a coupon's full detail: identifiers, value and code, validity window, store and usage
 * restrictions, counts, increment figures, display texts, and nested lists of the categories and
 * items it applies to. Every scalar is kept as a String. Six getters (totalNum, totalStoreNum,
 * useCouponTerminal, recordId, couponType, totalIncrementValue) convert through NumberUtil, while
 * others such as remainNum, isShow and status return the text unchanged. Stores are held as a
 * StoreBean array, and categories and items as Lists of the non-static inner classes
 * ApplicableCategory and ApplicableItem, each of which is tied to an outer CouponDetailBean.
 */
package app.valrelin.a15715.model.javabean.coupon;

import com.sylarix.androidframe.common.number.NumberUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 卡券详情
 */
public class CouponDetailBean implements Serializable {

    /**
     * 卡券ID
     */
    private String couponId;
    /**
     * 卡券记录ID
     */
    private String recordId;
    /**
     * 卡券币值
     */
    private String couponValue;
    /**
     * 卡券码
     */
    private String couponCode;
    /**
     * 卡券起始时间
     */
    private String startTime;
    /**
     * 卡券终止时间
     */
    private String endTime;
    /**
     * 门店限制提示
     */
    private String storeLimitTips;
    /**
     * 使用范围提示
     */
    private String useRangeTips;
    /**
     * 剩余数量
     */
    private String remainNum;
    /**
     * 卡券总数量
     */
    private String totalNum;
    /**
     * 卡券使用终端
     */
    private String useCouponTerminal;
    /**
     * 使用终端提示
     */
    private String useCouponTerminalTips;
    /**
     * 卡券类型
     */
    private String couponType;
    /**
     * 卡券标题
     */
    private String title;
    /**
     * 卡券来源
     */
    private String couponFrom;
    /**
     * 使用门店
     */
    private StoreBean[] storeList;

    /**
     * 适用分类
     */
    private String applicableCategory;
    /**
     * 分类列表
     */
    private List<ApplicableCategory> applicableCategoryList;
    /**
     * 卡券可用商品列表
     */
    private List<ApplicableItem> applicableItemList;


    /**
     * 单次可分享增值的卡券数量
     */
    private String shareAddValue;
    /**
     * 可增值卡券总数量
     */
    private String totalIncrementCoupon;
    /**
     * 已增值的卡券数量
     */
    private String alreadyIncrementCoupon;
    /**
     * 增值卡券的总价值
     */
    private String totalIncrementValue;
    /**
     * 卡券背景图
     */
    private String backPic;
    /**
     * 卡券是否显示
     */
    private String isShow;
    /**
     * 卡券状态
     */
    private String status;
    /**
     * 门店总数
     */
    private String totalStoreNum;

    /**
     * 卡券副标题
     */
    private String subTitle;
    /**
     * 卡券名称
     */
    private String couponMemo;

    /**
     * Has no description. It is only stored and returned as text, never parsed.
     */
    private String total;

    //卡券有效期提示文字
    private String effectiveTimeTips;

    //卡券可兑换商品类型
    private String couponApplicableItemType;

    /**
     * The coupon id is returned as text, while recordId is returned as a parsed int.
     */
    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * Parses the total count with NumberUtil.toInt on every read.
     */
    public int getTotalNum() {
        return NumberUtil.toInt(totalNum);
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * Parses the store count on each read. It is held separately from storeList, so it need not
     * equal the array's length.
     */
    public int getTotalStoreNum() {
        return NumberUtil.toInt(totalStoreNum);
    }

    public void setTotalStoreNum(String totalStoreNum) {
        this.totalStoreNum = totalStoreNum;
    }

    /**
     * Parses the terminal code to an int. Its setter appears further down and takes the raw
     * String.
     */
    public int getUseCouponTerminal() {
        return NumberUtil.toInt(useCouponTerminal);
    }

    public String getCouponMemo() {
        return couponMemo;
    }

    public void setCouponMemo(String couponMemo) {
        this.couponMemo = couponMemo;
    }

    public void setUseCouponTerminal(String useCouponTerminal) {
        this.useCouponTerminal = useCouponTerminal;
    }

    public String getUseCouponTerminalTips() {
        return useCouponTerminalTips;
    }

    public void setUseCouponTerminalTips(String useCouponTerminalTips) {
        this.useCouponTerminalTips = useCouponTerminalTips;
    }

    public String getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(String couponValue) {
        this.couponValue = couponValue;
    }

    /**
     * Returns the record id as an int, although the setter takes a String and CashCouponBean keeps
     * recordId as a String.
     */
    public int getRecordId() {
        return NumberUtil.toInt(recordId);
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

    /**
     * Parses the type to an int on read. CashCouponBean stores the same concept directly as an int
     * with a default of 1.
     */
    public int getCouponType() {
        return NumberUtil.toInt(couponType);
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCouponFrom() {
        return couponFrom;
    }

    public void setCouponFrom(String couponFrom) {
        this.couponFrom = couponFrom;
    }

    /**
     * Returns the array itself, so writes to its elements change this bean. It is null until set.
     */
    public StoreBean[] getStoreList() {
        return storeList;
    }

    public void setStoreList(StoreBean[] storeList) {
        this.storeList = storeList;
    }

    public String getApplicableCategory() {
        return applicableCategory;
    }

    public void setApplicableCategory(String applicableCategory) {
        this.applicableCategory = applicableCategory;
    }

    /**
     * The increment counts (per share, total and already used) are returned unparsed, so callers
     * must convert them before doing arithmetic.
     */
    public String getShareAddValue() {
        return shareAddValue;
    }

    public void setShareAddValue(String shareAddValue) {
        this.shareAddValue = shareAddValue;
    }

    public String getTotalIncrementCoupon() {
        return totalIncrementCoupon;
    }

    public void setTotalIncrementCoupon(String totalIncrementCoupon) {
        this.totalIncrementCoupon = totalIncrementCoupon;
    }

    public String getAlreadyIncrementCoupon() {
        return alreadyIncrementCoupon;
    }

    public void setAlreadyIncrementCoupon(String alreadyIncrementCoupon) {
        this.alreadyIncrementCoupon = alreadyIncrementCoupon;
    }

    public int getTotalIncrementValue() {
        return (int) NumberUtil.toDouble(totalIncrementValue);
    }

    public void setTotalIncrementValue(String totalIncrementValue) {
        this.totalIncrementValue = totalIncrementValue;
    }

    public String getBackPic() {
        return backPic;
    }

    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }


    /**
     * Returned as raw text. CashCouponBean, by contrast, keeps this flag as an int and offers a
     * boolean isShow().
     */
    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    /**
     * Returned as text, unlike CashCouponBean's int status.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getEffectiveTimeTips() {
        return effectiveTimeTips;
    }

    public void setEffectiveTimeTips(String effectiveTimeTips) {
        this.effectiveTimeTips = effectiveTimeTips;
    }

    /**
     * Returns the stored list itself, which is null until set; the same holds for
     * getApplicableItemList.
     */
    public List<ApplicableCategory> getApplicableCategoryList() {
        return applicableCategoryList;
    }

    public void setApplicableCategoryList(List<ApplicableCategory> applicableCategoryList) {
        this.applicableCategoryList = applicableCategoryList;
    }

    public List<ApplicableItem> getApplicableItemList() {
        return applicableItemList;
    }

    public void setApplicableItemList(List<ApplicableItem> applicableItemList) {
        this.applicableItemList = applicableItemList;
    }

    /**
     * Returned as text, while getTotalNum parses its count. Callers comparing the two must parse
     * this value themselves.
     */
    public String getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(String remainNum) {
        this.remainNum = remainNum;
    }

    public String getCouponApplicableItemType() {
        return couponApplicableItemType;
    }

    public void setCouponApplicableItemType(String couponApplicableItemType) {
        this.couponApplicableItemType = couponApplicableItemType;
    }

    @Override
    public String toString() {
        // Uses Arrays.toString for storeList so the elements are printed instead of the array's
        // identity hash. The two lists print through List.toString, which calls the inner classes'
        // toString methods.
        return "CouponDetailBean{" +
                "couponId='" + couponId + '\'' +
                ", recordId='" + recordId + '\'' +
                ", couponValue='" + couponValue + '\'' +
                ", couponCode='" + couponCode + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", storeLimitTips='" + storeLimitTips + '\'' +
                ", useRangeTips='" + useRangeTips + '\'' +
                ", remainNum='" + remainNum + '\'' +
                ", totalNum='" + totalNum + '\'' +
                ", useCouponTerminal='" + useCouponTerminal + '\'' +
                ", useCouponTerminalTips='" + useCouponTerminalTips + '\'' +
                ", couponType='" + couponType + '\'' +
                ", title='" + title + '\'' +
                ", couponFrom='" + couponFrom + '\'' +
                ", storeList=" + Arrays.toString(storeList) +
                ", applicableCategory='" + applicableCategory + '\'' +
                ", shareAddValue='" + shareAddValue + '\'' +
                ", totalIncrementCoupon='" + totalIncrementCoupon + '\'' +
                ", alreadyIncrementCoupon='" + alreadyIncrementCoupon + '\'' +
                ", totalIncrementValue='" + totalIncrementValue + '\'' +
                ", backPic='" + backPic + '\'' +
                ", isShow='" + isShow + '\'' +
                ", status='" + status + '\'' +
                ", totalStoreNum='" + totalStoreNum + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", couponMemo='" + couponMemo + '\'' +
                ", total='" + total + '\'' +
                ", effectiveTimeTips='" + effectiveTimeTips + '\'' +
                ", couponApplicableItemType='" + couponApplicableItemType + '\'' +
                ", applicableCategoryList=" + applicableCategoryList +
                ", applicableItemList=" + applicableItemList +
                '}';
    }

    /**
     * One category path a coupon applies to. It is three levels deep, and the first level has an
     * id only, with no name field.
     */
    public class ApplicableCategory implements Serializable {
        /**
         * 一级id
         */
        private String firstLevelId;
        /**
         * 二级id
         */
        private String secondLevelId;
        /**
         * 二级名称
         */
        private String secondLevelName;
        /**
         * 三级id
         */
        private String thirdLevelId;
        /**
         * 三级名称
         */
        private String thirdLevelName;

        public String getFirstLevelId() {
            return firstLevelId;
        }

        public void setFirstLevelId(String firstLevelId) {
            this.firstLevelId = firstLevelId;
        }

        public String getSecondLevelId() {
            return secondLevelId;
        }

        public void setSecondLevelId(String secondLevelId) {
            this.secondLevelId = secondLevelId;
        }

        public String getSecondLevelName() {
            return secondLevelName;
        }

        public void setSecondLevelName(String secondLevelName) {
            this.secondLevelName = secondLevelName;
        }

        public String getThirdLevelId() {
            return thirdLevelId;
        }

        public void setThirdLevelId(String thirdLevelId) {
            this.thirdLevelId = thirdLevelId;
        }

        public String getThirdLevelName() {
            return thirdLevelName;
        }

        public void setThirdLevelName(String thirdLevelName) {
            this.thirdLevelName = thirdLevelName;
        }

        /**
         * Quotes each value so that empty strings and null can be told apart in the output.
         */
        @Override
        public String toString() {
            return "ApplicableCategory{" +
                    "firstLevelId='" + firstLevelId + '\'' +
                    ", secondLevelId='" + secondLevelId + '\'' +
                    ", secondLevelName='" + secondLevelName + '\'' +
                    ", thirdLevelId='" + thirdLevelId + '\'' +
                    ", thirdLevelName='" + thirdLevelName + '\'' +
                    '}';
        }
    }

    /**
     * Pairs an item id with its title for the coupon's list of usable items; both are stored and
     * returned as text.
     */
    public class ApplicableItem implements Serializable {
        /**
         * 商品id
         */
        private String localItemId;
        /**
         * 商品名称
         */
        private String title;

        public String getLocalItemId() {
            return localItemId;
        }

        public void setLocalItemId(String localItemId) {
            this.localItemId = localItemId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Prints both fields quoted, in the same style as the outer class.
         */
        @Override
        public String toString() {
            return "ApplicableItem{" +
                    "localItemId='" + localItemId + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }
}
