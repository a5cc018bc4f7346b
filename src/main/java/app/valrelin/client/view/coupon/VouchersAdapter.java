/*
 * Binds CashCouponBean items into voucher list rows. Each row is styled from three inputs:
 * voucherListType (1, or any other value), sceneType (send-able, overdue, or IM send), and the
 * item's coupon type and status. getView picks the background, shows either the gift block (coupon
 * type 4) or the price block, builds the price, title, validity and send-time texts, and leaves
 * the send button to setSendBtn. The send button carries its item as a tag. Tapping a row opens
 * VoucherDetailNewActivity with the row's coupon fields, the customer id and the list type, so the
 * context must be a BaseActivity.
 */
package app.valrelin.client.view.coupon;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.model.javabean.coupon.CashCouponBean;
import app.valrelin.a15715.util.DateHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.text.SpannableUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.businessframe.framework.model.image.util.ImageUrlUtil;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.common.Logger;
import com.sylarix.module.util.ViewFinder;

public class VouchersAdapter extends U1CityAdapter {
	/**
	 * The creator picks the scene type. SCENETYPE_OVERDUE gives the row the overdue background,
	 * hides the send button and shows a status stamp. Any unknown scene also hides the send
	 * button.
	 */
	public static final int SCENETYPE_SEND_ABLE = 0;
	public static final int SCENETYPE_OVERDUE = 1;
	public static final int SCENETYPE_IM_SEND = 2;

	/**
	 * These status codes are compared against getStatus() only in the overdue scene.
	 * STATUS_INVALID and STATUS_CUSTOMER_INVALID share the value 3, so both list types map status
	 * 3 to the failure stamp.
	 */
	private static final int STATUS_OVERDUE = 0;
	private static final int STATUS_CUSTOMER_USED = 1;
	private static final int STATUS_CUSTOMER_OVERDUE = 2;
	private static final int STATUS_CUSTOMER_INVALID = 3;
	private static final int STATUS_INVALID = 3;

	Context context;
	int sceneType = SCENETYPE_SEND_ABLE;
	/**
	 * This is left null by the shorter constructor, so the detail intent then carries a null
	 * customerId.
	 */
	private String mCustomerId;

	public VouchersAdapter(Context context, int sceneType, View.OnClickListener sendListener) {
		super(context);
		this.context = context;
		this.sceneType = sceneType;
		this.sendListener = sendListener;
	}

	public VouchersAdapter(Context context, int sceneType, View.OnClickListener sendListener, String customerId) {
		super(context);
		this.context = context;
		this.sceneType = sceneType;
		this.mCustomerId = customerId;
		this.sendListener = sendListener;
	}

	/**
	 * The loading drawable is shown in the gift image until the thumbnail arrives.
	 */
	private DisplayImageOptions options = ImageOptionsFactory.createOptions(R.drawable.list_loading_goods);
	View.OnClickListener sendListener;
	private int voucherListType = 1; // 1：导购卡券 2：卡卷

	/**
	 * Builds "start ~ end" from the first 10 characters of each time. For example, "YYYY-MM-DD
	 * hh:mm" is shortened to "YYYY-MM-DD". It returns an empty string if either time is empty.
	 */
	private String getEffectiveTimeTipsByTime(CashCouponBean item) {
		String startTime = item.getStartTime();
		String endTime = item.getEndTime();
		String result = "";
		if (!StringUtils2.isEmpty(startTime) && !StringUtils2.isEmpty(endTime)) {
			if (startTime.length() > 10)
				startTime = startTime.substring(0, 10);
			if (endTime.length() > 10)
				endTime = endTime.substring(0, 10);
			result = startTime + " ~ " + endTime;
		}
		return result;
	}

	/**
	 * This affects only rows bound afterwards, because the setter does not notify the adapter.
	 */
	public void setVoucherListType(int voucherListType) {
		this.voucherListType = voucherListType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CashCouponBean item = (CashCouponBean) getItem(position);

		// Rows are recycled, so every view below is set on each call, whether the branch shows it
		// or hides it.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_vouchers_list, null);
		}
		RelativeLayout item_vouchers_list_rl = ViewFinder.findView(convertView, R.id.item_vouchers_list_rl);
		// In list type 1, only coupon types 1 and 3 get a coloured background. For example, a type
		// 5 coupon gets the overdue background even outside the overdue scene.
		if (voucherListType == 1) {
			if (sceneType != SCENETYPE_OVERDUE && item.getCouponType() == 1) {
				item_vouchers_list_rl.setBackgroundResource(R.drawable.img_vouchers_bg_youhui);
			} else if (sceneType != SCENETYPE_OVERDUE && item.getCouponType() == 3) {
				item_vouchers_list_rl.setBackgroundResource(R.drawable.img_vouchers_bg_daijin);
			} else {
				item_vouchers_list_rl.setBackgroundResource(R.drawable.img_vouches_bg_overdue);
			}
		} else {
			//卡券背景
			if (sceneType != SCENETYPE_OVERDUE && (item.getCouponType() == 1 || item.getCouponType() == 5)) {
				item_vouchers_list_rl.setBackgroundResource(R.drawable.img_voucher_bg_customer_red);
			} else if (sceneType != SCENETYPE_OVERDUE && (item.getCouponType() == 3 || item.getCouponType() == 4)) {
				item_vouchers_list_rl.setBackgroundResource(R.drawable.img_voucher_bg_customer_yellow);
			} else {
				item_vouchers_list_rl.setBackgroundResource(R.drawable.img_voucher_bg_customer_overdue);
			}
		}
		// The position is stored as a tag, so a single shared itemDetailListener can look up the
		// item for any row.
		item_vouchers_list_rl.setTag(R.id.tag_position, position);
		item_vouchers_list_rl.setOnClickListener(itemDetailListener);

		RelativeLayout item_part_rl = ViewFinder.findView(convertView, R.id.item_vouchers_list_part_rl);
		RelativeLayout item_lp_rl = ViewFinder.findView(convertView, R.id.item_vouchers_list_lp_rl);
		// INVISIBLE keeps the price block's space in the layout for gift coupons, while the gift
		// block is removed with GONE for every other type.
		if (item.getCouponType() == 4) {
			item_part_rl.setVisibility(View.INVISIBLE);
			item_lp_rl.setVisibility(View.VISIBLE);
		} else {
			item_lp_rl.setVisibility(View.GONE);
			item_part_rl.setVisibility(View.VISIBLE);
		}
		ImageView item_vouchers_list_lipin_iv = ViewFinder.findView(convertView, R.id.item_vouchers_list_lipin_iv);
		Logger.debug("ImageUrl", "ImageUrl：" + item.getBackPic());
		// With no back picture the image view is cleared, so a recycled row shows no stale image.
		if (!StringUtils2.isEmpty(item.getBackPic())) {
			// The picture is requested as a 200-size thumbnail rather than at full size.
			String imagePath = ImageUrlUtil.getThumbnailUrl(getContext(), item.getBackPic(), 200);
			ImageLoader.getInstance().displayImage(imagePath, item_vouchers_list_lipin_iv, options);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(item_vouchers_list_lipin_iv);
			item_vouchers_list_lipin_iv.setImageDrawable(null);
		}

		((TextView) ViewFinder.findView(convertView, R.id.item_vouchers_list_lipin_title_tv)).setText("礼品券：" + item.getTitle());
		((TextView) ViewFinder.findView(convertView, R.id.item_vouchers_list_lipin_use_terminal_tv)).setText(StringUtils2.nullToEmpty(item.getUseCouponTerminalTips()));

		TextView id_sex2 = ViewFinder.findView(convertView, R.id.item_vouchers_list_price_tv);
		String couponValue = "";
		// For welfare coupons the price adds the incremented value, or "?" when that value is
		// zero. For example, a value of 10 with increment "0" gives "¥10+?", and with increment
		// "5" gives "¥10+5".
		if (item.getCouponType() == 5) {
			if (NumberUtil.toDouble(item.getTotalIncrementValue()) == 0)
				couponValue = "¥" + item.getCouponValue() + "+?";
			else
				couponValue = "¥" + item.getCouponValue() + "+" + item.getTotalIncrementValue();
		} else {
			couponValue = "¥" + item.getCouponValue();
		}
		// The size span covers only the first character, which is the "¥" sign, and sets it to
		// 15dp.
		id_sex2.setText(SpannableUtil.applySizeSpan(new SpannableStringBuilder(couponValue), DisplayUtil.dpToPx(context, 15.0f), 0, 1));

		TextView title_tv = ViewFinder.findView(convertView, R.id.item_vouchers_list_title_tv);
		StringBuilder couponTitle = new StringBuilder();
		// List type 1 builds "subtitle，label" plus the remaining count and "张". For example,
		// subtitle A, coupon type 1 and remaining 3 give "A，代金券3张".
		if (voucherListType == 1) { // 导购卡券
			if (item.getSubTitle() != null) {
				couponTitle.append(item.getSubTitle());
			}
			if (couponTitle.length() > 0) {
				couponTitle.append("，");
			}
			appendVoucherTypeText(couponTitle, item);
			couponTitle.append(item.getRemainNum()).append("张");
			title_tv.setText(couponTitle);

		} else { // 卡券
			// Here the type label comes first, so highlighting characters 0 to 3 covers the
			// three-character label. The title is set only when the text has at least 3
			// characters. A type 4 coupon with a null subtitle gives an empty builder and leaves
			// the view untouched.
			appendVoucherTypeText(couponTitle, item);
			if (item.getSubTitle() != null) {
				couponTitle.append(" " + item.getSubTitle());
			}
			if (couponTitle.toString().length() >= 3) {
				title_tv.setText(SpannableUtil.applyHighlightSpan(new SpannableStringBuilder(couponTitle.toString()), 0, 3));
			}
		}

		// Welfare coupons show their use-range tips in this line, and every other type shows its
		// title there.
		if (item.getCouponType() == 5)
			((TextView) ViewFinder.findView(convertView, R.id.item_vouchers_list_use_range_tv)).setText(StringUtils2.nullToEmpty(item.getUseRangeTips()));
		else
			((TextView) ViewFinder.findView(convertView, R.id.item_vouchers_list_use_range_tv)).setText(StringUtils2.nullToEmpty(item.getTitle()));

		((TextView) ViewFinder.findView(convertView, R.id.item_vouchers_list_use_terminal_tv)).setText(StringUtils2.nullToEmpty(item.getUseCouponTerminalTips()));

		TextView item_vouchers_list_use_time_limit_tv = ViewFinder.findView(convertView, R.id.item_vouchers_list_use_time_limit_tv);
		// Only the other list type gets a 5dp top padding, which makes up for the send-time line
		// hidden below.
		if (voucherListType == 1) {
			item_vouchers_list_use_time_limit_tv.setPadding(0, 0, 0, 0);
		} else {
			item_vouchers_list_use_time_limit_tv.setPadding(0, DisplayUtil.dpToPx(getContext(), 5f), 0, 0);
		}
		String effectiveTimeTips ="";
		// List type 1 prefers the server's ready-made tips and falls back to the start and end
		// times. Other types always use the times.
		if (voucherListType == 1) {
			effectiveTimeTips = StringUtils2.nullToEmpty(item.getEffectiveTimeTips());
			if(StringUtils2.isEmpty(effectiveTimeTips))
				effectiveTimeTips = getEffectiveTimeTipsByTime(item);
		} else {
			effectiveTimeTips = getEffectiveTimeTipsByTime(item);
		}
		// Highlighting characters 0 to 2 covers the leading "· " marker.
		item_vouchers_list_use_time_limit_tv.setText(SpannableUtil.applyHighlightSpan(new SpannableStringBuilder("· 有效期：" + effectiveTimeTips), 0, 2));

		TextView item_vouchers_list_send_time_limit_tv = ViewFinder.findView(convertView, R.id.item_vouchers_list_send_time_limit_tv);
		item_vouchers_list_send_time_limit_tv.setText(
				SpannableUtil.applyHighlightSpan(new SpannableStringBuilder("· " + StringUtils2.nullToEmpty(item.getEnabledSendTimeTips())), 0, 2));

		TextView item_vouchers_list_sending_notice_tv = ViewFinder.findView(convertView, R.id.item_vouchers_list_sending_notice_tv);

		// The notice appears only in list type 1, for items flagged by isShow(), outside the
		// overdue scene. Its text includes the guider alias from AppConfig.
		if (voucherListType == 1 && item.isShow() && sceneType != SCENETYPE_OVERDUE) {
			item_vouchers_list_sending_notice_tv.setVisibility(View.VISIBLE);
			item_vouchers_list_sending_notice_tv.setText("(已发放至" + AppConfig.getGuiderAlias(context) + "说)");
		} else {
			item_vouchers_list_sending_notice_tv.setVisibility(View.GONE);
		}
		Button item_vouchers_list_send_btn = ViewFinder.findView(convertView, R.id.item_vouchers_list_send_btn);
		setSendBtn(item, item_vouchers_list_send_btn);

		ImageView item_vouchers_list_overdue_iv = ViewFinder.findView(convertView, R.id.item_vouchers_list_overdue_iv);
		if (sceneType == SCENETYPE_OVERDUE) {
			item_vouchers_list_overdue_iv.setVisibility(View.VISIBLE);
			if (voucherListType == 1) {// 导购卡券，过期图片
				// In list type 1 only status 3 shows the failure stamp. Status 0 and every other
				// status show the overdue stamp.
				if (item.getStatus() == STATUS_OVERDUE) { // 已过期
					item_vouchers_list_overdue_iv.setImageResource(R.drawable.img_overdue);
				} else if (item.getStatus() == STATUS_INVALID) {
					item_vouchers_list_overdue_iv.setImageResource(R.drawable.img_failure);
				} else {
					item_vouchers_list_overdue_iv.setImageResource(R.drawable.img_overdue);
				}
			} else {
				// The other list type maps status 1 to the used stamp, 2 to overdue and 3 to
				// failure, with the overdue stamp for anything else.
				if (item.getStatus() == STATUS_CUSTOMER_USED) {
					item_vouchers_list_overdue_iv.setImageResource(R.drawable.img_use);
				} else if (item.getStatus() == STATUS_CUSTOMER_OVERDUE) {
					item_vouchers_list_overdue_iv.setImageResource(R.drawable.img_overdue);
				} else if (item.getStatus() == STATUS_CUSTOMER_INVALID) {
					item_vouchers_list_overdue_iv.setImageResource(R.drawable.img_failure);
				} else {
					item_vouchers_list_overdue_iv.setImageResource(R.drawable.img_overdue);
				}
			}
		} else {
			item_vouchers_list_overdue_iv.setVisibility(View.GONE);
		}
		// The send-time line is shown only for list type 1.
		if (voucherListType == 1)
			item_vouchers_list_send_time_limit_tv.setVisibility(View.VISIBLE);
		else
			item_vouchers_list_send_time_limit_tv.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Only coupon types 1, 3 and 5 add a label. Type 5 also appends its title, and types such as 4
	 * add nothing.
	 */
	private void appendVoucherTypeText(StringBuilder couponTitle, CashCouponBean item) {
		if (item.getCouponType() == 1) {
			couponTitle.append("代金券");
		} else if (item.getCouponType() == 3) {
			couponTitle.append("优惠券");
		} else if (item.getCouponType() == 5) {
			couponTitle.append("福利券");
			couponTitle.append(" " + item.getTitle());
		}
	}

	/**
	 * Set on buttons whose send start date is still ahead, so a tap shows a toast instead of
	 * sending.
	 */
	private View.OnClickListener beforeSendListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ToastUtil.showToast(v.getContext(), "未到发放时间");
		}
	};

	private void setSendBtn(CashCouponBean item, Button sendBtn) {
		// The item is stored as a tag so that sendListener can read the coupon from the clicked
		// view.
		sendBtn.setTag(item);
		sendBtn.setVisibility(View.VISIBLE);
		// The list type decides the first visibility; the scene switch below can still hide the
		// button.
		if (voucherListType == 1)
			sendBtn.setVisibility(View.VISIBLE);
		else
			sendBtn.setVisibility(View.GONE);

		// The send start time is read with the date-only pattern before isFuture is applied.
		DateHelper helper = new DateHelper();
		helper.setPattern("yyyy-MM-dd");
		boolean notYetSendable = false;
		// An empty send start time leaves notYetSendable false, so sending is allowed, as the send
		// dialog's own check allows it.
		if (!StringUtils2.isEmpty(item.getSendStartTime())) {
			notYetSendable = helper.isFuture(item.getSendStartTime());
		}
		// The enabled style is applied only here; when notYetSendable is true a recycled button
		// keeps its earlier color, and only the scene switch resets its background.
		if (!notYetSendable) {
			sendBtn.setTextColor(getContext().getResources().getColor(R.color.white));
			sendBtn.setBackgroundResource(R.drawable.bg_frame_white_corner_2);
			if (sendListener != null)
				sendBtn.setOnClickListener(sendListener);
		} else {
			sendBtn.setOnClickListener(beforeSendListener);
		}
		// This runs after the listener choice. A not-yet-sendable button loses its text and gets a
		// disabled image that depends on the scene. Overdue and unknown scenes hide the button
		// whatever its date.
		switch (sceneType) {
			case SCENETYPE_SEND_ABLE:
				if (notYetSendable) {
					sendBtn.setText("");
					sendBtn.setBackgroundResource(R.drawable.img_fafang_disable);
				} else {
					sendBtn.setText("发放");
				}
				break;
			case SCENETYPE_OVERDUE:
				sendBtn.setVisibility(View.GONE);
				break;
			case SCENETYPE_IM_SEND:
				if (notYetSendable) {
					sendBtn.setText("");
					sendBtn.setBackgroundResource(R.drawable.img_zensong_disable);
				} else {
					sendBtn.setText("赠送");
				}
				break;
			default:
				sendBtn.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * The position comes from the tag set in getView. The intent passes the coupon's type, record
	 * id, code and use terminal, plus the adapter's customer id and list type.
	 */
	private View.OnClickListener itemDetailListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (int) v.getTag(R.id.tag_position);
			CashCouponBean data = (CashCouponBean) getItem(position);
			Intent intent = new Intent();
			intent.putExtra("CouponType", data.getCouponType());
			intent.putExtra("recordId", data.getRecordId());
			intent.putExtra("couponCode", data.getCouponCode());
			intent.putExtra("useCouponTerminal", data.getUseCouponTerminal());
			intent.putExtra("customerId", mCustomerId);
			intent.putExtra("VOUCHER_LIST_TYPE", voucherListType);
			// The context is cast to BaseActivity to use its two-argument startActivity, so the
			// adapter must be created with such an activity.
			intent.setClass(context, VoucherDetailNewActivity.class);
			((BaseActivity) context).startActivity(intent, false);
		}
	};
}
