/*
 * Loads one order's detail from the guider API and fills a scrolling detail screen with its
 * status, logistics, after-sale entry, receiver, goods, amounts and source, plus a pay bar for
 * unpaid orders. initData reads the order id from the intent and requests the detail. The callback
 * flattens the response OrderBean into the private OrderDetail model held in orderBean, then
 * loadOrderData runs the section initialisers in a fixed order. The same orderBean is later read
 * by the click and long-click handlers to open logistics, payment and after-sale screens. Refresh
 * and pay-success broadcasts repeat the whole load, and a separately registered receiver closes
 * the screen.
 */
package app.valrelin.client.view.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.App;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.helper.GoodsDetailHelper;
import app.valrelin.client.model.javabean.order.MultiPackageBean;
import app.valrelin.client.model.javabean.order.OrderBean;
import app.valrelin.client.model.javabean.order.OrderGoodsBean;
import app.valrelin.guider.presenter.order.OrderAmountUtils;
import app.valrelin.guider.presenter.order.OrderStatusHelper;
import app.valrelin.client.view.ValrelinBaseActivity;
import app.valrelin.a15715.view.homepage.MainActivity;
import app.valrelin.client.view.pay.PayActivity;
import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.text.SpannableUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

/**
 * Handles its own clicks and long clicks, so every view given "this" as a listener is dispatched
 * by view id in onClick or onLongClick.
 */
public class OrderDetailActivity extends ValrelinBaseActivity implements View.OnClickListener, View.OnLongClickListener {

    private static final String TAG = OrderDetailActivity.class.getName();

    private boolean isBack;// 返回时未登录则跳转至首页
    /**
     * Null until the first successful API response, and each section initialiser checks it first;
     * it is replaced wholesale on every reload.
     */
    private OrderDetail orderBean;
    private ScrollView orderDetailSv;
    /**
     * Overwritten from the intent in collectIntentData before each request, so this empty default
     * is only seen before the first load.
     */
    private String orderID = "";
    /**
     * Always renders two decimal places, e.g. 3 becomes "3.00" and 12.5 becomes "12.50".
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class takes both the content layout and the title layout, and initView reads
        // views from both.
        super.onCreate(savedInstanceState, R.layout.activity_order_detail, R.layout.title_default);
        // The filter is handed to the base class through setIntentFilter, and matching broadcasts
        // arrive in onReceiveBroadCast below.
        IntentFilter intentFilter = new IntentFilter("ACTION_PAY_SUCCESS");
        intentFilter.addAction("REFRESH_ORDER_DETAIL");
        setIntentFilter(intentFilter);
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        // Any pay-success or refresh broadcast re-reads the intent and requests the order again,
        // so every section is redrawn from fresh data.
        initData();
    }

    @Override
    public void initView() {
        super.initView();
        // Read once here and used by the back button, which opens MainActivity before finishing
        // when this is set and no user is logged in.
        isBack = getIntent().getBooleanExtra("isBack", false);
        initTitle();
        orderDetailSv = (ScrollView) findViewById(R.id.order_detail_sv);
    }

    private void initPayAction() {
        // hidden is set to false in OrderDetail.fromBean, so for loaded data only the null check
        // can stop this method.
        if (orderBean == null || orderBean.hidden) {
            return;
        }
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_gotopay);
        TextView tvPayMoney = (TextView) findViewById(R.id.tv_paymoney_customerorder);
        // The pay bar is shown only when all three hold: status 1, orderFrom exactly "APP", and a
        // self-purchase order.
        if (orderBean.status.orderStatus == 1 && "APP".equals(orderBean.orderFrom) && orderBean.selfPurchase) {
            rl.setVisibility(View.VISIBLE);
            tvPayMoney.setText("¥" + df.format(orderBean.price.payment));
            findViewById(R.id.btn_gotopay_customerorder).setOnClickListener(this);
            setActionPadding(true);
        } else {
            setActionPadding(false);
        }
    }

    /**
     * Bottom padding of 82dp leaves room for the pay bar when it is shown; otherwise 15dp is used.
     */
    public void setActionPadding(boolean isShow) {
        if (isShow) {
            findViewById(R.id.activity_order_detail_ll).setPadding(0, 0, 0, DisplayUtil.dipToPx(this, 82.0F));
        } else {
            findViewById(R.id.activity_order_detail_ll).setPadding(0, 0, 0, DisplayUtil.dipToPx(this, 15.0F));
        }
    }

    private void initOrderFrom() {
        if (orderBean == null) {
            return;
        }
        // 订单类型
        TextView tvOrderType = (TextView) findViewById(R.id.tv_odertype_customerorder);
        TextView tvOrderPlatform = (TextView) findViewById(R.id.tv_orderplatform_customerorder);
        // Integral orders label the platform with orderFrom and use a fixed type text, while other
        // orders show orderPlatform and orderType.
        if (orderBean.price.integralOrder) {
            tvOrderPlatform.setVisibility(View.VISIBLE);
            tvOrderPlatform.setText("交易平台：" + StringUtils2.toSafeString(orderBean.orderFrom));
            tvOrderType.setText("订单类型：积分订单");
        } else {
            tvOrderPlatform.setVisibility(View.VISIBLE);
            tvOrderPlatform.setText("交易平台：" + StringUtils2.toSafeString(orderBean.orderPlatform));
            tvOrderType.setText("订单类型：" + StringUtils2.toSafeString(orderBean.orderType));
        }
    }

    private void initOrderGoodsMessage() {
        if (orderBean == null) {
            return;
        }
        // 商品数量
        TextView tvGoodNums = (TextView) findViewById(R.id.tv_goodinfonums_customerorder);
        tvGoodNums.setText("共" + orderBean.totalItemNum + "件商品");

        TextView tvGoodInfo = (TextView) findViewById(R.id.tv_goodinfo_customerorder);
        if (orderBean.price.integralOrder) {
            // INVISIBLE hides the item count but keeps its space, unlike the GONE used for the
            // total rows below.
            tvGoodNums.setVisibility(View.INVISIBLE);
            tvGoodInfo.setText("积分商品");
        } else {
            tvGoodNums.setVisibility(View.VISIBLE);
            tvGoodInfo.setText("商品信息");
        }
        // 商品列表
        ListView lvGoods = (ListView) findViewById(R.id.lv_goods_customerorder);
        OrderGoodsAdapter orderGoodsAdapter = new OrderGoodsAdapter(OrderDetailActivity.this, orderBean.itemList);
        orderGoodsAdapter.setIntegralOrderNum(orderBean.price.integralOrderNum);
        orderGoodsAdapter.setIsPerSaleOrder(orderBean.preSale);
        orderGoodsAdapter.setIsReturnGoodsOrder(false);//详情中不显示申请售后
        lvGoods.setAdapter(orderGoodsAdapter);

        TextView totalPriceTv = (TextView) findViewById(R.id.customer_order_total_price_tv);
        TextView totalPriceDesTv = (TextView) findViewById(R.id.customer_order_total_price_des_tv);
        // Integral orders hide the goods total row, but its text is still set further down.
        if (orderBean.price.integralOrder) {
            // 合计
            totalPriceTv.setVisibility(View.GONE);
            totalPriceDesTv.setVisibility(View.GONE);
        } else {
            // 合计
            totalPriceTv.setVisibility(View.VISIBLE);
            totalPriceDesTv.setVisibility(View.VISIBLE);
        }

        // 满减
        TextView tvFullCutDes = (TextView) findViewById(R.id.customer_order_full_cut_des_tv);
        TextView tvFullCut = (TextView) findViewById(R.id.customer_order_full_cut_tv);
        // Hidden when the formatted value is empty or the amount is 0. For example, 12.5 shows as
        // "¥12.50".
        if (StringUtils2.isEmpty(df.format(orderBean.fullReduceMoney)) || orderBean.fullReduceMoney.doubleValue() == 0) {
            tvFullCutDes.setVisibility(View.GONE);
            tvFullCut.setVisibility(View.GONE);
        } else {
            tvFullCutDes.setVisibility(View.VISIBLE);
            tvFullCut.setVisibility(View.VISIBLE);
            tvFullCut.setText(String.format("¥%s", df.format(orderBean.fullReduceMoney)));
        }
        totalPriceTv.setText(String.format("¥%s", df.format(orderBean.price.productAmount)));
        // 优惠券
        double couponValue = NumberUtil.parseDouble(orderBean.price.couponValue);
        TextView customerOrderVouchersDesTv = (TextView) findViewById(R.id.customer_order_vouchers_des_tv);
        TextView customerOrderVouchersReduceTv = (TextView) findViewById(R.id.customer_order_vouchers_reduce_tv);
        if (orderBean.price.hasUseCoupon && couponValue > 0) {
            // 是否使用优惠券
            customerOrderVouchersDesTv.setVisibility(View.VISIBLE);
            customerOrderVouchersReduceTv.setVisibility(View.VISIBLE);
            StringUtils2.setText(customerOrderVouchersDesTv, OrderStatusHelper.getCouponTypeName(orderBean.price.couponType));
            // Uses the parsed double directly rather than df, so a coupon value of "5" is shown as
            // "-¥5.0".
            String str = "-\u00a5" + couponValue;
            customerOrderVouchersReduceTv.setText(SpannableUtil.colorFrom(str, "#f25d56", 0));
        } else {
            customerOrderVouchersDesTv.setVisibility(View.GONE);
            customerOrderVouchersReduceTv.setVisibility(View.GONE);
        }

        // 分割线
        View expressCostBorderView = findViewById(R.id.express_cost_border_view);
        // The divider follows the coupon line's visibility, so this check must come after the
        // coupon block above.
        if (customerOrderVouchersDesTv.getVisibility() == View.GONE) {
            expressCostBorderView.setVisibility(View.GONE);

        } else {
            expressCostBorderView.setVisibility(View.VISIBLE);
        }

        // 快递费用
        double transportAmount = orderBean.price.transportAmount;
        TextView customerOrderExpressCostTv = (TextView) findViewById(R.id.customer_order_express_cost_tv);
        if (transportAmount > 0) {
            customerOrderExpressCostTv.setText("\u00a5" + df.format(transportAmount));
        } else {
            customerOrderExpressCostTv.setText("免运费");
        }
        // 付款,判断当前订单状态
        TextView customerOrderPaymentTv = (TextView) findViewById(R.id.customer_order_payment_tv);
        // True for status 9 or 4 unless cityDeliveryStatus is 2. For example, status 4 with
        // cityDeliveryStatus 0 gives true.
        boolean isCityDeliveryStatus = ((orderBean.status.orderStatus == 9 || orderBean.status.orderStatus == 4) && orderBean.status.cityDeliveryStatus != 2) ? true : false;
        // True when the goods return id parses to 0 and the money return id parses to a positive
        // number, i.e. a refund with no goods return.
        boolean isReturnStatus = NumberUtil.parseInt(orderBean.returnInfo.goodsId) == 0 && NumberUtil.parseInt(orderBean.returnInfo.moneyId) > 0 ? true : false;
        String payment = "";
        // Status 1 is always labelled as awaiting payment. Cash-on-delivery orders also get that
        // label for status 3 or 11, the city-delivery case, the refund-only case, or
        // cityDeliveryStatus 1; anything else is labelled as paid.
        if (orderBean.status.orderStatus == 1 || (orderBean.cashOnDelivery && (orderBean.status.orderStatus == 3 || orderBean.status.orderStatus == 1 || orderBean.status.orderStatus == 11 || isCityDeliveryStatus
                || isReturnStatus || orderBean.status.cityDeliveryStatus == 1))) {
            payment = "待付款：\u00a5" + orderBean.price.payment;
        } else {
            payment = "实付款：\u00a5" + orderBean.price.payment;
        }
        // The payment amount is appended as a raw double, e.g. 99 gives "实付款：¥99.0". The 4 passed
        // to both span calls is the length of the four-character label prefix, so styling starts
        // at the yuan sign.
        SpannableStringBuilder paymentColor = SpannableUtil.colorFrom(payment, "#f25d56", 4);
        customerOrderPaymentTv.setText(SpannableUtil.styleRange(paymentColor, 4, payment.length()));

        TextView customerOrderWalletPaymentTv = (TextView) findViewById(R.id.customer_order_wallet_payment_tv);
        if (orderBean.price.usesWallet) {
            customerOrderWalletPaymentTv.setVisibility(View.VISIBLE);
            customerOrderWalletPaymentTv.setText("（含余额支付：¥" + df.format(orderBean.price.accountAmount) + ")");
        } else {
            customerOrderWalletPaymentTv.setVisibility(View.GONE);
        }

        // Runs after the wallet block, so for cash-on-delivery orders the payment-method tip
        // replaces any wallet text and forces the line visible.
        if (orderBean.cashOnDelivery) {
            customerOrderWalletPaymentTv.setVisibility(View.VISIBLE);
            customerOrderWalletPaymentTv.setText("（支付方式：" + orderBean.payMethodTips + ")");
        }

        Logger.debug(TAG, "tariff:" + orderBean.price.totalTariffAmount + " -- " + orderBean.price.exemptionAmount);
        TextView customerOrderTariffDesTv = (TextView) findViewById(R.id.customer_order_detail_tariff_description_tv);
        TextView customerOrderTariffTv = (TextView) findViewById(R.id.customer_order_detail_tariff_tv);
        if (orderBean.price.totalTariffAmount > 0) {
            customerOrderTariffDesTv.setVisibility(View.VISIBLE);
            customerOrderTariffTv.setVisibility(View.VISIBLE);
        } else {
            customerOrderTariffDesTv.setVisibility(View.GONE);
            customerOrderTariffTv.setVisibility(View.GONE);
        }

        // The text is built even when the tariff rows are hidden, because the plain or
        // struck-through choice below does not depend on visibility.
        String tariff = "¥" + df.format(orderBean.price.totalTariffAmount);
        String tariff_strike = " (≤" + df.format(orderBean.price.exemptionAmount) + "元，免征）";
        // A tariff at or below the exemption amount is shown struck through with the exemption
        // note. For example, a tariff of 20 with an exemption of 50 gives "¥20.00 (≤50.00元，免征）".
        if (orderBean.price.totalTariffAmount > orderBean.price.exemptionAmount) {
            customerOrderTariffTv.setText(tariff);
        } else {
            SpannableStringBuilder ssb = new SpannableStringBuilder(tariff + tariff_strike);
            StrikethroughSpan linethroughSpan = new StrikethroughSpan();
            // The strike covers only the amount; in the example above that is the first 6
            // characters, "¥20.00".
            ssb.setSpan(linethroughSpan, 0, tariff.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Colours from the end of the amount onwards, so only the exemption note is
            // highlighted.
            SpannableUtil.colorBuilderFrom(ssb, "#f25d56", tariff.length());
            customerOrderTariffTv.setText(ssb);
        }
    }

    private void initReceiverMessage() {
        if (orderBean == null) {
            return;
        }
        View receiverContainerRl = findViewById(R.id.activity_order_detail_receiver_rl);
        // Store-pickup orders never show the receiver block.
        if (orderBean.receiver.storePicked) {
            receiverContainerRl.setVisibility(View.GONE);
        } else {
            // The block is hidden only when name, mobile and address are all empty; if any one is
            // present, all three masked lines are shown.
            if (StringUtils2.isEmpty(orderBean.receiver.receiverName) && StringUtils2.isEmpty(orderBean.receiver.receiverMobile)
                    && StringUtils2.isEmpty(orderBean.receiver.receiverAddress)) {
                receiverContainerRl.setVisibility(View.GONE);
            } else {
                receiverContainerRl.setVisibility(View.VISIBLE);
                // 收货人&手机号
                TextView tvOrderName = (TextView) findViewById(R.id.tv_ordername_customerorder);
                // Masks the name to its first character plus "**"; a missing name shows only "**".
                String name = StringUtils2.toSafeString(orderBean.receiver.receiverName);
                tvOrderName.setText(name.substring(0, Math.min(1, name.length())) + "**");
                TextView tvOrderPhone = (TextView) findViewById(R.id.tv_orderphone_customerorder);

                // Keeps the first 3 and the characters at index 7–10 of the mobile, as far as it
                // reaches. Example: 13812345678 becomes 138****5678, 12345 becomes 123****.
                String mobile = StringUtils2.toSafeString(orderBean.receiver.receiverMobile);
                tvOrderPhone.setText(mobile.substring(0, Math.min(3, mobile.length())) + "****"
                        + mobile.substring(Math.min(7, mobile.length()), Math.min(11, mobile.length())));

                TextView tvOrderAdress = (TextView) findViewById(R.id.tv_orderadress_customerorder);
                // The address is space-separated; up to three leading parts (e.g. province, city,
                // district) are kept and everything after those is replaced by asterisks.
                String[] address = StringUtils2.toSafeString(orderBean.receiver.receiverAddress).split(" ");
                tvOrderAdress.setText(TextUtils.join(" ", Arrays.copyOf(address, Math.min(3, address.length))) + "******");

                TextView idCardNameTv = (TextView) findViewById(R.id.activity_order_detail_receiver_idcard_name_tv);
                TextView idCardTv = (TextView) findViewById(R.id.activity_order_detail_receiver_idcard_tv);
            }
        }
    }

    private void initOrderHead() {
        if (orderBean == null) {
            return;
        }
        // 订单状态
        TextView tvOderstatus = (TextView) findViewById(R.id.tv_oderstatus_customerorder);
        // For cash-on-delivery orders whose status text is exactly "已发货", a non-empty
        // city-delivery tip is shown in its place.
        String text = "订单状态：" + (orderBean.cashOnDelivery && !StringUtils2.isEmpty(orderBean.cityDeliveryStatusTip) && "已发货".equals(orderBean.status.statusText)
                ? orderBean.cityDeliveryStatusTip : orderBean.status.statusText);
        // 5 is the length of the "订单状态：" prefix, so only the status value is coloured.
        SpannableStringBuilder colorText = SpannableUtil.colorFrom(text, "#f25d56", 5);
        assert tvOderstatus != null;
        tvOderstatus.setText(colorText);

        // 下单时间
        TextView tvOdertime = (TextView) findViewById(R.id.tv_odertime_customerorder);
        StringUtils2.setLabeledText(tvOdertime, "下单时间：", orderBean.status.createDate, false);

        // 订单编号
        TextView tvOrderNumbers = (TextView) findViewById(R.id.tv_ordernumbers_customerorder);
        assert tvOrderNumbers != null;
        tvOrderNumbers.setText(String.format("订单编号：%s", StringUtils2.toSafeString(orderBean.status.taobaoTradeId)));
        // A long press copies taobaoTradeId to the clipboard in onLongClick.
        tvOrderNumbers.setOnLongClickListener(this);
    }

    private void initReturnOrderEntry() {
        if (orderBean == null) {
            return;
        }
        final LinearLayout returnOrderContainerLl = (LinearLayout) findViewById(R.id.ll_return_order_container);
        assert returnOrderContainerLl != null;
        TextView returnOrderTypeTv = (TextView) returnOrderContainerLl.findViewById(R.id.tv_return_order_type);
        // fromBean never sets both flags to true, so only one of the two branches below can apply
        // to a given order.
        final boolean goodsReturn = orderBean.returnInfo.goodsReturn;
        final boolean moneyReturn = orderBean.returnInfo.moneyReturn;
        // With neither a goods return nor a money return, the entry is hidden and no click
        // listener is attached.
        if (!goodsReturn && !moneyReturn) {
            returnOrderContainerLl.setVisibility(View.GONE);
        } else {
            returnOrderContainerLl.setVisibility(View.VISIBLE);
            returnOrderContainerLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After-sale type 1 opens the refund list for the whole order by tid, whatever
                    // the two flags say.
                    if (orderBean.returnInfo.afterSaleOrderType == 1) {
                        OrderDetailActivity.this.startActivity(new Intent(OrderDetailActivity.this, RefundOrderListActivity.class)
                                .putExtra("orderId", orderBean.status.tid), false);
                    } else {
                        // goodsReturn is captured when the listener is made, so the target follows
                        // the data of the load that created this listener. Example: with a goods
                        // id and no money id, this opens the goods refund detail.
                        if (goodsReturn) {//退货退款
                            GoodsDetailHelper.openRefundGoodsDetailById(OrderDetailActivity.this, orderBean.returnInfo.goodsId);
                        } else {//退款
                            GoodsDetailHelper.openRefundOrderDetailById(OrderDetailActivity.this, orderBean.returnInfo.moneyId);
                        }
                    }
                }
            });
        }
    }

    private void initTitle() {
        ((TextView) findViewById(R.id.tv_title)).setText("订单详情");
        findViewById(R.id.ibt_back).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        collectIntentData();
        getOrderDetailByOrderId();
    }

    /**
     * 根据订单Id获取订单详情
     */
    private void getOrderDetailByOrderId() {
        // Skips the request entirely when the guider is incomplete, so the screen keeps whatever
        // it showed before.
        if (AppConfig.isGuiderIncomplete(this)) {
            return;
        }
        GuiderApi.getInstance().getOrderDetailByOrderId(AppConfig.guider.getGuiderId(), orderID, new ResultCallback(this, true, true) {
            @Override
            public void onResult(ApiResult apiResult) throws Exception {
                // The data is parsed into OrderBean and converted straight away, so the rest of
                // the screen reads only the flattened OrderDetail.
                OrderBean bean = new JsonBeanParser<OrderBean>().parse(apiResult.getData(), OrderBean.class);

                orderBean = OrderDetail.fromBean(bean);
                loadOrderData();
            }

            // Errors are ignored here, so a failed refresh leaves the previously shown order and
            // orderBean unchanged.
            @Override
            public void onError(int statusCode) {
            }
        });
    }

    /**
     * 填充订单详情数据
     */
    private void loadOrderData() {
        // The section order matters: initOrderGoodsMessage sets the divider from the coupon line
        // it has just updated, and initPayAction sets the final bottom padding.
        if (orderBean != null) {
            Logger.error(TAG, "CustomerOrderModel:" + orderBean.toString());
            // 物流信息
            initExpress();
            // 订单状态
            initOrderHead();
            // 退款或退货
            initReturnOrderEntry();
            // 收货人信息
            initReceiverMessage();
            // 商品合计详情
            initOrderGoodsMessage();
            // 订单类型 渠道来源
            initOrderFrom();
            // 待付款菜单
            initPayAction();

            // Resets the scroll position to the top 100 ms after the sections are filled.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    orderDetailSv.scrollTo(0, 0);
                }

            }, 100);
        }
    }

    /**
     * 初始化物流信息
     */
    private void initExpress() {
        // Has no null check of its own and relies on loadOrderData calling it only when orderBean
        // is set.
        RelativeLayout logisticsRl = (RelativeLayout) findViewById(R.id.activity_order_detail_logistics_rl);
        TextView logisticsNumberTv = (TextView) findViewById(R.id.customer_express_num_tv);
        TextView customerExpressTypeTv = (TextView) findViewById(R.id.customer_express_type_tv);
        TextView customerExpressLogicTv = (TextView) findViewById(R.id.activity_order_detail_multi_logic_tv);
        // Both lines get their default text first; the multi-package branch below may overwrite
        // them with the tips.
        logisticsNumberTv.setText("物流单号：" + StringUtils2.toSafeString(orderBean.express.expressNo));
        customerExpressTypeTv.setText("物流方式：" + StringUtils2.toSafeString(orderBean.express.expressName));
        logisticsRl.setOnClickListener(this);
        // With a single tracking number, the logistics row and its top margin appear only when the
        // number is non-empty.
        if (!StringUtils2.isEmpty(orderBean.express.expressNo)) {
            logisticsRl.setVisibility(View.VISIBLE);
            findViewById(R.id.order_top_margin_view).setVisibility(View.VISIBLE);

        } else {
            logisticsRl.setVisibility(View.GONE);
            findViewById(R.id.order_top_margin_view).setVisibility(View.GONE);

        }
        // A non-empty package list shows the row even without an express number, and clicks then
        // open the multi-package screen.
        if (orderBean.express.multiPackageList != null && orderBean.express.multiPackageList.size() != 0) {
            findViewById(R.id.order_top_margin_view).setVisibility(View.VISIBLE);
            logisticsRl.setVisibility(View.VISIBLE);
            if (orderBean.express.multiPackageTips != null) {
                // The tips are split on the full-width comma. Part 0 becomes the method line and
                // part 1, when there is one, the number line.
                String[] strings = orderBean.express.multiPackageTips.split("，");
                Drawable iconLeft = getResources().getDrawable(R.drawable.ic_order_delivery);
                iconLeft.setBounds(0, 0, iconLeft.getMinimumWidth(), iconLeft.getMinimumHeight());
                customerExpressTypeTv.setCompoundDrawables(iconLeft, null, null, null);

                customerExpressTypeTv.setText(strings[0]);
                if (strings.length > 1) {
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder(strings[1]);
                    // Only the second part of the tips is used here; the main colour is applied
                    // over the range given by 3 and 4. If the tips contain no full-width comma,
                    // the number line keeps the expressNo text.
                    logisticsNumberTv.setText(SpannableUtil.colorRange(stringBuilder, getResources().getColor(R.color.main_color), 3, 4));
                }
            }
            customerExpressLogicTv.setVisibility(View.VISIBLE);
        } else {
            customerExpressLogicTv.setVisibility(View.GONE);
        }
        logisticsNumberTv.setOnLongClickListener(this);
    }

    private void collectIntentData() {
        // A missing extra makes orderID null, and that null is what the API request then receives.
        orderID = getIntent().getStringExtra("detail_orderId");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                // Only when isBack is set and no user is logged in is MainActivity started; the
                // screen finishes with the exit animation in every case.
                if (isBack) {
                    if (!App.getContext().isHasLogin()) {//未登录
                        Intent intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                    }
                }
                finishAnimation();
                break;
            case R.id.activity_order_detail_logistics_rl:
                // Same test as initExpress, so the click target matches what the row shows:
                // multiple packages open the multi-package screen, otherwise the single-order
                // logistics screen opens.
                if (orderBean.express.multiPackageList != null && orderBean.express.multiPackageList.size() != 0) {
                    // Package ids are copied in list order, one per package.
                    String[] expressNoArrays = new String[orderBean.express.multiPackageList.size()];
                    for (int i = 0; i < orderBean.express.multiPackageList.size(); i++) {
                        expressNoArrays[i] = orderBean.express.multiPackageList.get(i).getPackageId();
                    }
                    startMultiLogisticsActivity(expressNoArrays, orderBean.status.tid);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("order_id", orderBean.status.tid);
                    intent.setClass(this, LogisticsDetailActivity.class);
                    startActivity(intent, false);
                }
                break;
            case R.id.btn_gotopay_customerorder:
                // 去付款
                Intent intent = new Intent();
                intent.setClass(this, PayActivity.class);
                intent.putExtra("key_order_no", orderBean.status.taobaoTradeId);
                intent.putExtra("key_price", orderBean.price.payment);
                intent.putExtra("key_goods_num", orderBean.totalItemNum);
                // Request code 0 is matched in onActivityResult, where a result code of 2 finishes
                // this screen.
                startActivityForResult(intent, 0, false);
                break;
        }
    }

    private void startMultiLogisticsActivity(String[] expressArray, String id) {
        Intent intent = new Intent(this, MultiLogisticsDetailActivity.class);
        intent.putExtra("key_logistic_ids", expressArray);
        intent.putExtra("key_order_id", id);
        startActivity(intent, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == 0) && (resultCode == 2)) {
            finish();
        }
    }

    /**
     * Separate from the base-class filter: it is registered in onResume, released in onDestroy,
     * and closes the screen when the close action arrives.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared case-insensitively against the close action name.
            if (intent.getAction().equalsIgnoreCase("ACTION_CLOSE_ORDER_DETAIL")) {
                OrderDetailActivity.this.finishAnimation();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_CLOSE_ORDER_DETAIL");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ordernumbers_customerorder:
                // Copies only when a trade id exists; otherwise the long press is consumed
                // silently.
                if (!StringUtils2.isEmpty(orderBean.status.taobaoTradeId)) {
                    ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(orderBean.status.taobaoTradeId);
                    ToastUtil.show(this, "复制订单编号成功");
                }
                break;
            case R.id.activity_order_detail_logistics_rl:
                Intent intent = new Intent();
                intent.putExtra("order_id", "" + orderBean.status.tid);
                intent.setClass(this, LogisticsDetailActivity.class);
                startActivity(intent, false);
                break;
        }
        // Returning true consumes every long press, so no click is delivered after it.
        return true;
    }

    /**
     * Flattens the response OrderBean into status, express, receiver, return and price groups. The
     * inner classes are non-static, so each group is created through the field initialisers of its
     * OrderDetail instance.
     */
    private static class OrderDetail {
        OrderStatus status = new OrderStatus();
        Express express = new Express();
        Receiver receiver = new Receiver();
        ReturnInfo returnInfo = new ReturnInfo();
        Price price = new Price();
        String orderFrom;
        Double fullReduceMoney;
        String orderPlatform;
        String orderType;
        boolean hidden;
        boolean preSale;
        boolean cashOnDelivery;
        String cityDeliveryStatusTip;
        String payMethodTips;
        String cashOnDeliveryTips;
        OrderGoodsBean[] itemList;
        int totalItemNum;
        boolean selfPurchase;

        class OrderStatus {
            String createDate;
            String taobaoTradeId;
            int orderStatus;
            int cityDeliveryStatus;
            String statusText;
            String tid;
        }

        class Express {
            String expressName;
            String expressNo;
            List<MultiPackageBean> multiPackageList;
            String multiPackageTips;
        }

        class Receiver {
            String realName;
            boolean storePicked;
            String cardNo;
            String receiverName;
            String receiverMobile;
            String receiverAddress;
        }

        class ReturnInfo {
            String moneyId;
            String moneyNo;
            String goodsId;
            String goodsNo;
            int afterSaleOrderType;
            boolean moneyReturn;
            boolean goodsReturn;
        }

        class Price {
            double payment;
            double exemptionAmount;
            int integralOrderNum;
            String couponValue;
            double transportAmount;
            boolean integralOrder;
            double productAmount;
            double totalTariffAmount;
            boolean hasUseCoupon;
            double accountAmount;
            int couponType;
            boolean usesWallet;
        }

        class Placeholder {
        }

        /**
         * Copies fields once from the bean; a later reload builds a new OrderDetail rather than
         * updating this one.
         */
        static OrderDetail fromBean(OrderBean bean) {
            OrderDetail detail = new OrderDetail();

            detail.orderFrom = bean.getOrderFrom();
            detail.fullReduceMoney = bean.getFullReduceMoney();
            detail.orderPlatform = bean.getOrderPlatform();
            detail.orderType = bean.getOrderType();
            // Always false here, so initPayAction decides on status, source and self-purchase
            // alone.
            detail.hidden = false;
            detail.preSale = bean.isPreSaleOrder();
            detail.cashOnDelivery = bean.isCashOnDelivery();
            detail.cityDeliveryStatusTip = bean.getCityDeliveryStatusTip();
            detail.payMethodTips = bean.getPayMethodTips();
            detail.cashOnDeliveryTips = bean.getCashOnDeliveryTips();
            detail.itemList = bean.getItemList();
            detail.totalItemNum = bean.getTotalItemNum();
            detail.selfPurchase = bean.isSelfPurchaseOrder();

            detail.status.createDate = bean.getCreateDate();
            detail.status.taobaoTradeId = bean.getTaobaoTradeId();
            detail.status.orderStatus = bean.getOrderStatus();
            detail.status.cityDeliveryStatus = bean.getCityDeliveryStatus();
            detail.status.statusText = bean.getStatus();
            detail.status.tid = bean.getTid();

            detail.express.expressName = bean.getExpressName();
            detail.express.expressNo = bean.getExpressNo();
            detail.express.multiPackageTips = bean.getMultiPackageTips();
            detail.express.multiPackageList = bean.getMultiPackageList();

            // Any money return id marks a money return, and goodsReturn below requires that id to
            // be absent. Example: with both ids present, only moneyReturn is true and the
            // after-sale entry opens the refund detail.
            detail.returnInfo.moneyReturn = bean.getMoneyId() != null;
            detail.returnInfo.goodsReturn = bean.getGoodsId() != null && bean.getMoneyId() == null;
            detail.returnInfo.goodsId = bean.getGoodsId();
            detail.returnInfo.afterSaleOrderType = bean.getAfterSaleOrderType();
            detail.returnInfo.goodsNo = bean.getGoodsNo();
            detail.returnInfo.moneyId = bean.getMoneyId();
            detail.returnInfo.moneyNo = bean.getMoneyNo();

            detail.price.payment = bean.getPayment();
            detail.price.exemptionAmount = bean.getExemptionAmount();
            detail.price.integralOrderNum = bean.getIntegralOrderNum();
            detail.price.couponValue = bean.getCouponValue();
            detail.price.transportAmount = bean.getTransportAmount();
            detail.price.integralOrder = bean.isIntegralOrder();
            detail.price.productAmount = bean.getProductAmount();
            detail.price.totalTariffAmount = bean.getTotalTariffAmount();
            detail.price.hasUseCoupon = bean.hasUseCoupon();
            detail.price.accountAmount = bean.getAccountAmount();
            detail.price.couponType = bean.getCouponType();
            // Derived through OrderAmountUtils rather than copied from a bean field, and it
            // controls whether the wallet amount line is shown.
            detail.price.usesWallet = OrderAmountUtils.hasAccountBalance(bean);

            detail.receiver.cardNo = bean.getCardNo();
            detail.receiver.storePicked = bean.isStorePicked();
            detail.receiver.realName = bean.getRealName();
            detail.receiver.receiverAddress = bean.getReceiverAddress();
            detail.receiver.receiverMobile = bean.getReceiverMobile();
            detail.receiver.receiverName = bean.getReceiverName();

            return detail;
        }
    }
}
