/*
 * Shows the current guider's withdrawal records as a paged pull-to-refresh list, with a header row
 * that holds the total withdrawn. The base class calls onDataPrepare for each load, and the load's
 * page size and index come from that class. The shared callback parses the "recordList" array into
 * beans, writes the total into the header and hands the page to executeOnLoadDataSuccess.
 * onGetView then draws each bean as a row with its amount, a shortened time from getDate, the bank
 * and card tail, and a status icon.
 */
package app.valrelin.client.view.commission;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.model.javabean.commission.WithdrawDepositLogBean;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.util.ViewHolder;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WithdrawDepositLogActivity extends BaseAbsActivity<PullToRefreshListView> implements OnClickListener {
	private static final String TAG = "WithdrawDepositLogActivity";
	/**
	 * Status codes are compared with getWithDrawStatus in onGetView; any value other than these
	 * two shows the failure icon.
	 */
	private static final int WITHDRAWSTATUS_SUCCESS = 2;//提现成功
	private static final int WITHDRAWSTATUS_PROCESSING = 1;//提现处理中
	private LayoutInflater inflater;
	/**
	 * Kept so the asynchronous callback can pass the same refresh direction back to
	 * executeOnLoadDataSuccess once the response arrives.
	 */
	private boolean isDrawDown;
	private TextView cumulativeWithdrawTv;
	/**
	 * The header view; it is only set visible after a successful response.
	 */
	private View view;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState, R.layout.activity_withdrawdeposit,
				R.layout.title_default2);
	}



	@Override
	public void initView(){
		super.initView();
		initTitle();
		inflater = LayoutInflater.from(this);
		initAdapter();
		initNoneDataView();
		initHeadView();
		setFooterViewBgColor(R.color.background_color);
	}

	private void initHeadView() {
		// Removes the list dividers, including the one under the header, so the header and rows
		// are not separated by lines.
		pullToRefreshAdapterViewBase.getRefreshableView().setDivider(null);
		pullToRefreshAdapterViewBase.getRefreshableView().setHeaderDividersEnabled(false);
		view=LayoutInflater.from(this).inflate(R.layout.item_withdraw_deposit_head, null);
		cumulativeWithdrawTv=(TextView)view.findViewById(R.id.tv_cumulativeWithdraw);
		pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(view);

	}

	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void initData(){
		super.initData();
	}

	@Override
	protected void onDataPrepare(boolean isDrawDown){
		this.isDrawDown = isDrawDown;
		// Reads the guider id from AppConfig.guider, so the guider must already be loaded;
		// onResume reloads it when it is null.
		GuiderApi.getInstance().getWithdrawRecords(AppConfig.guider.getGuiderId(), getPageSize(), getIndexPage(), mStandardCallback);
	}

    ResultCallback mStandardCallback = new ResultCallback(this, false, false){
        @Override
        public void onResult(ApiResult apiResult) throws Exception{
            JsonBeanParser<WithdrawDepositLogBean> parser = new JsonBeanParser<WithdrawDepositLogBean>();
            if (apiResult.isSuccess()){
				view.setVisibility(View.VISIBLE);
                List<WithdrawDepositLogBean> list = parser.parseList(apiResult.getValue("recordList"), WithdrawDepositLogBean.class);
				// The header shows the server value exactly as sent, with no number formatting
				// applied.
				StringUtils2.setText(cumulativeWithdrawTv,apiResult.getValue("totalWithDrawMoeny"));

				// getTotal is passed as the overall record count, so the base class can tell
				// whether more pages remain.
				executeOnLoadDataSuccess(list, apiResult.getTotal(), isDrawDown);
            }
        }

        @Override
        public void onError(int errorCode){
            // Only error code 2 shows a toast; every other code is ignored.
            if (errorCode == 2){
                ToastUtil.showError(WithdrawDepositLogActivity.this);
            }
        }

        @Override
        public void onError(ApiResult apiResult){
            // A no-data result is handled as a successful empty load with total 0, so the empty
            // view set up in initNoneDataView can show. Other API errors are ignored here.
            if (apiResult.isNoData()){
				executeOnLoadDataSuccess(null, 0,isDrawDown);
            }
        }
    };

	private void initTitle(){
		findViewById(R.id.ibt_back).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_title)).setText("提现记录");
	}

	@Override
	public View onGetView(int position, View convertView, ViewGroup parent){
		final WithdrawDepositLogBean model = (WithdrawDepositLogBean) getModels()
				.get(position);
		// Row views are reused; ViewHolder.findView resolves the child views on both new and
		// recycled rows.
		if (convertView == null){
			convertView = inflater.inflate(R.layout.item_withdraw_deposit, null);
		}
		TextView moneyTv=(TextView) ViewHolder.findView(convertView, R.id.item_withdraw_deposit_money_tv);
		TextView timeTv=(TextView) ViewHolder.findView(convertView, R.id.item_withdraw_deposit_time_tv);
		TextView bankTv=(TextView) ViewHolder.findView(convertView, R.id.item_withdraw_deposit_success_tv);
		TextView reasonTv=(TextView) ViewHolder.findView(convertView, R.id.item_withdraw_deposit_reason_tv);
		ImageView logIv=(ImageView)ViewHolder.findView(convertView, R.id.item_withdraw_deposit_log_iv);
		moneyTv.setText("提现 ¥"+model.getWithDrawMoney());
		// The time text is only written when the bean has a time.
		if (!StringUtils2.isEmpty(model.getWithDrawTime())) {
			StringUtils2.setText(timeTv, getDate(model.getWithDrawTime()));
		}
		String subCardNo=model.getBankCardNo();
		// Only numbers with at least 16 characters, spaces included, are shortened to their last
		// four characters once the spaces are removed. For example, "6222 0000 1111 2222" shows as
		// 2222. Shorter numbers are shown in full.
		if(!StringUtils2.isEmpty(subCardNo)&&subCardNo.length()>=16){
			subCardNo=subCardNo.replace(" ", "");
			subCardNo=subCardNo.substring(subCardNo.length()-4, subCardNo.length());
		}

		bankTv.setText(model.getBankName()+" "+"尾号"+subCardNo+" "+model.getBankRealName());
		if(model.getWithDrawStatus()==WITHDRAWSTATUS_SUCCESS){
			logIv.setImageResource(R.drawable.ic_success);
		}else if(model.getWithDrawStatus()==WITHDRAWSTATUS_PROCESSING){
			logIv.setImageResource(R.drawable.ic_audit);
		}else{
			logIv.setImageResource(R.drawable.ic_fail);
		}
		StringUtils2.setText(reasonTv, model.getWithDrawTips());
		return convertView;
	}
	/**
	 * Expects "yyyy-MM-dd HH:mm:ss" text and shortens it against the current time. A time from
	 * today keeps only HH:mm, one from earlier this year keeps MM-dd HH:mm, and an older one drops
	 * its last three characters, which removes the seconds. Strings shorter than 16 characters are
	 * returned unchanged.
	 */
	public String getDate(String date){
		String longDate = date;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");			
		String compareDate;
		if(longDate.length() >= 16){  
            // The current time is formatted with the same pattern, so its first 10 characters (the
            // date) and first 4 (the year) line up with the input's.
            compareDate = formatter.format(new Date()).substring(0, 10);  
            String loadDate = longDate.substring(0, 10);  
            String currDate = formatter.format(new Date()).substring(0, 4);  
            String loadDate2 = loadDate.substring(0, 4);  
            if(currDate.equals(loadDate2)){  
                if(compareDate.equals(loadDate)){  
                    longDate = longDate.substring(11, 16);  
                }else{  
                    longDate = longDate.substring(5, 16);  
                }  
            }else{  
            	longDate = longDate.substring(0, longDate.length()-3);  
            }  
        }  
       
		return longDate;
	}
	private void initNoneDataView(){
		((ImageView)findViewById(R.id.empty_view_iv)).setImageResource(R.drawable.iconfont_pingfenjilu);
		((TextView)findViewById(R.id.empty_view_tv)).setText("暂无提现记录");
	}


	@Override
	protected void onDestroy(){
		super.onDestroy();
		GuiderApi.getInstance().bindView(this);
	}


	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
		// Network calls read the guider id from AppConfig.guider, so it is reloaded when it has
		// been cleared.
		if (AppConfig.guider == null){
			AppConfig.loadGuider(this);
		}
	}



	@Override
	public void onClick(View v){
		switch (v.getId()){
		// The back button is the only click handled here.
		case R.id.ibt_back:
			finishAnimation();
			break;


		}
	}


	
}
