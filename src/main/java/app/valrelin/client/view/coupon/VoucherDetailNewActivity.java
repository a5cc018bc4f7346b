/*
 * Shows the detail page of one coupon and handles its clickable rows. Creation starts a one-shot
 * location request. initView then binds the views, reads the coupon kind, record id, customer id
 * and list type from the launching intent, and styles the title bar by coupon kind. initData asks
 * the presenter for either the guide variant or the customer variant of the detail.
 * showCouponDetailData, the CouponContract.View callback, fills the texts, picks the
 * store-distance line and wires the applicable-range row to the goods list. latitude and longitude
 * are shared: the location callback and initData write them, and the detail callback reads them.
 */
package app.valrelin.client.view.coupon;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.valrelin.client.R;
import app.valrelin.core.App;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.model.javabean.coupon.CouponDetailBean;
import app.valrelin.a15715.model.javabean.coupon.StoreBean;
import app.valrelin.a15715.presenter.coupon.CouponContract;
import app.valrelin.a15715.presenter.coupon.CouponPresenter;
import app.valrelin.client.view.ValrelinBaseActivity;
import app.valrelin.client.view.store.GoodsListActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.businessframe.framework.model.image.util.ImageUrlUtil;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.module.base.BaseActivity;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import welrevio.amapcenter.LocationCenter;
import welrevio.amapcenter.LocationInfo;
import welrevio.amapcenter.OnceLocationBusiness;

import rx.functions.Action1;

public class VoucherDetailNewActivity extends ValrelinBaseActivity implements CouponContract.View {

	private static final String TAG = VoucherDetailNewActivity.class.getSimpleName();
	@Bind(R.id.voucher_explain)
	TextView mVoucherExplain;
	@Bind(R.id.coupon_value)
	TextView mCouponValueTv;
	@Bind(R.id.head_image_iv)
	ImageView mHeadImageIv;
	@Bind(R.id.ibt_back)
	ImageButton mBackBtn;
	@Bind(R.id.useCouponTerminalTips)
	TextView mUseCouponTerminalTipsTv;
	@Bind(R.id.limit_time)
	TextView mLimitTimeTv;
	@Bind(R.id.coupon_from)
	TextView mCouponFromTv;
	@Bind(R.id.limit_range)
	TextView mLimitRangeTv;
	@Bind(R.id.distance_tv)
	TextView mDistanceTv;
	@Bind(R.id.ramark_tv)
	TextView mRemarkTv;
	@Bind(R.id.ramark_label)
	TextView mRemarkLabelTv;
	@Bind(R.id.receive_info_rl)
	RelativeLayout mReceiveInfoRl;
	@Bind(R.id.receive_info)
	TextView mReceiveInfoTv;
	@Bind(R.id.limit_store_rl)
	RelativeLayout mLimitStoreRl;
	@Bind(R.id.limit_range_right_arrow_iv)
	ImageView mLimitRangeRightArrowIv;

	/**
	 * Zero in both values means no position is known yet. The store-distance line treats that case
	 * as "show the store count".
	 */
	private double longitude = 0, latitude = 0;
	private CouponContract.Presenter mPresenter;
	private DisplayImageOptions imageOptions2 = ImageOptionsFactory.create(R.drawable.list_loading_goods2);
	private TextView title;

	private int type = 0;//0:代表客户接口,1:导购接口
	private String customerId;//客户id
	/**
	 * Set only by showCouponDetailData, so it stays null until the detail has arrived.
	 */
	private String couponId;
	private String recordId;
	private int couponType;
	private int useCouponTerminal;
	private String alreadyIncrementCoupon;
	private String totalIncrementCoupon;
	private String shareAddValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The request starts before the layout exists. Its callback writes only the coordinate
		// fields, never views, so it can be issued this early.
		initLocation();
		super.onCreate(savedInstanceState, R.layout.activity_voucher_detail_new, R.layout.title_default);
	}

	@Override
	public void initView() {
		// The presenter is created here because initData uses it. initView has to run before
		// initData, since initData also relies on type, recordId and customerId set below.
		mPresenter = new CouponPresenter(this);
		// Binding must come before initTopBar, which touches mBackBtn and the other bound fields.
		ButterKnife.bind(this);
		super.initView();
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra falls back to 1, so the title bar gets the first style. An unknown
			// value leaves the title bar untouched.
			couponType = intent.getIntExtra("CouponType", 1);
			recordId = intent.getStringExtra("recordId");
			useCouponTerminal = intent.getIntExtra("useCouponTerminal", 2);
			customerId = intent.getStringExtra("customerId");
			type = intent.getIntExtra("VOUCHER_LIST_TYPE", 0);
		}
		initTopBar();
	}

	private void initTopBar() {
		mBackBtn.setImageResource(R.drawable.ic_left_arrow);
		// title must be looked up before initVoucherView, which writes into it.
		title = (TextView) findViewById(R.id.tv_title);
		title.setTextSize(20);
		title.setTextColor(Color.parseColor("#ffffff"));
		initVoucherView();
		bindEvent();
	}

	/**
	 * throttleFirst drops any further clicks within one second of an accepted one, so a double tap
	 * cannot finish twice or open two store pages.
	 */
	private void bindEvent() {

		//返回
		RxView.clicks(findViewById(R.id.ibt_back)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				finishAnimation();
			}
		});

		//门店
		RxView.clicks(findViewById(R.id.limit_store_rl)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				Intent intent = new Intent();
				// For the guide list (type 1) the record id is sent as the coupon id. Otherwise
				// the coupon id taken from the loaded detail is sent.
				if (type == 1) {
					intent.putExtra("couponId", recordId);
				} else {
					intent.putExtra("couponId", couponId);
				}
				intent.putExtra("customerId", customerId);
				intent.setClass(VoucherDetailNewActivity.this, ApplyStoreActivity.class);
				startActivity(intent, false);
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		// The branch chosen here must match the one in showCouponDetailData, which reads type
		// again to decide how the distance line is shown.
		if (type == 1) {
			//导购中心
			mPresenter.getGuiderCouponInfo(AppConfig.guider.getGuiderId(), recordId);
		} else {
			//个人中心
			latitude = App.getContext().customerLat;
			longitude = App.getContext().customerLng;
			mPresenter.getCustomerCouponDetail(customerId, AppConfig.guider.getGuiderId() + "", recordId, longitude,latitude);
		}
	}

	/**
	 * 获取定位
	 */
	private void initLocation() {
		// The listener may fire after initData, in which case it replaces the coordinates that
		// were already sent. It still affects the distance check when the detail arrives.
		LocationCenter.getInstance().requestLocation(this, new OnceLocationBusiness.LocationInfoListener() {
			@Override
			public void getLocation(LocationInfo location) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
			}
		});
	}

	public void initVoucherView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_title);
		// Kinds 3 and 4 recolour both the title bar and the root layout. Kind 4 also hides the
		// value text, since a gift coupon has no amount. Kinds 1 and 5 only recolour the title
		// bar.
		switch (couponType) {
			case 1:
				title.setText("代金券详情");
				layout.setBackgroundColor(getResources().getColor(R.color.main_color));
				break;
			case 3:
				title.setText("优惠券详情");
				layout.setBackgroundColor(Color.parseColor("#ffac39"));
				findViewById(R.id.voucher_detail_root_ll).setBackgroundColor(Color.parseColor("#ffac39"));
				break;
			case 4:
				title.setText("礼品券详情");
				layout.setBackgroundColor(Color.parseColor("#ff8a57"));
				mCouponValueTv.setVisibility(View.GONE);
				findViewById(R.id.voucher_detail_root_ll).setBackgroundColor(Color.parseColor("#ff8a57"));
				break;
			case 5:
				title.setText("福利券详情");
				layout.setBackgroundColor(getResources().getColor(R.color.main_color));
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the bound view fields. After this, no callback may touch them.
		ButterKnife.unbind(this);
	}

	@Override
	public BaseActivity getAppContext() {
		return this;
	}

	@Override
	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Each setter below runs only when its source string is non-empty, so views with no data keep
	 * their layout defaults.
	 */
	@Override
	public void showCouponDetailData(final CouponDetailBean couponDetailBean) {

		final String useCouponTerminalTips = couponDetailBean.getUseCouponTerminalTips();//适用门店描述
		useCouponTerminal = couponDetailBean.getUseCouponTerminal();//使用终端
		couponId = couponDetailBean.getCouponId();
		final String couponValue = couponDetailBean.getCouponValue();
		String startTime = couponDetailBean.getStartTime();//卡券开始时间
		String endTime = couponDetailBean.getEndTime();//卡券结束时间
		String couponFrom = couponDetailBean.getCouponFrom();//卡券来源
		int totalStoreNum = couponDetailBean.getTotalStoreNum();//总门店数
		final StoreBean[] storeList = couponDetailBean.getStoreList();//门店列表
		String couponMemo = couponDetailBean.getCouponMemo();//备注
		alreadyIncrementCoupon = couponDetailBean.getAlreadyIncrementCoupon();
		totalIncrementCoupon = couponDetailBean.getTotalIncrementCoupon();
		int totalIncrementValue = couponDetailBean.getTotalIncrementValue();
		shareAddValue = couponDetailBean.getShareAddValue();
		String backPic = couponDetailBean.getBackPic();
		final String subTitle = couponDetailBean.getSubTitle();
		// This local variable shadows the title TextView field. From here on, title means the
		// coupon's title string.
		String title = couponDetailBean.getTitle();
		String total = couponDetailBean.getTotal();
		String effectiveTimeTips = couponDetailBean.getEffectiveTimeTips();//有效期描述
		couponDetailBean.getApplicableItemList();//适用商品
		final List applicableCategoryList = couponDetailBean.getApplicableCategoryList();//适用类目

		if (!StringUtils2.isEmpty(useCouponTerminalTips)) {
			mUseCouponTerminalTipsTv.setText(useCouponTerminalTips);
		}
		// The store row is shown for every terminal value except 1.
		if (useCouponTerminal != 1) {
			findViewById(R.id.limit_store_rl).setVisibility(View.VISIBLE);
		}

		//拼接时间
		if (!StringUtils2.isEmpty(startTime) && !StringUtils2.isEmpty(endTime)) {
			// Only the text before the first space of each time is kept. For example, "D1 08:00"
			// and "D2 23:59" become "D1~D2". If either time is empty, the validity tip is shown
			// instead, or the fixed fallback text when that is empty too.
			mLimitTimeTv.setText(startTime.split(" ")[0] + "~" + endTime.split(" ")[0]);
		} else {
			if (!StringUtils2.isEmpty(effectiveTimeTips)) mLimitTimeTv.setText(effectiveTimeTips);
			else mLimitTimeTv.setText("永久");
		}

		if (!StringUtils2.isEmpty(couponFrom)) {
			mCouponFromTv.setText(couponFrom);
		}

		if (!StringUtils2.isEmpty(title)) {
			mLimitRangeTv.setText(title);
		}

		if (type == 1) {
			//导购中心
			mDistanceTv.setText(total + "家");
		} else {
			//个人
			if((latitude==0&&longitude==0)||storeList==null||storeList.length==0){
				mDistanceTv.setText(totalStoreNum + "家");
			}else {
				mDistanceTv.setText("最近门店距离您" + StringUtils2.format("",NumberUtil.toDouble(storeList[0].getDistance()))+ "以内");
			}
		}

		if (!StringUtils2.isEmpty(couponMemo)) {
			mRemarkTv.setText(couponMemo);
			mRemarkLabelTv.setVisibility(View.VISIBLE);
			mRemarkTv.setVisibility(View.VISIBLE);
		}

		if (!StringUtils2.isEmpty(backPic)) {
			ImageLoader.getInstance().displayImage(ImageUrlUtil.getImageUrl(this, backPic, 100), mHeadImageIv, imageOptions2);
		}

		// Item types "0" and "1" hide the arrow, and any other non-empty type shows it. The click
		// handler at the end uses the same test to decide whether the row opens anything.
		if (!StringUtils2.isEmpty(couponDetailBean.getCouponApplicableItemType())) {
			if (couponDetailBean.getCouponApplicableItemType().equals("0") || couponDetailBean.getCouponApplicableItemType().equals("1")) {

				mLimitRangeRightArrowIv.setVisibility(View.GONE);
			} else {
				mLimitRangeRightArrowIv.setVisibility(View.VISIBLE);
			}

		}

		// This switch uses the coupon type from the detail, while initVoucherView styled the page
		// from the intent's CouponType.
		switch (couponDetailBean.getCouponType()) {

			case 1://代金券
				mHeadImageIv.setImageResource(R.drawable.ic_voucher_detail_dai_and_fu_icon);
				mCouponValueTv.setText(couponValue + "元代金券");
				mVoucherExplain.setText("1." + useCouponTerminalTips + "，" + "购买商品时，本券可抵购券面显示的现金价值。\n" + "2.本券不得兑换现金不设找零。\n" + "3.最终解释权归惠购宝及惠购宝商家所有。");
				break;
			case 3://优惠券

				mHeadImageIv.setImageResource(R.drawable.ic_voucher_detail_you_icon);
				if (!StringUtils2.isEmpty(title)) {
					mCouponValueTv.setText(subTitle);
				}
				mVoucherExplain.setText("1." + useCouponTerminalTips + "，" + "购买商品时，本券可抵购券面显示的现金价值。\n" + "2.本券不得兑换现金不设找零。\n" + "3.最终解释权归惠购宝及惠购宝商家所有。");
				break;
			case 4://礼品券
				((TextView) findViewById(R.id.limit_range_label)).setText("兑换商品：");
				mVoucherExplain.setText("1." + useCouponTerminalTips + "，" + "购买商品时，本券可抵购券面显示的现金价值。\n" + "2.本券不得兑换现金不设找零。\n" + "3.最终解释权归惠购宝及惠购宝商家所有。");
				break;
			case 5://福利券

				mHeadImageIv.setImageResource(R.drawable.ic_voucher_detail_dai_and_fu_icon);
				mReceiveInfoRl.setVisibility(View.VISIBLE);
				// A total increment of 0 shows "?" as the added amount. For example, couponValue
				// "10" with an increment of 5 gives "减(10+5)". The title has the "可用" substring
				// removed first.
				if (totalIncrementValue ==  0) {
					mCouponValueTv.setText(title.replace("可用","") +  "减(" + couponValue +  "+?)");
				} else {
                    mCouponValueTv.setText(title.replace("可用","") +  "减(" + couponValue + "+" + totalIncrementValue + ")");
                }
				mVoucherExplain.setText("1." + useCouponTerminalTips + "，" + "购买商品时，本券可抵购券面显示的现金价值。\n" +
						"2.福利券分享在用户获得福利券时即可参与，福利券分享给好友成功领取后，可获得一定金额的增值。\n" +
						"3.每张福利券均有最多领取次数的限制，及最多增值金额的限制。\n" +
						"4.本券不得兑换现金不设找零。\n" +
						"5.最终解释权归惠购宝及惠购宝商家所有。");
                // The per-share value is truncated by the int cast, so a shareAddValue of "2.9" is
                // shown as 2.
                String merge = "已有"+ alreadyIncrementCoupon + "/" + totalIncrementCoupon + "人领取福利，每次增值" + (int)NumberUtil.toDouble(shareAddValue) +"元";
				mReceiveInfoTv.setText(Html.fromHtml(merge));
				break;
		}

		// Types that are empty, "0" or "1" make the click do nothing. Any other type opens the
		// goods list with the record id, the terminal, the category list and a second title. The
		// second title is set only for coupon kinds 1 and 3.
		RxView.clicks(findViewById(R.id.limit_range_rl)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				if (StringUtils2.isEmpty(couponDetailBean.getCouponApplicableItemType()) || couponDetailBean.getCouponApplicableItemType().equals("0") || couponDetailBean.getCouponApplicableItemType().equals("1")) {
				} else {
					Intent intent = new Intent();
					switch (couponType) {
						case 1:
							intent.putExtra("secondTitle", subTitle);
							break;
						case 3:
							intent.putExtra("secondTitle", subTitle + "优惠券");
							break;
					}
					intent.putExtra("recordId", recordId);
					intent.putExtra("useCouponTerminal", useCouponTerminal);
					intent.putExtra("isApplicableItem", couponDetailBean.getCouponApplicableItemType());
					intent.putExtra("applicableCategoryList", (Serializable) applicableCategoryList);
					intent.putExtra("ticketDetail", "ticketDetail");
					intent.setClass(VoucherDetailNewActivity.this, GoodsListActivity.class);
					startActivity(intent, false);
				}
			}
		});
	}
}
