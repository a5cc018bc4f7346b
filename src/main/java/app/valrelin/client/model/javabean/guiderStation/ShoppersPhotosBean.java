/*
 * Models a photo album as a total count and a list of date groups, each group holding its own
 * photo entries. The outer total is converted to int through NumberUtil.toInt on read, but a
 * group's total is handed back as the raw string. Every other field stays as text. The lists have
 * no initial value, so they are null until set.
 */
package app.valrelin.client.model.javabean.guiderStation;

import com.sylarix.androidframe.common.number.NumberUtil;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class is not Serializable but both nested classes are, so only a group or a photo can
 * go through Java serialization on its own.
 */
public class ShoppersPhotosBean{

    /**
     * total：照片总数
     * guiderAlbumList：按日期分组的照片
     *
     * PhotosBean：albumDate 时间，albumList 照片信息
     * PhotoInfoBean：albumDate 照片创建时间，albumPicId 照片 id，url 原图 url，halfUrl 缩略图 url
     */
    private String total;
    private List<PhotosBean> guiderAlbumList;

    public int getTotal() {
        return NumberUtil.toInt(total);
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<PhotosBean> getGuiderAlbumList() {
        return guiderAlbumList;
    }

    public void setGuiderAlbumList(List<PhotosBean> guiderAlbumList) {
        this.guiderAlbumList = guiderAlbumList;
    }

    @Override
    public String toString() {
        return "ShoppersPhotosBean{" +
                "total='" + total + '\'' +
                ", guiderAlbumList=" + guiderAlbumList +
                '}';
    }

    /**
     * Photos grouped by albumDate; a static nested class, so the parser can make it inside the
     * list without an outer bean.
     */
    public static class PhotosBean implements Serializable{
        /**
         * Returned as the stored text with no conversion, unlike the outer getTotal. Nothing here
         * checks it against the size of albumList.
         */
        private String total;
        private String albumDate;
        private List<PhotoInfoBean> albumList;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getAlbumDate() {
            return albumDate;
        }

        public void setAlbumDate(String albumDate) {
            this.albumDate = albumDate;
        }

        public List<PhotoInfoBean> getAlbumList() {
            return albumList;
        }

        public void setAlbumList(List<PhotoInfoBean> albumList) {
            this.albumList = albumList;
        }

        @Override
        public String toString() {
            return "PhotosBean{" +
                    "total='" + total + '\'' +
                    ", albumDate='" + albumDate + '\'' +
                    ", albumList=" + albumList +
                    '}';
        }
    }

    /**
     * One photo entry with plain string getters and setters; albumPicId is kept as text and never
     * converted.
     */
    public static class PhotoInfoBean implements Serializable{
        /**
         * Each photo keeps an albumDate of its own, so it still has its date when taken out of its
         * group.
         */
        private String albumDate;
        private String albumPicId;
        private String halfUrl;
        private String url;

        public String getAlbumDate() {
            return albumDate;
        }

        public void setAlbumDate(String albumDate) {
            this.albumDate = albumDate;
        }

        public String getAlbumPicId() {
            return albumPicId;
        }

        public void setAlbumPicId(String albumPicId) {
            this.albumPicId = albumPicId;
        }

        public String getHalfUrl() {
            return halfUrl;
        }

        public void setHalfUrl(String halfUrl) {
            this.halfUrl = halfUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "PhotoInfoBean{" +
                    "albumDate='" + albumDate + '\'' +
                    ", albumPicId='" + albumPicId + '\'' +
                    ", halfUrl='" + halfUrl + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

}
