/*
 * Shows a guider's customer notifications in a pull-to-refresh swipe list. It loads pages through
 * GuiderApi.getGuiderTips and renders each MySysmessageInfoBean according to its tips type. The
 * swipe delete item and the title-bar right button both go through showConfirmationDialog, which
 * stores the target in infoModel before the shared confirm dialog sends deleteGuiderTips.
 * deleteGuiderTipsCallBack reads that same infoModel again: null means the whole list was cleared,
 * otherwise only that row is removed. Tapping a row marks it read locally and routes by type to an
 * order, a voucher, a message detail, the system message screen or a chat.
 */
package app.valrelin.a15715.view.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.core.App;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.a15715.helper.GoodsDetailHelper;
import app.valrelin.customer.sdk.IM.IMSessionManager;
import app.valrelin.a15715.model.javabean.customer.CustomerBean;
import app.valrelin.client.model.javabean.message.MySysmessageInfoBean;
import app.valrelin.a15715.view.homepage.MainActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.androidframe.customView.roundImage.RoundedImageView;
import com.sylarix.businessframe.common.time.TimeTextFormatter;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.util.ViewFinder;
import com.sylarix.module.pulltorefresh.PullToRefreshSwipeListView;
import com.sylarix.module.swipemenulistview.SwipeMenu;
import com.sylarix.module.swipemenulistview.SwipeMenuCreator;
import com.sylarix.module.swipemenulistview.SwipeMenuItem;
import com.sylarix.module.swipemenulistview.SwipeMenuListView;
import com.sylarix.module.widget.BaseDialog;

import java.util.List;

/**
 * 顾客消息
 */
public class CustomerNotificationsActivity extends BaseAbsActivity<PullToRefreshSwipeListView> implements
		View.OnClickListener {

	/**
	 * Log tag used when printing raw list responses.
	 */
	private static final String TAG = CustomerNotificationsActivity.class.getSimpleName();
	private SwipeMenuListView listView;
	private TextView clearUp;

	/**
	 * One dialog is reused for both the single-row delete and clear-all; what it deletes is read
	 * from infoModel at the moment of confirmation.
	 */
	private BaseDialog dialog;
	/**
	 * Target of the pending delete, where null means clear-all. It is written only by
	 * showConfirmationDialog and is read again when the delete result arrives, so it must not
	 * change while a delete request is pending.
	 */
	private MySysmessageInfoBean infoModel;
	/**
	 * When true and the user is not logged in, the back button also launches MainActivity.
	 */
	private boolean isBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_customer_notifications, R.layout.title_default);
	}

	@Override
	public void initView() {
		super.initView();
		// Defaults to false when the extra is absent.
		isBack = getIntent().getBooleanExtra("isBack", false);
		((TextView) findViewById(R.id.tv_title)).setText("");
		findViewById(R.id.ibt_back).setOnClickListener(this);

		clearUp = (TextView) findViewById(R.id.tv_rightBtn);
		clearUp.setText("");
		clearUp.setTextSize(15);
		clearUp.setTextColor(Color.parseColor(""));
		clearUp.setVisibility(View.VISIBLE);
		clearUp.setOnClickListener(this);

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(CustomerNotificationsActivity.this);
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set item title
				deleteItem.setTitle("");
				// set item title font size
				deleteItem.setTitleSize(15);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};

		listView = pullToRefreshAdapterViewBase.getRefreshableView();
		// The creator runs per menu, giving each row the same single red delete item that is 90dp
		// wide.
		listView.setMenuCreator(creator);
		listView.setOnItemClickListener(onClickListener);

		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index 0 is the only item the creator adds, the delete; it opens a confirmation
				// rather than deleting straight away.
				switch (index) {
				case 0:
					// delete
					if (position <= adapter.getModels().size()) {
						MySysmessageInfoBean tempInfo = (MySysmessageInfoBean) adapter.getModels().get(position);
						if (tempInfo != null) {
							showConfirmationDialog(tempInfo);
						}
					}
					break;
				}
				// false : close the menu; true : not close the menu
				return false;
			}
		});
		initAdapter();

		// The dialog must exist before any swipe or clear tap can call showConfirmationDialog.
		initDialog();

		setFooterViewBgColor(R.color.white);
	}

	private void initDialog() {
		dialog = new BaseDialog(this, R.layout.dialog_modify_confirm, R.style.dialog_common) {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.confirmBtn:
					dialog.dismiss();
					// Sends the chosen row's record id, or 0 when infoModel is null for clear-all.
					// The dialog is dismissed first, so it does not stay open during the request.
					GuiderApi.getInstance().deleteGuiderTips(AppConfig.guider.getGuiderId(),
							infoModel == null ? 0 : infoModel.getRecordId(), deleteGuiderTipsCallBack);
					break;
				case R.id.keepBtn:
					dialog.dismiss();
					break;
				}
			}

			@Override
			public void initView() {
				super.initView();
				findViewById(R.id.confirmBtn).setOnClickListener(this);
				findViewById(R.id.keepBtn).setOnClickListener(this);
			}
		};
		dialog.init();
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	protected void onDataPrepare(boolean isDrawDown) {
		// Forwards the base class's refresh flag so the callback can pass it back when the page
		// arrives.
		getTipsData(isDrawDown);
	}

	/**
	 * Holds the flag of the latest request for mStandardCallback to use; a newer request
	 * overwrites it.
	 */
	private boolean isDrawDown;

	private void getTipsData(boolean isDrawDown) {
		this.isDrawDown = isDrawDown;
		int guiderId = AppConfig.guider.getGuiderId();
		// indexPage and getPageSize come from the base class; the reply is handled by
		// mStandardCallback.
		GuiderApi.getInstance().getGuiderTips(guiderId, indexPage, getPageSize(), mStandardCallback);

	}

	/**
	 * Handles page loads. The refresh indicator is stopped on error, on an empty response and
	 * after a successful parse.
	 */
	ResultCallback mStandardCallback = new ResultCallback(this) {

		@Override
		public void onError(int errorType) {
			((PullToRefreshSwipeListView) pullToRefreshAdapterViewBase).onRefreshComplete();
		}

		@Override
		public void onResult(ApiResult apiResult) throws Exception {
			try {
				Logger.e(TAG, apiResult.getResponse());
				JsonBeanParser<MySysmessageInfoBean> parser = new JsonBeanParser<>();

				// An empty response body skips the list update but still ends the refresh below.
				if (!StringUtils2.isEmpty(apiResult.getResponse())) {
					// Rows are parsed from the "customerTipsList" field of the data, and the
					// response total is passed on for paging.
					List<MySysmessageInfoBean> list = parser.parseList(apiResult.getDataValue("customerTipsList"),
							MySysmessageInfoBean.class);
					executeOnLoadDataSuccess(list, apiResult.getTotal(), isDrawDown);

				}
			} catch (Exception e) {
				e.printStackTrace();
				// A parse failure goes through onError so the refresh indicator is released.
				onError(1);
			}
			((PullToRefreshSwipeListView) pullToRefreshAdapterViewBase).onRefreshComplete();
		}
	};

	private ResultCallback deleteGuiderTipsCallBack = new ResultCallback(this) {

		// Delete errors are ignored, and the local list is left unchanged.
		public void onError(int errorType) {

		};

		@Override
		public void onResult(ApiResult apiResult) throws Exception {
			// A null infoModel means clear-all was confirmed, so every local row is dropped;
			// otherwise only the bean matching infoModel is removed.
			if (infoModel == null)
				adapter.getModels().clear();
			else
				adapter.getModels().remove(infoModel);
			adapter.notifyDataSetChanged();
			executeOnLoadFinish();
			// Shows the server's "Message" value as feedback.
			ToastUtil.showMessage(context, apiResult.getValue("Message"));
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			Intent intent = new Intent();
			// The result is set before finishing, so the caller gets RESULT_OK on back.
			setResult(RESULT_OK, intent);

			// The same intent object is reused to start MainActivity.
			if (isBack && !App.getContext().isHasLogin()) {
				intent.setClass(this, MainActivity.class);
				startActivity(intent);
			}
			finishAnimation();
			break;
		case R.id.tv_rightBtn:
			// Clear-all is offered only when rows exist; with none, a toast is shown instead.
			if (adapter.getCount() > 0) {
				showConfirmationDialog(null);
			} else {
				ToastUtil.showToast(CustomerNotificationsActivity.this, "");
			}

			break;

		default:
			break;
		}
	}

	private void showConfirmationDialog(MySysmessageInfoBean infoModel) {
		// Must be set before show, because both the confirm button and the delete callback read
		// it.
		this.infoModel = infoModel;

		dialog.show();
	}

	@Override
	public View onGetView(int position, View view, ViewGroup parent) {
		// A recycled row view is reused, and the layout is inflated only when none is given.
		if (view == null)
			view = LayoutInflater.from(this).inflate(R.layout.item_customer_notifications, null);
		MySysmessageInfoBean infoBean = (MySysmessageInfoBean) adapter.getModels().get(position);

		RoundedImageView ivPic = ViewFinder.findView(view, R.id.iv_pic);
		TextView tv_name = ViewFinder.findView(view, R.id.tv_name);
		TextView tvTime = ViewFinder.findView(view, R.id.tv_time);
		TextView tvMessage = ViewFinder.findView(view, R.id.tv_message);

		ImageView ivType = ViewFinder.findView(view, R.id.iv_type);
		TextView tvLevel = ViewFinder.findView(view, R.id.tv_level);
		TextView tvTypeLabel = ViewFinder.findView(view, R.id.tv_type_label);
		TextView tvMessageDetail = ViewFinder.findView(view, R.id.tv_message_detail);
		ImageView msgIsReadIv = ViewFinder.findView(view, R.id.msg_is_read_iv);

		if (infoBean != null) {
			ImageLoader.getInstance().displayImage(infoBean.getLogo(), ivPic, options);
		}

		// Name preference is remark first, then nick, then title.
		if (!StringUtils2.isEmpty(infoBean.getRemark())) {
			tv_name.setText(infoBean.getRemark());
		} else {
			if (!StringUtils2.isEmpty(infoBean.getNick())) {
				tv_name.setText(infoBean.getNick());
			} else {
				tv_name.setText(infoBean.getTitle());
			}
		}
		tvMessage.setText(infoBean.getSummary());

		// 0 代表未读，1代表已读
		if (infoBean.isRead() == 0) {
			msgIsReadIv.setVisibility(View.VISIBLE);
		} else {
			msgIsReadIv.setVisibility(View.GONE);
		}

		// tipsType picks the icon and label. The detail link shows only when its target exists:
		// orderId for 1, couponId for 5, and messageId other than -1 for 6 and 7. Types 0, 2 and 3
		// always show it, and type 4 never does. Any other type changes none of these views, so a
		// recycled row keeps the previous row's icon and label.
		switch (infoBean.getTipsType()) {
		case 0:
			ivType.setImageResource(R.drawable.ic_birthday);
			tvTypeLabel.setText("会员生日提醒");
			tvMessageDetail.setText("");
			tvMessageDetail.setVisibility(View.VISIBLE);
			break;
		case 1:
			ivType.setImageResource(R.drawable.ic_pay);
			tvTypeLabel.setText("会员下单提醒");
			tvMessageDetail.setText("");
			if (StringUtils2.isEmpty(infoBean.getOrderId())) {
				tvMessageDetail.setVisibility(View.GONE);
			} else {
				tvMessageDetail.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			ivType.setImageResource(R.drawable.ic_increase);
			tvTypeLabel.setText("新增会员提醒");
			tvMessageDetail.setText("");
			tvMessageDetail.setVisibility(View.VISIBLE);
			break;
		case 3:
			ivType.setImageResource(R.drawable.ic_upgrade);
			tvTypeLabel.setText("会员升级提醒");
			tvMessageDetail.setText("");
			tvMessageDetail.setVisibility(View.VISIBLE);
			break;
		case 4:
			ivType.setImageResource(R.drawable.ic_increase);
			tvTypeLabel.setText("");
			tvMessageDetail.setText("");
			tvMessageDetail.setVisibility(View.GONE);
			break;
		case 5:
			 ivType.setImageResource(R.drawable.ic_vouchers_noti);
			 tvTypeLabel.setText(AppConfig.getGuiderAlias(this)+"");
			 tvMessageDetail.setText("");
			 if (StringUtils2.isEmpty(infoBean.getCouponId())) {
				 tvMessageDetail.setVisibility(View.GONE);
			 } else {
			 tvMessageDetail.setVisibility(View.VISIBLE);
			 }
			break;
		case 6:
			 ivType.setImageResource(R.drawable.ic_notice_noti);
			 tvTypeLabel.setText("");
			 tvMessageDetail.setText("");
			 if(infoBean.getMessageId()==-1){
			 tvMessageDetail.setVisibility(View.GONE);
			 }else{
			 tvMessageDetail.setVisibility(View.VISIBLE);}
			break;
		case 7:
			 ivType.setImageResource(R.drawable.ic_notice_noti);
			 tvTypeLabel.setText("");
			 tvMessageDetail.setText("");
			 if(infoBean.getMessageId()==-1){
			 tvMessageDetail.setVisibility(View.GONE);
			 }else{
			 tvMessageDetail.setVisibility(View.VISIBLE);}
			break;
			
		}

		// Concatenation turns the value into a string, so setText takes text rather than a
		// resource id if memberType is numeric.
		tvLevel.setText(infoBean.getMemberType() + "");
		String time = infoBean.getTime();
		if (!StringUtils2.isEmpty(time)) {
			// Times of 10 characters or fewer are not formatted, and tvTime keeps its previous
			// text, including text left from a recycled row.
			if (time.length() > 10) {
				TimeTextFormatter.setTimeText(time, tvTime);
			}
		}
		return view;
	}

	/**
	 * Placeholder image for customer logos, used by onGetView.
	 */
	private DisplayImageOptions options = ImageOptionsFactory.createOptions(R.drawable.img_default_customer);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Redraws rows on return, so local changes such as read flags show.
		adapter.notifyDataSetChanged();
	}

	private AdapterView.OnItemClickListener onClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (position <= adapter.getCount()) {
				MySysmessageInfoBean item = (MySysmessageInfoBean) adapter.getItem(position);
				if (item != null) {
					// The read flag is changed only locally here, before routing.
					item.setIsRead(1);
					switch (item.getTipsType()) {
					// 下单一种类型
					case 1:
						if (!StringUtils2.isEmpty(item.getOrderId())) {
							GoodsDetailHelper.openOrderDetailById((Context) CustomerNotificationsActivity.this, item.getOrderId());
						} else {
							// With no orderId this returns before notifyDataSetChanged, so the
							// read dot stays until the next redraw.
							return;
						}
						break;
					// 先不做处理
					case 4:
						// Type 4 opens nothing, but the row is still redrawn as read.
						break;
					case 5:
						if (!StringUtils2.isEmpty(item.getCouponId())) {
							GoodsDetailHelper.openVoucherDetail(CustomerNotificationsActivity.this, item.getCouponId());
						}
						break;
					case 6:
						if (item.getMessageId()!=-1) {
							Intent i = new Intent();
							// messageId is passed as a string extra.
							i.putExtra("messageId",item.getMessageId()+"");
							i.setClass(CustomerNotificationsActivity.this,MymessageDetailActivity.class);
							startActivity(i, false);
						}
						break;
					case 7:
						startActivity(new Intent(CustomerNotificationsActivity.this, SystemMsgActivity.class), false);
						break;
					// Types 0, 2, 3 and any unlisted type open a chat with a CustomerBean built
					// from the row; the nickname falls back to messageFrom when nick is empty.
					default:
						CustomerBean customer = new CustomerBean();
						customer.setId(item.getCustomerId());
						customer.setPortrait(item.getLogo());
						if (!StringUtils2.isEmpty(item.getNick())) {
							customer.setNickName(item.getNick());
						} else if (!StringUtils2.isEmpty(item.getMessageFrom())) {
							customer.setNickName(item.getMessageFrom());
						}
						customer.setDistance(item.getDistance());
						customer.setMobile(item.getMobile());
						IMSessionManager.openChat(customer, CustomerNotificationsActivity.this);
						break;
					}
					adapter.notifyDataSetChanged();
				}

			}
		}
	};

	private int dp2px(int dp) {
		// Converts density-independent pixels to pixels using display density; for example 90dp at
		// density 2.0 gives 180 px, with the cast truncating any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
