/*
 * Lists coupons in a paged pull-to-refresh list, either the guider's own coupons or one
 * customer's, chosen by the VOUCHER_LIST_TYPE argument read in initView. onDataPrepare picks the
 * API by type, parses the "couponList" array and passes it with the total to
 * executeOnLoadDataSuccess. Rows come from VouchersAdapter, which receives the shared click
 * listener. A send click checks the send start time and the remaining count, then reuses one
 * VoucherDialog whose choices either toggle the coupon's display on the guider page or open
 * ChooseCustomerActivity; both end by reloading from the first page.
 */
package app.valrelin.client.view.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.a15715.model.javabean.coupon.CashCouponBean;
import app.valrelin.a15715.model.response.BaseResponse;
import app.valrelin.a15715.util.DateHelper;

import com.android.volley.VolleyError;
import com.sylarix.androidframe.common.FastClickAvoider;
import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseAbsFragment;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

/**
 * 导购券列表以及客户券列表
 * <p/>
 * 可通过VOUCHER_LIST_TYPE来设置类型
 * 
 */
public class VouchersListFragment extends
		BaseAbsFragment<PullToRefreshListView> {

	private static final String TAG = "VouchersListFragment";
	/**
	 * 1 loads the guider's coupons, and any other value loads the customer's coupons for
	 * customerId.
	 */
	private int type = 1;
	private String customerId;
	private VoucherDialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container,
				R.layout.fragment_voucherslist, false, true);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public View onGetView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	protected void onDataPrepare(final boolean isRefresh) {
		// Both branches page with getIndexPage and getPageSize and parse the same "couponList"
		// field plus the total. On error, a toast is shown and viewHandler is called.
		if (type == 1) {
			GuiderApi.getInstance()
					.getGuiderCoupons(AppConfig.guider.getGuiderId(),
							0, getIndexPage(),
							getPageSize(),
							new ResultCallback(VouchersListFragment.this) {

								@Override
								public void onError(int statusCode) {
									ToastUtil.showError(getActivity());
									viewHandler();
								}

								@Override
								public void onResult(ApiResult result)
										throws Exception {
									JsonBeanParser<CashCouponBean> parser = new JsonBeanParser<CashCouponBean>();
									List<CashCouponBean> models = parser
											.fromJsonList(result.getString("couponList"),
													CashCouponBean.class);
									executeOnLoadDataSuccess(models,
											result.getTotal(), isRefresh);
								}
							});
		} else {// 客户优惠券
			GuiderApi.getInstance()
					.getCustomerCoupons(customerId,
							AppConfig.guider.getGuiderId(),
							0, getIndexPage(),
							getPageSize(),
							new ResultCallback(VouchersListFragment.this) {

								@Override
								public void onError(int statusCode) {
									ToastUtil.showError(getActivity());
									viewHandler();
								}

								@Override
								public void onResult(ApiResult result)
										throws Exception {
									JsonBeanParser<CashCouponBean> parser = new JsonBeanParser<CashCouponBean>();
									List<CashCouponBean> models = parser
											.fromJsonList(result.getString("couponList"),
													CashCouponBean.class);
									executeOnLoadDataSuccess(models,
											result.getTotal(), isRefresh);
								}
							});
		}
	}

	FastClickAvoider fastClickAvoider = new FastClickAvoider();

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The handler depends on the clicked view's tag holding that row's CashCouponBean.
			final CashCouponBean item = (CashCouponBean) v.getTag();
			switch (v.getId()) {
			case R.id.item_vouchers_list_send_btn:// 发放优惠券按钮
				// Clicks that follow too quickly after the previous one are dropped.
				if (!fastClickAvoider.isFastClick()) {

					// 发放优惠券前进行时间判断
					boolean notYetSendable;
					DateHelper helper = new DateHelper();
					helper.setPattern("yyyy-MM-dd");
					// An empty send start time does not block issuing, matching the dialog's own
					// check.
					if (StringUtils2.isEmpty(item.getSendStartTime())) {
						notYetSendable = false;
					} else {
						notYetSendable = helper.isFuture(item.getSendStartTime());
					}

					// Stops before any dialog opens, so a coupon whose send start is still ahead
					// cannot be issued.
					if (notYetSendable) {
						ToastUtil.showMessage(getActivity(),"未到发放时间");
						return;
					}

					// With stock left, isShow 1 leads to withdraw-display wording and anything
					// else to issue wording. Each case logs its own analytics event.
					if (item.getRemainNum() > 0) {

						if (item.getIsShow() == 1) {
							MobclickAgent.onEvent(getActivity(), "SendCouponToShoppingGuideStationEvent");
							iniVouchersDialog(0);
							showVoucherDialog(item);
						} else {
							MobclickAgent.onEvent(getActivity(), "SendCouponToCustomerEvent");
							iniVouchersDialog(1);
							showVoucherDialog(item);
						}
					} else {

						if (item.getCouponType() == 1) {
							ToastUtil.showToast(getActivity(),
									"代金券不足无法发放");
						} else if (item.getCouponType() == 3) {
							ToastUtil.showToast(getActivity(),
									"优惠券不足无法发放");
						}
					}
				}
			default:
				break;
			}
		}

		private void showVoucherDialog(final CashCouponBean item) {
			// The single dialog's listener is replaced per click so that its buttons act on the
			// coupon just clicked.
			dialog.setOnVoucherDialogListener(new VoucherDialog.OnVoucherDialogClick() {

				@Override
				public void toMian(VoucherDialog aDialog) {

					// 发放优惠券前进行时间判断
					boolean notYetSendable;
					// Re-checks the start time at confirm time; an empty start time sends straight
					// away.
					if (!StringUtils2.isEmpty(item.getSendStartTime())) {
						DateHelper helper = new DateHelper();
						helper.setPattern("yyyy-MM-dd");

						notYetSendable = helper.isFuture(item.getSendStartTime());
						if (notYetSendable) {
							ToastUtil.showMessage(getActivity(),"未到发放时间");
						} else {
							sendToGuiderStation(item);
							aDialog.dismiss();
						}
					} else {
						sendToGuiderStation(item);
						aDialog.dismiss();
					}

				}

				@Override
				public void toConstomser(VoucherDialog aDialog) {
					Intent intent = new Intent(getActivity(),
							ChooseCustomerActivity.class);
					intent.putExtra("CashCouponBean", item);
					// The chooser's result lands in onActivityResult, which reloads the list.
					startActivityForResult(intent, 0, false);
					aDialog.dismiss();
				}
			});
			dialog.show();
		}
	};

	@Override
	public void initView() {
		super.initView();
		Bundle argument = getArguments();
		if (argument != null) {
			type = argument.getInt("VOUCHER_LIST_TYPE");
			// Bundle.getInt returns 0 for a missing key, so a missing customerId becomes the
			// string "0". When there are no arguments at all, type stays 1.
			customerId = argument.getInt("customerId") + "";
		}
		Logger.e("VouchersListFragment customerId:" + customerId);
		dialog = new VoucherDialog((BaseActivity) getActivity());
		setFooterViewBgColor(R.color.background_color);
		// The explanatory header is added to every list type except 2.
		if (type != 2) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.layout_head_vourcher_notice, null);
			((TextView) view.findViewById(R.id.tv_prompt_voucherslist))
					.setText("券可以直接发放给顾客，也可以发放在专属"+AppConfig.getGuiderAlias(getActivity())+"页面供顾客领取");
			view.setPadding(0, DisplayUtil.dip2px(getActivity(), 7.5f), 0, 0);
			view.setVisibility(View.VISIBLE);
			pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(
					view);
		}
		VouchersAdapter adapter = new VouchersAdapter(getActivity(), 0,
				listener, customerId);
		adapter.setVoucherListType(type);
		initAdapter(adapter);
	}

	/**
	 * 发送到导购员工作台
	 * 
	 * @param item
	 */
	public void sendToGuiderStation(CashCouponBean item) {
		// Maps the current flag to the request value: 0 sends 1 to publish, and any other value
		// sends 2 to withdraw.
		int isShow = 0;
		if (item.getIsShow() == 0) {
			isShow = 1;
		} else {
			isShow = 2;
		}

		GuiderApi.getInstance()
				.sendGuiderCoupon(AppConfig.guider.getGuiderId(), "0",
						item.getRecordId(), isShow,
						new ActivityJsonListener(
								(BaseActivity) getActivity()) {

							@Override
							public void onSuccess(JSONObject json) {
								Logger.e(TAG, "sendGuiderCoupon:"
										+ json.toString());
								BaseResponse result = new BaseResponse(json);
								if (result.isSuccess()) {
									// Reloads from the first page so the row reflects its new
									// display state. A failed response shows the server's message
									// instead.
									getData(true);
									ToastUtil.showToast(getActivity(),"操作成功");
								} else {
									ToastUtil.showToast(getActivity(),result.getMessage());
								}
							}

							@Override
							public void onFailure(VolleyError error) {
								ToastUtil.showToast(getActivity(),"操作失败");
							}
						});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Refreshes from the first page whatever the request and result codes are.
		getData(true);
	}

	/**
	 * 设置优惠券发放MainDialog内容
	 * @param dialogType  0撤销显示  1发放
	 */
	void iniVouchersDialog(int dialogType) {
		// The alias is read once and placed in whichever text is chosen: 0 gives withdraw-display
		// wording, and any other value gives issue wording.
		String guiderAlias = AppConfig.getGuiderAlias(getActivity());
		if (dialogType == 0) {
			dialog.setTextViewIssueMainText("撤销在" + guiderAlias + "说显示");
		} else {
			dialog.setTextViewIssueMainText("发放至" + guiderAlias + "说");
		}
	}
}
