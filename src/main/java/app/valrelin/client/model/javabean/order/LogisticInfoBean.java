/*
 * Logistics of a single package. It holds the carrier and tracking number, the goods lines packed
 * in it, and the trace steps, in two nested types. All fields are plain strings or lists with no
 * defaults and no conversion. Either list can therefore be null when the response lacks it. The
 * order of the trace steps is whatever the server sent, since nothing here sorts them.
 */
package app.valrelin.client.model.javabean.order;

import java.util.List;

/**
 * Logistics of one package: carrier and number, the goods inside and the trace.
 */
public class LogisticInfoBean {

    private String expressNo;
    private String expressCompany;
    /**
     * Goods in this package; null rather than empty when absent.
     */
    private List<GoodsList> itemList;
    /**
     * Trace steps in received order; null rather than empty when absent.
     */
    private List<LogisticList> expressList;

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    public List<GoodsList> getItemList() {
        return itemList;
    }

    public void setItemList(List<GoodsList> itemList) {
        this.itemList = itemList;
    }

    public List<LogisticList> getExpressList() {
        return expressList;
    }

    public void setExpressList(List<LogisticList> expressList) {
        this.expressList = expressList;
    }

    /**
     * A goods line in the package.
     */
    public static class GoodsList {
        private String title;
        private String picPath;
        /**
         * Quantity kept as text; a caller that needs a number must convert it itself.
         */
        private String num;
        private String productSKU;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPicPath() {
            return picPath;
        }

        public void setPicPath(String picPath) {
            this.picPath = picPath;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getProductSKU() {
            return productSKU;
        }

        public void setProductSKU(String productSKU) {
            this.productSKU = productSKU;
        }
    }

    /**
     * A step of the trace.
     */
    public static class LogisticList {
        /**
         * Same two fields as ExpressInfoBean, but a separate nested type used for this bean's
         * trace.
         */
        private String expressInfo;
        private String expressTime;

        public String getExpressInfo() {
            return expressInfo;
        }

        public void setExpressInfo(String expressInfo) {
            this.expressInfo = expressInfo;
        }

        public String getExpressTime() {
            return expressTime;
        }

        public void setExpressTime(String expressTime) {
            this.expressTime = expressTime;
        }
    }
}
