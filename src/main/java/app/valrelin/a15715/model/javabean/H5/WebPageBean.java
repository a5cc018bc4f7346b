/*
 * Carries the description of one in-app web page to open: a numeric page type picked from the
 * constants below, the URL to load, a title, an id, a separate filter URL, a share flag and a
 * store flag. All state is plain fields with getters and setters. Nothing checks that webPageType
 * matches one of the constants or that any URL is set, so callers decide how each combination is
 * handled. Being Serializable, an instance can travel whole as one value.
 */
package app.valrelin.a15715.model.javabean.H5;

import java.io.Serializable;

public class WebPageBean implements Serializable {
    /**
     * The page-type codes run from 1 to 23 with no gaps or repeats. webPageType stores only the
     * int, so any new code must not collide with these.
     */
    public static final int WEB_ARTICLE_PAGE = 1;// 文章
    public static final int WEB_ORDER_CHECK = 2;// 订单详情查验码
    public static final int WEB_DYNAMIC_DETAIL = 3;// 动态
    public static final int WEB_ORDER_PAY = 4;// 订单支付
    public static final int WEB_ORDER_DETAIL = 5;// 查看订单详情
    public static final int WEB_APPLY_REFUND = 6;// 申请退款
    public static final int WEB_ORDER_PAY_SUCCESS = 7;// 订单支付成功
    public static final int WEB_ORDER_PAY_FAILED = 8;// 订单支付失败
    public static final int WEB_GO_TO_MAP = 9;// 查看地图
    public static final int WEB_STORE_LIST = 10;//导购列表
    public static final int WEB_SHOPPING_CART = 11;//购物车
    public static final int WEB_PRODUCT_DETAIL = 12;//商品详情
    public static final int WEB_STORE_PREVIEW = 13;//我的店铺
    public static final int WEB_COUPON_USING = 14;//优惠券使用规则
    public static final int WEB_CATEGARY_SEACHING = 15;//商品分类
    public static final int WEB_GUIDE_SERVICE_PROTOCOL = 16;//导购服务协议
    public static final int WEB_COMMON_QUESTION = 17;//常见问题
    public static final int WEB_ABOUT_DG = 18;//关于到柜
    public static final int WEB_INVITE_MEMBER_INTRUDUCTION = 19;//邀请会员须知
    public static final int WEB_WHOLESALEHOME = 20;//门店分享链接

    public static final int WEB_NET_BANK_PAY = 21;//跳转网银支付

    public static final int WEB_BRAND_LIST = 22;//跳转品牌列表

    public static final int WEB_PAGE_OTHERS = 23;//预留跳转页

    /**
     * Held apart from webPageUrl, and no code here ties the two together, so setting one leaves
     * the other untouched.
     */
    private String filterPageUrl;//缓存页面

    /**
     * The field is named isSharePage, but its accessors follow the is/set bean pattern, so bean
     * introspection sees the property as sharePage.
     */
    public boolean isSharePage() {
        return isSharePage;
    }

    public void setSharePage(boolean sharePage) {
        isSharePage = sharePage;
    }

    private boolean isSharePage;

    public String getFilterPageUrl() {
        return filterPageUrl;
    }

    public void setFilterPageUrl(String filterPageUrl) {
        this.filterPageUrl = filterPageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;//标题
    private String id;
    private int webPageType;// 页面类型
    private String webPageUrl;// 页面路径
    /**
     * Kept as an int. Only the value 1 counts as true in isStore(), so 0, 2 or any other number
     * reads as false.
     */
    private int isStore;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getWebPageType() {
        return webPageType;
    }

    public int getIsStore() {
        return isStore;
    }

    public void setIsStore(int isStore) {
        this.isStore = isStore;
    }
    /**
     * Both getIsStore() and isStore() read the same field: the first returns the raw int, this one
     * tests it against 1, e.g. 1 gives true and 2 gives false.
     */
    public boolean isStore() {
        return isStore == 1;
    }

    /**
     * Any int is accepted; a value outside the constants above is stored as is.
     */
    public void setWebPageType(int webPageType) {
        this.webPageType = webPageType;
    }

    public String getWebPageUrl() {
        return webPageUrl;
    }

    public void setWebPageUrl(String webPageUrl) {
        this.webPageUrl = webPageUrl;
    }
}
