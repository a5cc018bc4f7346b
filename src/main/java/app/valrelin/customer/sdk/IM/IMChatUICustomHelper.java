/*
 * Customizes the IM chat page. Every bubble kind on each side gets a fixed drawable, and chat
 * images are rounded. For one-to-one chats it builds a title bar from the stored contact, with
 * back, customer-info, distance and call controls. When that contact is empty, it fetches the
 * customer details, updates ChatContactManager, and fills the same title view again once the
 * request succeeds or fails. On activity creation it may show an after-sale guide image once.
 */
package app.valrelin.customer.sdk.IM;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.model.javabean.ContactInfoBean;
import app.valrelin.a15715.model.javabean.customer.CustomerBean;
import app.valrelin.a15715.view.customView.CallConfirmDialog;
import app.valrelin.client.view.customer.CustomerInfoNewActivity;

import app.valrelin.a15715.helper.CallPhoneHelper;
import app.valrelin.a15715.util.MobileUtils;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.module.widget.BaseDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

public class IMChatUICustomHelper extends IMChattingPageUI {

	private CallConfirmDialog confirmDialog;

	public IMChatUICustomHelper(Pointcut pointcut) {
		super(pointcut);
	}

	/**
	 * Left-side bubbles of every kind share the customer drawable. Right-side bubbles use guider
	 * drawables, and only plain text on the right uses the solid variant.
	 */
	@Override
	public int getLeftImageMsgBackgroundResId() {
		return R.drawable.img_im_customer_bg;
	}

	@Override
	public int getLeftTextMsgBackgroundResId() {
		return R.drawable.img_im_customer_bg;
	}

	@Override
	public int getLeftGeoMsgBackgroundResId(YWConversation conversation) {
		return R.drawable.img_im_customer_bg;
	}

	@Override
	public int getLeftCustomMsgBackgroundResId(YWConversation conversation) {
		return R.drawable.img_im_customer_bg;
	}

	@Override
	public int getRightImageMsgBackgroundResId() {
		return R.drawable.img_im_guider_bg;
	}

	@Override
	public int getRightTextMsgBackgroundResId() {
		return R.drawable.img_im_guider_solid_bg;
	}

	@Override
	public int getRightGeoMsgBackgroundResId(YWConversation conversation) {
		return R.drawable.img_im_guider_bg;
	}

	@Override
	public int getRightCustomMsgBackgroundResId(YWConversation conversation) {
		return R.drawable.img_im_guider_bg;
	}

	@Override
	public boolean needRoundChattingImage() {
		return true;
	}

	/**
	 * Applied because needRoundChattingImage returns true.
	 */
	@Override
	public float getRoundRadiusDps() {
		return 12.6f;
	}

	@Override
	public int getChattingBackgroundResId() {
		return 0;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState, Fragment fragment, YWConversation conversation) {
		// The guide shows only when both flags are true. The shown flag is cleared before the
		// dialog opens, so it appears once until something sets it again.
		if (AfterSaleFeature.isCustomerServiceOpen() && AfterSaleFeature.isGuideShown()) {
			AfterSaleFeature.setGuideShown(false);
			showGuideOfTransDialog(fragment);
		}
		super.onActivityCreated(savedInstanceState, fragment, conversation);
	}

	/**
	 * Tapping the image dismisses the dialog, and a touch outside also cancels it.
	 */
	private void showGuideOfTransDialog(Fragment fragment) {
		new BaseDialog(fragment.getActivity(), R.layout.dialog_image_only) {

			@Override
			public void onClick(View v) {
				dismiss();
			}

			@Override
			public void initView() {
				super.initView();
				ImageView dialog_image_only_iv = (ImageView) findViewById(R.id.dialog_image_only_iv);
				dialog_image_only_iv.setOnClickListener(this);

				setCanceledOnTouchOutside(true);
				dialog_image_only_iv.setImageResource(R.drawable.img_contact_serevice_over_lay);
			}

		}.show();
	}

	@Override
	public boolean needHideTitleView(Fragment fragment, YWConversation conversation) {
		return false;
	}

	@Override
	public View getCustomTitleView(final Fragment fragment, final Context context, LayoutInflater inflater,
			final YWConversation conversation) {

		// Only P2P conversations get this title view; every other type gets null.
		if (isP2PChat(conversation)) {
			final View titleView = inflater.inflate(R.layout.title_im, null);
			ContactInfoBean contact = IMSessionManager.getContactInfo(1);
			// The title is drawn at once from whatever is present. Both callbacks then store the
			// returned bean and redraw the same titleView with the refreshed contact.
			if (ChatContactManager.getInstance().isEmptyContact(contact)) {
				// 联系人信息为空时重新获取顾客详情
				CustomerDetailInfoPresenter presenter = new CustomerDetailInfoPresenter(fragment.getActivity(),
						new CustomerDetailInfoPresenter.CustomerDetailInfoListener() {

							@Override
							public void afterSuccess(CustomerBean customerDetailBean) {
								ChatContactManager.getInstance().updateCustomerContact(customerDetailBean);
								ContactInfoBean contact = IMSessionManager.getContactInfo(1);
								setCustomerTitleView(fragment.getActivity(), conversation, titleView, contact);
							}

							@Override
							public void afterFail(CustomerBean customerBean) {
								ChatContactManager.getInstance().updateCustomerContact(customerBean);
								ContactInfoBean contact = IMSessionManager.getContactInfo(1);
								setCustomerTitleView(fragment.getActivity(), conversation, titleView, contact);
							}
						});
				// The cast is valid because isP2PChat was checked above; the customer id is the
				// conversation contact's user id.
				String customerId = ((YWP2PConversationBody) conversation.getConversationBody()).getContact()
						.getUserId();

				presenter.fetchCustomerDetail(customerId);
			}
			// Runs before the fetch finishes, so the title can first show empty values.
			setCustomerTitleView(fragment.getActivity(), conversation, titleView, contact);
			return titleView;
		}

		return null;
	}

	private void setCustomerTitleView(final Activity activity, final YWConversation conversation, View titleView,
			final ContactInfoBean contact) {
		// Stays false when the activity, its intent or the extra is missing.
		boolean from_customer_info = false;
		if (activity != null) {
			Intent intent = activity.getIntent();
			if (intent != null) {
				from_customer_info = intent.getBooleanExtra("FROM_CUSTOMER_INFO", false);
			}
		}

		// Captured for the info button; Integer.valueOf at click time needs it to be numeric text.
		final String userId = contact.getUserId();
		String nickName = contact.getShowName();

		// 返回键
		ImageButton ibt_back = (ImageButton) titleView.findViewById(R.id.ibt_back);
		ibt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});

		// 顾客名字
		TextView tv_title = (TextView) titleView.findViewById(R.id.tv_title);
		tv_title.setText(nickName);

		final CustomerBean customer = IMSessionManager.getCustomerFromConversation(conversation);
		final ImageView iv_customer_info = (ImageView) titleView.findViewById(R.id.iv_customer_info);
		// isBelongGuiderCustomer falls back to 1 when the conversation yields no CustomerBean.
		iv_customer_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent customerInfoIntent = new Intent(activity, CustomerInfoNewActivity.class);
				customerInfoIntent.putExtra("nickName", contact.getShowName());
				if (customer != null) {
					customerInfoIntent.putExtra("isBelongGuiderCustomer", customer.getIsBelongGuiderCustomer());
				} else {
					customerInfoIntent.putExtra("isBelongGuiderCustomer", 1);
				}

				customerInfoIntent.putExtra("customerId", Integer.valueOf(userId));
				customerInfoIntent.putExtra("FROM_IM", true);
				activity.startActivityForResult(customerInfoIntent, 1);
			}
		});

		// A guest has no mobile, zero distance and the literal show name "游客".
		boolean isGuest = StringUtils2.isEmpty(contact.getMobile()) && contact.getDistance() == 0
				&& "游客".equals(contact.getShowName());
		// The title can be filled twice on the same view. These branches only hide the info button
		// and only show the distance and call controls; none of them reverses an earlier call.
		if (from_customer_info || isGuest) {
			iv_customer_info.setVisibility(View.GONE);
		}

		TextView tv_distance = (TextView) titleView.findViewById(R.id.tv_distance);
		double distance = contact.getDistance();
		if (distance > 0) {
			String distanceText = getDistanceText(distance);
			tv_distance.setVisibility(View.VISIBLE);
			tv_distance.setText(distanceText);
		}

		ImageView iv_customer_call = (ImageView) titleView.findViewById(R.id.iv_customer_call);
		final String mobile = contact.getMobile();
		// The listener is attached even when the button stays hidden; it calls the mobile captured
		// during this fill.
		if (MobileUtils.isValidMobile(mobile)) {
			iv_customer_call.setVisibility(View.VISIBLE);
		}
		iv_customer_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs an analytics event before dialing through CallPhoneHelper with mode 2.
				MobclickAgent.onEvent(activity, "MyCustomersListContactPhoneEvent");
				CallPhoneHelper callPhoneHelper = new CallPhoneHelper(activity);
				callPhoneHelper.setMode(2);
				callPhoneHelper.call(mobile);
			}
		});
	}

	private boolean isP2PChat(YWConversation conversation) {
		return conversation.getConversationType() == YWConversationType.P2P;
	}

	/**
	 * Under 1000 it uses whole metres, otherwise kilometres with two decimals. For example 856.4
	 * gives "距您856m" and 2500 gives "距您2.50km". Values of 0 or less keep the "距您0m" default.
	 */
	private String getDistanceText(double distance) {
		String distanceText = "距您0m";
		if (distance > 0) {
			DecimalFormat decimalFormat = new DecimalFormat("0.00");
			DecimalFormat decimalFormat2 = new DecimalFormat("0");
			try {
				if (distance >= 1000) {
					distanceText = "距您" + decimalFormat.format(distance / 1000) + "km";
				} else {
					distanceText = "距您" + decimalFormat2.format(distance) + "m";
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		return distanceText;
	}

	@Override
	public boolean onImagePreviewTitleButtonClick(Fragment fragment, YWMessage message) {
		return false;
	}
}
