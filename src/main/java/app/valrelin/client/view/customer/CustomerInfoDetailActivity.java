/*
 * Shows one customer's profile and lets the user edit gender, birthday and remark when the
 * customer belongs to them. After the views are bound, initData requests the profile by customerId
 * and setCustomerInfoDetailData fills the views. Loading sets firstLoadComplete only after the
 * views are filled, so text-change listeners flag later changes as edits. Back with unsaved edits
 * asks before leaving. Save maps the screen values into a MyInfoBean and sends them, with names
 * from the loaded profile. A successful save broadcasts a refresh and closes the page.
 */
package app.valrelin.client.view.customer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.a15715.model.javabean.customer.CustomerInfoDetailBean;
import app.valrelin.a15715.model.javabean.guider.MyInfoBean;
import app.valrelin.a15715.presenter.GuiderNameHelper;
import app.valrelin.client.view.ValrelinBaseActivity;
import app.valrelin.a15715.view.customView.DatePickerDialog;
import app.valrelin.a15715.view.customView.UnsavedChangesDialog;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.androidframe.customView.roundImage.RoundedImageView;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.ResultCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 顾客详细资料页面
 */
public class CustomerInfoDetailActivity extends ValrelinBaseActivity implements View.OnClickListener {

	private static final String TAG = "CustomerInfoDetailActivity";
	@Bind(R.id.my_info_image)
	RoundedImageView mLogoIv;
	@Bind(R.id.my_info_name)
	TextView mNicknameTv;
	@Bind(R.id.tv_title)
	TextView title;
	@Bind(R.id.tv_gender)
	TextView mGenderTv;
	@Bind(R.id.et_city)
	TextView mCityTv;
	@Bind(R.id.rtlt_gender)
	RelativeLayout showGender;
	@Bind(R.id.tv_birthday)
	TextView mBirthdayTv;
	@Bind(R.id.tv_rightBtn)
	TextView rightBtn;
	@Bind(R.id.remark_et)
	EditText mRemarkEt;
	@Bind(R.id.phone)
	TextView mPhoneTv;
	@Bind(R.id.register_time)
	TextView mRegisterTimeTv;
	// 顾客id
	private int customerId;

	/**
	 * Rebuilt on every save; it is not read between saves.
	 */
	private MyInfoBean myInfo = null;

	/**
	 * Holds the last loaded profile; while it is null, saving shows a failure toast and sends no
	 * request.
	 */
	private CustomerInfoDetailBean mCustomerInfoDetail;
	/**
	 * 1 makes the page editable (save button, gender and birthday click handlers); any other value
	 * disables the remark field.
	 */
	private int isBelongGuiderCustomer = 1;//是否属于导购的顾客
	private boolean hasEdit = false;//是否进行过编辑
	/**
	 * Guards hasEdit so that text set by the loader, or emitted when a listener subscribes, is not
	 * counted as an edit.
	 */
	private boolean firstLoadComplete = false;//页面数据是否加载完毕
	/**
	 * Fetched on first use in softKeyBoardDismiss and reused after that.
	 */
	InputMethodManager imeManager;

	private RefreshBroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_customer_info_detail, R.layout.title_default);
		// The receiver stays registered for the activity's lifetime and is removed in onDestroy.
		registerRefreshBroadcastReceiver();
	}

	private void registerRefreshBroadcastReceiver() {
		receiver = new RefreshBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		// Only this single action triggers RefreshBroadcastReceiver.
		filter.addAction("com.android.laidianyi.fragment.MeFragment");
		registerReceiver(receiver, filter);
	}

	@Override
	public void initView() {
		super.initView();
		ButterKnife.bind(this);
		Intent intent = getIntent();
		// A missing customerId extra becomes 0, and that 0 is still passed to the fetch and save
		// calls.
		customerId = intent.getIntExtra("customerId", 0);
		// Defaults to 1, so a caller that omits the extra gets the editable page.
		isBelongGuiderCustomer = intent.getIntExtra("isBelongGuiderCustomer", 1);
		initToolbar();
		// Registering links the gender row to onCreateContextMenu and onContextItemSelected;
		// v.showContextMenu in onClick relies on this.
		registerForContextMenu(showGender);
		if(isBelongGuiderCustomer == 1) {
			rightBtn.setVisibility(View.VISIBLE);
			showGender.setOnClickListener(this);
			mBirthdayTv.setOnClickListener(this);
		} else {
			mRemarkEt.setEnabled(false);
		}
		bindEvent();
	}

	private void initToolbar(){
		title.setText("详细资料");
		title.setTextSize(20);
		rightBtn.setText("保存");
		rightBtn.setTextSize(16);
	}

	@SuppressWarnings("WrongConstant")
	private void bindEvent() {
		// throttleFirst passes the first tap and drops any further taps within one second, so a
		// double tap cannot open two dialogs or finish twice.
		RxView.clicks(findViewById(R.id.ibt_back))
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void nil) {
						if (hasEdit) {
							showCheckQuiteDialog();
						} else {
							CustomerInfoDetailActivity.this.finishAnimation();
						}
					}
				});

		// RxTextView.textChanges emits the current text as soon as it subscribes;
		// firstLoadComplete is still false at that point, so that first emission leaves hasEdit
		// unchanged.
		RxTextView.textChanges(mRemarkEt).subscribe(new Action1<CharSequence>() {
			@Override
			public void call(CharSequence text) {
				if (firstLoadComplete) {
					hasEdit = true;
				}
			}
		});

		RxTextView.textChanges(mGenderTv).subscribe(new Action1<CharSequence>() {
			@Override
			public void call(CharSequence text) {
				if (firstLoadComplete) {
					hasEdit = true;
				}
			}
		});

		RxTextView.textChanges(mBirthdayTv).subscribe(new Action1<CharSequence>() {
			@Override
			public void call(CharSequence text) {
				if (firstLoadComplete) {
					hasEdit = true;
				}
			}
		});

		// Save is throttled the same way, so a quick double tap sends one update request rather
		// than two.
		RxView.clicks(rightBtn)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(new Action1<Void>() {
			@Override
			public void call(Void nil) {
				saveUserInfoDetail();
			}

		});
	}

	/**
	 * 询问退出窗口
	 */
	private void showCheckQuiteDialog() {
		// The texts are set after show(), and the views come from the dialog's getters.
		final UnsavedChangesDialog dialog = new UnsavedChangesDialog(this);
		dialog.show();
		dialog.getMessageView().setText("放弃对顾客详细资料的修改？");
		dialog.getLeftButton().setText("继续编辑");
		dialog.getRightButton().setText("放弃");
		dialog.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				CustomerInfoDetailActivity.this.finishAnimation();
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		// The response arrives in mCustomerInfoStandardCallback, which parses it and fills the
		// views; errors are ignored, so the page stays blank.
		GuiderApi.getInstance().getGuiderCustomerInfo(customerId, mCustomerInfoStandardCallback);
	}

	/**
	 * 顾客详细资料回调
	 */
	ResultCallback mCustomerInfoStandardCallback = new ResultCallback(this) {

		@Override
		public void onResult(ApiResult result) throws Exception {
			JsonBeanParser<CustomerInfoDetailBean> jsonBeanParser = new JsonBeanParser<CustomerInfoDetailBean>();
			// The parsed bean may be null, and setCustomerInfoDetailData checks for that.
			CustomerInfoDetailBean response = jsonBeanParser.parse(result.getResult(),
					CustomerInfoDetailBean.class);
			setCustomerInfoDetailData(response);
		}

		@Override
		public void onError(int errorType) {
		}
	};

	/**
	 * 设置顾客详细资料
	 */
	private void setCustomerInfoDetailData(CustomerInfoDetailBean mCustomerInfoDetail) {
		// A null parse result leaves the page unchanged and mCustomerInfoDetail unset, and a later
		// save then sends nothing.
		if (mCustomerInfoDetail != null) {
			this.mCustomerInfoDetail = mCustomerInfoDetail;
			/**
			 * 顾客名称
			 */
			if (!StringUtils2.isEmpty(mCustomerInfoDetail.getFullName()) || !StringUtils2.isEmpty(mCustomerInfoDetail.getNickName())) {
				// The label is only replaced when at least one of full name or nickname is
				// non-empty, so a profile with neither keeps the layout's default text.
				mNicknameTv.setText(GuiderNameHelper.firstNonEmpty(null,mCustomerInfoDetail.getFullName(),
						mCustomerInfoDetail.getNickName()));
			}
			/**
			 * 生日
			 */
			if(!StringUtils2.isEmpty(mCustomerInfoDetail.getIsEditBrithday())){
				// The string "1" makes the birthday clickable; any other non-empty value makes it
				// unclickable, and an empty value leaves it as it was.
				if(NumberUtil.toInt(mCustomerInfoDetail.getIsEditBrithday())==1){//可编辑
					mBirthdayTv.setClickable(true);
				}else{
					mBirthdayTv.setClickable(false);
				}
			}

			/**
			 * 性别
			 */
			if (!StringUtils2.isEmpty(mCustomerInfoDetail.getSex())) {
				// Server codes are matched case-insensitively: "y" or "Y" shows 男, "x" or "X"
				// shows 女, and any other non-empty code clears the field.
				if (mCustomerInfoDetail.getSex().toUpperCase().equals("Y")) {
					mGenderTv.setText("男");
				} else if (mCustomerInfoDetail.getSex().toUpperCase().equals("X")) {
					mGenderTv.setText("女");
				} else {
					mGenderTv.setText("");
				}
			}
			/**
			 * 手机
			 */
			if (!StringUtils2.isEmpty(mCustomerInfoDetail.getPhone())) {
				mPhoneTv.setText(mCustomerInfoDetail.getPhone());
			}
			/**
			 * 备注
			 */
			if (!StringUtils2.isEmpty(mCustomerInfoDetail.getRemark())) {
				mRemarkEt.setText(mCustomerInfoDetail.getRemark());
			}
			/**
			 * 注册时间
			 */
			if (!StringUtils2.isEmpty(mCustomerInfoDetail.getRegisterTime())) {
				mRegisterTimeTv.setText(mCustomerInfoDetail.getRegisterTime());
			}
			/**
			 * 城市
			 */
			if (!StringUtils2.isEmpty(mCustomerInfoDetail.getProvince())&&!StringUtils2.isEmpty(mCustomerInfoDetail.getCity())) {
				// Needs both province and city; the three parts are joined with single spaces, and
				// district is appended without a check.
				mCityTv.setText(mCustomerInfoDetail.getProvince()+" "+mCustomerInfoDetail.getCity()
						+" "+mCustomerInfoDetail.getDistrict());
			}
			/**
			 * 头像
			 */
			if (!StringUtils2.isEmpty(mCustomerInfoDetail.getLogo())) {
				ImageLoader.getInstance().displayImage(mCustomerInfoDetail.getLogo(), mLogoIv);
			}
			/**
			 * 出生日期
			 */
			if (!StringUtils2.isEmpty(mCustomerInfoDetail.getBirthDay())) {
				mBirthdayTv.setText(mCustomerInfoDetail.getBirthDay());
			} else {
				// When there is no birthday the field stays empty and shows a hint instead.
				mBirthdayTv.setHint("请输入顾客的生日");
			}
			// Set last, after every setText above, so filling the views never marks the page as
			// edited.
			firstLoadComplete = true;
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Item ids 1 and 2 match those added in onCreateContextMenu; setting the gender text also
		// sets hasEdit through its text-change listener.
		switch (item.getItemId()) {
			case 1:
				mGenderTv.setText("女");
				break;
			case 2:
				mGenderTv.setText("男");
				break;

			default:
				return true;
		}
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(0, 1, 0, "女");
		menu.add(0, 2, 0, "男");
	}

	/**
	 * 提交用户详细资料
	 */
	private void saveUserInfoDetail() {

		// Only user id, sex, nick, remark and birthday are set here; updateCustomerInfo reads the
		// bean's location, phone and address getters too, which this method does not fill.
		myInfo = new MyInfoBean();
		myInfo.setUserid(customerId + "");

		// The nickname comes from the loaded profile, not from the screen, because this page shows
		// no editable nickname.
		String nick_name = "";
		if (mCustomerInfoDetail != null) {
			nick_name = mCustomerInfoDetail.getNickName();
		}
		String remark = mRemarkEt.getText().toString().trim();
		String sex = mGenderTv.getText().toString().trim();
		String birthday = mBirthdayTv.getText().toString().trim();
		// 服务器传统的信息 ：性别中 y：男 x:女
		if (!StringUtils2.isEmpty(sex)) {
			if (sex.equals("男")) {
				sex = "y";
			} else {
				sex = "x";
			}
		}

		myInfo.setSex(sex);
		myInfo.setNick(nick_name);
		myInfo.setRemark(remark);
		myInfo.setBirthday(birthday);
		updateCustomerInfo(myInfo);
	}

	public void updateCustomerInfo(final MyInfoBean myInfoBean) {
		// Without a loaded profile there is no full name or nickname to send, so the save is
		// refused locally.
		if (mCustomerInfoDetail == null) {
			ToastUtil.showToast(CustomerInfoDetailActivity.this, "更新顾客信息失败！");
			return;
		}
		// Full name and nickname come from the loaded profile; the other values come from the bean
		// built by saveUserInfoDetail.
		GuiderApi.getInstance().updateGuiderCustomerInfo(myInfoBean.getUserid()+"", mCustomerInfoDetail.getFullName(), myInfoBean.getSex(),
				myInfoBean.getProvince(),myInfoBean.getCity(),myInfoBean.getDistrict(),
				myInfoBean.getMobilePhone(), myInfoBean.getAddress(), myInfoBean.getBirthday(),
				mCustomerInfoDetail.getNickName(), myInfoBean.getRemark(), new ResultCallback(CustomerInfoDetailActivity.this,
				true, true) {

			@Override
			public void onResult(ApiResult result) throws Exception {
				if (result.isSuccess()) {
					ToastUtil.showToast(CustomerInfoDetailActivity.this, "更新顾客信息成功！");
					// Tells other screens listening for this action that the customer changed,
					// then closes the page. On failure the page stays open with the edits intact.
					Intent intent = new Intent("ACTION_REFRESH_CUSTOMER_INFO");
					sendBroadcast(intent);
					CustomerInfoDetailActivity.this.finishAnimation();
				} else {
					ToastUtil.showToast(CustomerInfoDetailActivity.this, "更新顾客信息失败！");
				}
			}

			@Override
			public void onError(int errorType) {

			}

		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rtlt_gender:
				// Hides the keyboard first so it does not cover the menu. hasEdit is set as soon
				// as the menu opens, even if no item is picked.
				softKeyBoardDismiss();
				v.showContextMenu();
				hasEdit = true;
				break;
			case R.id.tv_birthday://生日
				showBirthdayDialog();
				break;
		}
	}

	private void showBirthdayDialog() {
		DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.DatePickerDialogClickListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId())
				{
					// Only the OK button applies the date; any other click in the dialog is
					// ignored here.
					case R.id.btn_ok:
						// The chosen date is read back as a yyyy-MM-dd string, which compareDate
						// parses with that pattern.
						String date = DatePickerDialog.getDate();
						compareDate(date);
						// hasEdit is set even when compareDate rejects a future date.
						hasEdit = true;
						break;
				}
			}
		});
		datePicker.show();
	}

	private void compareDate(String time) {
		// A string that does not match yyyy-MM-dd throws ParseException; the stack trace is
		// printed and the birthday is left as it was.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date2 = sdf.parse(time);
			Date date1 = new Date();
			// Date.compareTo returns -1 when now is earlier than the picked date, so any future
			// date shows a warning. Today's date parses to midnight, which is before now, so it is
			// accepted.
			if (date1.compareTo(date2) == -1) {
				ToastUtil.showWarning(this, "生日不能大于当前时间！");
			} else {
				mBirthdayTv.setText(time);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			// Touches that no view consumed reach the activity; lifting the finger on blank space
			// hides the keyboard.
			case MotionEvent.ACTION_UP:
				softKeyBoardDismiss();
				break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 屏蔽键盘
	 */
	private void softKeyBoardDismiss() {
		if (imeManager == null)
			imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the decor view's window token, so the keyboard is hidden whichever field has focus.
		imeManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 界面刷新广播接收者
	 *
	 */
	class RefreshBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any matching broadcast reruns the base class's init().
			init();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 reruns init(); the request code and any other result are ignored.
		switch (resultCode) {
			case 1:
				init();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unbinding clears the view fields; the receiver is then unregistered once and nulled so a
		// repeated call does not unregister it again.
		ButterKnife.unbind(this);
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}
}
