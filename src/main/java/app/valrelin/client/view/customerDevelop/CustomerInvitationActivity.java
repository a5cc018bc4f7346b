/*
 * Builds a list of phone numbers to invite, then opens the system SMS composer addressed to all of
 * them with an invitation text and reports the same numbers to the server. Numbers enter the list
 * in two ways: typed into a dialog and accepted only after a server check, or rebuilt from the
 * app-wide selected-customers map when the contact picker returns. listData backs DataAdapter,
 * telphoneMap acts as the set of numbers already listed, and viewHandler switches between the
 * empty-state header and the send bar after each change. If the report fails with code "001", the
 * numbers are appended to a preference string, and initData resubmits that string on the next
 * start. Broadcast receivers for SMS send results call sendShow, which counts outcomes and then
 * opens a success dialog or a resend dialog.
 */
package app.valrelin.client.view.customerDevelop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.core.App;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.a15715.model.response.BaseResponse;
import app.valrelin.a15715.model.javabean.BaseBean;
import app.valrelin.a15715.model.javabean.customer.CustomerBean;
import app.valrelin.client.view.ValrelinBaseActivity;
import app.valrelin.a15715.view.customView.ConfirmDialog;

import com.android.volley.VolleyError;
import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.androidframe.common.util.PhoneUtils;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.androidframe.framework.model.preference.PreferenceUtil;
import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.util.ViewFinder;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the title bar, the two header buttons and the send bar; the row
 * icons use onClickListener1 instead.
 */
public class CustomerInvitationActivity extends ValrelinBaseActivity implements OnClickListener {

	private TextView tvAdd;
	private TextView tvInvitationContacts; // 手机导入
	private TextView tvInvitationTel; // 手动添加
	private TextView tvSendMsg; // 发送信息

	private PullToRefreshListView listView;
	/**
	 * The same list object is handed to DataAdapter, so any change here needs notifyDataSetChanged
	 * and viewHandler; each bean's content holds one phone number.
	 */
	private List<BaseBean> listData = Collections.synchronizedList(new ArrayList<BaseBean>());
	private LinearLayout llytSendMsg;

	private DataAdapter adapter;
	private ImageView ivNoGoods; // 没有数据的时候显示的图片
	private TextView textNoneData; // 没有数据显示的文字
	/**
	 * Set to 1 the first time AddNoneDate runs, so the empty-state header is added at most once.
	 */
	private int isAddNoneDate = 0;
	private int guiderId = 0;
	/**
	 * Holds the rows built from the contact picker; onActivityResult removes exactly these before
	 * rebuilding, so typed rows survive a new import.
	 */
	private ArrayList<BaseBean> selectedModels = new ArrayList<BaseBean>();

	/**
	 * Sent to the contact picker and read back from its result, so the search term carries over to
	 * the next import.
	 */
	private String keyWord = "";
	/**
	 * sendMessage reads this to decide whether a press starts a send or only resets the button.
	 */
	private boolean isSendMsg = false;
	/**
	 * Keys are the numbers currently in the list; values repeat the keys, so the map works as a
	 * duplicate check.
	 */
	private Map<String, String> telphoneMap = new HashMap<String, String>(); // 记录添加手机
	// 号的

	private AlertDialog alertDialog;
	/**
	 * Number of the row being edited. It leaves telphoneMap while the dialog is open, so saving it
	 * unchanged isn't seen as a duplicate, and goes back in on cancel or dismiss unless a save has
	 * set it to null.
	 */
	private String editPhoneNum = null;
	/**
	 * True while a server check is in flight, so repeated OK taps don't start a second request.
	 */
	private boolean isDoCheckPhone = false;
	/**
	 * When set, each number is expected to produce msgCount send results instead of one; sendShow
	 * multiplies by it to know when all results are in.
	 */
	public boolean isSubsection = false;
	public int mobileCount = 0;
	public int sendCount = 0;
	public int msgCount = 0;
	/**
	 * Comma-separated numbers whose send result was OK; sendShow adds each number once.
	 */
	public String sendSucceedMobiles = "";
	public String sendFailureMobiles = "";
	public String currentSendMobile = "";
	public int failureCount = 0;

	private static final boolean SEND_BY_MMS = true;
	private static final String TAG = "CustomerInvitationActivity";

	/**
	 * Broadcast the same actions the two receivers filter on.
	 */
	private PendingIntent sendIntent;
	private PendingIntent backIntent;
	private BroadcastReceiver sendReceiver, backReceiver;

	/**
	 * Stays true only while the startup resubmission of stored numbers is pending; initData clears
	 * it at once when nothing is stored.
	 */
	private boolean isFirstLoading = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_customer_invitation, R.layout.title_default);
	}

	@Override
	public void initView() {
		super.initView();
		((TextView) findViewById(R.id.tv_title)).setText("短信邀请");
		((ImageButton) findViewById(R.id.ibt_back)).setOnClickListener(this);

		tvAdd = (TextView) findViewById(R.id.tv_add);
		tvAdd.setVisibility(View.VISIBLE);
		tvAdd.setText("发送记录");
		tvAdd.setOnClickListener(this);

		this.listView = (PullToRefreshListView) this.findViewById(R.id.list_view);
		llytSendMsg = (LinearLayout) findViewById(R.id.llyt_send_msg);

		this.tvSendMsg = (TextView) this.findViewById(R.id.tv_send_msg);
		this.tvSendMsg.setOnClickListener(this);

		// The tips header is added first so it sits above the empty-state header.
		addHeaderView();
		AddNoneDate();

		// Both receivers stay registered until onDestroy unregisters them.
		infilterReceive();
		infilterBackReceive();
	}

	@Override
	public void initData() {
		super.initData();
		// Read once here; every server call in this class sends this id.
		this.guiderId = AppConfig.guider.getGuiderId();

		this.adapter = new DataAdapter(this, this.listData);
		this.listView.setAdapter(adapter);
		// With the list still empty this shows the empty-state views and hides the send bar; it
		// depends on the views that AddNoneDate created.
		viewHandler();

		findViewById(R.id.pb_loading).setVisibility(View.GONE);

		// A non-empty value means an earlier report failed with code "001". isFirstLoading stays
		// true so that its callback can tell this resubmission apart.
		String mobiles = PreferenceUtil.getString(this, "EXTRA_SEND_SUCCEED_MOBILES");
		if (!StringUtils2.isEmpty(mobiles)) {
			submitMobilesToRegister(mobiles);
		} else {
			isFirstLoading = false;
		}
	}

	/**
	 * Pass null to add a number, or an existing row to edit it in place.
	 */
	private void showAddMobilesDialog(final BaseBean baseBean) {
		alertDialog = new AlertDialog.Builder(this).create();
		final Window window = alertDialog.getWindow();
		// show() runs before setContentView because AlertDialog installs its own layout when first
		// shown, which would replace a layout set earlier; clearing ALT_FOCUSABLE_IM lets the
		// EditText open the soft keyboard.
		alertDialog.show();
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(R.layout.dialog_add_tel);
		final EditText text = (EditText) window.findViewById(R.id.et_tel);
		text.setInputType(InputType.TYPE_CLASS_PHONE);
		if (baseBean != null) {
			text.setText(baseBean.getContent());
			// Removing the old number lets the same number be saved again without being rejected
			// as a duplicate.
			telphoneMap.remove(baseBean.getContent());
		}

		text.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// 获得焦点时显示软键盘
					window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});

		window.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() { // 取消按钮
					@Override
					public void onClick(View v) {
						if (!StringUtils2.isEmpty(editPhoneNum)) {
							telphoneMap.put(editPhoneNum, editPhoneNum);
						}

						alertDialog.dismiss();
					}
				});

		window.findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() { // 确认
					@Override
					public void onClick(View v) {

						// Spaces typed anywhere are stripped, so grouped and ungrouped digits
						// validate and compare the same.
						String phone = text.getText().toString().trim().replace(" ", "");
						if (phone.length() == 0) {
							ToastUtil.showToast(CustomerInvitationActivity.this, "请输入手机号！");
						} else if (PhoneUtils.isMobileNumber(phone)) {
							// The checks run in order: empty input, format, already listed,
							// request in flight. Only then does the server check run, and the
							// dialog stays open until it accepts the number.
							if (telphoneMap.containsKey(phone)) {
								ToastUtil.showToast(CustomerInvitationActivity.this, "您已添加该手机号,请误重复添加");
							} else if (!isDoCheckPhone) {
								IsExistEasyAgentByMobile(phone, baseBean);
							}
						} else {
							ToastUtil.showToast(CustomerInvitationActivity.this, "手机号码格式不正确！");
						}
					}
				});

		// Dismissing by back or by tapping outside also restores the edited number. Cancel and
		// dismiss both put the same key, which leaves one entry.
		alertDialog.setOnDismissListener(new OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				if (!StringUtils2.isEmpty(editPhoneNum)) {
					telphoneMap.put(editPhoneNum, editPhoneNum);
				}
			}
		});
	}

	/**
	 * Shared by the edit and delete icons of every row; the row's bean comes from the view tag
	 * that getView sets.
	 */
	private View.OnClickListener onClickListener1 = new View.OnClickListener() {
		public void onClick(View v) {
			BaseBean model = (BaseBean) v.getTag();
			if (model != null) {
				switch (v.getId()) {
					case R.id.iv_mobile_edit:
						editPhoneNum = model.getContent();
						showAddMobilesDialog(model);
						break;
					case R.id.iv_mobile_del:
						// Only picker rows get a contact id. Those also leave selectedModels and
						// the app-wide selection, which is keyed by phone, so the next picker
						// result doesn't rebuild them.
						if (model.getId() != 0) {
							if (selectedModels.indexOf(model) != -1) {
								selectedModels.remove(model);
							}

							HashMap<String, CustomerBean> selectedCustomers = App.getContext().getSelectedCustomers();
							if (selectedCustomers.get(model.getContent()) != null) {
								selectedCustomers.remove(model.getContent());
							}
						}
						// A deleted number, typed or picked, may be added again.
						telphoneMap.remove(model.getContent());
						listData.remove(model);
						viewHandler();
						adapter.notifyDataSetChanged();
						break;
					default:
						break;
				}
			}
		}
	};

	/**
	 * The server reports isExist; a value of 1 rejects the number. Any other value stores the
	 * number by updating the edited row or appending a new one, and only then closes the dialog.
	 */
	public void IsExistEasyAgentByMobile(final String mobile, final BaseBean baseBean) {
		isDoCheckPhone = true;
		GuiderApi.getInstance().checkEasyAgentByMobile(guiderId, mobile, new ResultCallback(this, false, false) {
			@Override
			public void onResult(ApiResult result) {
				if (result.isSuccess()) {
					try {
						if (NumberUtil.toInt(result.getString("isExist")) == 1) {
							ToastUtil.showToast(CustomerInvitationActivity.this, "该手机号码已注册！");
						} else {
							if (baseBean != null) {
								baseBean.setType(1);
								baseBean.setContent(mobile);
								// The row is replaced where it stands now; rows deleted above it
								// have moved it up since its placeholder was set.
								listData.set(listData.indexOf(baseBean), baseBean);
							} else {
								BaseBean model = new BaseBean();
								// The placeholder records the index at append time: with two rows
								// listed, the new row gets 2.
								model.setPlaceholder(listData.size());
								model.setType(1);
								model.setContent(mobile);

								listData.add(model);
							}

							// Clearing editPhoneNum stops the dismiss listener from putting back
							// the old number; the new number goes into telphoneMap instead.
							editPhoneNum = null;
							telphoneMap.put(mobile, mobile);
							viewHandler();
							adapter.notifyDataSetChanged();
							listView.onRefreshComplete();
							alertDialog.dismiss();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// Every success-shaped result releases the guard, including a registered number
				// and a JSON parse error; both error callbacks release it too.
				isDoCheckPhone = false;
			}

			@Override
			public void onError(int statusCode) {
				ToastUtil.showToast(CustomerInvitationActivity.this, "操作失败，请稍候再试！");
				isDoCheckPhone = false;
			}

			@Override
			public void onError(ApiResult result) {
				isDoCheckPhone = false;
				if ("001".equals(result.getCode())) {
					ToastUtil.showToast(CustomerInvitationActivity.this, "操作失败，请稍候再试！");
				} else {
					ToastUtil.showToast(CustomerInvitationActivity.this, result.getMessage());
				}
			}
		});
	}

	/**
	 * A press while a send is marked in progress only resets the button and sends nothing.
	 */
	public void sendMessage(String mobiles) {
		if (!isSendMsg) {
			setSendState(true);
			sendMsgBySIM(mobiles);
		} else {
			setSendState(false);
		}
	}

	/**
	 * Stops with a toast if the SIM isn't ready. Otherwise it builds the invitation text, opens
	 * the composer for all numbers and reports the numbers to the server as soon as the composer
	 * starts, not after the user sends.
	 */
	public void sendMsgBySIM(String mobiles) {
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (tm.getSimState() != TelephonyManager.SIM_STATE_READY) { // 手机sim卡状态
			ToastUtil.showToast(CustomerInvitationActivity.this, "SIM异常，无法发送短信");
			setSendState(false);
		} else {
			String businessName = AppConfig.guider.getBusinessName();
			String guiderName = AppConfig.guider.getGuiderNick();

			// The nickname is used when present; an empty nickname falls back to the real name.
			if (StringUtils2.isEmpty(guiderName)) {
				guiderName = AppConfig.guider.getGuiderRealName();
			}

			String storeName = PreferenceUtil.getString(this, "storeName");

			String appName = PreferenceUtil.getString(this, "appName");
			String appDownloadUrl = PreferenceUtil.getString(this, "appDownloadUrl");

			String content = "亲，我是" + businessName + storeName + "的" + AppConfig.getGuiderAlias(this) + guiderName + "，给您推荐我们品牌的手机应用，下载后使用您"
					+ "的手机号登录即可享受品牌特惠。点击链接下载来店易：" + appName + "：" + appDownloadUrl;

			String[] phoneNumber = mobiles.split(",");
			// Kept so that sendShow knows how many results to wait for.
			mobileCount = phoneNumber.length;
			setSendState(false);
			Intent smsIntent = new Intent();
			smsIntent.setAction(Intent.ACTION_SENDTO);
			String phones = "";
			// The composer's smsto URI takes numbers separated by semicolons: "a,b,c" becomes
			// "smsto:a;b;c".
			for (int j = 0; j < phoneNumber.length; j++) {
				phones += phoneNumber[j];
				if (j != phoneNumber.length - 1) {
					phones += ";";
				}
			}
			smsIntent.setData(Uri.parse("smsto:" + phones));
			smsIntent.putExtra("sms_body", content);
			startActivity(smsIntent);

			// Restores commas, so "a;b;c" becomes "a,b,c", the form the server call and the stored
			// list use.
			submitMobilesToRegister(phones.replaceAll(";", ","));
		}
	}

	/**
	 * The server sends the messages. A non-empty mobiles field in the reply picks the message that
	 * mentions filtered registered users; the empty second argument means sendSucceed reports
	 * nothing.
	 */
	public void SendMsgByService(String mobiles) {
		GuiderApi.getInstance().sendMsgByMobiles(guiderId, mobiles, new ActivityJsonListener(CustomerInvitationActivity.this) {
			@Override
			public void onSuccess(JSONObject response) {
				Logger.e("-------Dy-response-----" + response.toString());
				BaseResponse baseResponse = new BaseResponse(response);
				if (baseResponse.isSuccess()) {
					if (StringUtils2.isEmpty(baseResponse.getResultString("mobiles").toString().trim())) {
						sendSucceed("短信发送成功!", "");
					} else {
						sendSucceed("短信发送成功,已过滤注册用户!", "");
					}
				}
				setSendState(false);
			}

			@Override
			public void onFailure(VolleyError volleyError) {
				listView.onRefreshComplete();

				setSendState(false);
				ToastUtil.show(CustomerInvitationActivity.this, "短信发送处理异常,请重试!");
			}
		});
	}

	/**
	 * Called once per send-result broadcast with 1 for OK and 0 for a listed error. Each number is
	 * recorded once per outcome string, and the final dialog opens when sendCount reaches the
	 * expected count.
	 */
	public void sendShow(int isOK) {
		sendCount++;
		if (isOK == 1) {
			if (!sendSucceedMobiles.contains(currentSendMobile)) {
				if (!StringUtils2.isEmpty(sendSucceedMobiles)) {
					sendSucceedMobiles += ",";
				}
				sendSucceedMobiles += currentSendMobile;
			}
		} else {
			if (!sendFailureMobiles.contains(currentSendMobile)) {
				if (!StringUtils2.isEmpty(sendFailureMobiles)) {
					sendFailureMobiles += ",";
				}
				sendFailureMobiles += currentSendMobile;
			}

			// Recomputed from the string, so "a,b" gives 2 however many results failed for those
			// numbers.
			failureCount = sendFailureMobiles.split(",").length;
		}

		if (isSubsection) {
			// With 3 numbers split into 2 parts each, the dialog opens on the 6th result.
			if (sendCount >= mobileCount * msgCount) {

				if (failureCount > 0) {
					sendFailure("此次有" + failureCount + "条短信发送失败，是否重新发送？", sendSucceedMobiles);
				} else {
					sendSucceed("短信发送成功！", sendSucceedMobiles);
				}
			}
		} else {
			if (sendCount >= mobileCount) {
				if (failureCount > 0) {
					sendFailure("此次有" + failureCount + "条短信发送失败，是否重新发送？", sendSucceedMobiles);
				} else {
					sendSucceed("短信发送成功！", sendSucceedMobiles);
				}
			}
		};
	}

	/*
	 * 成功
	 */

	private void sendSucceed(String content, String sendSucceedMobiles2) {
		// Reports the numbers that succeeded, if any. "Back home" broadcasts
		// action_send_message_success and finishes; "continue adding" only closes. Both paths
		// close the dialog, which triggers clearData.
		if (!StringUtils2.isEmpty(sendSucceedMobiles2)) {
			submitMobilesToRegister(sendSucceedMobiles2);
		}
		setSendState(false);

		// The dialog takes four fifths of the screen width: 1080 pixels gives 864.
		final ConfirmDialog dialog = new ConfirmDialog(this, DisplayUtil.getScreenWidth((Context) this) * 4 / 5);
		dialog.getTitleView().setText(content);
		TextView leftButton = dialog.getLeftButton();
		leftButton.setText("返回首页");
		leftButton.setTextColor(Color.parseColor("#ABABAB"));
		TextView rightButton = dialog.getRightButton();
		rightButton.setText("继续添加");
		rightButton.setTextColor(Color.parseColor("#ABABAB"));
		dialog.setLeftButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setAction("action_send_message_success");
				sendBroadcast(intent);
				finishAnimation();
			}
		});
		dialog.setRightButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				clearData();
			}
		});
		dialog.show();
	}

	/*
	 * 失败
	 */

	private void sendFailure(String content, String sendSucceedMobiles2) {
		// Reports the numbers that did succeed before asking. Cancel clears everything; resend
		// rebuilds the list from the failed numbers only and sends to them. This dialog has no
		// dismiss listener, so resend doesn't run clearData.
		if (!StringUtils2.isEmpty(sendSucceedMobiles2)) {
			submitMobilesToRegister(sendSucceedMobiles2);
		}
		setSendState(false);

		final ConfirmDialog dialog = new ConfirmDialog(this, DisplayUtil.getScreenWidth((Context) this) * 4 / 5);
		dialog.getTitleView().setText(content);
		TextView leftButton = dialog.getLeftButton();
		leftButton.setText("取消");
		leftButton.setTextColor(Color.parseColor("#ABABAB"));
		TextView rightButton = dialog.getRightButton();
		rightButton.setText("重新发送");
		rightButton.setTextColor(Color.parseColor("#ABABAB"));
		dialog.setLeftButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				clearData();
			}
		});
		dialog.setRightButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listData.clear();
				// Counters are reset before sendMessage so that the new round counts from zero
				// against the failed numbers alone.
				isSubsection = false;
				mobileCount = 0;
				sendCount = 0;
				failureCount = 0;
				msgCount = 0;
				sendSucceedMobiles = "";
				currentSendMobile = "";
				String[] failureMobile = sendFailureMobiles.split(",");
				for (int i = 0; i < failureMobile.length; i++) {
					BaseBean model = new BaseBean();
					// Each failed number becomes a typed row (type 1), so it can be edited before
					// another send.
					model.setPlaceholder(listData.size());
					model.setType(1);
					model.setContent(failureMobile[i]);

					listData.add(model);
				}

				sendMessage(sendFailureMobiles);
				adapter.notifyDataSetChanged();
				viewHandler();
				listView.onRefreshComplete();
				// Cleared only after the value has been passed to sendMessage, so the next round
				// records only new failures.
				sendFailureMobiles = "";
			}
		});
		dialog.show();
	}

	/**
	 * On success the pending successes are cleared, and the stored list is emptied if this was the
	 * startup resubmission. Code "001" outside startup appends the numbers to the stored list:
	 * "a,b" plus "c" gives "a,b,c". Status-code errors store nothing.
	 */
	public void submitMobilesToRegister(String mobiles) {
		GuiderApi.getInstance().submitMobilesToRegister(guiderId, mobiles, new ResultCallback(this, false, false) {
			@Override
			public void onResult(ApiResult result) {
				if (result.isSuccess()) {
					if (isFirstLoading) {
						// isFirstLoading only separates the startup resubmission from later calls;
						// every callback path turns it off. Only that resubmission sent the stored
						// list, so only its success empties it.
						isFirstLoading = false;
						PreferenceUtil.putString(CustomerInvitationActivity.this, "EXTRA_SEND_SUCCEED_MOBILES", "");
					}

					sendSucceedMobiles = "";
				}
			}

			@Override
			public void onError(int statusCode) {
				if (isFirstLoading) {
					isFirstLoading = false;
				}
			}

			@Override
			public void onError(ApiResult result) {
				isDoCheckPhone = false;
				if ("001".equals(result.getCode())) {
					// During startup the numbers came from the stored list itself, so appending
					// them again would list them twice.
					if (!isFirstLoading) {
						String mobilesTmp = PreferenceUtil.getString(CustomerInvitationActivity.this, "EXTRA_SEND_SUCCEED_MOBILES");
						if (!StringUtils2.isEmpty(mobilesTmp)) {
							mobilesTmp += "," + mobiles;
						} else {
							mobilesTmp = mobiles;
						}
						PreferenceUtil.putString(CustomerInvitationActivity.this, "EXTRA_SEND_SUCCEED_MOBILES", mobilesTmp);
					}
				}
				if (isFirstLoading) {
					isFirstLoading = false;
				}
			}
		});
	}

	/**
	 * 发送信息广播接收
	 */
	private void infilterReceive() {
		// Request code 0 and no flags; the intent's action matches the filter registered below.
		sendIntent = PendingIntent.getBroadcast(this, 0, new Intent("SENT_SMS_ACTION"), 0);
		sendReceiver = new BroadcastReceiver() {
			public void onReceive(Context paramAnonymousContext, Intent paramAnonymousIntent) {
				// OK counts as success and the three listed errors count as failure; any other
				// code is ignored and doesn't advance sendCount.
				switch (getResultCode()) {
					case Activity.RESULT_OK:
						sendShow(1);
						break;
					case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
						sendShow(0);
						break;
					case SmsManager.RESULT_ERROR_RADIO_OFF:
						sendShow(0);
						break;
					case SmsManager.RESULT_ERROR_NULL_PDU:
						sendShow(0);
						break;
					default:
						break;
				}
			}
		};

		registerReceiver(sendReceiver, new IntentFilter("SENT_SMS_ACTION"));
	}

	/**
	 * 发送信息回执
	 */
	private void infilterBackReceive() {
		backIntent = PendingIntent.getBroadcast(this, 0, new Intent("DELIVERED_SMS_ACTION"), 0);
		// Delivery receipts are received but not acted on.
		backReceiver = new BroadcastReceiver() {
			public void onReceive(Context paramAnonymousContext, Intent paramAnonymousIntent) {
			}
		};
		// 只有注册了广播才能接收到消息
		registerReceiver(backReceiver, new IntentFilter("DELIVERED_SMS_ACTION"));
	}

	/**
	 * Empties the list and both selections, refreshes the views and resets the counters. The
	 * succeeded and failed number strings are left for submitMobilesToRegister and the resend path
	 * to reset.
	 */
	public void clearData() {
		listData.clear();
		selectedModels.clear();
		// This is the app-wide map that onActivityResult rebuilds picker rows from, so clearing it
		// drops the old picks.
		App.getContext().selectedCustomers.clear();
		adapter.notifyDataSetChanged();
		viewHandler();
		listView.onRefreshComplete();

		isSubsection = false;
		mobileCount = 0;
		sendCount = 0;
		failureCount = 0;
		msgCount = 0;
		currentSendMobile = "";
	}

	/**
	 * 添加headView
	 */
	private void addHeaderView() {
		View headerView = LayoutInflater.from(this).inflate(R.layout.item_customer_invitation_top, null);
		// Only a non-zero appType replaces the layout's tip text with one naming the stored
		// appName.
		int appType = PreferenceUtil.getInt(this, "appType", 0);
		if (appType != 0) {
			String appName = PreferenceUtil.getString(this, "appName");
			TextView tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
			tvTitle.setText("温馨提示：您可以添加顾客的手机号码，发送短信邀请顾客下载" + appName + ",成为门店会员");
		}

		this.tvInvitationContacts = (TextView) headerView.findViewById(R.id.tv_invitation_contacts);
		this.tvInvitationContacts.setOnClickListener(this);

		this.tvInvitationTel = (TextView) headerView.findViewById(R.id.tv_invitation_tel);
		this.tvInvitationTel.setOnClickListener(this);

		this.listView.getRefreshableView().addHeaderView(headerView);
	}

	/**
	 * 添加没有数据时的显示
	 */
	private void AddNoneDate() {
		if (this.isAddNoneDate == 0) {
			this.isAddNoneDate = 1;
			View view = LayoutInflater.from(CustomerInvitationActivity.this).inflate(R.layout.list_none, null);
			this.ivNoGoods = (ImageView) view.findViewById(R.id.image_nogoods);
			this.ivNoGoods.setImageDrawable(getResources().getDrawable(R.drawable.img_none_mobile));
			this.textNoneData = (TextView) view.findViewById(R.id.textNoneData);
			this.textNoneData.setTextSize(15);
			this.textNoneData.setText("您还没有添加手机号码");

			RelativeLayout rlytNodata = (RelativeLayout) view.findViewById(R.id.rlyt_nodata);
			rlytNodata.setBackgroundColor(Color.parseColor("#ffffff"));

			this.listView.getRefreshableView().addHeaderView(view);
		}
	}

	/**
	 * 页面处理.
	 */
	protected void viewHandler() {
		// An empty or null list shows the empty-state image and text and hides the send bar;
		// otherwise the reverse.
		if (this.listData == null || this.listData.size() <= 0) {
			this.ivNoGoods.setVisibility(View.VISIBLE);
			this.textNoneData.setVisibility(View.VISIBLE);

			this.llytSendMsg.setVisibility(View.GONE);
		} else {
			this.ivNoGoods.setVisibility(View.GONE);
			this.textNoneData.setVisibility(View.GONE);

			this.llytSendMsg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reads the activity's listData directly and uses the position as the item id.
	 */
	class DataAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<BaseBean> datas;

		public DataAdapter(Context context, List<BaseBean> datas) {
			this.inflater = LayoutInflater.from(context);
			this.datas = datas;
		}

		public int getCount() {
			return this.datas.size();
		}

		public BaseBean getItem(int position) {
			return this.datas.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({"NewApi", "SimpleDateFormat"})
		public View getView(int position, View view, ViewGroup group) {
			BaseBean model = getItem(position);

			// A recycled row view is reused; only a missing one is inflated.
			if (view == null)
				view = inflater.inflate(R.layout.item_customer_invitation, null);

			TextView tvMobile = ViewFinder.findView(view, R.id.tv_mobile);
			ImageView ivMobileEdit = ViewFinder.findView(view, R.id.iv_mobile_edit);
			ImageView ivMobileDel = ViewFinder.findView(view, R.id.iv_mobile_del);

			// Picker rows carry a contact name, which is shown in full-width brackets after the
			// number.
			if (StringUtils2.isEmpty(model.getName())) {
				tvMobile.setText(model.getContent());
			} else {
				tvMobile.setText(model.getContent() + "（" + model.getName() + "）");
			}

			if (model.getType() == 1) { // 手工录入
				ivMobileEdit.setVisibility(View.VISIBLE);
			} else {
				ivMobileEdit.setVisibility(View.GONE);
			}

			// Tags are reset on every call because a recycled view still holds the previous row's
			// bean; picker rows show only the delete icon.
			ivMobileEdit.setTag(model);
			ivMobileEdit.setOnClickListener(onClickListener1);

			ivMobileDel.setTag(model);
			ivMobileDel.setOnClickListener(onClickListener1);

			return view;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_add:
				startActivity(new Intent(this, SMSendListActivity.class), false);
				break;
			case R.id.ibt_back: {
				finishAnimation();
			}
				break;
			case R.id.tv_invitation_contacts: { // 通讯录导入
				MobclickAgent.onEvent(this, "SMSInvitePhoneContactsEvent");
				Intent intent = new Intent(this, ContactAddActivity.class);
				intent.putExtra("key_word", keyWord);
				// onActivityResult checks the result code 9, not this request code.
				startActivityForResult(intent, 9, false);
			}
				break;
			case R.id.tv_invitation_tel: { // 手动添加
				MobclickAgent.onEvent(this, "SMSInviteInputPhoneEvent");
				showAddMobilesDialog(null);
			}
				break;
			case R.id.tv_send_msg: { // 发送短信
				if (this.listData != null && this.listData.size() > 0) {
					BaseBean model;
					String mobiles = "";
					// Joins the numbers with commas and no leading comma: rows "a" and "b" give
					// "a,b".
					for (int i = 0; i < this.listData.size(); i++) {
						model = this.listData.get(i);
						mobiles = StringUtils2.isEmpty(mobiles) ? mobiles + model.getContent() : mobiles + "," + model.getContent();
					}

					sendMessage(mobiles);
				} else {
					ToastUtil.show(CustomerInvitationActivity.this, "请添加联系人！");
				}
			}
				break;
		}
	}

	/**
	 * Keeps the flag and the button label in step.
	 */
	public void setSendState(boolean isStart) {
		if (isStart) {
			isSendMsg = true;
			tvSendMsg.setText("发送短信邀请处理中...");
		} else {
			isSendMsg = false;
			tvSendMsg.setText("发送短信");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker answers with result code 9. Old picker rows are removed before the selection
		// is re-added, so typed rows stay first and the new picker rows follow them.
		if (resultCode == 9) {
			if (data != null) {
				keyWord = data.getStringExtra("key_word");
			}

			Set<Map.Entry<String, CustomerBean>> entrySet = App.getContext().getSelectedCustomers().entrySet();

			listData.removeAll(selectedModels);
			selectedModels.clear();
			telphoneMap.clear();

			Iterator<Map.Entry<String, CustomerBean>> it = entrySet.iterator();
			while (it.hasNext()) {
				Map.Entry<String, CustomerBean> entry = it.next();
				CustomerBean model = entry.getValue();
				// Normalized as typed numbers are, so the same number compares equal either way.
				String phone = model.getPhone().trim().replace(" ", "");

				// Two contacts that share a number produce one row.
				if (!telphoneMap.containsKey(phone)) {
					BaseBean baseBean = new BaseBean();
					baseBean.setPlaceholder(listData.size());
					baseBean.setName(model.getNickName());
					baseBean.setContent(phone);
					baseBean.setId(model.getContactId());
					baseBean.setType(0);

					listData.add(baseBean);
					selectedModels.add(baseBean);
					telphoneMap.put(phone, phone);
				}
			}

			viewHandler();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registrations made in initView; the selection is cleared so the next visit
		// starts empty.
		unregisterReceiver(sendReceiver);
		unregisterReceiver(backReceiver);
		App.getContext().getSelectedCustomers().clear();
	}

}
