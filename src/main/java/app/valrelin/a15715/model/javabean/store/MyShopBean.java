package app.valrelin.a15715.model.javabean.store;

import com.sylarix.androidframe.common.number.NumberUtil;

import java.util.List;

public class MyShopBean {
    private String logoUrl;
    private String shopBack;
    private String shopName;
    private String shopNotice;
    private String total;
    /**
     * The field name differs from its accessor names; anything that maps fields by name sees it as
     * list, not localItems.
     */
    private List<ShopGoodsBean> list;

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getShopBack() {
        return shopBack;
    }

    public void setShopBack(String shopBack) {
        this.shopBack = shopBack;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopNotice() {
        return shopNotice;
    }

    public void setShopNotice(String shopNotice) {
        this.shopNotice = shopNotice;
    }

    /**
     * Parses total on each call. The value may differ from the size of the item list, since
     * nothing here keeps the two in step.
     */
    public int getTotal() {
        return NumberUtil.toInt(total);
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Returns the stored list reference, so edits the caller makes change this bean's items.
     */
    public List<ShopGoodsBean> getLocalItems() {
        return list;
    }

    /**
     * Stores the reference as given. Passing null leaves the bean with no item list, and
     * getLocalItems then returns null.
     */
    public void setLocalItems(List<ShopGoodsBean> localItems) {
        this.list = localItems;
    }

    @Override
    public String toString() {
        // Prints the raw strings, so total shows quoted as text while getTotal returns a parsed
        // int.
        return "MyShopBean{" +
                "logoUrl='" + logoUrl + '\'' +
                ", shopBack='" + shopBack + '\'' +
                ", shopName='" + shopName + '\'' +
                ", shopNotice='" + shopNotice + '\'' +
                ", total='" + total + '\'' +
                ", localItems=" + list +
                '}';
    }

    /**
     * Mirrors the goods fields of GoodsBean but has no defaults, so every field starts as null,
     * and isRecommend is text here rather than an int.
     */
    public class ShopGoodsBean {
        private String localItemId;
        private String tmallShopId;
        private String picUrl;
        private String title;
        private String promotionPrice;
        private String price;
        private String commission;
        private String isRecommend;
        private String saleNum;
        private String itemType;
        private String isPreSale;
        private String itemTradeType;
        /**
         * Stored and returned by reference, with no copy.
         */
        private List<String> itemPicUrlList;

        public List<String> getItemPicUrlList() {
            return itemPicUrlList;
        }

        public void setItemPicUrlList(List<String> itemPicUrlList) {
            this.itemPicUrlList = itemPicUrlList;
        }

        public String getLocalItemId() {
            return localItemId;
        }

        public void setLocalItemId(String localItemId) {
            this.localItemId = localItemId;
        }

        public String getTmallShopId() {
            return tmallShopId;
        }

        public void setTmallShopId(String tmallShopId) {
            this.tmallShopId = tmallShopId;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public double getPromotionPrice() {
            return NumberUtil.toDouble(promotionPrice);
        }

        public void setPromotionPrice(String promotionPrice) {
            this.promotionPrice = promotionPrice;
        }

        public double getPrice() {
            return NumberUtil.toDouble(price);
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public double getCommission() {
            return NumberUtil.toDouble(commission);
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        /**
         * Parsed from text on each call, whereas GoodsBean stores isRecommend directly as an int.
         */
        public int getIsRecommend() {
            return NumberUtil.toInt(isRecommend);
        }

        public void setIsRecommend(String isRecommend) {
            this.isRecommend = isRecommend;
        }

        public int getSaleNum() {
            return NumberUtil.toInt(saleNum);
        }

        public void setSaleNum(String saleNum) {
            this.saleNum = saleNum;
        }

        public int getItemType() {
            return NumberUtil.toInt(itemType);
        }

        public void setItemType(String itemType) {
            this.itemType = itemType;
        }

        public int getIsPreSale() {
            return NumberUtil.toInt(isPreSale);
        }

        public void setIsPreSale(String isPreSale) {
            this.isPreSale = isPreSale;
        }

        public int getItemTradeType() {
            return NumberUtil.toInt(itemTradeType);
        }

        public void setItemTradeType(String itemTradeType) {
            this.itemTradeType = itemTradeType;
        }

        @Override
        public String toString() {
            // Prints stored text, so a price of "19.90" shows as '19.90' here while getPrice gives
            // 19.9.
            return "ShopGoodsBean{" +
                    "localItemId='" + localItemId + '\'' +
                    ", tmallShopId='" + tmallShopId + '\'' +
                    ", picUrl='" + picUrl + '\'' +
                    ", title='" + title + '\'' +
                    ", promotionPrice='" + promotionPrice + '\'' +
                    ", price='" + price + '\'' +
                    ", commission='" + commission + '\'' +
                    ", isRecommend='" + isRecommend + '\'' +
                    ", saleNum='" + saleNum + '\'' +
                    ", itemType='" + itemType + '\'' +
                    ", isPreSale='" + isPreSale + '\'' +
                    ", itemTradeType='" + itemTradeType + '\'' +
                    '}';
        }
    }
}
