/*
 * Models a list of posts together with a total post count and an unread comment message count.
 * Each post is a DynamicInfoBean holding its title, counters, pictures, linked goods and comments.
 * Each picture in a post's picUrlList is a PicUrlList entry with a full URL, a half URL and a
 * size. Most numbers arrive as text and are converted through NumberUtil on each read; the
 * exception is total, which is already an int. Calling toString on the outer bean prints the
 * records list, which in turn prints every post and every picture entry.
 */
package app.valrelin.client.model.javabean.guiderStation;

import app.valrelin.a15715.model.javabean.store.GoodsBean;

import com.sylarix.androidframe.common.number.NumberUtil;

import java.io.Serializable;
import java.util.List;

public class ShoppersDynamicBean{
    //未读评论消息数
    private String noReadCommentMessageCount;

    //动态总数
    private int total;

    //动态列表
    private List<DynamicInfoBean> records;

    /**
     * A static nested class, so it is parsed on its own and travels in an intent without the
     * enclosing ShoppersDynamicBean, which is not Serializable.
     */
    public static class DynamicInfoBean implements Serializable{
        /**
         * themeId, viewCount, picUrl and created are returned as strings, while praiseNum,
         * commentTotal and isTop are converted to int on each read.
         */
        private String themeId;//动态ID
        private String dynamicTitle;//动态 title
        private String viewCount;//浏览量
        private String praiseNum;//点赞数量
        private String commentTotal;//评论数量
        private String picUrl;//图片url
        private String created;//创建时间
        private String isTop;//是否置顶
        private String guiderSignature;//导购的个性签名
        /**
         * picUrlList holds separate picture entries alongside the single picUrl string, and
         * neither is derived from the other here.
         */
        private List<PicUrlList> picUrlList;// 图片，图片URL List
        /**
         * Java serialization of a post also writes every element of picUrlList, localItemList and
         * commentList. Those lists and their elements must be serializable at run time, or writing
         * fails with NotSerializableException.
         */
        private List<GoodsBean> localItemList;//动态商品列表
        private List<CommentListBean> commentList;// 评论列表
        /**
         * position is the only plain int in a post and the only field that toString leaves out;
         * within this class, only setPosition sets it.
         */
        private int position;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getGuiderSignature() {
            return guiderSignature;
        }

        public void setGuiderSignature(String guiderSignature) {
            this.guiderSignature = guiderSignature;
        }

        public String getThemeId() {
            return themeId;
        }

        public void setThemeId(String themeId) {
            this.themeId = themeId;
        }

        public String getDynamicTitle() {
            return dynamicTitle;
        }

        public void setDynamicTitle(String dynamicTitle) {
            this.dynamicTitle = dynamicTitle;
        }

        public String getViewCount() {
            return viewCount;
        }

        public void setViewCount(String viewCount) {
            this.viewCount = viewCount;
        }

        public int getPraiseNum() {
            return NumberUtil.toInt(praiseNum);
        }

        public void setPraiseNum(String praiseNum) {
            this.praiseNum = praiseNum;
        }

        public int getCommentTotal() {
            return NumberUtil.toInt(commentTotal);
        }

        public void setCommentTotal(String commentTotal) {
            this.commentTotal = commentTotal;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public int getIsTop() {
            // getIsTop returns the converted number rather than a boolean, so callers compare it
            // against a value themselves.
            return NumberUtil.toInt(isTop);
        }

        public void setIsTop(String isTop) {
            this.isTop = isTop;
        }

        public List<PicUrlList> getPicUrlList() {
            return picUrlList;
        }

        public void setPicUrlList(List<PicUrlList> picUrlList) {
            this.picUrlList = picUrlList;
        }

        public List<GoodsBean> getLocalItemList() {
            return localItemList;
        }

        public void setLocalItemList(List<GoodsBean> localItemList) {
            this.localItemList = localItemList;
        }

        public List<CommentListBean> getCommentList() {
            return commentList;
        }

        public void setCommentList(List<CommentListBean> commentList) {
            this.commentList = commentList;
        }

        @Override
        public String toString() {
            // Prints every field except position. It quotes the string fields and calls the
            // element toString of the three lists.
            return "DynamicInfoBean{" +
                    "themeId='" + themeId + '\'' +
                    ", dynamicTitle='" + dynamicTitle + '\'' +
                    ", viewCount='" + viewCount + '\'' +
                    ", praiseNum='" + praiseNum + '\'' +
                    ", commentTotal='" + commentTotal + '\'' +
                    ", picUrl='" + picUrl + '\'' +
                    ", created='" + created + '\'' +
                    ", isTop='" + isTop + '\'' +
                    ", guiderSignature='" + guiderSignature + '\'' +
                    ", picUrlList=" + picUrlList +
                    ", localItemList=" + localItemList +
                    ", commentList=" + commentList +
                    '}';
        }
    }

    /**
     * Static nested class like DynamicInfoBean; width and height are stored as text and parsed on
     * each read.
     */
    public static class PicUrlList implements Serializable{
        private String url;
        /**
         * halfUrl is kept beside url as its own field, and the class never builds one from the
         * other.
         */
        private String halfUrl;
        private String width;
        private String height;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getHalfUrl() {
            return halfUrl;
        }

        public void setHalfUrl(String halfUrl) {
            this.halfUrl = halfUrl;
        }

        /**
         * getWidth and getHeight convert the stored text on every call, and no parsed value is
         * cached.
         */
        public int getWidth() {
            return NumberUtil.toInt(width);
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public int getHeight() {
            return NumberUtil.toInt(height);
        }

        public void setHeight(String height) {
            this.height = height;
        }

        @Override
        public String toString() {
            return "PicUrlList{" +
                    "url='" + url + '\'' +
                    ", halfUrl='" + halfUrl + '\'' +
                    ", width='" + width + '\'' +
                    ", height='" + height + '\'' +
                    '}';
        }
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Converted through NumberUtil.toInt on every call, while total is stored and returned as an
     * int with no conversion.
     */
    public int getNoReadCommentMessageCount() {
        return NumberUtil.toInt(noReadCommentMessageCount);
    }

    public void setNoReadCommentMessageCount(String noReadCommentMessageCount) {
        this.noReadCommentMessageCount = noReadCommentMessageCount;
    }

    /**
     * Returns the stored list itself, which is null until set, so posts added to it are visible
     * through this bean.
     */
    public List<DynamicInfoBean> getRecords() {
        return records;
    }

    public void setRecords(List<DynamicInfoBean> records) {
        this.records = records;
    }

    @Override
    public String toString() {
        return "ShoppersDynamicBean{" +
                "total=" + total +
                ", noReadCommentMessageCount='" + noReadCommentMessageCount + '\'' +
                ", records=" + records +
                '}';
    }
}
