/*
 * Wraps the shop-support remote operations used by the guider side of the app. Each request method
 * packs its arguments into a new JSONObject under fixed key names, then hands it with an operation
 * name to one shared HttpRequester aimed at AppConfig.shopSupportUrl. Callers reach it through
 * getInstance, which lazily creates one instance whose constructor builds that requester from the
 * application context. A smaller set of methods call requester.addSign on the half-built body and
 * then requestWithSign, and in those the split of puts before and after addSign is part of what is
 * sent. A failed put is printed and swallowed, and the request still goes out with whatever fields
 * were added before the failure; some methods also call start() on their listener or callback
 * first.
 */
package app.valrelin.a15715.api;

import android.annotation.SuppressLint;

import app.valrelin.core.App;
import app.valrelin.core.AppConfig;

import com.sylarix.androidframe.common.config.RequestConfig;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.framework.model.preference.PreferenceUtil;
import com.sylarix.module.base.HttpRequester;
import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.ResultCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导购相关接口请求
 */
@SuppressLint("SimpleDateFormat")
public class GuiderApi {
    /**
     * The one HttpRequester that every request method of this instance sends through; it is
     * assigned in the constructor and never reassigned afterwards.
     */
    private HttpRequester requester;
    /**
     * Holds the lazily created shared instance; it stays null until getInstance is first called,
     * and the public constructor can still create further instances that bypass it.
     */
    private static GuiderApi instance = null;

    /**
     * Returns the shared instance, creating it on the first call; later calls return that same
     * object, so callers using this path all share its requester and whatever bindView passed to
     * it.
     */
    public static GuiderApi getInstance() {
        if (instance == null) {
            instance = new GuiderApi();
        }

        return instance;
    }

    /**
     * Builds the requester from App.getContext and a RequestConfig produced by create on that same
     * context; every request method depends on this field being set here.
     */
    public GuiderApi() {
        this.requester = new HttpRequester(App.getContext(), new RequestConfig().create(App.getContext()));
    }

    /**
     * Forwards the object to requester.bind; since one requester serves every request method on
     * this instance, the binding concerns that shared requester rather than any single call.
     */
    public void bindView(Object object) {
        requester.bind(object);
    }

    /**
     * Adds a CurrentCity field from the "currentCity" preference. A missing preference yields the
     * default "000000", and that value (compared case-insensitively) or an empty one as judged by
     * StringUtils2.isEmpty is sent as an empty string; any other stored value is sent unchanged.
     * Example: stored "330100" gives CurrentCity "330100", while no stored value gives CurrentCity
     * "". It declares JSONException, so a failure here skips the caller's remaining puts inside
     * its try.
     */
    private void putCurrentCity(JSONObject jb) throws JSONException {
        String currentCity = PreferenceUtil.getString(App.getContext(), "currentCity", "000000");
        if (!StringUtils2.isEmpty(currentCity) && !currentCity.equalsIgnoreCase("000000")) {
            jb.put("CurrentCity", currentCity);
        } else {
            jb.put("CurrentCity", "");
        }
    }

    /**
     * 查询导购是否存在
     *
     * @param userNick
     * @param listener
     */
    public void checkGuiderExist(String userNick, ActivityJsonListener listener) {
        // addSign is called on an empty body, before UserNick is added, so addSign receives no
        // fields at all; UserNick goes in afterwards and the body is sent through requestWithSign
        // under the same operation name that was passed to addSign.
        JSONObject jb = new JSONObject();
        try {
            requester.addSign(jb, "ShopSupport.IsExistGuider");
            jb.put("UserNick", userNick);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.requestWithSign(AppConfig.shopSupportUrl, "ShopSupport.IsExistGuider", jb, listener);
    }

    /**
     * 登录
     *
     * @param checkCode
     * @param userNick
     * @param authStatus
     * @param avatar
     * @param listener
     */
    public void loginGuider(String checkCode, String userNick, String authStatus, String avatar,
                            ActivityJsonListener listener) {
        // GuiderCheckCode, AuthStatus and Avatar are in the body when addSign runs, while UserNick
        // is put only afterwards. Moving any put across the addSign call changes what addSign
        // receives; the operation name given to addSign matches the one given to requestWithSign.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderCheckCode", checkCode);
            jb.put("AuthStatus", authStatus);
            jb.put("Avatar", avatar);
            requester.addSign(jb, "ShopSupport.GetGuiderLogin");
            jb.put("UserNick", userNick);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.requestWithSign(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderLogin", jb, listener);
    }

    /**
     * 导购主页
     *
     * @param guiderId
     * @param listener
     */
    public void getGuiderHome(int guiderId, ActivityJsonListener listener) {
        // Unsigned request carrying only GuiderId; it goes through requester.request with no
        // addSign step.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderHome", jb, listener);
    }

    /**
     * 导购 - 获取所有分类列表和品牌列表
     *
     * @param guiderId
     * @param storeId
     * @param listener
     */
    public void getGuiderProductTypes(int guiderId, int storeId,
                                      ActivityJsonListener listener) {
        // storeId is sent under the BusinessId key, next to GuiderId.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("BusinessId", storeId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderProductTypeList", jb, listener);
    }

    /**
     * 提交百科的评论
     *
     * @param userId
     * @param commentType
     * @param comment
     * @param listener
     */
    public void submitWikiComment(int userId, int commentType, String wikipediaId, String comment,
                                  ActivityJsonListener listener) {
        // UserId, WikipediaId, CommentType and the CurrentCity from putCurrentCity are all in the
        // body before addSign runs, so the city rule applies to what addSign sees; CommentContent
        // is added only after it. The operation name is in the Support namespace rather than
        // ShopSupport, yet it still goes to shopSupportUrl.
        JSONObject jb = new JSONObject();
        try {
            jb.put("UserId", userId);
            jb.put("WikipediaId", wikipediaId);
            jb.put("CommentType", commentType);
            this.putCurrentCity(jb);
            requester.addSign(jb, "Support.SubmitWikiComment");
            jb.put("CommentContent", comment);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.requestWithSign(AppConfig.shopSupportUrl, "Support.SubmitWikiComment", jb, listener);
    }

    /**
     * 收藏百科
     */
    public void commitBeeCollect(int userId, String orderIdOrCourseOrSFId, String guiderIdOrAreaId,
                                 int collectType, int status, ActivityJsonListener listener) {
        // Argument-to-key mapping: orderIdOrCourseOrSFId goes to BusinessId and guiderIdOrAreaId
        // goes to CollectTypeId, both as strings, while CollectType and Status are ints. The
        // operation is in the BeeSupport namespace.
        JSONObject jb = new JSONObject();
        try {
            jb.put("UserId", userId);
            jb.put("BusinessId", orderIdOrCourseOrSFId);
            jb.put("CollectTypeId", guiderIdOrAreaId);
            jb.put("CollectType", collectType);
            jb.put("Status", status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "BeeSupport.CommitBeeCollectInfo", jb, listener);
    }

    /**
     * Product page query with PageSize fixed at 20 whatever the caller wants; orderType and
     * orderid go to OrderType and OrderId. GuiderId arrives as a String here, unlike most methods,
     * which take an int.
     */
    public void getNewGuiderProducts(String guiderId, int pageIndex, String productType, String typeId,
                                     String keyword, int orderType, int orderid, ActivityJsonListener listener) {
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("KeyWord", keyword);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", 20);
            jb.put("ProductType", productType);
            jb.put("TypeId", typeId);
            jb.put("OrderType", orderType);
            jb.put("OrderId", orderid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetNewGuiderProduct", jb, listener);
    }

    /**
     * Builds exactly the same body as getNewGuiderProducts and calls the same operation, so the
     * two give callers the same request; a change to one does not carry over to the other.
     */
    public void getNewGuiderProductPage(final String guiderId, int pageIndex, String productType, String typeId,
                                        String keyword, int ordertype, int orderid, ActivityJsonListener listener) {
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("KeyWord", keyword);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", 20);
            jb.put("ProductType", productType);
            jb.put("TypeId", typeId);
            jb.put("OrderType", ordertype);
            jb.put("OrderId", orderid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetNewGuiderProduct", jb, listener);
    }

    /**
     * 蜜蜜分享
     */
    public void submitShareInfo(int userId, int platformId, int typeId, int shareType,
                                String businessId, ActivityJsonListener listener) {
        // Records a share; every argument maps one-to-one onto a key, with businessId sent as a
        // string and the rest as ints, under a BeeSupport operation.
        JSONObject jb = new JSONObject();
        try {
            jb.put("UserId", userId);
            jb.put("PlatformId", platformId);
            jb.put("TypeId", typeId);
            jb.put("ShareType", shareType);
            jb.put("BusinessId", businessId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "BeeSupport.SubmitShareInfo", jb, listener);
    }

    /**
     * 获取蜜蜜提成订单列表
     *
     * @param userId
     * @param pageIndex
     * @param listener
     */
    public void getBeeOrderList(int userId, int pageIndex,
                                ActivityJsonListener listener) {
        // Paged list with PageSize fixed at 20; the caller chooses only the page index.
        JSONObject jb = new JSONObject();
        try {
            jb.put("UserId", userId);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "BeeSupport.GetBeeOrderList", jb, listener);
    }

    /**
     * 根据Tid
     */
    public void getBeeItemShareStatus(int userId, int tid,
                                      ActivityJsonListener listener) {
        // Looks up share status by the tid argument, sent as Tid next to UserId.
        JSONObject jb = new JSONObject();
        try {
            jb.put("UserId", userId);
            jb.put("Tid", tid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "BeeSupport.GetBeeItemIsShareOrderByTid", jb, listener);
    }

    /**
     * 导购 我的顾客
     */
    public void getGuiderCustomers(int guiderId, int pageIndex, int pageSize, String keyword,
                                   int customerType, ActivityJsonListener listener) {
        // Unlike the fixed-size lists above, pageSize comes from the caller here. The search text
        // goes under Keyword with a lowercase w, which differs from the KeyWord key used by the
        // product queries, so the two spellings cannot be swapped.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
            jb.put("CustomerType", customerType);
            jb.put("Keyword", keyword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderCustomerList", jb, listener);
    }

    /**
     * 顾客信息
     *
     * @param customerId
     * @param callback
     */
    public void getCustomerInfo(int customerId, ResultCallback callback) {
        // Same single-field body style, but the answer comes back through the ResultCallback
        // overload of requester.request instead of an ActivityJsonListener.
        JSONObject jb = new JSONObject();
        try {
            jb.put("CustomerId", customerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetCustomerInfo", jb, callback);
    }

    /**
     * 顾客导购 得到标签信息
     *
     * @param guiderId
     * @param customerId
     * @param listener
     */
    public void getGuiderTagInfo(int guiderId, int customerId, ActivityJsonListener listener) {
        // The body pairs GuiderId with CustomerId, both as ints.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("CustomerId", customerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderTagInfo", jb, listener);
    }

    /**
     * 获取针对当前顾客所有人的会话记录
     */
    public void getGuiderConversations(int guiderId, int customerId, int pageIndex, int pageSize,
                                       ActivityJsonListener listener) {
        // Paged conversation list for one guider and customer pair, with the page size chosen by
        // the caller.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("CustomerId", customerId);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderConversationList", jb, listener);
    }

    /**
     * 发起会话
     */
    public void commitGuiderConversation(int guiderId, int customerId, String constInfo,
                                         ActivityJsonListener listener) {
        // The constInfo argument is sent under the ConsultInfo key.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("CustomerId", customerId);
            jb.put("ConsultInfo", constInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.CommitGuiderConversationInfo", jb, listener);
    }

    /**
     * 导购－我的店动态列表－我的
     */
    public void getGuiderDynamics(String guiderId, int pageIndex, int pageSize,
                                  ActivityJsonListener listener) {
        // GuiderId is a String here; page index and page size come from the caller.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderDynamicList", jb, listener);
    }

    /**
     * 导购-我的店-我的动态详情-删除动态
     */
    public void deleteGuiderDynamic(String dynamicId, ActivityJsonListener listener) {
        // DynamicId is passed through as a String with no guider id.
        JSONObject jb = new JSONObject();
        try {
            jb.put("DynamicId", dynamicId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.DeleteGuiderDynamic", jb, listener);
    }

    /**
     * 导购-我的店-上传图片
     */
    public void uploadGuiderImage(ActivityJsonListener listener, String url, String imageData,
                                  String picType) {
        // Every value is put as a String, including GuiderId, which is concatenated with "".
        JSONObject jb = new JSONObject();
        // Builds the image file name: SimpleDateFormat renders the current time as "yyyy-MM-dd
        // HH:mm:ss" in the default time zone, and removing "-", " " and ":" leaves fourteen
        // digits, so the name is "logo_13505" plus those digits plus ".jpg". Two uploads within
        // the same second therefore get the same name. The name is computed before the try, so it
        // exists even if a later put fails.
        String imageName = "logo_13505" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date()).replace("-", "").replace(" ", "").replace(":", "") + ".jpg";
        try {
            jb.put("ImageName", imageName);
            // The guider id is read from AppConfig.guider rather than from a parameter. If that
            // object is null, the NullPointerException is caught below, and the signed request
            // goes out with ImageName only: PicType, the addSign step and ImageData are all
            // skipped.
            jb.put("GuiderId", AppConfig.guider.getGuiderId() + "");
            jb.put("PicType", picType);
            // ImageName, GuiderId and PicType are present when addSign runs; ImageData is put
            // afterwards, so addSign never receives the image payload.
            requester.addSign(jb, "ShopSupport.PostGuiderPostImageTwoUrl");
            jb.put("ImageData", imageData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.requestWithSign(AppConfig.shopSupportUrl, "ShopSupport.PostGuiderPostImageTwoUrl", jb, listener);
    }

    /**
     * 导购-我的店-发动态
     */
    public void commitGuiderDynamic(int guiderId, String title, String ids, String imgs,
                                    ActivityJsonListener listener) {
        // GuiderId, PicUrlList (from imgs) and LocalItemIdList (from ids) go in before addSign;
        // DynamicTitle is put after it and so is absent from what addSign receives.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("PicUrlList", imgs);
            jb.put("LocalItemIdList", ids);
            requester.addSign(jb, "ShopSupport.CommitGuiderDynamic");
            jb.put("DynamicTitle", title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.requestWithSign(AppConfig.shopSupportUrl, "ShopSupport.CommitGuiderDynamic", jb, listener);
    }

    /**
     * 导购-我的店-店铺信息
     */
    public void getGuiderShopInfo(String guiderId, int orderType, String orderTypeIndex,
                                  int pageIndex, int pageSize, ActivityJsonListener listener) {
        // orderType is an int and orderTypeIndex a string; both pass straight through next to the
        // paging fields.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
            jb.put("OrderType", orderType);
            jb.put("OrderTypeIndex", orderTypeIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderShopInfo", jb, listener);
    }

    /**
     * 导购-我的店-新版店铺信息
     */
    public void getNewGuiderShopInfo(String guiderId, int orderType, String orderTypeIndex,
                                     int pageIndex, int pageSize, ActivityJsonListener listener) {
        // Same body as getGuiderShopInfo, sent to a different operation, GetNewGuiderShopInfo.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
            jb.put("OrderType", orderType);
            jb.put("OrderTypeIndex", orderTypeIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetNewGuiderShopInfo", jb, listener);
    }

    /**
     * 导购-我的店-店铺设置
     */
    public void submitGuiderShopInfo(String guiderId, String guiderShopName, String logoImg,
                                     String backImg, String guiderIntroduction, ActivityJsonListener listener) {
        // Every field is a string, including GuiderId. A null argument leaves its key out of the
        // body, because JSONObject.put with a null value removes the mapping instead of storing
        // null.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("GuiderShopName", guiderShopName);
            jb.put("LogoImg", logoImg);
            jb.put("BackImg", backImg);
            jb.put("GuiderIntroduction", guiderIntroduction);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.SubmitGuiderShopInfo", jb, listener);
    }

    /**
     * 导购-设置商品推荐
     */
    public void updateProductRecomm(String guiderId, String itemId, String recomm,
                                    ActivityJsonListener listener) {
        // itemId is sent as LocalItemId and recomm as RecommType.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("LocalItemId", itemId);
            jb.put("RecommType", recomm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.UpdateGuiderProductRecomm", jb, listener);
    }

    /**
     * 导购-设置推荐新品
     */
    public void updateNewProductRecomm(String guiderId, String itemId, String recomm,
                                       String type, ActivityJsonListener listener) {
        // Sends the same fields as updateProductRecomm plus ItemType from the type argument, to a
        // separate operation.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("LocalItemId", itemId);
            jb.put("RecommType", recomm);
            jb.put("ItemType", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.UpdateNewGuiderProductRecomm", jb, listener);
    }

    /**
     * 获取导购销售档案概况
     *
     * @param guiderId
     * @param listener
     */
    public void getGuiderArchiveInfo(int guiderId, ActivityJsonListener listener) {
        // Single-field request keyed by the int guider id.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderArchiveInfo", jb, listener);
    }

    /**
     * 获取导购保单明细列表
     *
     * @param guiderId
     * @param pageIndex
     * @param pageSize
     * @param listener
     */
    public void getGuiderArchiveDetail(int guiderId, int pageIndex, int pageSize,
                                       ActivityJsonListener listener) {
        // Calls listener.start itself before building the body, so start runs even if a put later
        // fails, and it runs before requester.request is reached.
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderArchiveDetail", jb, listener);
    }

    /**
     * 获消息列表  // MessageFrom : wikipedia /商品，item，系统消息，income /成交播报
     */
    public void getGuiderMessages(int guiderId, int pageIndex, int pageSize,
                                  ActivityJsonListener listener) {
        // MessageFrom is fixed to a comma-separated list of seven source names, so callers cannot
        // narrow the sources; adding or removing a source means editing this string.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("MessageFrom", "wikipedia,item,income,system,new_trade,AgentLevel,sendCoupon");
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderMessageList", jb, listener);
    }

    /**
     * 获取导购消息详情
     *
     * @param messageId
     * @param listener
     */
    public void getGuiderMessageDetail(String messageId, ActivityJsonListener listener) {
        // The message id travels as a String here.
        JSONObject jb = new JSONObject();
        try {
            jb.put("MessageId", messageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderMessageDetail", jb, listener);
    }

    /**
     * 导购-获取私人信息
     *
     * @param guiderId
     * @param listener
     */
    public void getGuiderPrivateInfo(int guiderId, ActivityJsonListener listener) {
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderPrivateInfo", jb, listener);
    }

    /**
     * 导购-修改导购信息（个人信息）
     *
     * @param guiderId
     * @param guiderLogo
     * @param realName
     * @param sex
     * @param mobile
     * @param province
     * @param city
     * @param area
     * @param address
     * @param guiderBack
     * @param guiderNick
     * @param guiderSignature
     * @param cardNo
     * @param listener
     */
    public void updateGuiderInfo(int guiderId, String guiderLogo, String realName,
                                 String sex, String mobile, String province, String city, String area, String address,
                                 String guiderBack, String guiderNick, String guiderSignature, String cardNo,
                                 ActivityJsonListener listener) {
        // Thirteen fields, each mapped one-to-one from the parameters in declaration order; any
        // null string argument leaves its key out of the body.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("GuiderLogo", guiderLogo);
            jb.put("RealName", realName);
            jb.put("Sex", sex);
            jb.put("Mobile", mobile);
            jb.put("Province", province);
            jb.put("City", city);
            jb.put("Area", area);
            jb.put("Address", address);
            jb.put("GuiderBack", guiderBack);
            jb.put("GuiderNick", guiderNick);
            jb.put("GuiderSignature", guiderSignature);
            jb.put("CardNo", cardNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.UpdateGuiderInfo", jb, listener);
    }

    /**
     * 导购-首页获取版本更新信息
     *
     * @param version  版本号
     * @param listener
     */
    public void getGuiderVersionInfo(String version, String type,
                                     ActivityJsonListener listener) {
        // Besides the version and app type, BusinessId and MoreStoreId come from AppConfig and
        // GuiderId from AppConfig.guider. A null AppConfig.guider throws inside the try, so the
        // request goes out without GuiderId.
        JSONObject jb = new JSONObject();
        try {
            jb.put("Version", version);
            jb.put("AppType", type);
            jb.put("BusinessId", AppConfig.getBusinessId());
            jb.put("MoreStoreId", AppConfig.getMoreStoreId());
            jb.put("GuiderId", AppConfig.guider.getGuiderId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderVersionInfo", jb, listener);
    }

    /**
     * 导购-意见反馈
     *
     * @param guiderId
     * @param advice
     * @param mobile
     * @param QQ
     * @param deviceModel  设备型号
     * @param deviceSysName   操作系统；
     * @param deviceSysVsion  版本号
     * @param appVersion   应用版本号
     * @param listener
     */
    public void submitGuiderAdvice(int guiderId, String advice, String mobile, String QQ,
                                   String deviceModel, String deviceSysName, String deviceSysVsion, String appVersion,
                                   ActivityJsonListener listener) {
        // advice is sent as AdviseContent and deviceSysVsion as DeviceSysVersion; the other
        // arguments keep their own names as keys.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("AdviseContent", advice);
            jb.put("Mobile", mobile);
            jb.put("QQ", QQ);
            jb.put("DeviceModel", deviceModel);
            jb.put("DeviceSysName", deviceSysName);
            jb.put("DeviceSysVersion", deviceSysVsion);
            jb.put("AppVersion", appVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.SubmitGuiderAdvise", jb, listener);
    }

    /**
     * 获取常见问题列表
     *
     * @param pageIndex
     * @param listener
     */
    public void getGuiderQuestions(int pageIndex, int pageSize, ActivityJsonListener listener) {
        // No guider id is sent; the body holds only the paging values.
        JSONObject jb = new JSONObject();
        try {
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderQuestionList", jb, listener);
    }

    /**
     * 导购-导购提交标签，增加导购标签
     *
     * @param guiderId
     * @param tagName
     * @param callback
     */
    public void submitGuiderTag(int guiderId, String tagName, ResultCallback callback) {
        // One of two submitGuiderTag overloads with identical bodies; this one answers through a
        // ResultCallback and the next through an ActivityJsonListener, so a change to the body has
        // to be made in both.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("TagName", tagName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.SubmitGuiderTag", jb, callback);
    }

    /**
     * 导购-导购提交标签，增加导购标签
     *
     * @param guiderId
     * @param tagName
     * @param listener
     */
    public void submitGuiderTag(int guiderId, String tagName, ActivityJsonListener listener) {
        // Listener variant of the overload above, building the same two-field body.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("TagName", tagName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.SubmitGuiderTag", jb, listener);
    }

    /**
     * 导购-导购删除标签
     *
     * @param guiderId
     * @param tagId
     * @param listener
     */
    public void deleteGuiderTag(int guiderId, String tagId, ActivityJsonListener listener) {
        // Listener variant of deleteGuiderTag; its ResultCallback twin below builds the same
        // GuiderId and TagId body.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("TagId", tagId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.DeleteGuiderTag", jb, listener);
    }

    /**
     * 导购-导购删除标签
     *
     * @param guiderId
     * @param tagId
     * @param callback
     */
    public void deleteGuiderTag(int guiderId, String tagId, ResultCallback callback) {
        // ResultCallback twin of the deleteGuiderTag above, with the same fields and operation.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("TagId", tagId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.DeleteGuiderTag", jb, callback);
    }

    /**
     * 给顾客设置标签
     *
     * @param customerId
     * @param tagId
     * @param callback
     */
    public void submitCustomerTag(int customerId, String tagId, ResultCallback callback) {
        // ResultCallback variant of submitCustomerTag; the listener variant below sends the same
        // CustomerId and TagId body.
        JSONObject jb = new JSONObject();
        try {
            jb.put("CustomerId", customerId);
            jb.put("TagId", tagId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.SubmitCustomerTag", jb, callback);
    }

    /**
     * 给顾客设置标签
     *
     * @param customerId
     * @param tagId
     * @param listener
     */
    public void submitCustomerTag(int customerId, String tagId, ActivityJsonListener listener) {
        // Listener twin of the submitCustomerTag above, with the same fields and operation.
        JSONObject jb = new JSONObject();
        try {
            jb.put("CustomerId", customerId);
            jb.put("TagId", tagId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.SubmitCustomerTag", jb, listener);
    }

    /**
     * 删除消息
     *
     * @param guiderId
     * @param messageId
     * @param listener
     */
    public void deleteGuiderMessage(int guiderId, int messageId, ActivityJsonListener listener) {
        // messageId is an int here, whereas getGuiderMessageDetail takes it as a String.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("MessageId", messageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.DeleteGuiderMessage", jb, listener);
    }

    /**
     * 我的信息
     *
     * @param guiderId
     * @param listener
     */
    public void getGuiderMine(int guiderId, ActivityJsonListener listener) {
        // Single-field request keyed by the int guider id.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderMine", jb, listener);
    }

    /**
     * 优惠券列表
     *
     * @param guiderId
     * @param pageIndex
     * @param pageSize
     * @param listener
     */
    public void getGuiderCoupons(int guiderId, int couponType, int pageIndex, int pageSize, ActivityJsonListener listener) {
        // couponType is sent as CouponType next to GuiderId and the paging values.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("CouponType", couponType);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderCouponList", jb, listener);
    }

    /**
     * 发送优惠券
     *
     * @param guiderId
     * @param customerId
     * @param couponId
     * @param sendType
     * @param listener
     */
    public void sendGuiderCoupon(int guiderId, String customerId, String couponId, int sendType, ActivityJsonListener listener) {
        // customerId and couponId are strings while sendType stays an int.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("CustomerId", customerId);
            jb.put("CouponId", couponId);
            jb.put("SendType", sendType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.SendGuiderCoupon", jb, listener);
    }

    /**
     * 优惠券发送记录列表
     *
     * @param guiderId
     * @param pageIndex
     * @param pageSize
     * @param listener
     */
    public void getSendCouponRecords(int guiderId, int pageIndex, int pageSize, ActivityJsonListener listener) {
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetSendCouponRecordList", jb, listener);
    }

    /**
     * 获取 (小蜜)搭配列表
     */
    public void getGuiderTips(int guiderId, int pageIndex, int pageSize, ResultCallback callback) {
        // putCurrentCity adds CurrentCity after the paging fields; the reply goes to a
        // ResultCallback.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
            this.putCurrentCity(jb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderTips", jb, callback);
    }

    /**
     * 删除(小蜜)搭配
     */
    public void deleteGuiderTips(int guiderId, int recordId, ActivityJsonListener listener) {
        // Adds CurrentCity as well, even though the operation removes a record identified by
        // RecordId.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("RecordId", recordId);
            this.putCurrentCity(jb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.DelGuiderTips", jb, listener);
    }

    /**
     * 申请成为会员
     */
    public void submitApplyUpdate(int guiderId, int customerId, String realName, String mobile,
                                  String reason, String type, ActivityJsonListener listener) {
        // The type argument is sent as ApplyUpdateVIPLevel.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("CustomerId", customerId);
            jb.put("RealName", realName);
            jb.put("Mobile", mobile);
            jb.put("Reason", reason);
            jb.put("ApplyUpdateVIPLevel", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.SubmitApplyUpdate", jb, listener);
    }

    /**
     * 获取顾客信息
     */
    public void getGuiderCustomerInfo(int customerId, ResultCallback callback) {
        // Differs from getCustomerInfo in its operation name and in also sending CurrentCity.
        JSONObject jb = new JSONObject();
        try {
            jb.put("CustomerId", customerId);
            this.putCurrentCity(jb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderCustomerInfo", jb, callback);
    }

    /**
     * 添加/完善信息
     */
    public void updateGuiderCustomerInfo(String customerId, String realName, String sex, String province,
                                         String city, String area, String mobile, String address, String birthDay,
                                         String nickName, String remark, ResultCallback callback) {
        // CustomerId is a String here; eleven argument fields are put, followed by CurrentCity
        // from putCurrentCity.
        JSONObject jb = new JSONObject();
        try {
            jb.put("CustomerId", customerId);
            jb.put("RealName", realName);
            jb.put("Sex", sex);
            jb.put("Province", province);
            jb.put("City", city);
            jb.put("Area", area);
            jb.put("Mobile", mobile);
            jb.put("Address", address);
            jb.put("BirthDay", birthDay);
            jb.put("NickName", nickName);
            jb.put("Remark", remark);
            this.putCurrentCity(jb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.UpdateGuiderCustomerInfo", jb, callback);
    }

    /**
     * 获取导购知识列表
     *
     * @param guiderId
     * @param pageIndex
     * @param pageSize
     * @param listener
     */
    public void getGuiderKnowledge(int guiderId, int pageIndex, int pageSize, ActivityJsonListener listener) {
        JSONObject jb = new JSONObject();
        try {
            // Plain paged request keyed by the int guider id.
            jb.put("GuiderId", guiderId);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderKnowledge", jb, listener);
    }

    /**
     * 导购-我的店，动态置顶
     *
     * @param guiderId  导购人id
     * @param dynamicId 动态id
     * @param type      置顶或取消置顶
     */
    public void updateDynamicTop(int guiderId, String dynamicId, int type,
                                 ActivityJsonListener listener) {
        JSONObject jb = new JSONObject();
        try {
            // The type argument is sent as Type next to the string DynamicId.
            jb.put("GuiderId", guiderId);
            jb.put("DynamicId", dynamicId);
            jb.put("Type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.UpateDynamicTop", jb, listener);
    }

    /**
     * The rangeType argument is sent under the BusinessId key rather than a key of its own, along
     * with paging values chosen by the caller.
     */
    public void getGuiderRanges(int guiderId, int rangeType, int pageIndex, int pageSize, ActivityJsonListener listener) {
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("BusinessId", rangeType);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderRangeList", jb, listener);
    }

    /**
     * Single-field request keyed by the int guider id.
     */
    public void getGuiderArchiveExcitation(int guiderId, ActivityJsonListener listener) {
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderArchiveExcitation", jb, listener);
    }

    /**
     * wikipediaId goes under ItemWikipediaId as an int, whereas submitWikiComment sends
     * WikipediaId as a string.
     */
    public void sendArticleToCustomer(int guiderId, int customerId, int wikipediaId, ActivityJsonListener listener) {
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("CustomerId", customerId);
            jb.put("ItemWikipediaId", wikipediaId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.SendArticleToCustomer", jb, listener);
    }

    /**
     * The id argument is sent as TypeId and updateType as SendType.
     */
    public void sendContentToCustomer(int guiderId, int customerId, int id, int updateType, ActivityJsonListener listener) {
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("CustomerId", customerId);
            jb.put("TypeId", id);
            jb.put("SendType", updateType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.SendContentToCustomer", jb, listener);
    }

    /**
     * title is sent as Keyword and type as ItemWikipediaType.
     */
    public void getGuiderArticles(int guiderId, String title, String type, int pageIndex, int pageSize, ActivityJsonListener listener) {
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("Keyword", title);
            jb.put("ItemWikipediaType", type);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderArticleList", jb, listener);
    }

    /**
     * 客群分析-客户标签信息表
     *
     * @param guiderId
     * @param listener
     */
    public void getCustomerTagInfo(int guiderId, ActivityJsonListener listener) {
        // int-id overload answering through an ActivityJsonListener; the JSON carries GuiderId as
        // a number.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetCustomerTagInfo", jb, listener);
    }

    /**
     * String-id overload answering through a ResultCallback; the JSON carries GuiderId as a
     * string, so the two overloads do not send identical bodies.
     */
    public void getCustomerTagInfo(String guiderId, ResultCallback callback) {
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetCustomerTagInfo", jb, callback);
    }

    /**
     * 客群分析-客户特征分析
     *
     * @param guiderId
     * @param tagIds
     * @param listener
     */
    public void getCustomerCharacterAnalysis(int guiderId, String tagIds,
                                             ActivityJsonListener listener) {
        // int-id, listener variant; the String-id ResultCallback variant below sends GuiderId as a
        // string instead.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("TagIds", tagIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetCustomerCharacterAnalysis", jb, listener);
    }

    /**
     * String-id overload of the method above, answering through a ResultCallback.
     */
    public void getCustomerCharacterAnalysis(String guiderId, String tagIds,
                                             ResultCallback callback) {
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("TagIds", tagIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetCustomerCharacterAnalysis", jb, callback);
    }

    /**
     * 根据标签，选择顾客
     *
     * @param guiderId
     * @param tagIds
     * @param pageIndex
     * @param pageSize
     * @param listener
     */
    public void getCustomersByTagIds(int guiderId, String tagIds, int pageIndex, int pageSize,
                                     ActivityJsonListener listener) {
        // tagIds passes through as one string together with the paging values.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("TagIds", tagIds);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetCustomerListWithTagIds", jb, listener);
    }

    /**
     * Plain paged request keyed by the int guider id.
     */
    public void getGuiderAlbums(int guiderId, int pageIndex, int pageSize, ActivityJsonListener listener) {
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderAlbumList", jb, listener);
    }

    /**
     * The ids argument is sent as AlbumPicIds in a single string.
     */
    public void deleteAlbumPics(int guiderId, String ids, ActivityJsonListener listener) {
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("AlbumPicIds", ids);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.DelGuiderAlbumPic", jb, listener);
    }

    /**
     * Plain paged request keyed by the int guider id.
     */
    public void getGuiderHistoryArchive(int guiderId, int pageIndex, int pageSize,
                                        ActivityJsonListener listener) {
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderHistoryArchive", jb, listener);
    }

    /**
     * 千牛系列查询时间设置
     *
     * @param guiderId
     * @param listener
     */
    public void getBusinessMsgTips(String guiderId, ActivityJsonListener listener) {
        // GuiderId is passed as a String.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetBusinessMsgTips", jb, listener);
    }

    /**
     * 千牛系列对时间设置
     *
     * @param guiderId
     * @param freshFirst
     * @param dayMonth
     * @param birthpushnotify
     * @param newClinch
     * @param startHour
     * @param endHour
     * @param listener
     */
    public void setBusinessMsgTips(String guiderId, int freshFirst, int dayMonth, int birthpushnotify,
                                   int newClinch, String startHour, String endHour, ActivityJsonListener listener) {
        JSONObject jb = new JSONObject();
        try {
            // Mapping: freshFirst goes to FreshMember, dayMonth to MemberUpdate, birthpushnotify
            // to MemberBirthday and newClinch to FreshOrder.
            jb.put("GuiderId", guiderId);
            jb.put("FreshMember", freshFirst);
            jb.put("MemberUpdate", dayMonth);
            jb.put("MemberBirthday", birthpushnotify);
            jb.put("FreshOrder", newClinch);
            // StartTime and EndTime are added only when both strings are non-empty; if either is
            // empty neither key is sent. A null startHour or endHour throws NullPointerException
            // here, which the catch below swallows, so the request still goes out with the four
            // flags only.
            if (!startHour.equals("") && !endHour.equals("")) {
                // Parsing the hour through Integer.parseInt drops leading zeros while the minutes
                // are copied as text: "08:30" becomes "8:30" and "23:05" stays "23:05". A value
                // with no ":" makes index 1 throw ArrayIndexOutOfBoundsException and a non-numeric
                // hour throws NumberFormatException; either is caught, and any time key not yet
                // put is missing from the request.
                String startHourTemp = "" + Integer
                        .parseInt(startHour.split(":")[0]);
                jb.put("StartTime", startHourTemp + ":" + startHour.split(":")[1]);
                String endHourTemp = "" + Integer
                        .parseInt(endHour.split(":")[0]);
                jb.put("EndTime", endHourTemp + ":" + endHour.split(":")[1]);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.SetBusinessMsgTips", jb, listener);
    }

    /**
     * 静态组，直接添加客户到分组
     *
     * @param guiderId
     * @param groupId
     * @param groupName
     * @param customerIds
     * @param listener
     */
    public void addCustomersToStaticGroup(int guiderId, String groupId, String groupName, String customerIds,
                                          ActivityJsonListener listener) {
        JSONObject jb = new JSONObject();
        try {
            // customerIds and groupName are passed as single strings with no splitting or checks.
            jb.put("GuiderId", guiderId);
            jb.put("GroupId", groupId);
            jb.put("CustomerIds", customerIds);
            jb.put("GroupName", groupName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.AddCustomerToStaticGroup", jb, listener);
    }

    /**
     * relationId is sent as an int GroupId and numbers is sent as Keyword.
     */
    public void getFilterCustomersByGroup(int guiderId, int relationId, int pageIndex, int pageSize,
                                          String numbers, ActivityJsonListener listener) {
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("GroupId", relationId);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
            jb.put("Keyword", numbers);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetFilterCustomerListWithGroupId", jb, listener);
    }

    public void deleteGroupCustomers(int guiderId, String groupId, String customerIds,
                                     ActivityJsonListener listener) {
        // groupId and customerIds are strings sent as they are.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("GroupId", groupId);
            jb.put("CustomerIds", customerIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.DelGoupCustomer", jb, listener);
    }

    /**
     * Calls listener.start before building the body; type is sent as Type.
     */
    public void getGuiderGroups(int guiderId, int pageIndex, int pageSize, int type,
                                ActivityJsonListener listener) {
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
            jb.put("Type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderGroupList", jb, listener);
    }

    public void updateGuiderStation(int guiderId, String orignPhoto, String station, String nickName,
                                    String summary, ActivityJsonListener listener) {
        // orignPhoto goes to GuiderLogo, station to GuiderBack, nickName to GuiderNick and summary
        // to GuiderSignature, the same keys updateGuiderInfo uses for those fields, under a
        // separate operation.
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("GuiderLogo", orignPhoto);
            jb.put("GuiderBack", station);
            jb.put("GuiderNick", nickName);
            jb.put("GuiderSignature", summary);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.UpdateGuiderStation", jb, listener);
    }

    /**
     * The sb argument is the group name and is sent as GroupName.
     */
    public void addStaticGroup(int guiderId, String sb, ActivityJsonListener listener) {
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("GroupName", sb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.AddStaticGroup", jb, listener);
    }

    public void getCustomersByGroup(int guiderId, String groupId, int pageIndex, int pageSize,
                                    ActivityJsonListener listener) {
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("GroupId", groupId);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetCustomerListWithGroupId", jb, listener);
    }

    /**
     * Checks a name by sending GuiderId and GroupName; start is called before the body is built.
     */
    public void checkGroupNameExists(int guiderId, String groupName, ActivityJsonListener listener) {
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("GroupName", groupName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.IsExistGoupName", jb, listener);
    }

    /**
     * groupType is a string and operateType an int; both go in next to the group id and name.
     */
    public void deleteModifyGroup(int guiderId, String groupType, int operateType,
                                  String groupId, String groupName, ActivityJsonListener listener) {
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("GroupType", groupType);
            jb.put("OperateType", operateType);
            jb.put("GroupId", groupId);
            jb.put("GroupName", groupName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.DelModifyGroup", jb, listener);
    }

    public void addDynamicGroup(int guiderId, String sb, int tierType, String orderTimesStart,
                                String orderTimesEnd, String amountStart, String amountEnd, String uOrderDaysStart, String uOrderDaysEnd,
                                ActivityJsonListener listener) {
        // Mapping: tierType goes to VIPLevel, the order-count bounds to OrderNum and OrderMaxNum,
        // the amount bounds to CousumeMoney and CousumeMaxMoney, uOrderDaysStart to NoOrderDay and
        // uOrderDaysEnd to HasOrderDay; the bounds stay strings as given.
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("GroupName", sb);
            jb.put("VIPLevel", tierType);
            jb.put("OrderNum", orderTimesStart);
            jb.put("OrderMaxNum", orderTimesEnd);
            jb.put("CousumeMoney", amountStart);
            jb.put("CousumeMaxMoney", amountEnd);
            jb.put("NoOrderDay", uOrderDaysStart);
            jb.put("HasOrderDay", uOrderDaysEnd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.AddDynamicGroup", jb, listener);
    }

    /**
     * 千牛系列接口，短信提醒充值
     *
     * @param guiderId
     * @param mobiles
     * @param listener
     */
    public void sendMsgByMobiles(int guiderId, String mobiles, ActivityJsonListener listener) {
        // mobiles goes under the plural key Mobiles as one string.
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("Mobiles", mobiles);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.SendMsgByMobiles", jb, listener);
    }

    /**
     * 千牛系列接口，短信提醒记录根据导购id
     */
    public void getSmsRecords(int guiderId, int pageSize, int pageIndex,
                              ActivityJsonListener listener) {
        // Parameters arrive as pageSize then pageIndex, the reverse of most paged methods here, so
        // positional callers have to match this order.
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.SendSmsRecordList", jb, listener);
    }

    /**
     * 千牛系列接口，千牛是什么，是否已开通
     */
    public void checkEasyAgentByMobile(int guiderId, String mobiles,
                                       ActivityJsonListener listener) {
        // The mobiles argument goes under the singular key Mobile.
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("Mobile", mobiles);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.IsExistEasyAgentByMobile", jb, listener);
    }

    /**
     * 千牛系列接口，主端下载地址
     */
    public void getDownloadAppInfo(int guiderId, ActivityJsonListener listener) {
        // Single-field request with start called first.
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("GuiderId", guiderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetDownloadAppInfo", jb, listener);
    }

    /**
     * 千牛系列接口，发送信息给顾客
     */
    public void sendTagGroupMsg(int guiderId, String apnsParam, String content, String alter,
                                String data, int pushType, int couponId, String toUserIds,
                                String toAppKey, String messageType, ActivityJsonListener listener) {
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("ApnsParam", apnsParam);
            jb.put("Aps", alter); //消息推送标题

            jb.put("ToUsers", toUserIds);

            jb.put("ToAppkey", toAppKey);
            jb.put("Type", messageType); //信息类型

            jb.put("JsonDataType", pushType); //推送类型
            jb.put("CouponId", couponId);
            // Before addSign the body holds GuiderId, ApnsParam, Aps (from alter), ToUsers,
            // ToAppkey, Type, JsonDataType and CouponId; JsonData (from data) and JsonSummary
            // (from content) are added only afterwards, so addSign never receives those two.
            requester.addSign(jb, "ShopSupport.SendTagGroupMsg");
            jb.put("JsonData", data);

            jb.put("JsonSummary", content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.requestWithSign(AppConfig.shopSupportUrl, "ShopSupport.SendTagGroupMsg", jb, listener);
    }

    /**
     * 千牛系列接口，根据微信公众号、千牛独有客户获取客户列表
     */
    public void getCustomersByWechatPublic(int guiderId, int pageSize, int pageIndex, int changType,
                                           ActivityJsonListener listener) {
        // pageSize precedes pageIndex in the signature; changType is sent as Type.
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
            jb.put("Type", changType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetCustomerListByWechatPulic", jb, listener);
    }

    /**
     * 给客户订单列表
     */
    public void getNewGuiderOrders(int guiderId, int uid, int pageSize, int pageIndex, int orderType,
                                   ActivityJsonListener listener) {
        // uid is sent as CustomerId and orderType as Type; pageSize precedes pageIndex in the
        // signature.
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("CustomerId", uid);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
            jb.put("Type", orderType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetNewGuiderOrderList", jb, listener);
    }

    /**
     * 导购线上业绩列表
     */
    public void getOnlineArchievements(int guiderId, int rangeIndex, String yearIndex, int rangeType,
                                       int pageSize, int pageIndex, ActivityJsonListener listener) {
        // rangeIndex is sent as DateIndex and rangeType as DateType, with yearIndex kept as a
        // string.
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("DateIndex", rangeIndex);
            jb.put("DateType", rangeType);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
            jb.put("YearIndex", yearIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderOnlineArchievementList", jb, listener);
    }

    /**
     * 导购银行卡
     */
    public void getGuiderBankInfo(int guiderId, ActivityJsonListener listener) {
        // Bank info request with start called first; getGuiderBankInfo2 sends the same body to the
        // same operation.
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("GuiderId", guiderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderBankInfo", jb, listener);
    }

    /**
     * 导购提现
     */
    public void submitWithdrawCommission(String guiderId, String withdrawPrice,
                                         ActivityJsonListener listener) {
        // The withdrawal amount is a string sent unchanged as WithdrawMoney; no parsing or range
        // check happens here.
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("WithdrawMoney", withdrawPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.SubmitWithdrawCommission", jb, listener);
    }

    /**
     * 导购线下业绩列表
     */
    public void getOutlineArchievements(int guiderId, int rangeIndex, String yearIndex, int rangeType,
                                        int pageSize, int pageIndex, ActivityJsonListener listener) {
        // Same body as getOnlineArchievements; only the operation name differs.
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("DateIndex", rangeIndex);
            jb.put("DateType", rangeType);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
            jb.put("YearIndex", yearIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderOutlineArchievementList", jb, listener);
    }

    /**
     * 获取银行列表
     */
    public void getAllBankList(int guiderId, ActivityJsonListener listener) {
        // Single-field request with start called first.
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("GuiderId", guiderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetAllBankList", jb, listener);
    }

    /**
     * 提交绑定
     */
    public void submitBindBank(int guiderId, int bankid, String bankNumber, String ownName,
                               String provinceCode, String cityCode, int isFirstBind, ActivityJsonListener listener) {
        // bankid goes to BankId, bankNumber to BankCardNo, ownName to BankRealName and isFirstBind
        // to Type.
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("BankId", bankid);
            jb.put("BankCardNo", bankNumber);
            jb.put("BankRealName", ownName);
            jb.put("ProvinceCode", provinceCode);
            jb.put("CityCode", cityCode);
            jb.put("Type", isFirstBind);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.SubmitBindBank", jb, listener);
    }

    /**
     * 导购银行卡绑定信息
     */
    public void getGuiderBankInfo2(int guiderId, ActivityJsonListener listener) {
        // Identical body and operation to getGuiderBankInfo.
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("GuiderId", guiderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderBankInfo", jb, listener);
    }

    /**
     * 提现记录列表
     */
    public void getWithdrawRecords(int guiderId, int pageSize, int pageIndex,
                                   ActivityJsonListener listener) {
        // pageSize precedes pageIndex in the signature.
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetWithdrawRecordList", jb, listener);
    }

    /**
     * 获取新导购销售档案概况
     */
    public void getNewGuiderArchiveInfo(int guiderId, ActivityJsonListener listener) {
        // Single-field request with start called first.
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("GuiderId", guiderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetNewGuiderArchiveInfo", jb, listener);
    }

    /**
     * 获取导购可提现佣金金额
     */
    public void getGuiderCommission(int guiderId, ActivityJsonListener listener) {
        // Single-field request with start called first.
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("GuiderId", guiderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderCommssionfo", jb, listener);
    }

    /**
     * 获取新导购订单明细列表
     */
    public void getNewGuiderAllOrders(int guiderId, int pageSize, int pageIndex, int dataType, String orderId,
                                      ActivityJsonListener listener) {
        // dataType is an int and orderId a string, put after the paging values.
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
            jb.put("DataType", dataType);
            jb.put("OrderId", orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetNewGuiderAllOrderList", jb, listener);
    }

    /**
     * 新导购佣金明细
     */
    public void getNewGuiderCommissions(int guiderId, int rangeIndex, String yearIndex,
                                        int pageSize, int pageIndex, int orderType, int selectTabIndex, ActivityJsonListener listener) {
        // selectTabIndex goes to CommissionType and orderType to Type; unlike the archievement
        // lists, no DateType is sent.
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("DateIndex", rangeIndex);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
            jb.put("Type", orderType);
            jb.put("YearIndex", yearIndex);
            jb.put("CommissionType", selectTabIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetNewGuiderCommissionList", jb, listener);
    }

    /**
     * 根据经纬度获取距离
     */
    public void getDistanceByLocation(int guiderId, int customerId, ActivityJsonListener listener) {
        // Sends both ids so the server can pair the guider with the customer.
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("CustomerId", customerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetDistanceByLocation", jb, listener);
    }

    /**
     * 获取数据平台首页
     */
    public void getDataAnalysisHome(String guiderId, ActivityJsonListener listener) {
        // GuiderId is passed as a String.
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("GuiderId", guiderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetDataAnalysisHome", jb, listener);
    }

    /**
     * 获取导购销售概况
     */
    public void getGuiderSaleAnalysis(String guiderId, String dataType,
                                      String dateType, String yearIndex, String dateIndex, ActivityJsonListener listener) {
        // Every field is a string here, including DataType and DateIndex.
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("DataType", dataType);
            jb.put("DateType", dateType);
            jb.put("YearIndex", yearIndex);
            jb.put("DateIndex", dateIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderSaleAnalysis", jb, listener);
    }

    /**
     * 获取导购商品分析列表
     */
    public void getGuiderItemAnalysis(String guiderId, String orderType,
                                      String orderIndex, String dateType, String yearIndex,
                                      String dateIndex, int pageIndex, int pageSize, ActivityJsonListener listener) {
        // Date and sort values are strings while the page index and size stay ints.
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("OrderType", orderType);
            jb.put("OrderIndex", orderIndex);
            jb.put("DateType", dateType);
            jb.put("YearIndex", yearIndex);
            jb.put("DateIndex", dateIndex);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderItemAnalysisList", jb, listener);
    }

    /**
     * 顾客备注
     */
    public void submitCustomerRemark(String uId, String remark, String remarkId,
                                     ResultCallback callback) {
        // Calls start on the ResultCallback before building the body; uId goes to CustomerId and
        // remarkId to RemarkId.
        JSONObject jb = new JSONObject();
        callback.start();
        try {
            jb.put("CustomerId", uId);
            jb.put("CustomerRemark", remark);
            jb.put("RemarkId", remarkId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.SubmitCustomerRemark", jb, callback);
    }

    /**
     * 删除顾客备注
     */
    public void deleteCustomerRemark(String uId, String remarkId,
                                     ActivityJsonListener listener) {
        // uId goes to CustomerId and remarkId to RemarkId.
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("CustomerId", uId);
            jb.put("RemarkId", remarkId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.DeleteCustomerRemark", jb, listener);
    }

    /**
     * 获取顾客备注列表
     */
    public void getCustomerRemarks(String guiderId, String customerId,
                                   int pageIndex, int pageSize, ResultCallback callback) {
        // String-id variant that also sends GuiderId; the int overload further down hits the same
        // operation without GuiderId and without calling start.
        JSONObject jb = new JSONObject();
        callback.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("CustomerId", customerId);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetCustomerRemarkList", jb, callback);
    }

    /**
     * 手机号码登录
     */
    public void loginGuiderByMobile(String userName, String password,
                                    ActivityJsonListener listener) {
        // userName is sent as Mobile; BusinessId and MoreStoreId come from AppConfig rather than
        // from the caller.
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("Mobile", userName);
            jb.put("Password", password);
            jb.put("BusinessId", AppConfig.getBusinessId());
            jb.put("MoreStoreId", AppConfig.getMoreStoreId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderMobileLogin", jb, listener);
    }

    /**
     * 获取验证码
     *
     * @param mobile
     * @param guiderId
     * @param listener
     */
    public void getGuiderVerifyCode(String mobile, String guiderId, String templateId,
                                    ActivityJsonListener listener) {
        // templateId is sent as Type, with BusinessId and MoreStoreId taken from AppConfig.
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("Mobile", mobile);
            jb.put("GuiderId", guiderId);
            jb.put("Type", templateId);
            jb.put("BusinessId", AppConfig.getBusinessId());
            jb.put("MoreStoreId", AppConfig.getMoreStoreId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderVerifyCode", jb, listener);
    }

    /**
     * 绑定导购帐号
     *
     * @param userName
     * @param password
     * @param guiderId
     * @param listener
     */
    public void bindGuiderMobile(String userName, String password, String guiderId,
                                 ActivityJsonListener listener) {
        // userName is sent as Mobile together with Password and GuiderId.
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("Mobile", userName);
            jb.put("Password", password);
            jb.put("GuiderId", guiderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.BindGuiderMobileAccount", jb, listener);
    }

    /**
     * 绑定淘宝账号
     *
     * @param guiderId
     * @param taobaoAccount
     * @param listener
     */
    public void bindGuiderTaobao(String guiderId, String taobaoAccount, ActivityJsonListener listener) {
        // taobaoAccount is sent as TaobaoAccount next to the string GuiderId.
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("TaobaoAccount", taobaoAccount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.BindGuiderTaobaoAccount", jb, listener);
    }

    /**
     * 更改密码
     *
     * @param newPassword
     * @param mobile
     * @param listener
     */
    public void modifyGuiderPassword(String newPassword, String mobile, ActivityJsonListener listener) {
        // No GuiderId is sent; the account is identified by Mobile plus BusinessId and MoreStoreId
        // from AppConfig.
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("Password", newPassword);
            jb.put("Mobile", mobile);
            jb.put("BusinessId", AppConfig.getBusinessId());
            jb.put("MoreStoreId", AppConfig.getMoreStoreId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.ModifyGuiderPwd", jb, listener);
    }

    /**
     * 根据订单号获取支付宝的相关信息
     *
     * @param orderNumber
     * @param listener
     */
    public void getAlipayInfoByOrderNo(String orderNumber, ActivityJsonListener listener) {
        // Single-field request keyed by OrderNo.
        JSONObject jb = new JSONObject();
        listener.start();
        try {
            jb.put("OrderNo", orderNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderAlipayInfoByOrderNo", jb, listener);
    }

    /**
     * Listener overload of getExpressInfoList; the ResultCallback overload near the end hits the
     * same operation and adds PackageId.
     */
    public void getExpressInfoList(int guiderId, String orderId, ActivityJsonListener listener) {
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("OrderId", orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderExpressInfoList", jb, listener);
    }

    /**
     * 获取优惠券详情
     */
    public void getGuiderCouponInfo(int gudierid, String couponId, ResultCallback callback) {
        // couponId is a string; no start call here.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", gudierid);
            jb.put("CouponId", couponId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderCouponInfo", jb, callback);
    }

    /**
     * 导购线上业绩详情
     */
    public void getOnlineArchievementDetail(int gid, int achievementType, String achievementId, ResultCallback callback) {
        // IsTabaoOrder is fixed to 0 rather than taken from the caller.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", gid);
            jb.put("IsTabaoOrder", 0);
            jb.put("AchievementType", achievementType);
            jb.put("AchievementId", achievementId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderOnlineArchievementDetail", jb, callback);
    }

    /**
     * 佣金详情
     */
    public void getCommissionDetail(int gid, int orderType, String orderId, ResultCallback callback) {
        // orderType goes to CommissionType and orderId to CommissionId, with IsTabaoOrder fixed to
        // 0.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", gid);
            jb.put("IsTabaoOrder", 0);
            jb.put("CommissionType", orderType);
            jb.put("CommissionId", orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderCommissionDetail", jb, callback);
    }

    /**
     * 我的店-》修改导购信息 店铺封面修改、logo修改
     */
    public void updateGuiderShopInfo(Map<String, String> params, ResultCallback callback) {
        // Delegates to postMap, which sends nothing and does not notify the callback when params
        // or callback is null; start is not called here.
        postMap("ShopSupport.GetUpdateGuiderShopInfo", params, callback);
    }

    /**
     * 导购-我的店的筛选数据
     */
    public void getGuiderShopInfoByFilter(int gid, int pageIndex, int pageSize, String jsons,
                                          String brandId, String orderType, ResultCallback callback) {
        // Uses the same GetGuiderShopInfo operation as getGuiderShopInfo, but sends category,
        // brand and sort filters instead of OrderType and OrderTypeIndex.
        JSONObject jb = new JSONObject();
        callback.start();
        try {
            jb.put("GuiderId", gid);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
            jb.put("JsonItemCategoryId", jsons);
            jb.put("JsonBrandId", brandId);
            jb.put("JsonOrderType", orderType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderShopInfo", jb, callback);
    }

    /**
     * 导购-我的店的商品分类
     */
    public void getItemCategoryList(int gid, String firsId, String businessId, ResultCallback callback) {
        // firsId goes to FirstLevelId and businessId to StoreId.
        JSONObject jb = new JSONObject();
        callback.start();
        try {
            jb.put("GuiderId", gid);
            jb.put("FirstLevelId", firsId);
            jb.put("StoreId", businessId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderItemCategoryList", jb, callback);
    }

    private void postMap(String postName, Map<String, String> params, ResultCallback callback) {
        // A null map or callback returns at once, so no request is made and the callback is never
        // told.
        if (params == null || callback == null) {
            return;
        } else {
            JSONObject jb = new JSONObject();
            try {
                // Copies each entry under its own key; a null value leaves that key out, and a
                // null key makes put throw JSONException, ending the loop early so the request
                // carries only the entries copied before it.
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    jb.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requester.request(AppConfig.shopSupportUrl, postName, jb, callback);
        }
    }

    /**
     * 查询导购是否已有IM账号
     */
    public void checkIMAccountExists(String guiderId, ResultCallback callback) {
        // GuiderId is passed as a String.
        JSONObject jb = new JSONObject();
        callback.start();
        try {
            jb.put("GuiderId", guiderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.IsGuiderExistIMAccount", jb, callback);
    }

    /**
     * 获取创建订单订单结果
     *
     * @param orderNumber
     * @param callback
     */
    public void getOrderDetailByOrderId(int guiderId, String orderNumber, ResultCallback callback) {
        // orderNumber is sent as OrderId, with IsTabaoOrder fixed to 0.
        JSONObject jb = new JSONObject();
        callback.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("OrderId", orderNumber);
            jb.put("IsTabaoOrder", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderOrderDetailByOrderId", jb, callback);
    }

    /**
     * 导购到门店订单详情
     */
    public void getStoreOrderDetail(int guiderId, String orderId,
                                    ResultCallback callback) {
        // orderId is sent as RecordId; no start call here.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("RecordId", orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderStoreOrderDetail", jb, callback);
    }

    /**
     * 导购到门店订单列表
     */
    public void getStoreOrderList(int guiderId, int pageIndex, int pageSize, ResultCallback callback) {
        // Plain paged request; no start call here.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderStoreOrderList", jb, callback);
    }

    /**
     * 退款信息
     */
    public void getRefundInfo(int guiderId, String orderId, ResultCallback callback) {
        // orderId is sent as MoneyId.
        JSONObject jb = new JSONObject();
        callback.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("MoneyId", orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderRefundInfoByMoneyId", jb, callback);
    }

    /**
     * 退货
     */
    public void getReturnGoodsInfo(int guiderId, String id, ResultCallback callback) {
        // The id argument is sent as GoodsId.
        JSONObject jb = new JSONObject();
        callback.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("GoodsId", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderReturnGoodsInfoByGoodsId", jb, callback);
    }

    /**
     * 获取顾客详情
     */
    public void getCustomerDetailInfo(int guiderId, String customerId, ResultCallback callback) {
        // customerId is a string here.
        JSONObject jb = new JSONObject();
        callback.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("CustomerId", customerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderCustomerDetailInfo", jb, callback);
    }

    /**
     * 获取快捷用语列表
     */
    public void getFastReplyMessages(int guiderId, int pageIndex, int pageSize, ResultCallback callback) {
        // Plain paged request with start called first.
        JSONObject jb = new JSONObject();
        callback.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetFastReplyMessageList", jb, callback);
    }

    /**
     * 编辑快捷用语
     */
    public void addOrEditFastReply(final int guiderId, final String content, final String recordId, ResultCallback callback) {
        // GuiderId and RecordId are in the body when addSign runs; FastReplyMessageContent (from
        // content) is put afterwards.
        JSONObject jb = new JSONObject();
        callback.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("RecordId", recordId);
            requester.addSign(jb, "ShopSupport.AddOrEditFastReplyMessage");
            jb.put("FastReplyMessageContent", content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.requestWithSign(AppConfig.shopSupportUrl, "ShopSupport.AddOrEditFastReplyMessage", jb, callback);
    }

    /**
     * 删除快捷用语
     */
    public void deleteFastReply(int guiderId, String recordId, ResultCallback callback) {
        // Two-field delete with start called first.
        JSONObject jb = new JSONObject();
        callback.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("RecordId", recordId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.DeleteFastReplyMessage", jb, callback);
    }

    /**
     * 获取订单列表
     */
    public void getCustomerOrders(int guiderId, int customerId, int pageIndex, int pageSize, ResultCallback callback) {
        // Plain paged request for one customer with start called first.
        JSONObject jb = new JSONObject();
        callback.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("CustomerId", customerId);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderCustomerOrderList", jb, callback);
    }

    /**
     * 顾客业绩列表
     */
    public void getCustomerOutlineArchievements(int guiderId, int customerId, int pageIndex,
                                                int pageSize, ResultCallback callback) {
        // Plain paged request for one customer with start called first.
        JSONObject jb = new JSONObject();
        callback.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("CustomerId", customerId);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderCustomerOutlineArchievementList", jb, callback);
    }

    /**
     * 千牛提供接口，发送群发图片信息消息给当前组
     */
    public void sendGroupPic(int guiderId, int pushType, String tuserIds, String tuserKey, String url,
                             String localItemId, int jsonType, String content, ActivityJsonListener listener) {
        // Like uploadGuiderImage, the numeric fields are turned into strings before being put.
        JSONObject jb = new JSONObject();
        // Builds the image name the same way as uploadGuiderImage, giving "sendAllPic_" plus
        // fourteen time digits plus ".jpg"; two sends in the same second share a name.
        String imageName = "sendAllPic_" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()).replace("-", "")
                .replace(" ", "").replace(":", "") + ".jpg";
        try {
            jb.put("GuiderId", guiderId + "");
            jb.put("JsonDataType", pushType + "");
            jb.put("ToUsers", tuserIds);
            jb.put("ToAppkey", tuserKey);
            jb.put("ImageName", imageName);
            jb.put("Type", jsonType + "");
            jb.put("Aps", content);
            // Before addSign the body holds GuiderId, JsonDataType, ToUsers, ToAppkey, ImageName,
            // Type and Aps; the url argument goes to ImageData only after it. Unlike
            // sendTagGroupMsg, content goes to Aps here and nothing is sent as JsonSummary.
            requester.addSign(jb, "ShopSupport.SendGroupPic");
            jb.put("ImageData", url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.requestWithSign(AppConfig.shopSupportUrl, "ShopSupport.SendGroupPic", jb, listener);
    }

    //自动回复
    public void getAutoReplyMessage(int guiderId, ResultCallback callback) {
        // Single-field request with start called first.
        JSONObject jb = new JSONObject();
        callback.start();
        try {
            jb.put("GuiderId", guiderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetAutoReplyMessage", jb, callback);
    }

    //快捷用语排序
    public void reorderFastReply(int guiderId, String recordId, int order, String targetId, ResultCallback callback) {
        // order is sent as ReOrderIndex and targetId as TargetRecordId.
        JSONObject jb = new JSONObject();
        callback.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("RecordId", recordId);
            jb.put("ReOrderIndex", order);
            jb.put("TargetRecordId", targetId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.ReOrderFastReplyMessage", jb, callback);
    }

    /**
     * No start call here, unlike its neighbours; GuiderId and IsAutoReply are in the body when
     * addSign runs, while AutoReplyDuration and AutoReplyContent are put afterwards.
     */
    public void submitAutoReply(int guiderId, int isclose, String ruleTime, String content, ResultCallback callback) {
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("IsAutoReply", isclose);
            requester.addSign(jb, "ShopSupport.SubmitAutoReplyMessage");
            jb.put("AutoReplyDuration", ruleTime);
            jb.put("AutoReplyContent", content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.requestWithSign(AppConfig.shopSupportUrl, "ShopSupport.SubmitAutoReplyMessage", jb, callback);
    }

    //设置评论开关
    public void submitCommentSet(int guiderId, int comType, ResultCallback callback) {
        // comType is sent as IsOpenComment.
        JSONObject jb = new JSONObject();
        callback.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("IsOpenComment", comType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.SubmitGuiderCommentSet", jb, callback);
    }

    //获取点赞列表
    public void getDynamicPraises(int guiderId, int dynamicId, int pageIndex, int pageSize, ResultCallback callback) {
        // dynamicId is an int here, unlike getDynamicDetail, which takes a String.
        JSONObject jb = new JSONObject();
        callback.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("DynamicId", dynamicId);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderDynamicPraiseList", jb, callback);
    }

    //获取评论点赞信息列表
    public void getCommentPraiseMessages(int guiderId, int pageIndex, int pageSize, ResultCallback callback) {
        // Plain paged request with start called first.
        JSONObject jb = new JSONObject();
        callback.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderCommentPraiseMessageList", jb, callback);
    }

    //提交黑名单
    public void submitCommentBlackList(int guiderId, String cusId, String type, ResultCallback callback) {
        // cusId goes under the plural key CustomerIds and type stays a string.
        JSONObject jb = new JSONObject();
        callback.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("CustomerIds", cusId);
            jb.put("Type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.SubmitCommentBlackListByCustomerId", jb, callback);
    }

    //获取黑名单列表
    public void getCommentBlackList(int guiderId, int pageIndex, int pageSize, ResultCallback callback) {
        // Plain paged request with start called first.
        JSONObject jb = new JSONObject();
        callback.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetCommentBlackList", jb, callback);
    }

    /**
     * dynamicId is passed as a String.
     */
    public void getDynamicDetail(int guiderId, String dynamicId, ResultCallback callback) {
        JSONObject jb = new JSONObject();
        callback.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("DynamicId", dynamicId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderDynamicDetail", jb, callback);
    }

    /**
     * GuiderId and DynamicId are in the body when addSign runs; CommentContent is put afterwards.
     */
    public void submitDynamicComment(String guiderId, String dynamicId, String comment, ResultCallback callback) {
        JSONObject jb = new JSONObject();
        callback.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("DynamicId", dynamicId);
            requester.addSign(jb, "ShopSupport.SubmitGuiderDynamicComment");
            jb.put("CommentContent", comment);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.requestWithSign(AppConfig.shopSupportUrl, "ShopSupport.SubmitGuiderDynamicComment", jb, callback);
    }

    /**
     * 删除朋友圈评论
     */
    public void deleteDynamicComment(String guiderId, String commentId, ResultCallback callback) {
        // Both ids are strings.
        JSONObject jb = new JSONObject();
        callback.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("CommentId", commentId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.DeleteGuiderDynamicComment", jb, callback);
    }

    /**
     * pageSize precedes pageIndex in the signature, and dynamicId is a string.
     */
    public void getDynamicComments(int guiderId, int pageSize, int pageIndex, String dynamicId, ResultCallback callback) {
        JSONObject jb = new JSONObject();
        callback.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("DynamicId", dynamicId);
            jb.put("PageSize", pageSize);
            jb.put("PageIndex", pageIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderDynamicCommentList", jb, callback);
    }

    /**
     * 删除评论
     */
    public void deleteCommentMessage(int guiderId, int tId, ResultCallback callback) {
        // The tId argument is sent as MessageId.
        JSONObject jb = new JSONObject();
        callback.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("MessageId", tId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.DeleteCommentMessage", jb, callback);
    }

    /**
     * type goes to ReplyType and cid to ReplyedId before addSign, and ReplyContent is put
     * afterwards. Only JSONException is caught here, so an unchecked exception from addSign
     * reaches the caller and no request is sent.
     */
    public void submitDynamicReply(String guiderId, int type, String reply, String cid, ResultCallback callback) {
        JSONObject jb = new JSONObject();
        callback.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("ReplyType", type);
            jb.put("ReplyedId", cid);
            requester.addSign(jb, "ShopSupport.SubmitGuiderDynamicReply");
            jb.put("ReplyContent", reply);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requester.requestWithSign(AppConfig.shopSupportUrl, "ShopSupport.SubmitGuiderDynamicReply", jb, callback);
    }

    /**
     * did is sent as GuiderId and rid, a long, as ReplyId.
     */
    public void deleteDynamicReply(String did, long rid, ResultCallback callback) {
        JSONObject jb = new JSONObject();
        callback.start();
        try {
            jb.put("GuiderId", did);
            jb.put("ReplyId", rid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.DeleteGuiderDynamicReply", jb, callback);
    }

    /**
     * 标记已读
     *
     * @param guiderId
     * @param callback
     */
    public void updateCommentMessage(String guiderId, ResultCallback callback) {
        // Single-field request with start called first.
        JSONObject jb = new JSONObject();
        callback.start();
        try {
            jb.put("GuiderId", guiderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.UpdaeGuiderCommentMessage", jb, callback);
    }

    /**
     * 根据传入的手机号码判断是否注册过易代理账号
     *
     * @param guiderId 导购id
     * @param mobiles  所查询的手机号，多个以","分隔开，单个无影响
     * @param callback
     */

    public void submitMobilesToRegister(int guiderId, String mobiles, ResultCallback callback) {
        // mobiles goes under the plural key Mobiles.
        JSONObject jb = new JSONObject();
        callback.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("Mobiles", mobiles);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.SubmitMobilesToRegister", jb, callback);
    }

    /**
     * 根据传入的手机号码判断是否已注册账号
     *
     * @param did     导购id
     * @param mobiles 所查询的手机号，多个以","分隔开，单个无影响
     * @param callback
     */

    public void checkRegisterByMobiles(int did, String mobiles, ResultCallback callback) {
        // GuiderId is sent as a string.
        JSONObject jb = new JSONObject();
        // mobiles is sent as MobileDatas, a different key from submitMobilesToRegister.
        callback.start();
        try {
            jb.put("GuiderId", did + "");
            jb.put("MobileDatas", mobiles);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.IsRegisterByMobiles", jb, callback);
    }


    /**
     * 新版本商品详情重置
     *
     * @param guiderId
     * @param sId
     * @param localItemId
     * @param callback
     */
    public void getProductInfo(String guiderId, String sId, String localItemId, ResultCallback callback) {
        // sId is sent as StoreId next to GuiderId and LocalItemId.
        JSONObject jb = new JSONObject();
        callback.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("StoreId", sId);
            jb.put("LocalItemId", localItemId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetProductInfo", jb, callback);
    }


    /**
     * @param guiderId
     * @param barCode  商品条形码
     * @param callback
     */
    public void getItemInfoByBarCode(String guiderId, String barCode, ResultCallback callback) {
        // barCode is sent as BarCode.
        JSONObject jb = new JSONObject();
        callback.start();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("BarCode", barCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderItemInfoByBarCode", jb, callback);
    }

    /**
     * 顾客端优惠券列表
     */
    public void getCustomerCoupons(String customerId, int guiderId, int type, int pageIndex, int pageSize, ActivityJsonListener listener) {
        // customerId is a string and guiderId an int; no start call here.
        JSONObject jb = new JSONObject();
        try {
            jb.put("CustomerId", customerId);
            jb.put("GuiderId", guiderId);
            jb.put("Type", type);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetCustomerCouponList", jb, listener);
    }

    /**
     * 顾客积分明细列表
     */
    public void getCustomerPointDetails(int uid, int id, int type, int pageIndex, int pageSize, ResultCallback callback) {
        // Argument order matters: uid becomes CustomerId and id becomes GuiderId, with type sent
        // as PointType.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", id);
            jb.put("CustomerId", uid);
            jb.put("PointType", type);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetCustomerPointDetailList", jb, callback);
    }

    /**
     * web 端 顾客备注列表
     */
    public void getCustomerRemarks(int customerId, int pageIndex, int pageSize, ResultCallback callback) {
        // Hits the same operation as the String overload but sends no GuiderId, takes an int
        // customer id and does not call start.
        JSONObject jb = new JSONObject();
        try {
            jb.put("CustomerId", customerId);
            jb.put("PageIndex", pageIndex);
            jb.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetCustomerRemarkList", jb, callback);
    }

    /**
     * 优惠券门店
     */
    public void getStoreListByCoupon(String couponId, String customerId, String guiderId, String mLongitude, String mLatitude, ResultCallback callback) {
        // The coordinates arrive as strings and pass through unchanged, unlike
        // getCustomerCouponDetail, which takes doubles.
        JSONObject jb = new JSONObject();
        try {
            jb.put("CouponId", couponId);
            jb.put("CustomerId", customerId);
            jb.put("GuiderId", guiderId);
            jb.put("Longitude", mLongitude);
            jb.put("Latitude", mLatitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderStoreListByCouponId", jb, callback);
    }

    /**
     * 获取消息中心的未读消息数
     *
     * @param guiderId
     * @param callback
     */
    public void getUnreadTipsCount(String guiderId, ResultCallback callback) {
        // Only JSONException is caught; a single GuiderId string is sent.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetUnReadMessageTipsCount", jb, callback);
    }

    /**
     * 更新导购协议
     */

    public void updateGuiderAgreement(int guiderId, ResultCallback callback) {
        // Single-field request keyed by the int guider id.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.UpdateGuiderAgreement", jb, callback);
    }

    /**
     * 优惠券详情
     */
    public void getCustomerCouponDetail(String customerId, String guiderId, String recordId,
                                        double mLongitude, double mLatitude, ResultCallback callback) {
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("CustomerId", customerId);
            jb.put("RecordId", recordId);
            // Only the exact pair 0.0, 0.0 counts as no location and sends empty strings for both;
            // (0.0, 31.2) or (121.4, 0.0) send both numbers as given. A NaN coordinate is not
            // equal to 0.0, reaches put and makes it throw JSONException, which is caught, leaving
            // that key and any after it out.
            if (mLongitude == 0.0 && mLatitude == 0.0) {
                jb.put("Longitude", "");
                jb.put("Latitude", "");
            } else {
                jb.put("Longitude", mLongitude);
                jb.put("Latitude", mLatitude);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetCustomerCouponDetail", jb, callback);
    }

    /**
     * 获取单聊二维码
     *
     * @param uid
     * @param strJson
     * @param callback
     */

    public void getQRCodeUrl(String uid, String strJson, ResultCallback callback) {
        // uid is sent as CustomerId and strJson as QRCode.
        JSONObject jb = new JSONObject();
        callback.start();
        try {
            jb.put("CustomerId", uid);
            jb.put("QRCode", strJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetQRCodeUrl", jb, callback);
    }

    /**
     * 获取导购状态（正常或冻结）
     *
     * @param gid
     * @param callback
     */
    public void getGuiderStatus(String gid, ResultCallback callback) {
        // gid is sent as the string GuiderId.
        JSONObject jb = new JSONObject();
        callback.start();
        try {
            jb.put("GuiderId", gid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderStatus", jb, callback);
    }

    /**
     * 热更新程序
     */
    public void getAppHotFix(String gid, String version, ResultCallback callback) {
        // AppType is fixed to "android" rather than taken from the caller.
        JSONObject jb = new JSONObject();
        callback.start();
        try {
            jb.put("GuiderId", gid);
            jb.put("Version", version);
            jb.put("AppType", "android");
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderAppHotFix", jb, callback);
    }




    /**
     *获取下载app提示
     */
    public void getAppDownloadTips(String versionName, ActivityJsonListener listener){
        // BusinessId is fixed to 0 here, while getGuiderVersionInfo takes it from
        // AppConfig.getBusinessId. GuiderId comes from AppConfig.guider, so a null guider throws
        // inside the try and the request goes out without GuiderId.
        JSONObject jb = new JSONObject();
        try {
            jb.put("Version", versionName);
            jb.put("AppType", "android");
            jb.put("BusinessId", 0);
            jb.put("MoreStoreId", AppConfig.getMoreStoreId());
            jb.put("GuiderId",AppConfig.guider.getGuiderId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderAppDownloadTips", jb, listener);
    }

    /**
     * 货物追踪
     */
    public void getExpressInfoList(String guiderId, String rundId, String itemId, ResultCallback callback) {
        // ResultCallback overload of getExpressInfoList: rundId is sent as OrderId and itemId as
        // PackageId.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("OrderId", rundId);
            jb.put("PackageId", itemId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderExpressInfoList", jb, callback);
    }

    /**
     * 更新登录时间
     */
    public void updateLoginTime(String id, ResultCallback callback) {
        // Only JSONException is caught; the id is sent as GuiderId.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.UpdateGuiderLoginTime", jb, callback);
    }

    /**
     * 品牌列表
     */
    public void getAllBrandList(String id, ResultCallback callback) {
        // Only JSONException is caught; the id is sent as GuiderId.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderAllBrandList", jb, callback);
    }

    /**
     * 根据优惠券配置id，获取商品列表
     */
    public void getItemListByCouponRecord(int id, String couponId, int page, int pageCount, String option, int type, String storeId, ResultCallback callback) {
        // couponId goes to RecordId, option to OrderType, type to OrderTypeIndex and storeId to
        // JsonBrandId.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", id);
            jb.put("RecordId", couponId);
            jb.put("PageIndex", page);
            jb.put("PageSize", pageCount);
            jb.put("OrderType", option);
            jb.put("OrderTypeIndex", type);
            jb.put("JsonBrandId", storeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderItemListByCouponRecordId", jb, callback);
    }

    /**
     * 获取商品列表
     */
    public void getProductList(int guiderId, String searchInfo, int page, int pageCount, String jsons, String type, String brandId, ResultCallback callback) {
        // searchInfo goes to KeyWord with a capital W, jsons to JsonItemCategoryId and type to
        // JsonOrderType.
        JSONObject jb = new JSONObject();
        try {
            jb.put("GuiderId", guiderId);
            jb.put("KeyWord", searchInfo);
            jb.put("PageIndex", page);
            jb.put("PageSize", pageCount);
            jb.put("JsonItemCategoryId", jsons);
            jb.put("JsonOrderType", type);
            jb.put("JsonBrandId", brandId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requester.request(AppConfig.shopSupportUrl, "ShopSupport.GetGuiderProductList", jb, callback);
    }
}
