/*
 * Shows an item count and an amount, then starts a payment when the pay row is tapped. The values
 * come from a serialized OrderBean in the "orderMode" extra. If that extra is missing, they come
 * from the KEY_GOODS_NUM, KEY_PRICE and KEY_ORDER_NO extras instead. OrderPayer is created lazily.
 * The shouldPay flag allows one payOrder call per resume: onResume sets it and orderPay clears it.
 */
package app.valrelin.client.view.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.client.model.javabean.order.OrderBean;
import app.valrelin.a15715.sdk.pay.OrderPayer;
import app.valrelin.client.view.ValrelinBaseActivity;

import com.sylarix.androidframe.common.FastClickAvoider;

import java.text.DecimalFormat;

public class PayActivity extends ValrelinBaseActivity implements View.OnClickListener {
    private FastClickAvoider fastClickAvoider = new FastClickAvoider();
    private TextView tvOrderNum, tvOrderMoney;
    public static final String KEY_GOODS_NUM = "key_goods_num";
    public static final String KEY_PRICE = "key_price";
    public static final String KEY_ORDER_NO = "key_order_no";
    private LinearLayout llytPayAli;
    private OrderPayer payAction;
    private OrderBean order;
    /**
     * The flag is false until the first onResume, so no payment can start before the screen is
     * resumed.
     */
    private boolean shouldPay = false;
    /**
     * Formats with exactly two decimals, e.g. 12.5 becomes "12.50" and 0 becomes "0.00".
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_pay,
                R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText("");
        textView.setTextSize(20);
        findViewById(R.id.ibt_back).setOnClickListener(this);

        order = (OrderBean) getIntent().getSerializableExtra("orderMode");

        int goodsNum = 0;
        double price = 0d;

        // Without an OrderBean, missing extras fall back to 0 items and 0.00.
        if (order == null) {
            goodsNum = getIntent().getIntExtra(KEY_GOODS_NUM, 0);
            price = (double) getIntent().getDoubleExtra(KEY_PRICE, 0);
        } else {
            goodsNum = order.getTotalItemNum();
            price = order.getPayment();
        }

        tvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        tvOrderMoney = (TextView) findViewById(R.id.tv_order_money);
        llytPayAli = (LinearLayout) findViewById(R.id.llyt_pay_ali);
        llytPayAli.setOnClickListener(this);

        tvOrderNum.setText((goodsNum) + "");
        tvOrderMoney.setText(df.format(price) + "");

        setFirstLoading(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();

                break;

            case R.id.llyt_pay_ali:
                // The order number comes from the same source as the displayed amounts, so both
                // always describe the same order.
                String orderNo = "";

                if (order == null) {
                    orderNo = getIntent().getStringExtra(KEY_ORDER_NO);
                } else {
                    orderNo = order.getTaobaoTradeId();
                }

                // Taps that FastClickAvoider treats as too quick are ignored before any payment
                // code runs.
                if (!fastClickAvoider.isFastClick()) {
                    // Pay type 2 is always passed from this screen.
                    orderPay(2, orderNo);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen allows one more payment attempt, e.g. after the payment flow
        // comes back.
        shouldPay = true;
    }

    /**
     * Creates the payer on the first call and reuses it afterwards. After one payment has started,
     * further calls do nothing until onResume runs again.
     */
    void orderPay(int payType, String orderNo) {
        if (payAction == null) {
            payAction = new OrderPayer(this);
        }
        if (shouldPay) {
            shouldPay = false;
            payAction.payOrder(payType, orderNo);
        }
    }
}
