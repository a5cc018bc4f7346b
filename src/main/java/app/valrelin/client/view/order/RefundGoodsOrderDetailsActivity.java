/*
 * Shows the details of one goods-return refund record for a guider. initData reads the GOODS_ID
 * extra and requests the record from GuiderApi. When the result arrives, the JSON is parsed into
 * an OrderBean and loadData fills the status header, the refund section, and the goods section in
 * that order. After filling, the scroll view is reset to the top. A copy button puts the record's
 * goods number on the clipboard once the order has loaded.
 */
package app.valrelin.client.view.order;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.client.model.javabean.order.OrderBean;
import app.valrelin.a15715.presenter.OrderPriceCalculator;
import app.valrelin.guider.presenter.order.OrderStatusHelper;
import app.valrelin.client.view.ValrelinBaseActivity;

import com.sylarix.androidframe.common.text.SpannableUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.androidframe.customView.ExactlyGridView;
import com.sylarix.androidframe.customView.ExactlyListView;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.ResultCallback;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

public class RefundGoodsOrderDetailsActivity extends ValrelinBaseActivity implements View.OnClickListener {

    private ScrollView reimbursedSv;    //退货退款单详情界面
    private TextView returnGoodsStatusTv; //退货退款状态
    private TextView backMoneyTv; //退款金额
    private TextView backReasonTv; //退货原因
    private ExactlyGridView certificateEgv; //凭证展示
    private TextView goodsNumTv; //退货数量
    private TextView orderNumTv; //单号
    private ExactlyListView goodsMessageElv;
    private TextView goodsMessageTv;
    private TextView paymentTv;
    private OrderBean order;
    /**
     * Shared formatter used for the goods total; initBackInfo builds its own with the same
     * pattern. With "0.00", 30 is shown as "30.00" and 12.345 is shown with two decimals.
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private TextView remarkTv; //退货备注信息
    private TextView applyTimeTv; //申请日期
    private TextView backRemarkTv;
    private LinearLayout certificateLlyt;
    /**
     * Stays -1 until an order is loaded. loadData copies the order's status here before initHead
     * reads it.
     */
    private int returnGoodsStatus = -1; //退货退款单详情状态

    /**
     * Key sent to the server to fetch this return record.
     */
    private String goodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_refund_goods_order_detail, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle();
        reimbursedSv = (ScrollView) findViewById(R.id.activity_refund_goods_detail_sv);
        returnGoodsStatusTv = (TextView) findViewById(R.id.activity_refund_goods_detail_status_tv);
        backRemarkTv = (TextView) findViewById(R.id.activity_refund_goods_detail_back_remark_tv);
        findViewById(R.id.return_goods_copy_goods_id_btn).setOnClickListener(this);
        backMoneyTv = (TextView) findViewById(R.id.activity_refund_goods_detail_back_money_tv);
        backReasonTv = (TextView) findViewById(R.id.activity_refund_goods_detail_back_reason_tv);
        certificateEgv = (ExactlyGridView) findViewById(R.id.activity_refund_goods_detail_certificate_egv);
        certificateLlyt = (LinearLayout) findViewById(R.id.activity_refund_goods_detail_certificate_ll);
        remarkTv = (TextView) findViewById(R.id.activity_refund_goods_detail_remark_tv);
        applyTimeTv = (TextView) findViewById(R.id.activity_refund_goods_detail_apply_time_tv);


        orderNumTv = (TextView) findViewById(R.id.activity_refund_goods_detail_serial_tv);
        goodsMessageTv = (TextView) findViewById(R.id.activity_refund_goods_detail_goods_message_tv);
        goodsNumTv = (TextView) findViewById(R.id.activity_refund_goods_detail_num_tv);//保存商品的总件数
        goodsMessageTv.setOnClickListener(this);
        goodsMessageElv = (ExactlyListView) findViewById(R.id.activity_refund_goods_detail_goods_message_elv);
        paymentTv = (TextView) findViewById(R.id.activity_refund_goods_detail_payment_tv);
    }

    /**
     * Status text comes from OrderStatusHelper. The reject-reason line is shown only for status 3
     * with a non-empty reason; in every other case it is hidden, so reloading after a status
     * change does not leave a stale reason on screen.
     */
    private void initHead() {
        returnGoodsStatusTv.setText(OrderStatusHelper.getRefundStatusText(returnGoodsStatus));
        if (returnGoodsStatus == 3 && !StringUtils2.isEmpty(order.getRefundRejectReason())) {
            backRemarkTv.setVisibility(View.VISIBLE);
            backRemarkTv.setText("" + order.getRefundRejectReason());
        } else {
            backRemarkTv.setVisibility(View.GONE);
        }
    }

    private void initBackInfo() {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // The refund amount is formatted with two decimals before coloring; for example, 8.5
        // becomes "8.50".
        backMoneyTv.setText(SpannableUtil.getColoredText("" + decimalFormat.format(order.getBackMoney()), "", 5));
        setText(backReasonTv, order.getBackReason(), "", "");
        // The remark row is hidden when the remark is null or empty, instead of showing a blank
        // line.
        if (!StringUtils2.isEmpty(order.getBackRemark())) {
            remarkTv.setVisibility(View.VISIBLE);
            setText(remarkTv, order.getBackRemark(), "", "");
        } else {
            remarkTv.setVisibility(View.GONE);
        }

        setText(applyTimeTv, order.getApplyTime(), "", "");

        // Both the voucher section and its grid are shown only when at least one picture exists; a
        // null or empty array hides both.
        String[] list = order.getPicInfoList();
        if (list != null && list.length > 0) {
            certificateLlyt.setVisibility(View.VISIBLE);
            certificateEgv.setVisibility(View.VISIBLE);
            IconGridAdapter adapter = new IconGridAdapter(this, list);
            certificateEgv.setAdapter(adapter);
        } else {
            certificateLlyt.setVisibility(View.GONE);
            certificateEgv.setVisibility(View.GONE);
        }

        orderNumTv.setText(SpannableUtil.getColoredText("" + order.getGoodsNo(), "", 5));
    }

    /**
     * Fills the goods list and the totals. The list adapter is attached only when the item list is
     * non-null, but the return amount and return count are computed in either case.
     */
    private void initGoodsInfo() {
        OrderGoodsAdapter goodsInfoAdapter = new OrderGoodsAdapter(this);
        goodsInfoAdapter.setIntegralOrderNum(order.getIntegralOrderNum());
        goodsInfoAdapter.setIsReturnGoodsOrder(true);
        if (order.getItemList() != null) {
            goodsInfoAdapter.setOrderGoodsBeen(order.getItemList());
            goodsInfoAdapter.setBackgroundColor("");
            goodsMessageElv.setAdapter(goodsInfoAdapter);
        }

        double totalAmount = OrderPriceCalculator.sumReturnAmount(order.getItemList());
        // Only a positive total is shown; for example, 30 appears as "30.00", while zero or a
        // negative sum leaves the field with empty text.
        if (totalAmount > 0) {
            paymentTv.setText("" + df.format(totalAmount));

        } else {
            paymentTv.setText("");
        }

        goodsNumTv.setText( "" + OrderPriceCalculator.sumReturnNum(order.getItemList()) + "");
    }

    /**
     * Puts title before text. When text is null or empty, only the title is shown.
     */
    private void setText(TextView textView, String text, String title) {
        if (!StringUtils2.isEmpty(text)) {
            textView.setText(title + text);
        } else {
            textView.setText(title);
        }
    }

    /**
     * Same as the three-argument form, except that title.length() is passed to the color call as
     * the index where the value begins. For example, a 7-character title places the value at index
     * 7.
     */
    private void setText(TextView textView, String text, String title, String color) {
        if (!StringUtils2.isEmpty(text)) {
            textView.setText(SpannableUtil.getColoredText(title + text, color, title.length()));
        } else {
            textView.setText(title);
        }
    }

    @Override
    public void initData() {
        super.initData();
        goodsId = getIntent().getStringExtra("GOODS_ID");

        // Returns without work while order is null. The views are filled once the request below
        // sets order.
        loadData();

        getGuiderReturnGoodsInfoByGoodsId();
    }

    /**
     * 根据退货退款单号查询，导购退货退款单详情
     */
    private void getGuiderReturnGoodsInfoByGoodsId(){
        // Without complete guider data no request is made, and the screen stays unfilled.
        if (AppConfig.isGuiderIncomplete(this))
            return;
        GuiderApi.getInstance().getReturnGoodsInfo(AppConfig.guider.getGuiderId(), goodsId, new ResultCallback(this) {
            @Override
            public void onResult(ApiResult apiResult) throws Exception {
                JsonBeanParser<OrderBean> parser = new JsonBeanParser<>();
                // The parsed bean replaces any earlier order, and loadData then refills every
                // section from it.
                order = (OrderBean) parser.fromJson(apiResult.getResult(), OrderBean.class);
                RefundGoodsOrderDetailsActivity.this.loadData();
            }

            @Override
            public void onError(int statusCode) { }
        });
    }

    private void loadData(){
        if (order != null) {
            // Must come before initHead, which chooses its text and reject-reason visibility from
            // this status.
            returnGoodsStatus = order.getReturnGoodsStatus(); //获取状态
            initHead();
            initBackInfo();
            initGoodsInfo();
            // The scroll reset is posted with a 100 ms delay on the current thread's looper, so it
            // runs after this fill pass has returned rather than in the middle of it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reimbursedSv.scrollTo(0, 0);
                }
            }, 100);
        }
    }

    private void initTitle() {
        findViewById(R.id.ibt_back).setOnClickListener(this);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("");
        tv_title.setTextSize(20);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the MobclickAgent.onResume call in onResume so analytics can time the visit
        // to this page.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GuiderApi.getInstance().bindView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.return_goods_copy_goods_id_btn:
                // Copies only after an order has loaded and its goods number is non-empty;
                // otherwise the tap does nothing.
                if (order != null && !StringUtils2.isEmpty(order.getGoodsNo())){
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(order.getGoodsNo());
                    ToastUtil.show(this, "");
                }
                break;
        }
    }
}
