/*
 * Shared constants for the app: broadcast action strings, Intent extra and preference key names,
 * and integer codes for statuses, types, tools and tabs. Nothing here has behaviour; a value only
 * matters when the code that writes it and the code that reads it use the same constant. In this
 * document, GoodsDetailHelper and OrderNavigator use these names to fill Intents and send
 * broadcasts, and AppPrefs reads the current city through CURRENT_CITY_KEY. Integer codes are
 * reused across groups, so a number like 1 or 9 means something only together with the key or
 * field it travels with.
 */
package app.valrelin.a15715.helper;

/**
 * Every field is a static final compile-time constant, which Java inlines into the classes that
 * use it, so a changed value reaches only the classes compiled again with it.
 */
public class AppConstants {

    /** 关闭抽屉的action */
    public static final String ACTION_CLOSE_DRAWER = "ACTION_CLOSE_DRAWER";

    /** 展示退出登录对话框的action */
    public static final String ACTION_SHOW_LOGIN_OUT_DIALOG = "ACTION_SHOW_LOGIN_OUT_DIALOG";

    /**
     * GoodsDetailHelper.openH5WithLocation reads the string stored under this preference key and
     * passes it to the web page navigator; changing the string would stop entries saved under the
     * old key from being found.
     */
    public static final String CURRENT_LOCATION_KEY = "CurrentLocation";
    /**
     * Keys are matched as exact strings, case included, so currentCityCode here and currentCity at
     * the end of the class are separate entries.
     */
    public static final String CURRENT_CITY_CODE_KEY = "currentCityCode";
    public static final String DEFAULT_CODE = "000000"; // 默认城市码

    /**
     * 分类
     */
    public static final String CATALOG_KEY = "catalog";

    /**
     * Category levels are counted from 0, so the third level is 2, not 3.
     */
    public static final int CATALOG_FIRST_LEVEL = 0;
    public static final int CATALOG_SECOND_LEVEL = 1;
    public static final int CATALOG_THIRD_LEVEL = 2;

    /**
     * Integer yes/no flags: 0 for no, 1 for yes.
     */
    public static final int FLAG_NO = 0;
    public static final int FLAG_YES = 1;


    /** 刷新顾客群组的action */
    public static final String REFRESH_CUSTOMER_GROUP = "refresh_customer_group";

    /** 通过九宫格进入优惠券使用时的status */
    public static final int COUPON_USE_STATUS = 9;
    /**
     * For the key constants in this block, the string value, not the constant name, is what must
     * match where the extra or preference is read.
     */
    public static final String ORDER_ID_KEY = "order_id";
    public static final String KEY_WORD_KEY = "key_word";
    public static final String REQUIREMENT_KEY = "requirement";
    /**
     * Shares the value 9 with COUPON_USE_STATUS, TOOL_MORE and ORDER_STATUS_CLOSED, so these codes
     * are told apart only by context.
     */
    public static final int MAX_IMAGE_COUNT = 9;

    /**
     * Goods tags run from 0 to 6; the two type codes after them form a separate group whose values
     * 3 and 2 coincide with GOODS_TAG_HOT and GOODS_TAG_RECOMMEND.
     */
    public static final int GOODS_TAG_LATEST = 0; // 最新上市
    public static final int GOODS_TAG_BINDABLE = 1; // 可绑定
    public static final int GOODS_TAG_RECOMMEND = 2; // 推荐
    public static final int GOODS_TAG_HOT = 3; // 热销
    public static final int GOODS_TAG_NEW = 4; // 新款
    public static final int GOODS_TAG_DISCOUNT = 5; // 折扣
    public static final int GOODS_TAG_GIFT = 6; // 赠送
    public static final int SHORT_RENT_TYPE = 3; // 短租
    public static final int MONTHLY_SETTLE_TYPE = 2; // 月结
    public static final String IS_BIND_TAOBAO_KEY = "isBindTaoBao";
    public static final String IS_SELF_ORDER_TRADE_KEY = "isSelfOrderTrade";
    public static final String APP_TYPE_KEY = "appType";
    public static final String APP_NAME_KEY = "appName";
    public static final String APP_LOGO_KEY = "appLogo";
    public static final String STORE_NAME_KEY = "storeName";
    /** 主营业务 */
    public static final String MAJOR_BUSINESS_KEY = "majorBusines";
    public static final String APP_DOWNLOAD_URL_KEY = "appDownloadUrl";

    /** 打开顾客列表标签的action */
    public static final String ACTION_MAIN_OPEN_CUSTOMER_LIST = "action_main_open_customer_list";
    /**
     * ORDER_DETAIL_KEY and DETAIL_ORDER_ID_KEY are different strings; GoodsDetailHelper puts the
     * order id under DETAIL_ORDER_ID_KEY when it opens OrderDetailActivity.
     */
    public static final String ORDER_DETAIL_KEY = "OrderDetail";
    public static final String DETAIL_ORDER_ID_KEY = "detail_orderId";
    public static final String IS_FROM_REFUND_ORDER = "IS_FROM_REFUND_ORDER"; // 是否从退货单过来

    /**
     * GoodsDetailHelper sends goods-refund detail pages their id under GOODS_ID and money-refund
     * detail pages theirs under MONEY_ID.
     */
    public static final String GOODS_ID = "GOODS_ID";
    public static final String MONEY_ID = "MONEY_ID";
    public static final String REFRESH_IM_PUSH = "REFRESH_IM_PUSH";

    /**
     * These three values are also compared with the title argument of
     * GoodsDetailHelper.openGuiderH5, which replaces each with a Chinese page title.
     */
    public static final String GUIDER_KNOWLEDGE_KEY = "guiderKnowledge"; // 知识
    public static final String GUIDER_ACTIVITY_KEY = "guiderActivity"; // 活动
    public static final String GUIDER_NEW_KEY = "guiderNew"; // 专题
    public static final int TAG_FLAG = 1; // 标签
    public static final String AUTO_REPLY_TEXT = "AUTO_REPLY_TEXT"; // 自动回复的内容
    public static final String AMAP_LAT = "AMAP_LAT";
    public static final String AMAP_LNG = "AMAP_LNG";
    public static final String AMAP_ADDRESS = "AMAP_ADDRESS";

    public static final String FASTREPLY_SENSINGLE = "FASTREPLY_SENSINGLE";

    public static final String TAG_IDS_KEY = "tagIds";
    public static final String GROUP_ID_KEY = "groupId";

    /** 刷新导购银行卡信息 */
    public static final String REFRESH_GUIDER_BANK_INFO = "REFRESH_GUIDER_BANK_INFO";

    /** Intent的key，区分订单的产生方式 */
    public static final String ORDER_TYPE_KEY = "ORDER_TYPE";
    /**
     * Values sent under ORDER_TYPE_KEY.
     */
    public static final int ORDER_TYPE_MINE = 1; // 我的
    public static final int ORDER_TYPE_PROMOTION = 2; // 推广

    /** 售后跟踪 */
    public static final int TOOL_AFTER_SALE = 1;
    /** 邀请有礼 */
    public static final int TOOL_INVITE = 2;
    /** 营销群发 */
    public static final int TOOL_MASS_MESSAGE = 3;
    /** 朋友圈 */
    public static final int TOOL_MOMENTS = 4;
    /** 百宝推广 */
    public static final int TOOL_PROMOTION = 5;
    /** 图文消息 */
    public static final int TOOL_ARTICLE = 6;
    /** 搭配主推 */
    public static final int TOOL_COLLOCATION = 7;
    /** 活动专区 */
    public static final int TOOL_ACTIVITY = 8;

    /**
     * No tool code 10 is declared, so TOOL_QUALITY_PURCHASE follows TOOL_MORE with a gap.
     */
    public static final int TOOL_MORE = 9;
    /** 品质购 */
    public static final int TOOL_QUALITY_PURCHASE = 11;

    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTIPLE = 2;

    /**
     * Order status codes are not consecutive: 0 means all, and 2, 4, 6 and 7 have no name here, so
     * they cannot serve as list indexes or be looped over as a range.
     */
    public static final int ORDER_STATUS_ALL = 0;
    public static final int ORDER_STATUS_WAIT_PAY = 1;
    public static final int ORDER_STATUS_WAIT_SEND = 3;
    public static final int ORDER_STATUS_WAIT_RECEIVE = 5;
    public static final int ORDER_STATUS_FINISHED = 8;
    public static final int ORDER_STATUS_CLOSED = 9;

    /** 全部 */
    public static final int COMMISSION_ALL = 0;

    /** 可提现 */
    public static final int COMMISSION_WITHDRAWABLE = 1;

    /** 待收佣 */
    public static final int COMMISSION_PENDING = 2;

    /** 提现中 */
    public static final int COMMISSION_WITHDRAWING = 3;

    /**
     * Content types 5 to 7 continue this value further down, next to the customer and coupon keys.
     */
    public static final int CONTENT_TYPE_ARTICLE = 4;
    /**
     * The key string is FROM_CUSTOMER_INFO, in a different word order from the constant name; the
     * string is what Intents carry.
     */
    public static final String CUSTOMER_INFO_FROM_KEY = "FROM_CUSTOMER_INFO";

    /** 订货 */
    public static final int ORDER_KIND_GOODS = 1;

    /** 赠送 */
    public static final int ORDER_KIND_GIFT = 6;
    /** 下单 */
    public static final int AUDIT_ORDERED = 1;
    /** 审核中 */
    public static final int AUDIT_CHECKING = 2;
    /** 审核通过 */
    public static final int AUDIT_PASSED = 3;
    /** 审核失败 */
    public static final int AUDIT_FAILED = 4;
    public static final int WITHDRAW_UPDATED = 1;
    /** 提现后是否需要刷新 */
    public static final String WITHDRAW_COMMISSION_UPDATE = "EXTRA_WITHDRAW_COMMISSION_IS_UPDATE";

    /**
     * Coupon status codes are declared out of numeric order (3, 1, 5, 4) and 2 has no name, so
     * compare by constant rather than by position.
     */
    public static final int COUPON_STATUS_EXPIRED = 3;
    public static final int COUPON_STATUS_AVAILABLE = 1; // 优惠券 可用

    public static final int COUPON_STATUS_RECEIVABLE = 5; // 优惠券 可领取
    public static final int COUPON_STATUS_RECEIVED = 4; // 优惠券 已领取
    /**
     * Extra key whose values are the two VOUCHER_LIST_ codes below;
     * GoodsDetailHelper.openVoucherDetail always sends VOUCHER_LIST_AVAILABLE.
     */
    public static final String VOUCHER_LIST_TYPE = "VOUCHER_LIST_TYPE";
    public static final int VOUCHER_LIST_AVAILABLE = 1; // 优惠券 可用
    public static final int VOUCHER_LIST_UNAVAILABLE = 2; // 优惠券 不可用

    public static final String INTEGRAL_LIST_TYPE = "INTEGRAL_LIST_TYPE";

    /**
     * Per-item remarks are 1 and customer remarks 0, the reverse of the declaration order.
     */
    public static final int REMARK_TYPE_ITEM = 1; // 逐条备注
    public static final int REMARK_TYPE_CUSTOMER = 0; // 客户备注
    public static final String ACTION_REFRESH_REMARK_MESSAGE = "ACTION_REFRESH_REMARK_MESSAGE";
    public static final String ACTION_REFRESH_CUSTOMER_INTEGRAL = "ACTION_REFRESH_CUSTOMER_INTEGRAL";
    public static final String COUPON_TYPE_KEY = "CouponType";
    public static final String RECORD_ID_KEY = "recordId";

    public static final int COUPON_TYPE_QR_CODE = 7;
    public static final int COUPON_TYPE_BARCODE = 8;
    public static final String ACTION_PAY_SUCCESS = "ACTION_PAY_SUCCESS";
    public static final String GROUP_NAME_KEY = "groupName";
    public static final int GROUP_TYPE_CUSTOM = 2;
    /** 会员日促销 */
    public static final int PROMOTION_MEMBER_DAY = 1;

    /** 天天特价 */
    public static final int PROMOTION_DAILY_SPECIAL = 2;

    /** 扫码枪 */
    public static final int SCAN_GUN_TYPE = 2;
    /**
     * GoodsDetailHelper.openCustomerInfo puts an int customer id under this key, next to a literal
     * "nickName" key that has no constant here.
     */
    public static final String CUSTOMER_ID_KEY = "customerId";
    public static final String COUPON_ID_KEY = "couponId";
    public static final int CONTENT_TYPE_WALL = 5; // 墙贴
    public static final int CONTENT_TYPE_VIDEO = 6; // 视频

    public static final int CONTENT_TYPE_H5 = 7; // h5

    // 采购导购类型
    public static final int GUIDER_TYPE_PURCHASE = 11;

    public static final String BUSINESS_MOBILE_KEY = "businessmobile";

    // 品牌类型
    public static final int BRAND_TYPE_RETAIL = 1;
    /**
     * Brand types run from 1 to 7 with 5 and 6 declared in reverse order; no brand type uses 0.
     */
    public static final int BRAND_TYPE_WHOLESALE = 2;
    public static final int BRAND_TYPE_DISTRIBUTION = 3;

    public static final int BRAND_TYPE_FRANCHISE = 4;
    public static final int BRAND_TYPE_CROSS_BORDER = 6;
    public static final int BRAND_TYPE_DIRECT_SALE = 5;
    public static final int BRAND_TYPE_SERVICE = 7;
    /**
     * OrderNavigator sends REFRESH_ORDER_DETAIL and ACTION_REFRESH_ORDER_LIST as broadcast
     * actions, the latter with an int under EXTRA_ORDER_TYPE.
     */
    public static final String CLOSE_MAINACTIVITY_FOR_RELOGIN = "CLOSE_MAINACTIVITY_FOR_RELOGIN";

    /** 通知刷新订单列表的广播action */
    public static final String ACTION_REFRESH_ORDER_LIST = "ACTION_REFRESH_ORDER_LIST";

    /** 通知刷新订单列表时，携带的订单状态参数key */
    public static final String EXTRA_ORDER_TYPE = "EXTRA_ORDER_TYPE";

    /** 订单状态变化时刷新的广播action */
    public static final String ACTION_ORDER_STATE_CHANGE_REFRESH = "ACTION_ORDER_STATE_CHANGE_REFRESH";

    /** 通知刷新订单明细的广播action */
    public static final String REFRESH_ORDER_DETAIL = "REFRESH_ORDER_DETAIL";

    /** 关闭订单列表页面 */
    public static final String ACTION_CLOSE_ORDER_LIST = "ACTION_CLOSE_ORDER_LIST";

    /** 关闭订单详情页面 */
    public static final String ACTION_CLOSE_ORDER_DETAIL = "ACTION_CLOSE_ORDER_DETAIL";

    /** 关闭绑定手机号页面 */
    public static final String ACTION_CLOSE_BINDINGMOBILE = "ACTION_CLOSE_BINDINGMOBILE";

    /** 关闭登录页面 */
    public static final String ACTION_CLOSE_LOGIN = "ACTION_CLOSE_LOGIN";

    /** 删除动态评论时发送的广播 */
    public static final String DETELE_DYNAMIC_COMMENT = "DETELE_DYNAMIC_COMMENT";

    /** 删除回复时发送的广播 */
    public static final String DETELE_DYNAMIC_REPLY = "DETELE_DYNAMIC_REPLY";

    /** 回复评论后发送的广播 */
    public static final String REPLY_DYNAMIC_COMMENT = "REPLY_DYNAMIC_COMMENT";

    /** 回复动态后发送的广播 */
    public static final String REPLY_DYNAMIC = "REPLY_DYNAMIC";

    /** 刷新拉黑列表的广播 */
    public static final String ACTION_REFRESH_BLACKLIST = "ACTION_REFRESH_BLACKLIST";

    /** 刷新顾客信息的广播 */
    public static final String ACTION_REFRESH_CUSTOMER_INFO = "ACTION_REFRESH_CUSTOMER_INFO";

    /** 刷新顾客标签列表的广播 */
    public static final String ACTION_REFRESH_CUSTOMER_TAG_LIST = "ACTION_REFRESH_CUSTOMER_TAG_LIST";

    /** 刷新评论消息列表的广播 */
    public static final String ACTION_REFRESH_COMMENT_MESSAGE = "ACTION_REFRESH_COMMENT_MESSAGE";

    /** 群发成功的手机号 */
    public static final String EXTRA_SEND_SUCCEED_MOBILES = "EXTRA_SEND_SUCCEED_MOBILES";

    public static final String EXTRA_LOCATION = "EXTRA_LOCATION";
    public static final String FROM_IM = "FROM_IM";

    /**
     * 导购未开通业务
     */
    public static final int BUSINESS_NOT_OPENED = 0;
    /**
     * These action strings are lower case, unlike most actions above, and a receiver matches only
     * the exact string.
     */
    public static final String ACTION_REFRESH_PRODUCT_FRAGMENT = "action_refresh_product_fragment";
    public static final String ACTION_ADD_BRAND_SUCCESS = "action_add_brand_success"; // 品牌入驻成功

    public static final String ACTION_ORDER_GOTO = "action_order_goto";

    public static final String EXTRA_HAS_JOIN_BRAND = "extra_has_join_brand";

    public static final String ISLOGIN_IM = "ISLOGIN_IM";

    /**
     * 该好友已创建了IM账号
     */
    public static final String IM_ACCOUNT_HAS_CREATE = "IM_ACCOUNT_HAS_CREATE";

    public static final String ACTION_SEND_COUPON_SUCCESS = "action_send_coupon_success"; // 发送优惠券成功
    public static final String ACTION_SEND_MESSAGE_SUCCESS = "action_send_message_success"; // 发送消息成功

    public static final String EXTRA_BUSINESS_ID = "extra_business_id";

    public static final String ACTION_REFRESH_COMMISSION = "ACTION_REFRESH_COMMISSION"; // 刷新业绩

    public static final String ACTION_UPDATE_PATCH_COMPLETE = "ACTION_UPDATE_PATCH_COMPLETE";
    public static final String SUBBRANCH_INFO = "SUBBRANCH_INFO";// 门店信息
    /**
     * Carries the int tab id that GoodsDetailHelper.openOrdersTab passes to OrdersActivity.
     */
    public static final String EXTRA_ORDER_TAB_ID = "EXTRA_ORDER_TAB_ID";// 订单tab id
    public static final String GUIDER_ALIAS_KEY = "guiderAlias";

    public static final boolean DEFAULT_IS_BACK = true;
    /**
     * The shown code uses IS_BACK_KEY two ways: as a preference key written by openH5WithLocation
     * and openGuiderH5, and as a boolean Intent extra in openOrderDetailWithBack.
     */
    public static final String IS_BACK_KEY = "isBack";
    /** 传过去的web数据对象 **/
    public static final String WEB_PAGE_BEAN = "WEB_PAGE_BEAN";

    /**标签*/
    public static final String EXTRA_GOODS_TAG = "EXTRA_GOODS_TAG";

    public static final String EXTRA_MAX_VIP_LEVEL = "EXTRA_MAX_VIP_LEVEL";

    public static final String IS_GUIDE_KEY = "isGuide";
    public static final String GUIDER_USE_UNION_SERVICE_ONLY = "GUIDER_USE_UNION_SERVICE_ONLY";
    /**显示批发商城 **/
    public static final String SHOW_WHOLE_SALE_MALL = "SHOW_WHOLE_SALE_MALL";
    /** 刷新商品的广播 **/
    public static final String ACTION_REFRESH_GOODS_THREE = "ACTION_REFRESH_GOODS_THREE";
    /**是否打开品牌页面的标记**/
    public static final String IS_OPEN_BRAND ="IS_OPEN_BRAND";
    /**客服昵称 **/
    public static final String CUSTOMER_SERVICE_NICK = "CUSTOMER_SERVICE_NICK";

    public static final String IS_OPEN_CUSTOMER_SERVICE = "IS_OPEN_CUSTOMER_SERVICE";
    /**联系客服引导是否出现 **/
    public static final String SHOW_GUIDE_OF_TRANS_CONTACT_SERVICE = "SHOW_GUIDE_OF_TRANS_CONTACT_SERVICE";

    /**
     * AppPrefs.getCurrentCity reads this key through PreferenceUtil.
     */
    public static final String CURRENT_CITY_KEY = "currentCity";
}
