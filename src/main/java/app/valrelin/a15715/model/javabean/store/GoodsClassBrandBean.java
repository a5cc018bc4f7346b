/*
 * Models a brand listing grouped by class: a total count plus a list of brand classes, each
 * holding its own list of brands. Only the top-level total is converted to an int; the nested
 * counts and flags come back as raw strings. Both nested types are non-static inner classes, so
 * creating one with new needs an enclosing instance, as in outer.new GoodsBrandBean().
 */
package app.valrelin.a15715.model.javabean.store;

import com.sylarix.androidframe.common.number.NumberUtil;

import java.util.List;

public class GoodsClassBrandBean {
    private String total;
    private List<GoodsBrandBean> brandClassList;

    /**
     * Parses the stored total with NumberUtil.toInt on each call.
     */
    public int getTotal() {
        return NumberUtil.toInt(total);
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<GoodsBrandBean> getBrandClassList() {
        return brandClassList;
    }

    public void setBrandClassList(List<GoodsBrandBean> brandClassList) {
        this.brandClassList = brandClassList;
    }

    /**
     * One brand class. As an inner class, each instance keeps a reference to the
     * GoodsClassBrandBean that created it.
     */
    public class GoodsBrandBean {
        private String brandClassId;
        private List<BrandList> brandList;
        private String brandClassName;
        private String isShowMore;
        private String brandTotal;

        /**
         * Returns the stored list itself, so changes made through it show up in this bean.
         */
        public List<BrandList> getBrandList() {
            return brandList;
        }

        /**
         * Stores the given list reference directly, with no copy.
         */
        public void setBrandList(List<BrandList> brandArr) {
            this.brandList = brandArr;
        }

        /**
         * Returned as text, unlike the top-level getTotal, which parses to int.
         */
        public String getBrandTotal() {
            return brandTotal;
        }

        public void setBrandTotal(String brandTotal) {
            this.brandTotal = brandTotal;
        }

        public String getBrandClassId() {
            return brandClassId;
        }

        public void setBrandClassId(String brandClassId) {
            this.brandClassId = brandClassId;
        }

        public String getBrandClassName() {
            return brandClassName;
        }

        public void setBrandClassName(String brandClassName) {
            this.brandClassName = brandClassName;
        }

        /**
         * Returned as the raw string; no conversion to a number or boolean is done here.
         */
        public String getIsShowMore() {
            return isShowMore;
        }

        public void setIsShowMore(String isShowMore) {
            this.isShowMore = isShowMore;
        }

        /**
         * One brand entry. It is nested inside GoodsBrandBean and so tied to an instance of it,
         * which is in turn tied to the outer bean.
         */
        public class BrandList {
            /**
             * The only int field here; every other field is kept as a string. It stays 0 until
             * setPosition runs.
             */
            private int position;
            private String showMore;//1是显示   0是不显示
            private String firstClassId;
            private String otherTag;
            private String brandId;
            private String brandName;
            private String brandLogo;

            /**
             * Returns the flag as the raw string, so compare it with "1" rather than with an int.
             */
            public String getShowMore() {
                return showMore;
            }

            public void setShowMore(String showMore) {
                this.showMore = showMore;
            }

            public String getFirstClassId() {
                return firstClassId;
            }

            public void setFirstClassId(String firstClassId) {
                this.firstClassId = firstClassId;
            }

            public String getOtherTag() {
                return otherTag;
            }

            public void setOtherTag(String otherTag) {
                this.otherTag = otherTag;
            }

            public int getPosition() {
                return position;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            public String getBrandId() {
                return brandId;
            }

            public void setBrandId(String brandId) {
                this.brandId = brandId;
            }

            public String getBrandName() {
                return brandName;

            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }

            public String getBrandLogo() {
                return brandLogo;
            }

            public void setBrandLogo(String brandLogo) {
                this.brandLogo = brandLogo;
            }
        }
    }
}
