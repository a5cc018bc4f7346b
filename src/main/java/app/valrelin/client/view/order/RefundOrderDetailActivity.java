/*
 * Shows one refund record for a guider, fetched with the MONEY_ID extra. loadOrder classifies the
 * refund as linked to a goods return (goods id above zero) or to a plain order. It writes one of
 * two fixed strings into the link view, then sets the status icon, the amount, the reason, the
 * explanation, the apply time, and the money number. When the link is tapped, onClick compares the
 * view's current text with the same two strings to decide which detail screen to open, so that
 * text also acts as the stored link type.
 */
package app.valrelin.client.view.order;

import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.helper.GoodsDetailHelper;
import app.valrelin.client.model.javabean.order.OrderBean;
import app.valrelin.guider.presenter.order.OrderStatusHelper;
import app.valrelin.client.view.ValrelinBaseActivity;

import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.text.SpannableUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;

import java.text.DecimalFormat;

public class RefundOrderDetailActivity extends ValrelinBaseActivity implements View.OnClickListener{

	private TextView tvRefundStatus;
	private TextView tvRefundRemark;
	private TextView tvRefundMoney;
	private TextView tvRefundReason;
	private TextView tvRefundApplyTime;

	/**
	 * Key sent to the server to fetch this refund record.
	 */
	private  String moneyId;

	private TextView moneyIdTv;
	private TextView orderTv; //退款关联订单

	private OrderBean order;

	private TextView backRemarkTv; //退款备注信息
	private TextView getBackRemarkDesTv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_refund_order_detail, R.layout.title_default);
	}

	@Override
	public void initView() {
		super.initView();
		initTitle();
		tvRefundStatus = (TextView) findViewById(R.id.tv_refund_status);
		tvRefundRemark = (TextView) findViewById(R.id.tv_refund_remark);
		backRemarkTv = (TextView) findViewById(R.id.activity_refund_order_detail_remark_tv);
		getBackRemarkDesTv = (TextView) findViewById(R.id.activity_refund_order_detail_remark_des_tv);
		tvRefundMoney = (TextView) findViewById(R.id.tv_refund_money);
		tvRefundReason = (TextView) findViewById(R.id.tv_refund_reason);
		tvRefundApplyTime = (TextView) findViewById(R.id.tv_refund_apply_time);
		moneyIdTv = (TextView) findViewById(R.id.activity_refund_serial_tv);
		orderTv = (TextView) findViewById(R.id.acitivty_refund_order_detail_order_tv);
		orderTv.setOnClickListener(this);
		findViewById(R.id.refund_copy_goods_id_btn).setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		moneyId = getIntent().getStringExtra("MONEY_ID");

		getGuiderRefundInfoByMoneyId();
	}

	/**
	 * 根据退款单号获取订单的详细信息
	 */
	private void getGuiderRefundInfoByMoneyId(){
		// Without complete guider data no request is made, and the screen stays unfilled.
		if (AppConfig.isGuiderIncomplete(this))
			return;
		Logger.debug(TAG, "moneyId:" + moneyId);
		GuiderApi.getInstance().getRefundInfo(AppConfig.guider.getGuiderId(), moneyId, new ResultCallback(this) {
			@Override
			public void onResult(ApiResult apiResult) throws Exception {
				JsonBeanParser<OrderBean> parser = new JsonBeanParser<>();
				order = (OrderBean) parser.fromJson(apiResult.getResult(), OrderBean.class);
				// loadOrder runs after order is set, so it works on the freshly parsed bean.
				RefundOrderDetailActivity.this.loadOrder();
			}

			@Override
			public void onError(int statusCode) { }
		});
	}
	
	public void loadOrder(){
		if(order != null){
			int type;
			// A goods id above zero marks the refund as tied to a goods return (type 1); zero or a
			// negative id gives type 0.
			int goodsId = NumberUtil.parseInt(order.getGoodsId());
			if(goodsId>0){
				//1 退货
				type = 1;
			}else{
				type = 0;
			}

			if (type == 0) {
				// These literals must match the ones compared in onClick exactly, or tapping the
				// link will do nothing.
				orderTv.setText("\u67e5\u770b\u9000\u6b3e\u5173\u8054\u8ba2\u5355");
			} else {
				orderTv.setText("\u67e5\u770b\u5173\u8054\u9000\u8d27\u8be6\u60c5");
			}
			orderTv.setOnClickListener(this);

			int refundStatus = order.getRefundStatus();
			String refundStatusName = OrderStatusHelper.getRefundRecordStatus(refundStatus);
			// Statuses 0 and 4 through 10 share the to-be-refunded icon, while 1, 2, and 3 each
			// have their own icon. Any other value leaves the icon unchanged, though the status
			// name is still set below.
			if (refundStatus == 0 ||
					refundStatus == 4 ||
					refundStatus == 5 ||
					refundStatus == 6 ||
					refundStatus == 7 ||
					refundStatus == 8 ||
					refundStatus == 9 ||
					refundStatus == 10) {
				tvRefundStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_to_be_refunded,0, 0,0);
			} else if (refundStatus == 1) {
				tvRefundStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_refund,0,0,0);
			} else if (refundStatus == 2) {
				tvRefundStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cancel,0,0,0);
				// The reject reason is shown only for status 2, and only when it is non-empty.
				if(!StringUtils2.isEmpty(order.getRefundRejectReason())){
					tvRefundRemark.setText("" + order.getRefundRejectReason());
					tvRefundRemark.setVisibility(View.VISIBLE);
				}
			} else if (refundStatus == 3) {
				tvRefundStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_waiting,0,0,0);
			}
			StringUtils2.setText(tvRefundStatus, refundStatusName);

			// Two-decimal pattern; for example, 15 is shown as "15.00".
			DecimalFormat df = new DecimalFormat("0.00");
			tvRefundMoney.setText(SpannableUtil.getColoredText("" + df.format(order.getRefundMoney()), "", 5));

			if(!StringUtils2.isEmpty(order.getRefundReason())){
				tvRefundReason.setText(SpannableUtil.getColoredText("" + order.getRefundReason(), "", 5));
			}


			// The refund explanation and its label are shown only for refunds not tied to a goods
			// return, and only when the explanation is non-empty.
			if (type == 0 && !StringUtils2.isEmpty(order.getBackExplain())) {
				backRemarkTv.setVisibility(View.VISIBLE);
				getBackRemarkDesTv.setVisibility(View.VISIBLE);
				StringUtils2.setText(backRemarkTv, order.getBackExplain());
			} else {
				getBackRemarkDesTv.setVisibility(View.GONE);
				backRemarkTv.setVisibility(View.GONE);
			}

			// An empty apply time or money number leaves that view with its layout default text.
			if(!StringUtils2.isEmpty(order.getApplyTime())){
				tvRefundApplyTime.setText(SpannableUtil.getColoredText("" + order.getApplyTime(), "", 5));
			}

			if (!StringUtils2.isEmpty(order.getMoneyNo())){
				moneyIdTv.setText(SpannableUtil.getColoredText("" + order.getMoneyNo(), "", 5));
			}
			Logger.debug(TAG, "refundMoney2:" + order.getRefundMoney());
		}
	}

	private void initTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("");
		tv_title.setTextSize(20);
		findViewById(R.id.ibt_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			finishAnimation();
			break;
		case R.id.refund_copy_goods_id_btn:
			// Copies the money number only after an order has loaded and the number is non-empty.
			if (order != null && !StringUtils2.isEmpty(order.getMoneyNo())){
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(order.getMoneyNo());
				ToastUtil.show(this, "");
			}
			break;
		case R.id.acitivty_refund_order_detail_order_tv:
			// The link type is read back from the displayed text. Type 0 text opens the related
			// order, type 1 text opens the goods-return detail, and text matching neither string
			// does nothing.
			String order_str = orderTv.getText().toString();
			if (order_str.equals("\u67e5\u770b\u9000\u6b3e\u5173\u8054\u8ba2\u5355")) {
				GoodsDetailHelper.openOrderDetail(this, order);
			} else if (order_str.equals("\u67e5\u770b\u5173\u8054\u9000\u8d27\u8be6\u60c5")) {
				GoodsDetailHelper.openRefundGoodsDetail(this, order);
			}
			break;
		}
	}
}
