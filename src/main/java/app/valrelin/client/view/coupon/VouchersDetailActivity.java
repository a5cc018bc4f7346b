/*
 * Shows one coupon's details and lets the guider issue it. initView reads couponId and sceneType
 * from the launching intent and binds the views. initData then loads the coupon by that couponId,
 * stores it in model and calls iniCouponView to fill the screen, so initView has to run first. The
 * issue button opens a shared VoucherDialog whose two choices either toggle the coupon's display
 * on the guider page through toGuideMian or open ChooseCustomerActivity. Both paths reload the
 * coupon afterwards, through initData on success or in onActivityResult.
 */
package app.valrelin.client.view.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.model.javabean.coupon.CashCouponBean;
import app.valrelin.a15715.model.javabean.coupon.StoreBean;
import app.valrelin.client.view.ValrelinBaseActivity;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.a15715.helper.GoodsDetailHelper;
import app.valrelin.a15715.util.DateHelper;

import com.android.volley.VolleyError;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.androidframe.customView.ExactlyListView;
import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.ViewFinder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * 优惠券详情界面
 */
public class VouchersDetailActivity extends ValrelinBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private static final SimpleDateFormat formatter = new SimpleDateFormat(
			"yyyyMMdd");
	private Date curDate;
	private CashCouponBean model;
	private Button btnIssue;
	private TextView tvStore, tvDate;
	private TextView voucherTitleTv;
	private ExactlyListView elVouchers;
	private ImageView imgStoreRight;
	private LinearLayout storeListLayout;
	/**
	 * Holds the value passed to the next isShowStoreList call, not whether the list is showing:
	 * false hides the list on the next toggle, and true shows it.
	 */
	private boolean isShowStore = false;
	private VoucherDialog dialog;
	private ScrollView scrollViewLayout;
	private View line1;
	private LinearLayout tipsContentLayout;
	private TextView tipsContent;
	private String couponId;
	private TextView tvType, tvCondition, tvMoney, tvRange, tvRanger,title;
	private ImageView imgTag, imgBg;

	/**
	 * Only 0 makes the issue area visible; any other value, including the default of 1 when the
	 * extra is absent, hides it.
	 */
	int sceneType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_vouchers_detail,
				R.layout.title_default2);

	}

	@Override
	public void initView() {
		Intent intent = getIntent();
		// initData uses couponId to request the coupon, so it must be read here before any load.
		couponId = intent.getStringExtra("couponId");
		Logger.e(TAG, "couponId:" + couponId);
		sceneType = intent.getIntExtra("sceneType", 1);
		scrollViewLayout = (ScrollView) findViewById(R.id.scrollView1);
		voucherTitleTv = (TextView) findViewById(R.id.tv_vouchers_title);
		tvType = (TextView) findViewById(R.id.tv_type_vouchers_detail);
		tvCondition = (TextView) findViewById(R.id.tv_condition_vouchers_detail);
		tvMoney = (TextView) findViewById(R.id.tv_money_vouchers_detail);
		tvDate = (TextView) findViewById(R.id.tv_date_vouchers_detail);
		tvRange = (TextView) findViewById(R.id.tv_range_vouchers_detail);
		tvRanger = (TextView) findViewById(R.id.tv_ranger_vouchers_detail);
		tvStore = (TextView) findViewById(R.id.tv_store_vouchers_detail);
		imgTag = (ImageView) findViewById(R.id.img_tag_vouchers);
		imgBg = (ImageView) findViewById(R.id.img_bg_vouchers_detail);
		btnIssue = (Button) findViewById(R.id.btn_issue_vouchers_detail);
		elVouchers = (ExactlyListView) findViewById(R.id.el_vouchers_detail);
		storeListLayout = (LinearLayout) findViewById(R.id.ll_expand_store_vouchers);
		storeListLayout.setOnClickListener(this);
		imgStoreRight = (ImageView) findViewById(R.id.img_store_right_vouchers_detail);
		line1 = findViewById(R.id.line_1);
		tipsContentLayout = (LinearLayout) findViewById(R.id.tipsContent_layout);
		tipsContent = (TextView) findViewById(R.id.tipsContent);
		title = (TextView) findViewById(R.id.tv_title);
		if (sceneType == 0) {
			findViewById(R.id.ll_issue_vouchers_detail).setVisibility(
					View.VISIBLE);
		} else {
			findViewById(R.id.ll_issue_vouchers_detail).setVisibility(
					View.GONE);
		}
		findViewById(R.id.ibt_back).setOnClickListener(this);
		btnIssue.setOnClickListener(this);
		// A single dialog instance is reused; showIssueDialog replaces its listener each time it
		// opens.
		dialog = new VoucherDialog(VouchersDetailActivity.this);
	}

	@Override
	public void initData() {
		super.initData();
		// onError is empty, so a failed load leaves the screen as it was and model unchanged. Each
		// successful load replaces model and redraws every field.
		GuiderApi.getInstance().getGuiderCouponInfo(AppConfig.guider.getGuiderId(), couponId,
				new ResultCallback(this) {

					@Override
					public void onError(int statusCode) {

					}

					@Override
					public void onResult(ApiResult result) throws Exception {
						JsonBeanParser parser = new JsonBeanParser();
						model = (CashCouponBean) parser.fromJson(result.getResult(), CashCouponBean.class);
						Logger.e(TAG, "getGuiderCouponInfo:" + model.toString());
						iniCouponView();
					}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			setResult(0);
			finishAnimation();
			break;
		case R.id.ll_expand_store_vouchers:
			// A click before the coupon has loaded is ignored.
			if (model == null) {
				break;
			}
			// Terminal value 1 hides the store area and any other value shows it, the same rule
			// iniCouponView applies. The list inside is then toggled.
			if (StringUtils2.isEmpty(model.getUseCouponTerminal() + "")) {
				storeListLayout.setVisibility(View.VISIBLE);
			} else {
				if (model.getUseCouponTerminal() == 1) {
					storeListLayout.setVisibility(View.GONE);
				} else {
					storeListLayout.setVisibility(View.VISIBLE);
				}
			}
			isShowStoreList(isShowStore);
			break;
		case R.id.btn_issue_vouchers_detail:
			if (model != null) {
				// Issuing needs at least one remaining coupon. isShow 1 selects the
				// withdraw-display text and anything else selects the issue text, and the same
				// dialog opens either way.
				if (model.getRemainNum() > 0) {
					if (model.getIsShow() == 1) {
						iniVouchersDialog(0);
						showIssueDialog();
					} else {
						iniVouchersDialog(1);
						showIssueDialog();
					}
				} else {
					// Only types 1 and 3 have an out-of-stock message; other types get no
					// feedback.
					if (model.getCouponType() == 1) {
						ToastUtil.showToast(VouchersDetailActivity.this, "代金券不足无法发放");
					} else if (model.getCouponType() == 3) {
						ToastUtil.showToast(VouchersDetailActivity.this, "优惠券不足无法发放");
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 是否显示门店列表
	 */
	private void isShowStoreList(boolean isShowStore) {
		if (isShowStore) {
			this.isShowStore = false;
			elVouchers.setVisibility(View.VISIBLE);
			imgStoreRight.setImageResource(R.drawable.ic_up_arrow);
			line1.setVisibility(View.VISIBLE);
		} else {
			this.isShowStore = true;
			elVouchers.setVisibility(View.GONE);
			imgStoreRight.setImageResource(R.drawable.ic_down_arrow);
			line1.setVisibility(View.GONE);
		}

	}

	/**
	 * 发放弹出框
	 */

	private void showIssueDialog() {
		// 提交发放页
		dialog.setOnVoucherDialogListener(new VoucherDialog.OnVoucherDialogClick() {

			@Override
			public void toMian(VoucherDialog voucherDialog) {
				DateHelper helper = new DateHelper();
				helper.setPattern("yyyy-MM-dd");
				// Issuing to the guider page is allowed only when the send start time, read as
				// yyyy-MM-dd, is not in the future. Otherwise the dialog stays open and a message
				// is posted through the button's message queue.
				if (!helper.isFuture(model.getSendStartTime())) {
					toGuideMian(model);
					voucherDialog.dismiss();
				} else {
					btnIssue.post(new Runnable() {

						@Override
						public void run() {
							ToastUtil.showMessage(getApplicationContext(), "未到发放时间");
						}
					});

				}
			}

			@Override
			public void toConstomser(VoucherDialog voucherDialog) {
				Intent intent = new Intent(VouchersDetailActivity.this,
						ChooseCustomerActivity.class);
				intent.putExtra("CashCouponBean", model);
				// Whatever result the chooser returns, onActivityResult reloads the coupon so the
				// remaining count is refreshed.
				startActivityForResult(intent, 0, false);
				voucherDialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 设置优惠券发放MainDialog内容
	 * @param dialogType  0撤销显示  1发放
	 */
	void iniVouchersDialog(int dialogType) {
		// 0 builds "withdraw from the guider's page" wording, and any other value builds "issue
		// to" wording; both embed the configured guider alias.
		if (dialogType == 0) {
			dialog.setTextViewIssueMainText("撤销在" + AppConfig.getGuiderAlias(this) + "说显示");
		} else {
			dialog.setTextViewIssueMainText("发放至" + AppConfig.getGuiderAlias(this) + "说");
		}
	}

	/**
	 * 发放到专属页或撤销显示
	 */
	public void toGuideMian(CashCouponBean cashCouponBean) {
		// Maps the current flag to the request value: 0 sends 1, and any other value, such as 1,
		// sends 2. The same call therefore both publishes and withdraws.
		int isShow = 0;
		if (cashCouponBean.getIsShow() == 0) {
			isShow = 1;
		} else {
			isShow = 2;
		}
		GuiderApi.getInstance().sendGuiderCoupon(AppConfig
				.guider.getGuiderId(), "0", cashCouponBean.getRecordId(), isShow,
				new ActivityJsonListener(this) {

					@Override
					public void onSuccess(JSONObject json) {
						Logger.e(TAG, "sendGuiderCoupon:" + json.toString());
						ApiResult result = new ApiResult(json);
						if (result.isSuccess()) {
							// Reloading refreshes model, so the next dialog picks the opposite
							// action.
							initData();
							ToastUtil.showToast(VouchersDetailActivity.this, "操作成功");
						} else {
							ToastUtil.showToast(VouchersDetailActivity.this, "操作失败");
						}
					}

					@Override
					public void onFailure(VolleyError error) {
						ToastUtil.showToast(VouchersDetailActivity.this, "操作失败");
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every request and result code, so returning from the customer chooser always
		// refetches.
		initData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// The list has no header, so the row index maps straight into model's store list.
		StoreBean storeBean = model.getStoreList().get(index);
		if (storeBean != null) {
			// The location is passed as a "lat,lng" string together with the store name.
			GoodsDetailHelper.openH5ByPair(VouchersDetailActivity.this, storeBean.getLat() + "," + storeBean.getLng(),
					storeBean.getStoreName());
		}
	}

	/***
	 * 根据优惠券数据填充界面
	 */
	private void iniCouponView() {
		// Type 1 gets the red voucher styling and wording, and every other type gets the yellow
		// coupon styling.
		tvMoney.setText(model.getCouponValue() + "");
		tvCondition.setText(model.getUseCouponTerminalTips() + "");
		if (model.getCouponType() == 1) {
			title.setText("代金券详情");
			imgTag.setImageResource(R.drawable.img_vouchers);
			imgBg.setImageResource(R.drawable.img_vdetail_red);
			btnIssue.setBackgroundResource(R.drawable.shap_red_raudis);
			tvType.setText("代金券");
			tvRange.setText("代金券适用范围");
			tvStore.setText("代金券适用门店");
		} else {
			title.setText("优惠券详情");
			imgTag.setImageResource(R.drawable.img_coupons);
			imgBg.setImageResource(R.drawable.img_vdetail_yellow);
			btnIssue.setBackgroundResource(R.drawable.shap_yellow_raudis);
			tvType.setText("优惠券");
			tvRange.setText("优惠券适用范围");
			tvStore.setText("优惠券适用门店");
		}
		
		// The store area is hidden when the terminal value is 1.
		if (model.getUseCouponTerminal() == 1) {
			storeListLayout.setVisibility(View.GONE);
		}else{
			storeListLayout.setVisibility(View.VISIBLE);
		}
		// Server-provided validity text is preferred. Without it, the start and end times are
		// reformatted and joined with "-".
		if (!StringUtils2.isEmpty(model.getEffectiveTimeTips())) {
			tvDate.setText("有效期："
					+ model.getEffectiveTimeTips());
		} else {
			tvDate.setText("有效期："
					+ setDateFormat(model.getStartTime()) + "-"
					+ setDateFormat(model.getEndTime()));
		}
		if (!StringUtils2.isEmpty(model.getUseRangeTips())) {
			tvRanger.setText(model.getUseRangeTips());
		}
		// A new adapter is set on every load, so the store list always matches the latest model.
		elVouchers.setAdapter(new Adapter(this, model.getStoreList()));
		btnIssue.setText("发放（剩余:" + model.getRemainNum() + ")");

		if (!StringUtils2.isEmpty(model.getTitle())) {
			// The custom title is shown only for type 3 coupons.
			if (model.getCouponType() == 3) {
				voucherTitleTv.setText(model.getTitle());
			}
		}
		if (!StringUtils2.isEmpty(model.getCouponMemo())) {
			tipsContent.setText(model.getCouponMemo());
			tipsContentLayout.setVisibility(View.VISIBLE);
		} else {
			tipsContentLayout.setVisibility(View.GONE);
		}
		// Posting defers the scroll until after the refilled views are laid out, so the page opens
		// at the top.
		scrollViewLayout.post(new Runnable() {
			@Override
			public void run() {
				scrollViewLayout.scrollTo(0, 0);
			}
		});
		elVouchers.setOnItemClickListener(this);
	}

	/**
	 * 设置格式
	 */
	private String setDateFormat(String time) {
		// Expects at least 10 characters in yyyy-MM-dd form at the start. A value shaped
		// yyyy-MM-dd HH:mm:ss becomes yyyy.MM.dd, and a shorter string makes substring throw.
		String st = time.substring(0, 10);
		st = st.replace("-", ".");
		return st;
	}

	/** 适用门店列表Adapter */
	class Adapter extends U1CityAdapter {

		private ArrayList<StoreBean> models;

		public Adapter(Context mContext, ArrayList<StoreBean> models) {
			this.models = models;
		}

		@Override
		public int getCount() {
			return models.size();
		}

		@Override
		public StoreBean getItem(int position) {
			return models.get(position);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			StoreBean bean = getItem(position);
			View rootView = view;
			if (rootView == null) {
				rootView = getLayoutInflater().inflate(
						R.layout.item_store_vouchers, null);
			}
			TextView tvStoreName = ViewFinder.findView(rootView,
					R.id.tv_store_name_store_vouchers);
			TextView tvAdress = ViewFinder.findView(rootView,
					R.id.tv_adress_store_vouchers);
			tvStoreName.setText(bean.getStoreName());
			tvAdress.setText(bean.getAddress());
			return rootView;
		}
	}

}
