/*
 * Handles clicks on Umeng push notifications by reading the raw message's extra object and
 * starting the matching screen. Unless extra is missing, a user who is not logged in is sent to
 * the login page and nothing else happens. A non-empty noti_type is handled alone and ends
 * processing. Otherwise the article and coupon keys are checked in turn, and a coupon ends
 * processing. The remaining keys are each checked independently, so one message can open several
 * screens. Launches add FLAG_ACTIVITY_NEW_TASK because the context passed in need not be an
 * Activity.
 */
package app.valrelin.a15715.sdk.push.umeng;

import android.content.Context;
import android.content.Intent;

import app.valrelin.core.App;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.helper.AppConstants;
import app.valrelin.a15715.helper.GoodsDetailHelper;
import app.valrelin.client.view.coupon.VoucherDetailNewActivity;
import app.valrelin.a15715.view.homepage.MainActivity;
import app.valrelin.a15715.view.login.LoginActivity;
import app.valrelin.a15715.view.message.CustomerNotificationsActivity;
import app.valrelin.client.view.order.OrdersActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.module.common.Logger;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc：推送通知处理
 */
public class PushNotificationHandler extends UmengNotificationClickHandler {
    //发货
    private final static String TYPE_SEND_ORDER = "sendOrder";
    //导购圈提示
    private final static String TYPE_GUIDER_TIPS = "guiderTips";
    //收到优惠券
    private final static String TYPE_SEND_COUPON = "sendCoupon";

    private Context context;

    public PushNotificationHandler(Context context) {
        this.context = context;
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        JSONObject json = msg.getRaw();
        Logger.debug("消息推送内容", "push json:" + json);
        try {
            // getJSONObject throws JSONException when extra is absent or not an object; the catch
            // below then prints it, and no screen opens.
            JSONObject extra = json.getJSONObject("extra");
            String messageId = extra.optString("noti_type", null);
            //未登录时跳转登录页
            if (!AppConfig.loadGuider(App.getContext())) {
                Intent loginIntent = new Intent(context, LoginActivity.class);
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(loginIntent);
                return;
            }
            //messageId不为空时处理
            if (!StringUtils2.isEmpty(messageId)) {
                if(AppConfig.loadGuider(App.getContext())){
                    if (TYPE_SEND_ORDER.equals(messageId)) {//客户每条订单发货
                        Intent ordersIntent = new Intent(context, OrdersActivity.class);
                        ordersIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ordersIntent.putExtra("messageId", messageId);
                        context.startActivity(ordersIntent);
                    } else if (TYPE_GUIDER_TIPS.equals(messageId)) {//导购圈消息通知
                        Intent ordersIntent = new Intent(context, CustomerNotificationsActivity.class);
                        ordersIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ordersIntent.putExtra("isBack", true);
                        context.startActivity(ordersIntent);
                    }
                }
                return;
            }
            //文章推送
            String msgArticle = extra.optString("notiArticle", null);
            if (!StringUtils2.isEmpty(msgArticle)) {
                Logger.debug("文章",msgArticle);
                String strs[] = msgArticle.split(",");
                // notiArticle must be id,type with at least one comma, or strs[1] throws
                // ArrayIndexOutOfBoundsException, which the JSONException catch does not handle.
                // For example, "42,guiderKnowledge" is not guiderActivity but contains
                // guiderKnowledge, so it opens 知识详情 with id 42, and any other type gets 专题详情. No
                // return follows, so the later keys are still checked.
                GoodsDetailHelper.openGuiderH5(context, strs[1].equals("guiderActivity") ? "活动详情" :msgArticle.contains("guiderKnowledge") ? "知识详情" : "专题详情", strs[0], true);
            }

            //优惠券
            String msgCoupon = extra.optString("noti_sendCoupon", null);
            if (!StringUtils2.isEmpty(msgCoupon)){
                // The coupon payload is itself a JSON string parsed with fastjson, and only the
                // first CouponInfo entry is opened; processing stops here even when that array is
                // empty or missing.
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(msgCoupon);
                JSONArray couponInfo = jsonObject.getJSONArray("CouponInfo");
                if (couponInfo != null && couponInfo.size() > 0){
                    com.alibaba.fastjson.JSONObject jsonObject1 = couponInfo.getJSONObject(0);
                    String couponId = jsonObject1.getString("CouponId");
                    int couponType = jsonObject1.getIntValue("CouponType");
                    Intent couponIntent = new Intent(context, VoucherDetailNewActivity.class);
                    couponIntent.putExtra("recordId", couponId);
                    couponIntent.putExtra("CouponType", couponType);
                    couponIntent.putExtra(AppConstants.VOUCHER_LIST_TYPE, AppConstants.VOUCHER_LIST_AVAILABLE);
                    couponIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(couponIntent);
                }

                return;
            }


            //客户订单
            if (!StringUtils2.isEmpty(extra.optString("noti_CustomerOrder"))) {
                GoodsDetailHelper.openOrderDetailWithBack(context, extra.optString("noti_CustomerOrder"), true);
            }
            //文章
            if (!StringUtils2.isEmpty(extra.optString("noti_msgArticleDetail"))) {
                GoodsDetailHelper.openGuiderH5(context, "", extra.optString("noti_msgArticleDetail"), true);
            }

            //商品
            if (!StringUtils2.isEmpty(extra.optString("noti_msgItemDetail"))) {
                GoodsDetailHelper.openH5WithLocation(context, extra.optString("noti_msgItemDetail"), true);
            }

            //首页
            if (extra.toString().contains("noti_allGuider")) {
                context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }

            //列表
            if (extra.toString().contains("noti_msgArticleList")) {
                Intent mainIntent = new Intent(context, MainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.putExtra("articleList", 1);
                context.startActivity(mainIntent);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
