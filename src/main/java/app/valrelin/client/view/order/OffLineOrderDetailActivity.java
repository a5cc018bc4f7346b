/*
 * Shows one offline store order for the current guider in one of two layouts, picked from the
 * intent's order type before the view is built. initView binds the shared text fields. initData
 * requests the order detail by record id; the callback parses the JSON into an OrderOffLineBean,
 * flattens it into the OrderDetailData kept in orderBean, and then fills either the manual-entry
 * views straight from the bean or the POS views through five init steps that read orderBean. The
 * click and long-click handlers also read orderBean, so they depend on the request having
 * completed.
 */
package app.valrelin.client.view.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.helper.GoodsDetailHelper;
import app.valrelin.client.model.javabean.order.OrderGoodsBean;
import app.valrelin.client.model.javabean.order.OrderOffLineBean;

import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.text.SpannableUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;

import java.text.DecimalFormat;

/**
 * The activity is itself the click and long-click listener for several views and dispatches on the
 * view id in onClick and onLongClick.
 */
public class OffLineOrderDetailActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Intent extra holding the record id that is passed to the detail request.
     */
    public static final String KEY_RECORD_ID = "key_record_id";

    /**
     * Intent extra with the order type; only a value equal to TYPE_MANUAL picks the manual path,
     * and any other value, TYPE_POS included, picks the POS layout and refresh path.
     */
    public static final String KEY_ODER_TYPE = "key_order_type";

    public static final int TYPE_MANUAL = 1;//收银员手工录入

    public static final int TYPE_POS = 2;//pos机录入

    /**
     * Flattened order built in the request callback; it stays null until the first successful
     * response.
     */
    private OrderDetailData orderBean;

    private String recordId;

    /**
     * Fixed for the activity's life, because both the chosen layout and the refresh path depend on
     * it.
     */
    private int orderType;

    /**
     * The six views from here on are bound in initView whatever the order type, but only
     * onFreshManualOrderInfo writes to them.
     */
    private TextView tvMonetary;

    private TextView tvVoucherUseMsg;

    private TextView tvTime;

    private TextView tvIntegral;

    private TextView tvSmallTicket;

    private TextView tvStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // collectIntentData must run before super.onCreate, since orderType selects the layout
        // resource passed in; when the extra is missing, the default 1 selects
        // activity_offline_consumer_detail.
        collectIntentData();
        super.onCreate(savedInstanceState, orderType == TYPE_MANUAL ? R.layout.activity_offline_consumer_detail : R.layout.activity_offline_pos_order_detail, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();

        // Wires the back button and sets the title, which is the same for both order types.
        iniTitle();
        tvMonetary = (TextView) findViewById(R.id.tv_monetary);
        tvVoucherUseMsg = (TextView) findViewById(R.id.tv_voucher_use_msg);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvIntegral = (TextView) findViewById(R.id.tv_Integral);
        tvSmallTicket = (TextView) findViewById(R.id.tv_small_ticket);
        tvStore = (TextView) findViewById(R.id.tv_store);

    }

    private void iniTitle() {
        findViewById(R.id.ibt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAnimation();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("消费详情");
    }

    @Override
    public void initData() {
        super.initData();

        // Each initData call sends a new network request for the order.
        requestConsumerDetailInfo();
    }

    private void requestConsumerDetailInfo() {
        // Requests the order by guider id and record id. On success the JSON in result.getData()
        // is parsed, stored as orderBean and then drawn; orderBean is assigned before either
        // refresh path runs, so the POS init steps and later clicks can read it.
        GuiderApi.getInstance().getStoreOrderDetail(AppConfig.guider.getGuiderId(), recordId, new ResultCallback(this) {
            @Override
            public void onResult(ApiResult result) throws Exception {
                OrderOffLineBean order = new JsonBeanParser<OrderOffLineBean>().parseObject(result.getData(), OrderOffLineBean.class);
                OffLineOrderDetailActivity.this.orderBean = OrderDetailData.fromBean(order);
                if (orderType == TYPE_MANUAL) {
                    onFreshManualOrderInfo(order);
                }else {
                    onFreshPosOrderInfo();
                }
            }

            @Override
            public void onError(int status) {

            }
        });
    }

    private void collectIntentData() {
        Intent intent = getIntent();
        // getStringExtra gives null for a missing record id, and that null is passed to the
        // request as is.
        recordId = intent.getStringExtra(KEY_RECORD_ID);
        orderType = intent.getIntExtra(KEY_ODER_TYPE, 1);
    }

    /**
     * Fills the manual-entry layout straight from the parsed bean and hides each optional line
     * whose source value is empty.
     */
    private void onFreshManualOrderInfo(OrderOffLineBean order) {
        DecimalFormat format = new DecimalFormat("0.00");

        // The money string is parsed to a double and forced to two decimals: a consumpMoney of
        // "12.5" becomes "¥12.50".
        String msg = String.format("¥%s", format.format(NumberUtil.toDouble(order.getConsumpMoney())));
        SpannableStringBuilder consumerMonitor = new SpannableStringBuilder(msg);
        // Only the range 0 to 1, the ¥ sign, gets the 20 size, with true making the unit dip; the
        // digits keep the view's own text size.
        consumerMonitor.setSpan(new AbsoluteSizeSpan(20, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMonetary.setText(consumerMonitor);

        // The coupon and small-ticket lines are hidden when their text is empty, so only lines
        // with data take up space.
        if (StringUtils2.isEmpty(order.getUseCouponInfo())) {
            tvVoucherUseMsg.setVisibility(View.GONE);
        }else {
            tvVoucherUseMsg.setText(order.getUseCouponInfo());
        }

        if (StringUtils2.isEmpty(order.getSmallTicket())) {
            tvSmallTicket.setVisibility(View.GONE);
        }else {
            tvSmallTicket.setVisibility(View.VISIBLE);
            tvSmallTicket.setText(String.format("小票号：%s", order.getSmallTicket()));
        }

        tvTime.setText(String.format("消费时间：%s", order.getTime()));

        // The points line appears only for a count above 0; a count of 0 or less hides it, and
        // "30" shows as 获得积分：30积分.
        if (NumberUtil.toIntOrDefault(0, order.getIntegralNum()) <= 0) {
            tvIntegral.setVisibility(View.GONE);
        }else {
            tvIntegral.setText(String.format("获得积分：%s%s", order.getIntegralNum(), "积分"));
        }

        tvStore.setText(order.getStoreName());

    }

    /**
     * Runs the POS sections in a fixed order; initOrderHead, initReturnOrderEntry,
     * initOrderGoodsMessage and initOrderStore each skip their work when orderBean is null.
     */
    private void onFreshPosOrderInfo() {
        initExpress();
        initOrderHead();
        initReturnOrderEntry();
        initOrderGoodsMessage();
        initOrderStore();
    }

    private void initExpress() {
        RelativeLayout logisticsLayout = (RelativeLayout) findViewById(R.id.activity_order_detail_logistics_rl);
        TextView expressNumberTextView = (TextView) findViewById(R.id.customer_express_num_tv);
        TextView expressNameTextView = (TextView) findViewById(R.id.customer_express_type_tv);
        // nullToEmpty stops a missing number or name from being concatenated as the text "null"
        // after the label.
        expressNumberTextView.setText("物流单号：" + StringUtils2.nullToEmpty(orderBean.express.expressNo));
        expressNameTextView.setText("物流方式：" + StringUtils2.nullToEmpty(orderBean.express.expressName));
        logisticsLayout.setOnClickListener(this);
        // The logistics row and order_top_margin_view are shown or hidden together and keyed only
        // on the tracking number, so a carrier name without a number stays hidden.
        if (!StringUtils2.isEmpty(orderBean.express.expressNo)){
            logisticsLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.order_top_margin_view).setVisibility(View.VISIBLE);
        }else{
            logisticsLayout.setVisibility(View.GONE);
            findViewById(R.id.order_top_margin_view).setVisibility(View.GONE);
        }

        //添加长按监听
        expressNumberTextView.setOnLongClickListener(this);
    }

    /**
     * @Description 初始化顶部订单信息
     */
    private void initOrderHead() {
        if (orderBean != null) {
            TextView oderstatus = (TextView) findViewById(R.id.tv_oderstatus_customerorder);
            // The offset 5 equals the length of the label 订单状态：, so it lands right where the
            // status value begins.
            SpannableStringBuilder builder = SpannableUtil.colorText("订单状态：" + orderBean.head.status, "#f25d56", 5);
            assert oderstatus != null;
            oderstatus.setText(builder);
            TextView odertime = (TextView) findViewById(R.id.tv_odertime_customerorder);
            StringUtils2.setLabeledText(odertime, "下单时间：", orderBean.head.time, false);
            TextView orderNums = (TextView) findViewById(R.id.tv_ordernumbers_customerorder);
            assert orderNums != null;
            // A long press on the order number copies tradeId through onLongClick.
            orderNums.setText(String.format("订单编号：%s", StringUtils2.nullToEmpty(orderBean.head.tradeId)));
            //添加复制长按监听
            orderNums.setOnLongClickListener(this);
        }
    }

    private void initReturnOrderEntry() {
        if (orderBean == null) return;

        LinearLayout llReturnOrder = (LinearLayout) findViewById(R.id.ll_return_order_container);
        assert llReturnOrder != null;
        final TextView returnType = (TextView) llReturnOrder.findViewById(R.id.tv_return_order_type);

        // fromBean makes these flags exclusive: hasRefund needs a moneyId, and isReturnOrder needs
        // a goodsId with no moneyId. With both ids present the row offers the refund view.
        final boolean isRefund = orderBean.returnInfo.hasRefund;
        final boolean isReturnOrder = orderBean.returnInfo.isReturnOrder;

        // With neither a goods id nor a money id, the whole return/refund row is hidden.
        if (!isReturnOrder && !isRefund) {
            llReturnOrder.setVisibility(View.GONE);
        }else {
            llReturnOrder.setVisibility(View.VISIBLE);
            if (isReturnOrder) {
                returnType.setText("查看退货详情");
            }else {
                returnType.setText("查看退款详情");
            }
            // The captured final flags decide the target when the row is tapped: a return order
            // opens by goodsId, and anything else opens by moneyId.
            llReturnOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isReturnOrder) {
                        GoodsDetailHelper.openRefundGoodsDetailById(OffLineOrderDetailActivity.this, orderBean.returnInfo.goodsId);
                    }else {
                        GoodsDetailHelper.openRefundOrderDetailById(OffLineOrderDetailActivity.this, orderBean.returnInfo.moneyId);
                    }
                }
            });

        }
    }

    /**
     * @Description 初始化商品信息
     */
    private void initOrderGoodsMessage() {
        if (orderBean != null) {
            DecimalFormat df = new DecimalFormat("0.00");
            TextView tvTotalGoods = (TextView) findViewById(R.id.tv_goodinfonums_customerorder);
            // goodsCount is the length of the goods array, or 0 when the bean had no item list.
            tvTotalGoods.setText("共" + orderBean.goodsCount + "件商品");
            TextView tvGoodsinfo = (TextView) findViewById(R.id.tv_goodinfo_customerorder);
            // A points order hides the count, with INVISIBLE keeping its space, relabels the
            // section, and further down also hides the goods total.
            if (orderBean.amounts.isPointsOrder) {
                tvTotalGoods.setVisibility(View.INVISIBLE);
                tvGoodsinfo.setText("积分商品");
            } else {
                tvTotalGoods.setVisibility(View.VISIBLE);
                tvGoodsinfo.setText("商品信息");
            }
            ListView lvOrderGoods = (ListView) findViewById(R.id.lv_goods_customerorder);
            // The adapter receives orderBean.goods, the same array the total is summed from;
            // setIsReturnGoodsOrder(false) makes each row show the bought quantity, not the
            // returned one.
            OffLineOrderGoodsAdapter orderGoodsAdapter = new OffLineOrderGoodsAdapter(this, orderBean.goods);
            orderGoodsAdapter.setIntegralOrderNum(orderBean.amounts.integralNum);
            orderGoodsAdapter.setIsReturnGoodsOrder(false);
            lvOrderGoods.setAdapter(orderGoodsAdapter);
            TextView totalPrice = (TextView) findViewById(R.id.customer_order_total_price_tv);
            TextView totalPriceDes = (TextView) findViewById(R.id.customer_order_total_price_des_tv);
            if (orderBean.amounts.isPointsOrder) {
                totalPrice.setVisibility(View.GONE);
                totalPriceDes.setVisibility(View.GONE);
            }else {
                totalPrice.setVisibility(View.VISIBLE);
                totalPriceDes.setVisibility(View.VISIBLE);
            }
            // goodsTotal is the sum of getProductPrice over the items, not multiplied by getNum:
            // prices of 30.0 and 19.9 give ¥49.90 whatever the quantities.
            totalPrice.setText(String.format("¥%s", df.format(orderBean.amounts.goodsTotal)));
            TextView tvFavorable = (TextView) findViewById(R.id.tv_favorable);
            double discount = orderBean.amounts.discount;
            // The discount, shipping and tariff lines each appear only for an amount above zero,
            // and their label views are toggled along with them.
            if (discount > 0) {
                tvFavorable.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_favorable_desc).setVisibility(View.VISIBLE);
                tvFavorable.setText(String.format("¥%s", df.format(discount)));
            }else {
                tvFavorable.setVisibility(View.GONE);
                findViewById(R.id.tv_favorable_desc).setVisibility(View.GONE);
            }
            double expressCost = orderBean.amounts.expressCost;
            TextView expressCostTv = (TextView) findViewById(R.id.customer_order_express_cost_tv);
            if (expressCost > 0) {
                expressCostTv.setText("¥" + df.format(expressCost));
                expressCostTv.setVisibility(View.VISIBLE);
                findViewById(R.id.express_cost_des_tv).setVisibility(View.VISIBLE);
            } else {
                expressCostTv.setVisibility(View.GONE);
                findViewById(R.id.express_cost_des_tv).setVisibility(View.GONE);
            }
            TextView paymentTv = (TextView) findViewById(R.id.customer_order_payment_tv);

            String realPayment = "实付款：¥" + df.format(orderBean.amounts.payment);
            // The offset 4 is the length of 实付款：, so the color and style start at the ¥ and run to
            // the end of the string.
            paymentTv.setText(SpannableUtil.styleRange(SpannableUtil.colorText(realPayment, "#f25d56", 4), 4, realPayment.length()));

            TextView walletPaymentTv = (TextView) findViewById(R.id.customer_order_wallet_payment_tv);
            // fromBean set hasWalletPay from walletAmount > 0, so the balance line appears only
            // for a positive wallet share.
            if (orderBean.amounts.hasWalletPay)
            {
                walletPaymentTv.setVisibility(View.VISIBLE);
                walletPaymentTv.setText("（含余额支付：¥" + df.format(orderBean.amounts.walletAmount) + ")");
            } else {
                walletPaymentTv.setVisibility(View.GONE);
            }

            Logger.debug(TAG, "tariff:" + orderBean.amounts.tariff + " -- " + orderBean.amounts.tariffLimit);

            //处理跨境关税显示状态
            TextView tariffDesTv = (TextView) findViewById(R.id.customer_order_detail_tariff_description_tv);
            TextView tariffTv = (TextView) findViewById(R.id.customer_order_detail_tariff_tv);
            if (orderBean.amounts.tariff > 0) {
                tariffDesTv.setVisibility(View.VISIBLE);
                tariffTv.setVisibility(View.VISIBLE);
            }else {
                tariffDesTv.setVisibility(View.GONE);
                tariffTv.setVisibility(View.GONE);
            }
            String formatTariff = "¥" + df.format(orderBean.amounts.tariff);
            String taxFreeFraction = " (≤" + df.format(orderBean.amounts.tariffLimit) + "元，免征）";
            // A tariff above tariffLimit is shown as a plain amount. Otherwise the amount is
            // struck through and followed by the tax-free note: a tariff of 8 and a limit of 50
            // give a struck ¥8.00 followed by (≤50.00元，免征）.
            if (orderBean.amounts.tariff > orderBean.amounts.tariffLimit) {
                tariffTv.setText(formatTariff);
            }else {
                SpannableStringBuilder full = new SpannableStringBuilder(formatTariff + taxFreeFraction);
                // The strike covers exactly the amount, indices 0 to formatTariff.length(), and
                // leaves the note unstruck.
                full.setSpan(new StrikethroughSpan(), 0, formatTariff.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableUtil.applyColor(full, "#f25d56", formatTariff.length());

                tariffTv.setText(full);
            }
        }
    }

    private void initOrderStore() {
        if (orderBean == null) return;

        View container = findViewById(R.id.ll_store_container);
        // storeVisible comes from fromBean, which sets it to true.
        if (!orderBean.storeVisible) {
            container.setVisibility(View.GONE);
        }else {
            container.setVisibility(View.VISIBLE);

            TextView storeName = (TextView) container.findViewById(R.id.tv_store);
            storeName.setText(orderBean.storeName);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the logistics row is handled here; its tid goes to LogisticsDetailActivity as the
        // order_id extra.
        switch (v.getId()) {
            case R.id.activity_order_detail_logistics_rl:
                Intent intent = new Intent();
                intent.putExtra("order_id", orderBean.head.tid);
                intent.setClass(this, LogisticsDetailActivity.class);
                startActivity(intent, false);
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Dispatches long presses by view id; the order-number case copies tradeId to the
        // clipboard and shows a toast, and does nothing when tradeId is empty.
        switch (v.getId()) {
            case R.id.activity_order_detail_logistics_rl:
                Intent intent = new Intent();
                intent.putExtra("order_id", orderBean.head.tid + "");
                intent.setClass(this, LogisticsDetailActivity.class);
                startActivity(intent, false);
                break;

            case R.id.tv_ordernumbers_customerorder:
                if (!StringUtils2.isEmpty(orderBean.head.tradeId)) {
                    // This is the android.text ClipboardManager imported above, which accepts
                    // plain text through setText.
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(orderBean.head.tradeId);
                    ToastUtil.show(this, "复制订单编号成功");
                }

                break;
        }
        // Returning true marks every long press as consumed, so no click follows it, even for ids
        // that have no case here.
        return true;
    }

    /**
     * Display-ready copy of an OrderOffLineBean: string amounts become doubles, nullable ids
     * become flags, and the fields are grouped into head, express, return and amount parts that
     * the init methods read.
     */
    private static class OrderDetailData {

        boolean remote;

        boolean storeVisible;

        String storeName;

        /**
         * The groups are created along with each instance, so fromBean and the readers can use
         * their fields without null checks.
         */
        OrderHeadInfo head = new OrderHeadInfo();

        ExpressInfo express = new ExpressInfo();

        ReturnInfo returnInfo = new ReturnInfo();

        AmountInfo amounts = new AmountInfo();

        int goodsCount;

        String remark;

        /**
         * Taken from bean.getItemList() and may be null; goodsCount and goodsTotal both handle
         * that case.
         */
        OrderGoodsBean[] goods;

        String source;

        /**
         * Maps the bean's getters onto the groups; numeric strings go through NumberUtil to
         * doubles and ints, and the goods total is summed locally.
         */
        static OrderDetailData fromBean(OrderOffLineBean bean) {
            OrderDetailData ret = new OrderDetailData();

            ret.source = "local";
            ret.storeVisible = true;

            ret.goods = bean.getItemList();
            ret.goodsCount = ret.goods != null ? ret.goods.length : 0;

            ret.storeName = bean.getStoreName();
            ret.remote = false;

            ret.head.time = bean.getTime();
            ret.head.tradeId = bean.getTaobaoTradeId();
            ret.head.status = bean.getStatus();
            ret.head.tid = bean.getTid();

            ret.express.expressName = bean.getExpressName();
            ret.express.expressNo = bean.getExpressNo();

            // The return state depends on which ids are non-null: a moneyId, with or without a
            // goodsId, means a refund; a goodsId alone means a return; neither means no return
            // row.
            ret.returnInfo.hasRefund = bean.getMoneyId() != null;
            ret.returnInfo.isReturnOrder = bean.getGoodsId() != null && bean.getMoneyId() == null;
            ret.returnInfo.goodsId = bean.getGoodsId();
            ret.returnInfo.moneyId = bean.getMoneyId();

            ret.amounts.payment = NumberUtil.toDouble(bean.getConsumpMoney());
            ret.amounts.integralNum = NumberUtil.toInt(bean.getIntegralNum());
            ret.amounts.couponInfo = bean.getUseCouponInfo();
            ret.amounts.expressCost = NumberUtil.toDouble(bean.getTransportAmount());
            ret.amounts.discount = NumberUtil.toDouble(bean.getDiscountAmount());

            // A null item list leaves the total at 0 instead of looping.
            if (ret.goods != null) {
                for (OrderGoodsBean g : ret.goods) {
                    ret.amounts.goodsTotal += g.getProductPrice();
                }
            }else {
                ret.amounts.goodsTotal = 0;
            }

            ret.amounts.tariff = NumberUtil.toDouble(bean.getTotalTariffAmount());
            ret.amounts.walletAmount = NumberUtil.toDouble(bean.getAccountAmount());
            // The wallet flag is derived rather than read, so a zero or negative account amount
            // hides the wallet line.
            ret.amounts.hasWalletPay = ret.amounts.walletAmount > 0;

            return ret;
        }

        class PlaceholderInfo {
        }


        class OrderHeadInfo {

            String tradeId;

            String time;

            int orderCount;

            String status;

            String tid;
        }

        class ExpressInfo {

            String expressNo;

            String expressName;
        }

        /**
         * Read by initReturnOrderEntry, which picks its label from the flags and opens the detail
         * screen with the matching id.
         */
        class ReturnInfo {

            boolean hasRefund;

            boolean isReturnOrder;

            String goodsId;

            String moneyId;

            String refundInfoText;

            String returnInfoText;
        }

        /**
         * Amounts kept as doubles and shown with the 0.00 pattern wherever they are displayed.
         */
        class AmountInfo {

            boolean isPointsOrder;

            int integralNum;

            String couponInfo;

            int itemCount;

            boolean orderFlag;

            double goodsTotal;

            double expressCost;

            double discount;

            double payment;

            boolean hasWalletPay;

            double walletAmount;

            double tariff;

            double tariffLimit;
        }
    }
}
