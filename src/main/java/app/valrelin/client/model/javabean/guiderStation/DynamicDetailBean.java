/*
 * Carries the full detail of one post: the author's name and logo, creation time, title, share QR
 * code address, pictures, linked goods, comments, praises and recommended posts. Counters and ids
 * arrive as text, and each int getter converts them through NumberUtil.toInt on every call; the
 * other fields are returned as stored. The list and array fields have no initial value, so their
 * getters return null until a setter runs.
 */
package app.valrelin.client.model.javabean.guiderStation;

import app.valrelin.a15715.model.javabean.store.GoodsBean;

import com.sylarix.androidframe.common.number.NumberUtil;

import java.util.List;

public class DynamicDetailBean{

    /**
     * dynamicId : 动态 id
     * guiderLogo : 导购员头像
     * guiderName : 导购员名字
     * created : 发表时间
     * picUrlList : 主要展示图片
     * dynamicTitle : 动态标题
     * localItemList : 动态商品列表
     * dynamicQrCodeUrl : 分享二维码地址
     * commentTotal : 评论数量
     * commentList : 评论列表
     */

    private String guiderName;
    private String guiderLogo;
    private String created;
    private String dynamicTitle;
    private String dynamicQrCodeUrl;
    private String commentTotal;
    private String dynamicId;
    private String praiseTotal;
    /**
     * getIsPraised reads this back as an int; the class itself never turns it into a boolean.
     */
    private String isPraised;
    private List<String> picUrlList;
    private List<GoodsBean> localItemList;
    private List<CommentBean> commentList;
    private List<PraiseBean> praiseList;
    /**
     * Each element is a full ShoppersDynamicBean with its own total, unread count and records
     * list, not a single post entry.
     */
    private ShoppersDynamicBean[] recommDynamicList;

    public ShoppersDynamicBean[] getRecommDynamicList() {
        return recommDynamicList;
    }

    /**
     * Both setter spellings store into the same recommDynamicList field, so either one replaces
     * the whole array.
     */
    public void setrecommDynamicList(ShoppersDynamicBean[] recommDynamicList) {
        this.recommDynamicList = recommDynamicList;
    }

    public void setRecommDynamicList(ShoppersDynamicBean[] recommDynamicList) {
        this.recommDynamicList = recommDynamicList;
    }

    /**
     * Returns the stored list itself, not a copy, and the other list getters do the same.
     */
    public List<PraiseBean> getPraiseList() {
        return praiseList;
    }

    public void setPraiseList(List<PraiseBean> praiseList) {
        this.praiseList = praiseList;
    }

    /**
     * getPraiseTotal and getCommentTotal read their counts from the text fields. These need not
     * match the sizes of praiseList or commentList, which are stored separately.
     */
    public int getPraiseTotal() {
        return NumberUtil.toInt(praiseTotal);
    }

    public void setPraiseTotal(String praiseTotal) {
        this.praiseTotal = praiseTotal;
    }

    public int getIsPraised() {
        return NumberUtil.toInt(isPraised);
    }

    public void setIsPraised(String isPraised) {
        this.isPraised = isPraised;
    }

    public List<CommentBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentBean> commentList) {
        this.commentList = commentList;
    }

    public int getCommentTotal() {
        return NumberUtil.toInt(commentTotal);
    }

    public void setCommentTotal(String commentTotal) {
        this.commentTotal = commentTotal;
    }

    /**
     * The id is read as an int here, while ShoppersDynamicBean.DynamicInfoBean keeps its themeId
     * as a String.
     */
    public int getDynamicId() {
        return NumberUtil.toInt(dynamicId);
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getGuiderLogo() {
        return guiderLogo;
    }

    public void setGuiderLogo(String guiderLogo) {
        this.guiderLogo = guiderLogo;
    }

    public String getGuiderName() {
        return guiderName;
    }

    public void setGuiderName(String guiderName) {
        this.guiderName = guiderName;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public List<String> getPicUrlList() {
        return picUrlList;
    }

    public void setPicUrlList(List<String> picUrlList) {
        this.picUrlList = picUrlList;
    }

    public String getDynamicTitle() {
        return dynamicTitle;
    }

    public void setDynamicTitle(String dynamicTitle) {
        this.dynamicTitle = dynamicTitle;
    }

    public List<GoodsBean> getLocalItemList() {
        return localItemList;
    }

    public void setLocalItemList(List<GoodsBean> localItemList) {
        this.localItemList = localItemList;
    }

    public String getDynamicQrCodeUrl() {
        return dynamicQrCodeUrl;
    }

    public void setDynamicQrCodeUrl(String dynamicQrCodeUrl) {
        this.dynamicQrCodeUrl = dynamicQrCodeUrl;
    }

}
