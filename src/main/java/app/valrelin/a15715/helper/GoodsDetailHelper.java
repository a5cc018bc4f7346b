/*
 * Static navigation entry points: each method builds an Intent with extras named in AppConstants
 * and starts an activity, or hands ids and titles to WebPageNavigator to open web pages. Methods
 * that take a BaseActivity start through its two-argument startActivity, while those that take a
 * plain Context call Context.startActivity, several with FLAG_ACTIVITY_NEW_TASK so a non-Activity
 * context works. The OrderBean refund overloads only take an id from the order and delegate to the
 * id-based methods. A final helper puts a pre-sale icon into a goods name.
 */
package app.valrelin.a15715.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.model.javabean.achievement.PerformanceAndCommissionBean;
import app.valrelin.client.model.javabean.order.OrderBean;
import app.valrelin.a15715.presenter.H5.WebPageNavigator;
import app.valrelin.client.view.commission.BindBankCardActivity;
import app.valrelin.client.view.commission.OrderCommissionRecordActivity;
import app.valrelin.client.view.commission.WithdrawalsActivity;
import app.valrelin.client.view.coupon.VoucherDetailNewActivity;
import app.valrelin.client.view.customer.CustomerInfoNewActivity;
import app.valrelin.a15715.view.message.CustomerNotificationsActivity;
import app.valrelin.client.view.order.OrderDetailActivity;
import app.valrelin.client.view.order.OrdersActivity;
import app.valrelin.client.view.order.RefundGoodsOrderDetailsActivity;
import app.valrelin.client.view.order.RefundOrderDetailActivity;

import com.sylarix.androidframe.framework.model.preference.PreferenceUtil;
import com.sylarix.module.base.BaseActivity;

/**
 *
 * 页面跳转的统一入口
 */
public class GoodsDetailHelper {

    public static void openOrdersTab(BaseActivity activity, int tabId) {
        Intent intent = new Intent(activity, OrdersActivity.class);
        intent.putExtra(AppConstants.EXTRA_ORDER_TAB_ID, tabId);
        activity.startActivity(intent, false);
    }

    public static void openH5WithLocation(Context context, String title, boolean isBack) {
        // isBack is stored under IS_BACK_KEY through PreferenceUtil rather than put in an Intent,
        // so it stays stored after this call until another call overwrites it.
        PreferenceUtil.putBoolean(context, AppConstants.IS_BACK_KEY, isBack);
        // The second argument is the location string stored under CURRENT_LOCATION_KEY, read at
        // call time.
        new WebPageNavigator(context).openByTypeAndId(title, PreferenceUtil.getString(context, AppConstants.CURRENT_LOCATION_KEY));
    }


    public static void openGuiderH5(Context context, String title, String code, boolean isBack) {
        PreferenceUtil.putBoolean(context, AppConstants.IS_BACK_KEY, isBack);
        // Maps the three guider keys to display titles, e.g. "guiderActivity" becomes "活动详情"; any
        // other title, null included, passes on unchanged, since equals is called on the constant.
        if (AppConstants.GUIDER_ACTIVITY_KEY.equals(title)) {
            title = "活动详情";
        } else if (AppConstants.GUIDER_NEW_KEY.equals(title)) {
            title = "专题详情";
        } else if (AppConstants.GUIDER_KNOWLEDGE_KEY.equals(title)) {
            title = "知识详情";
        }
        // Here the code goes first and the title second, the reverse of the order in which this
        // method takes them.
        new WebPageNavigator(context).openByTypeAndKey(code, title);
    }

    public static void openSettingsPage(BaseActivity activity) {
        new WebPageNavigator(activity).openSettings();
    }

    public static void openShopPage(BaseActivity activity) {
        new WebPageNavigator(activity).openShop();
    }

    public static void openCouponsPage(BaseActivity activity) {
        new WebPageNavigator(activity).openCoupons();
    }

    public static void openH5ByType(Context context, int type, String goodsId) {
        WebPageNavigator navigator = new WebPageNavigator(context);
        // The pay result page of the order: type 0 opens the pay-success page, any other type the
        // pay-failed page.
        if (type == 0) {
            // goodsId is passed as a code when type is 0 and as a URL for any other type, so the
            // caller must send the kind of string that matches its type.
            navigator.openByCode(goodsId);
        } else {
            navigator.openByUrl(goodsId);
        }
    }

    public static void openH5ByPair(Context context, String pageId, String pageName) {
        WebPageNavigator navigator = new WebPageNavigator(context);
        navigator.openByPair(pageId, pageName);
    }

    /**
     * 打开订单详情
     */
    public static void openOrderDetail(BaseActivity activity, OrderBean order) {
        Intent intent = new Intent();
        intent.setClass(activity, OrderDetailActivity.class);
        // The order is identified by getTid() under DETAIL_ORDER_ID_KEY; a null order throws
        // NullPointerException here.
        intent.putExtra(AppConstants.DETAIL_ORDER_ID_KEY, order.getTid());
        activity.startActivity(intent, false);
    }

    public static void openRefundGoodsDetail(BaseActivity activity, OrderBean order) {
        openRefundGoodsDetailById(activity, order.getGoodsId());
    }

    public static void openRefundGoodsDetailById(BaseActivity activity, String goodsId) {
        Intent intent = new Intent();
        intent.setClass(activity, RefundGoodsOrderDetailsActivity.class);
        intent.putExtra(AppConstants.GOODS_ID, goodsId);
        activity.startActivity(intent, false);
    }

    public static void openRefundOrderDetail(BaseActivity activity, OrderBean order) {
        openRefundOrderDetailById(activity, order.getMoneyId());
    }

    public static void openRefundOrderDetailById(BaseActivity activity, String moneyId) {
        Intent intent = new Intent();
        intent.setClass(activity, RefundOrderDetailActivity.class);
        intent.putExtra(AppConstants.MONEY_ID, moneyId);
        activity.startActivity(intent, false);
    }

    public static void openCustomerInfo(Context context, int customerId, String customerName) {
        Intent intent = new Intent(context, CustomerInfoNewActivity.class);
        // The name goes under the literal key "nickName" and the id as an int under
        // CUSTOMER_ID_KEY.
        intent.putExtra("nickName", customerName);
        intent.putExtra(AppConstants.CUSTOMER_ID_KEY, customerId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openCommissionRecord(Context context, int type, int commissionType) {
        Intent orderCommissionIntent = new Intent(context, OrderCommissionRecordActivity.class);
        orderCommissionIntent.putExtra("commissionType", commissionType);
        orderCommissionIntent.putExtra("type", type);
        // Unlike openCustomerInfo, this sets no FLAG_ACTIVITY_NEW_TASK, so the context should be
        // an Activity; the same holds for openWithdrawals and openBindBankCard.
        context.startActivity(orderCommissionIntent);
    }

    public static void openWithdrawals(Context context, PerformanceAndCommissionBean performanceAndCommissionBean) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The bean goes into the Bundle as a Serializable under "PerformanceAndCommissionBean",
        // the same key openBindBankCard uses.
        bundle.putSerializable("PerformanceAndCommissionBean",
                performanceAndCommissionBean);
        intent.putExtras(bundle);
        intent.setClass(context, WithdrawalsActivity.class);
        context.startActivity(intent);

    }

    public static void openBindBankCard(Context context, PerformanceAndCommissionBean performanceAndCommissionBean) {
        Intent intent = new Intent(context, BindBankCardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PerformanceAndCommissionBean",
                performanceAndCommissionBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void openCustomerNotifications(Context context) {
        Intent jumpCustomerNotificationsIntent = new Intent(context, CustomerNotificationsActivity.class);
        jumpCustomerNotificationsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(jumpCustomerNotificationsIntent);
    }

    public static void openOrderDetailById(Context context, String tid) {
        // Same as openOrderDetailWithBack with isBack set to false.
        openOrderDetailWithBack(context, tid, false);
    }

    public static void openOrderDetailWithBack(Context context, String tid, boolean isBack) {
        Intent orderDetailIntent = new Intent(context, OrderDetailActivity.class);
        orderDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        orderDetailIntent.putExtra(AppConstants.DETAIL_ORDER_ID_KEY, tid);
        // Here isBack travels as an Intent extra under IS_BACK_KEY, not as a stored preference as
        // in the H5 methods.
        orderDetailIntent.putExtra(AppConstants.IS_BACK_KEY, isBack);
        context.startActivity(orderDetailIntent);
    }

    public static void openVoucherDetail(BaseActivity activity, String voucherId) {
        Intent intent = new Intent(activity, VoucherDetailNewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(AppConstants.RECORD_ID_KEY, voucherId);
        // The list type is always VOUCHER_LIST_AVAILABLE, whatever state the voucher is in.
        intent.putExtra(AppConstants.VOUCHER_LIST_TYPE, AppConstants.VOUCHER_LIST_AVAILABLE);
        activity.startActivity(intent, false);
    }

    public static void applyPreSaleIcon(BaseActivity context, TextView tvGoodsName, String rawName, int from, int to) {
        SpannableString spannableString = new SpannableString(rawName);
        // Bounds are cut with integer division, e.g. an icon of 60 by 48 is drawn at 50 by 40, and
        // a width of 65 gives 65 - 10 = 55.
        Drawable icon = context.getResources().getDrawable(R.drawable.ic_pre_sale_xxh);
        // 图标按原尺寸的5/6显示
        icon.setBounds(0, 0, icon.getIntrinsicWidth() - icon.getIntrinsicWidth() / 6,
                icon.getIntrinsicHeight() - icon.getIntrinsicHeight() / 6);
        // The icon is drawn in place of the characters from index from up to, but not including,
        // to; both must lie within rawName, or setSpan throws IndexOutOfBoundsException.
        spannableString.setSpan(new ImageSpan(icon), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvGoodsName.setText(spannableString);
        tvGoodsName.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
