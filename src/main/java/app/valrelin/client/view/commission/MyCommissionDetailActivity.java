/*
 * Shows one guide order as either a performance view or a commission view, chosen by an int intent
 * extra, and lets the guide chat with the buyer, open the buyer's profile, or open the order or
 * refund detail. initView reads the passed OrderBean and the mode, then toggles the header fields.
 * initData derives the two refund flags from that passed bean. It then fetches a fresh OrderBean
 * from one of two GuiderApi calls and replaces the field before iniOrderView fills the header and
 * the goods list. The refund flags are shared by iniOrderView and CommissionAdapter to switch
 * between sale and refund texts, while onClick reads whatever orderBean holds at click time.
 */
package app.valrelin.client.view.commission;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.model.javabean.customer.CustomerBean;
import app.valrelin.client.model.javabean.order.OrderBean;
import app.valrelin.client.model.javabean.order.OrderGoodsBean;
import app.valrelin.a15715.presenter.OrderPriceCalculator;
import app.valrelin.client.view.ValrelinBaseActivity;
import app.valrelin.client.view.customer.CustomerInfoNewActivity;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.a15715.helper.GoodsDetailHelper;
import app.valrelin.customer.sdk.IM.IMSessionManager;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.util.ViewFinder;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导购订单详情页（业绩/佣金详情）
 */
public class MyCommissionDetailActivity extends ValrelinBaseActivity implements View.OnClickListener {
    /**
     * tvAllPrice holds the label of the amount row and tvPreferential holds its value;
     * tvOrderStatus shows whether the order is a return or a refund.
     */
    private TextView tvTitle, tvIncomeStatus, tvPerformance, tvComission, tvGotoDetail, tvAllPrice, tvPreferential,
            tvCustomerName, tvOrderStatus;// 退单类型（退货单、退款单）
    private View contactRl;

    private RelativeLayout rlAmountForOrderDone;

    private ListView listView;

    /**
     * Shared two-decimal formatter, used by the adapter for prices and commission and for rounding
     * the customer distance.
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    // 数据相关
    private OrderBean orderBean;

    /**
     * Read from the "orderDetaiType" extra with default 1; any value other than 1 takes the
     * commission path everywhere it is tested.
     */
    private int orderDetailType;// 订单详情类型 1:业绩 2:佣金
    private CommissionAdapter adapter;
    /**
     * The two refund flags are set once in initData from the passed bean, not the fetched one;
     * isMember is set in iniOrderView and gates the customer-profile click.
     */
    private boolean hasGoodsId, hasMoneyId, isMember;// 是否有退货ID、退款ID，是否为本导购会员

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_commission_detail, R.layout.title_default2);
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvIncomeStatus = (TextView) findViewById(R.id.tv_income_status);
        tvPerformance = (TextView) findViewById(R.id.tv_performance);
        tvComission = (TextView) findViewById(R.id.tv_comission);
        tvGotoDetail = (TextView) findViewById(R.id.tv_goto_detail);
        tvAllPrice = (TextView) findViewById(R.id.tv_title_preferential);
        tvPreferential = (TextView) findViewById(R.id.tv_preferential);
        tvCustomerName = (TextView) findViewById(R.id.tv_customer_name);
        tvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
        contactRl = findViewById(R.id.activity_performance_detail_contact_rl);
        rlAmountForOrderDone = (RelativeLayout) findViewById(R.id.rl_amount_for_order_done);
        listView = (ListView) findViewById(R.id.list_view);
        findViewById(R.id.ibt_back).setOnClickListener(this);
        findViewById(R.id.tv_wangwang).setOnClickListener(this);
        findViewById(R.id.rl_goto_order_detail).setOnClickListener(this);
        findViewById(R.id.rl_goto_customer).setOnClickListener(this);

        Intent intent = getIntent();
        orderBean = (OrderBean) intent.getSerializableExtra("orderBean");
        // The extra key must match the sender's spelling exactly, or the default 1 (performance)
        // is used.
        orderDetailType = intent.getIntExtra("orderDetaiType", 1);
        // Performance mode shows the performance figure and hides the commission. Commission mode
        // does the reverse and also hides rlAmountForOrderDone.
        if (orderDetailType == 1) {// 业绩订单详情
            tvPerformance.setVisibility(View.VISIBLE);
            tvComission.setVisibility(View.GONE);
            tvTitle.setText("业绩详情");
        } else {// 佣金订单详情
            tvTitle.setText("佣金详情");
            tvComission.setVisibility(View.VISIBLE);
            tvPerformance.setVisibility(View.GONE);
            rlAmountForOrderDone.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // A goods id counts only when it is non-empty and parses to a positive int, e.g. "0" gives
        // false and "12" gives true. A money id counts whenever it is non-empty, with no numeric
        // check.
        hasGoodsId = StringUtils2.isEmpty(orderBean.getGoodsId()) ? false : NumberUtil.toInt(orderBean.getGoodsId()) > 0;
        hasMoneyId = !StringUtils2.isEmpty(orderBean.getMoneyId());

        int guiderId = AppConfig.guider.getGuiderId();
        // A null money id queries by tid with type 1; otherwise it queries by money id with type
        // 0. An empty money id therefore takes type 0 even though hasMoneyId is false.
        int type = orderBean.getMoneyId() == null ? 1 : 0;
        String orderId = type == 1 ? orderBean.getTid() : orderBean.getMoneyId();
        if (orderDetailType == 1) {
            // The parsed response replaces orderBean entirely, so the customer, prices and item
            // list shown come from the server copy. onError is empty, so on failure the screen
            // keeps only what initView set.
            GuiderApi.getInstance().getOnlineArchievementDetail(guiderId, type, orderId, new ResultCallback(this) {
                @Override
                public void onResult(ApiResult result) throws Exception {
                    JsonBeanParser parser = new JsonBeanParser<OrderBean>();
                    orderBean = (OrderBean) parser.fromJson(result.getResult(), OrderBean.class);
                    Logger.e(BaseActivity.TAG, "getGuiderOnlineArchievementDetail:" + orderBean.toString());
                    iniOrderView();
                }

                @Override
                public void onError(int errorType) {
                }
            });
        } else {
            // Same flow for commission mode, without the debug log.
            GuiderApi.getInstance().getCommissionDetail(guiderId, type, orderId, new ResultCallback(this) {
                @Override
                public void onResult(ApiResult result) throws Exception {
                    JsonBeanParser parser = new JsonBeanParser<OrderBean>();
                    orderBean = (OrderBean) parser.fromJson(result.getResult(), OrderBean.class);
                    iniOrderView();
                }

                @Override
                public void onError(int errorType) {
                }
            });
        }
    }

    private void iniOrderView() {
        // This local formatter shadows the field of the same pattern.
        DecimalFormat df = new DecimalFormat("0.00");

        double couponValue = NumberUtil.toDouble(orderBean.getCouponValue());// 抵扣金额

        // For return or refund orders, commission is prefixed with a minus sign unless it is zero,
        // e.g. 5 gives "佣金：¥-5.00" and 0 gives "佣金：¥0.00". The refund amount is concatenated
        // as-is, not formatted.
        if (hasGoodsId || hasMoneyId) {// 有退单
            tvPerformance.setText("业绩：¥" + df.format(orderBean.getArchiveMent()));
            tvComission.setText(orderBean.getCommission() == 0 ? "佣金：¥" + df.format(orderBean.getCommission()) : "佣金：¥-" + df.format(orderBean.getCommission()));
            tvAllPrice.setText("实退金额");
            tvPreferential.setText("¥" + orderBean.getRefundMoney());
        } else {
            tvPerformance.setText("业绩：¥" + df.format(orderBean.getArchiveMent()));
            double sumCommission = orderBean.getCommission();
            tvComission.setText("佣金：¥" + df.format(sumCommission));
            tvAllPrice.setText("商品实付金额");
            // The paid amount is the item total from OrderPriceCalculator minus the coupon value,
            // e.g. items summing to 120 with coupon "20" show "¥100.00".
            tvPreferential.setText("¥" + df.format(OrderPriceCalculator.sumOrderAmount(orderBean.getItemList()) - couponValue));
        }

// 结算状态
        if (!StringUtils2.isEmpty(orderBean.getIncomeStatus()) && orderDetailType == 2) {
            // Settlement status appears only in commission mode with a non-empty status, wrapped
            // in parentheses.
            tvIncomeStatus.setVisibility(View.VISIBLE);
            StringUtils2.setText(tvIncomeStatus, "(" + orderBean.getIncomeStatus() + ")");
        } else {
            tvIncomeStatus.setVisibility(View.GONE);
        }

// 顾客信息
        String customerName = orderBean.getCustomerName();
        // The buyer counts as the guide's member only if all four hold: the bean belongs to the
        // current guide id, it is not a self-purchase, and both the name and the customer id are
        // non-empty. Otherwise the row shows "游客", hides the arrow, and the customer click does
        // nothing.
        isMember = orderBean.getCustomerBelongGuiderId() == AppConfig.guider.getGuiderId() && !orderBean.isSelfPurchaseOrder() && !StringUtils2.isEmpty(customerName) && !StringUtils2.isEmpty(orderBean.getCustomerId()) ? true : false;// 是否是我的会员
        if (isMember) {
            tvCustomerName.setText(orderBean.getCustomerName());
            findViewById(R.id.iv_goto_customer).setVisibility(View.VISIBLE);
        } else {
            tvCustomerName.setText("游客");
            findViewById(R.id.iv_goto_customer).setVisibility(View.GONE);
        }
        // When both ids are present, the return label wins over the refund label.
        if (hasGoodsId) {
            tvOrderStatus.setVisibility(View.VISIBLE);
            tvOrderStatus.setText("退货单");
        } else if (hasMoneyId) {
            tvOrderStatus.setVisibility(View.VISIBLE);
            tvOrderStatus.setText("退款单");
        } else {
            tvOrderStatus.setVisibility(View.GONE);
        }

        // The list is filled only when the item array is non-null; with a null array the list
        // keeps no adapter.
        if (orderBean.getItemList() != null) {
            adapter = new CommissionAdapter(this, R.layout.item_performance_goods, Arrays.asList(orderBean.getItemList()));
            listView.setAdapter(adapter);
        }
    }

    /**
     * 获取顾客距离后打开聊天
     *
     * @param customerId 顾客ID
     */
    private void getDistanceByLocation(final int customerId) {
        // Fetches distance and mobile for the customer, builds a CustomerBean from the current
        // orderBean plus those values, and opens the IM chat. A network failure is ignored and a
        // JSON error is only printed.
        GuiderApi.getInstance().getDistanceByLocation(AppConfig.guider.getGuiderId(), customerId, new ActivityJsonListener(this) {

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // The "Result" field is read as a string and parsed again as its own JSON
                    // object.
                    JSONObject obj = new JSONObject(response.getString("Result").toString());
                    Double tempdistance = obj.optDouble("distance");
                    String phone = obj.optString("mobile");
                    CustomerBean customerBean = new CustomerBean();
                    customerBean.setCustomerId(orderBean.getCustomerId());
                    customerBean.setPortrait(orderBean.getLogo());
                    // Distance is rounded to two decimals by formatting and parsing back, e.g.
                    // 1.2345 becomes "1.23" and then 1.23.
                    customerBean.setDistance(Double.valueOf(NumberUtil.toDouble(df.format(tempdistance))));
                    customerBean.setNickName(orderBean.getCustomerName());
                    // The remark is set to the customer name, the same as the nickname.
                    customerBean.setRemark(orderBean.getCustomerName());
                    customerBean.setMobile(phone);
                    IMSessionManager.openChat(customerBean, MyCommissionDetailActivity.this);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(VolleyError error) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wangwang:// 旺旺
                // Uses the customer id of the fetched bean once loaded, converted with
                // NumberUtil.toInt.
                getDistanceByLocation(NumberUtil.toInt(orderBean.getCustomerId()));
                break;
            case R.id.rl_goto_customer:
                if (isMember) {
                    Intent intent = new Intent(this, CustomerInfoNewActivity.class);
                    intent.putExtra("nickName", orderBean.getCustomerName());
                    // isMember already ensured the customer id is non-empty before it is boxed as
                    // an Integer extra.
                    intent.putExtra("customerId", Integer.valueOf(orderBean.getCustomerId()));
                    startActivity(intent, false);
                }
                break;
            case R.id.rl_goto_order_detail:// 跳转至订单详情
                // Routing uses null checks, unlike the emptiness checks behind the refund flags,
                // so an empty id still counts as present. Money id only goes to refund order
                // detail, goods id only to refund goods detail, both to refund order detail, and
                // neither to the plain order detail.
                if (orderBean.getMoneyId() != null && orderBean.getGoodsId() == null) {
                    GoodsDetailHelper.openRefundOrderDetail(MyCommissionDetailActivity.this, orderBean);
                } else if (orderBean.getGoodsId() != null && orderBean.getMoneyId() == null) {
                    GoodsDetailHelper.openRefundGoodsDetail(MyCommissionDetailActivity.this, orderBean);
                } else if (orderBean.getGoodsId() != null && orderBean.getMoneyId() != null) {
                    GoodsDetailHelper.openRefundOrderDetail(MyCommissionDetailActivity.this, orderBean);
                } else {
                    GoodsDetailHelper.openOrderDetail(this, orderBean);
                }
                break;
            case R.id.ibt_back:
                finishAnimation();
                break;
        }
    }

    /**
     * Renders each OrderGoodsBean row, reading the activity's refund flags, mode and shared
     * formatter.
     */
    class CommissionAdapter extends ArrayAdapter<OrderGoodsBean> {
        private int resourceId;

        public CommissionAdapter(Context context, int resource, List<OrderGoodsBean> objects) {
            super(context, resource, objects);
            resourceId = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final OrderGoodsBean orderGoods = getItem(position);

            // A new row is inflated on every call, so convertView is never reused and each row's
            // state is set from scratch.
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, null);
            ImageView ivGoodsPic = ViewFinder.findView(convertView, R.id.iv_goods_pic);
            TextView tvTitle = ViewFinder.findView(convertView, R.id.tv_title);
            TextView tvGoodsSize = ViewFinder.findView(convertView, R.id.tv_goods_size);
            TextView tvGoodsPrice = ViewFinder.findView(convertView, R.id.tv_goods_price);
            TextView tvGoodsFenCheng = ViewFinder.findView(convertView, R.id.tv_goods_fencheng);
            TextView tvGoodsOriginalPrice = ViewFinder.findView(convertView, R.id.tv_original_sales);
            TextView tvGoodsNumber = ViewFinder.findView(convertView, R.id.tv_goods_number);
            View border = ViewFinder.findView(convertView, R.id.goods_border_view);

            // The last row hides its divider; INVISIBLE keeps the divider's space so row heights
            // stay equal.
            if (position == getCount() - 1) {
                border.setVisibility(View.INVISIBLE);
            } else {
                border.setVisibility(View.VISIBLE);
            }

            // The struck-through original price is filled only when it is non-zero; otherwise the
            // layout's own text stays.
            if (orderGoods.getOriginalPrice() != 0) {
                tvGoodsOriginalPrice.setText("¥" + df.format(orderGoods.getOriginalPrice()));
                tvGoodsOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
            }

            ImageLoader.getInstance().displayImage(orderGoods.getPicPath(), ivGoodsPic);
            tvTitle.setText(orderGoods.getTitle());
            if (!StringUtils2.isEmpty(orderGoods.getProductSKU())) {
                tvGoodsSize.setVisibility(View.VISIBLE);
                tvGoodsSize.setText(orderGoods.getProductSKU());
            } else {
                tvGoodsSize.setVisibility(View.GONE);
            }

            String temCommission = df.format(orderGoods.getCommission());// 佣金

            // Returns and refunds show the returned count, and normal sales show the ordered
            // count, e.g. "(退货 x2)" versus "x3".
            if (hasGoodsId) {
                StringUtils2.setText(tvGoodsNumber, "(退货 x" + orderGoods.getReturnNum() + ")");
            } else if (hasMoneyId) {
                StringUtils2.setText(tvGoodsNumber, "(退款 x" + orderGoods.getReturnNum() + ")");
            } else {
                StringUtils2.setText(tvGoodsNumber, "x" + orderGoods.getNum());
            }

            // Per-item commission is shown only in commission mode, matching the header toggles in
            // initView.
            if (orderDetailType == 1) {// 业绩订单详情
                tvGoodsFenCheng.setVisibility(View.GONE);
            } else {// 佣金订单详情
                tvGoodsFenCheng.setVisibility(View.VISIBLE);
                StringUtils2.setText(tvGoodsFenCheng, "收入佣金：¥" + temCommission);
            }
            tvGoodsPrice.setText("¥" + df.format(orderGoods.getProductPrice()));

            return convertView;
        }
    }
}
