/*
 * Carries the filter state of a goods list as a Serializable bean. That state covers category ids
 * at three levels, a brand id and brand entry, a third-level category, applicable coupon
 * categories, a record id, several display flags and some ints. Every instance field is private,
 * with a getter and a setter that only returns or stores it; nothing is validated or derived.
 * toString prints every instance field except levelTag.
 */
package app.valrelin.client.view.store;

import app.valrelin.a15715.model.javabean.coupon.CouponDetailBean;
import app.valrelin.a15715.model.javabean.store.GoodsCategoryBean;
import app.valrelin.a15715.model.javabean.store.GoodsClassBrandBean;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：商品列表交互事件
 */

public class GoodsMessageEvent implements Serializable {

    /**
     * Static, so it is not part of an instance's serialized state.
     */
    public static final int CLASS_TWO_LEVEL_ITEM = 2;

    /**
     * The three category ids and jsonBrandId start as empty strings rather than null, so their
     * getters return a non-null String before any setter runs.
     */
    private String firstLevelId = "";

    private String secondLevelId = "";

    //商品三级分类id
    private String threeLevelId = "";

    private String jsonBrandId = "";

    /**
     * state, position and isByKeyword are plain ints that default to 0; this class puts no range
     * on them.
     */
    private int state;

    /**
     * Serializing this event also serializes the brand entry, the third-level entry and the coupon
     * category list. Their runtime types must therefore be serializable, or writeObject throws
     * NotSerializableException.
     */
    private GoodsClassBrandBean.GoodsBrandBean.BrandList brandList;


    private int position;


    //按关键字搜索使用
    private int isByKeyword;




    //是否为三级分类
    private boolean isThreeLevel;

    //是否展示三级分类
    private boolean isShowThree;

    //是否展示二级分类tab
    private boolean isShowTwoTab;


    //三级分类
    private GoodsCategoryBean.ThirdLevel threeLevelList;

    private List<CouponDetailBean.ApplicableCategory> applicableCategoryList;
    /**
     * recordId has no initializer, unlike the id fields above, so it stays null until set and
     * toString prints it as 'null'.
     */
    private String recordId;
    /**
     * levelTag defaults to 0 and is the only instance field that toString leaves out.
     */
    private int levelTag;

    public int getLevelTag() {
        return levelTag;
    }

    public void setLevelTag(int levelTag) {
        this.levelTag = levelTag;
    }

    public boolean isShowTwoTab() {
        return isShowTwoTab;
    }

    public void setShowTwoTab(boolean showTwoTab) {
        isShowTwoTab = showTwoTab;
    }

    public boolean isShowThree() {
        return isShowThree;
    }

    public void setShowThree(boolean showThree) {
        isShowThree = showThree;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    /**
     * Returns the same list object that was passed to the setter, so changes a caller makes to it
     * show up in this event.
     */
    public List<CouponDetailBean.ApplicableCategory> getApplicableCategoryList() {
        return applicableCategoryList;
    }

    public void setApplicableCategoryList(List<CouponDetailBean.ApplicableCategory> applicableCategoryList) {
        this.applicableCategoryList = applicableCategoryList;
    }

    /**
     * isByKeyword is an int, not a boolean, so callers store and compare numeric values.
     */
    public int getIsByKeyword() {
        return isByKeyword;
    }

    public void setIsByKeyword(int isByKeyword) {
        this.isByKeyword = isByKeyword;
    }

    public GoodsCategoryBean.ThirdLevel getThreeLevelList() {
        return threeLevelList;
    }

    public void setThreeLevelList(GoodsCategoryBean.ThirdLevel threeLevelList) {
        this.threeLevelList = threeLevelList;
    }

    public boolean isThreeLevel() {
        return isThreeLevel;
    }

    public void setThreeLevel(boolean threeLevel) {
        isThreeLevel = threeLevel;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getJsonBrandId() {
        return jsonBrandId;
    }

    public void setJsonBrandId(String jsonBrandId) {
        this.jsonBrandId = jsonBrandId;
    }

    public String getThreeLevelId() {
        return threeLevelId;
    }

    public void setThreeLevelId(String threeLevelId) {
        this.threeLevelId = threeLevelId;
    }

    public String getSecondLevelId() {
        return secondLevelId;
    }

    public void setSecondLevelId(String secondLevelId) {
        this.secondLevelId = secondLevelId;
    }

    public String getFirstLevelId() {
        return firstLevelId;
    }

    public void setFirstLevelId(String firstLevelId) {
        this.firstLevelId = firstLevelId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public GoodsClassBrandBean.GoodsBrandBean.BrandList getBrandList() {
        return brandList;
    }

    public void setBrandList(GoodsClassBrandBean.GoodsBrandBean.BrandList brandList) {
        this.brandList = brandList;
    }

    /**
     * String fields are wrapped in single quotes, while the nested beans and the list print
     * through their own toString, or as null when unset.
     */
    @Override
    public String toString() {
        return "GoodsMessageEvent{" +
                "firstLevelId='" + firstLevelId + '\'' +
                ", secondLevelId='" + secondLevelId + '\'' +
                ", threeLevelId='" + threeLevelId + '\'' +
                ", jsonBrandId='" + jsonBrandId + '\'' +
                ", state=" + state +
                ", brandList=" + brandList +
                ", position=" + position +
                ", isByKeyword=" + isByKeyword +
                ", isThreeLevel=" + isThreeLevel +
                ", isShowThree=" + isShowThree +
                ", isShowTwoTab=" + isShowTwoTab +
                ", threeLevelList=" + threeLevelList +
                ", applicableCategoryList=" + applicableCategoryList +
                ", recordId='" + recordId + '\'' +
                '}';
    }
}
