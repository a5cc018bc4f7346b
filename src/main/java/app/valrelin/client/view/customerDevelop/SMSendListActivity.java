/*
 * Shows a paged, pull-to-refresh list of SMS send records for the current guider, fetched through
 * GuiderApi at 20 records per page. When the list asks for data through onDataPrepare,
 * getRecordData stores the refresh direction and requests the page at indexPage, and
 * getRecordCallBack parses "recordList" and passes the records, total and stored flag to
 * executeOnLoadDataSuccess. Each row shows a mobile number, and rows whose register flag is 0 can
 * open the SMS composer with a recommendation message built from saved preferences and guider
 * details. onResume reloads AppConfig.guider when it is null, because both the request and the
 * message read it.
 */
package app.valrelin.client.view.customerDevelop;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.client.model.javabean.customerDevelop.SendSMSRecordBean;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.androidframe.framework.model.preference.PreferenceUtil;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.util.ViewFinder;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SMSendListActivity extends BaseAbsActivity<PullToRefreshListView> {
	private static final String TAG = SMSendListActivity.class.getSimpleName();

	private List<String> list = new ArrayList<String>();
	/**
	 * Holds the flag of the latest request so the shared callback can pass it on; a second request
	 * made before the first one answers overwrites it.
	 */
	private boolean isDrwaDown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_sms_sendlist, R.layout.title_default);
	}

	@Override
	public void initView() {
		super.initView();
		ImageView image_nogoods = (ImageView) findViewById(R.id.image_nogoods);
		image_nogoods.setImageResource(R.drawable.img_record);
		TextView textNoneData = (TextView) findViewById(R.id.textNoneData);
		textNoneData.setText("目前还没有发送记录");
		textNoneData.setTextSize(16);
		textNoneData.setTextColor(Color.parseColor(""));
		findViewById(R.id.ibt_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAnimation();
			}
		});
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("");
		// The height is set after the null divider because setDivider resets the divider height;
		// the result is a 10-pixel gap between rows with nothing drawn in it.
		pullToRefreshAdapterViewBase.getRefreshableView().setDivider(null);
		pullToRefreshAdapterViewBase.getRefreshableView().setDividerHeight(10);
		pullToRefreshAdapterViewBase.getRefreshableView().setHeaderDividersEnabled(false);
		setFooterViewBgColor(R.color.background_color);
		// The adapter is set up last, after the list view and footer are configured.
		initAdapter();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GuiderApi.getInstance().bindView(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (AppConfig.guider == null) {
			AppConfig.loadGuider(this);
		}
	}

	@Override
	public View onGetView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(this).inflate(R.layout.item_sms_list, null);
		}

		TextView num_tv = ViewFinder.findView(view, R.id.item_telphone_tv);
		TextView sendAgain_tv = ViewFinder.findView(view, R.id.item_send_again_tv);

		// The cast relies on every model being a SendSMSRecordBean, which holds as long as the
		// list is filled only from getRecordCallBack.
		final SendSMSRecordBean record = (SendSMSRecordBean) adapter.getModels().get(position);
		if (record != null) {
			if (!StringUtils2.isEmpty(record.getMobile())) {
				num_tv.setText(record.getMobile());
			}
			// Only flag value 1 takes this branch; any other value, including 0, takes the else
			// branch.
			if (record.getIsRegister() == 1) {//是顾客，不可以再发送
				sendAgain_tv.setText("");
			} else {//不是顾客可以再次发送
				sendAgain_tv.setText("");
			}
		}
		// The listener is attached again on every bind so that a recycled row sends to its own
		// record and not to the record it showed before. Only a non-empty mobile with flag exactly
		// 0 sends; flag 1 or any other value does nothing.
		sendAgain_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (record != null) {
					if (!StringUtils2.isEmpty(record.getMobile())) {
						if (record.getIsRegister() == 0) {
							doSendAgain(record.getMobile());
						}
					}
				}
			}
		});

		return view;
	}

	@Override
	protected void onDataPrepare(boolean isDrwaDown) {
		getRecordData(isDrwaDown);
	}

	private void getRecordData(boolean isDrwaDown) {
		this.isDrwaDown = isDrwaDown;
		// Sends the guider id, a page size of 20 and indexPage; the reply arrives in
		// getRecordCallBack.
		GuiderApi.getInstance().getSmsRecords(AppConfig.guider.getGuiderId(), 20, indexPage, getRecordCallBack);
	}

	private void doSendAgain(String mobile) {
		String storeName = PreferenceUtil.getString(SMSendListActivity.this, "storeName");
		String appName = PreferenceUtil.getString(SMSendListActivity.this, "appName");
		String appDownloadUrl = PreferenceUtil.getString(SMSendListActivity.this, "appDownloadUrl");

		// Built by plain concatenation, so the business name, store name, guider alias and nick
		// run together in that order, followed by the app name and download link.
		String message = "" + AppConfig.guider.getBusinessName() + storeName + "" + AppConfig.getGuiderAlias(this) + AppConfig.guider.getGuiderNick() + "，给您推荐我们品牌应用，下载使用即可享受品牌特惠。点击链接下载"
				+ appName + "" + appDownloadUrl;

		Intent smsIntent = new Intent();
		// The smsto: URI carries the number and the sms_body extra pre-fills the text, so the user
		// still reviews and sends the message themselves.
		smsIntent.setData(Uri.parse("smsto:" + mobile));
		smsIntent.putExtra("sms_body", message);
		startActivity(smsIntent);
	}

	private ResultCallback getRecordCallBack = new ResultCallback(this) {

		@Override
		public void onResult(ApiResult result) throws Exception {
			JsonBeanParser<SendSMSRecordBean> parser = new JsonBeanParser<SendSMSRecordBean>();
			List<SendSMSRecordBean> recordList = parser.parseList(result.getString("recordList"), SendSMSRecordBean.class);
			executeOnLoadDataSuccess(recordList, result.getTotal(), isDrwaDown);
		}

		@Override
		public void onError(int stateCode) {
			// On failure the refresh indicator is stopped and the current rows are left as they
			// are.
			pullToRefreshAdapterViewBase.onRefreshComplete();
		}
	};

	private ResultCallback sendCallBack = new ResultCallback(this) {
		@Override
		public void onResult(ApiResult result) throws Exception {
			ToastUtil.showMessage(SMSendListActivity.this, "");
		}

		@Override
		public void onError(int stateCode) {
			// State code 1 gets its own message; every other code gets the generic error toast.
			if (stateCode == 1) {
				ToastUtil.showMessage(SMSendListActivity.this, "");
			} else {
				ToastUtil.showError(SMSendListActivity.this);
			}
		}
	};

}
