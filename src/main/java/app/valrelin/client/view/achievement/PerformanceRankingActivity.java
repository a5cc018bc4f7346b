/*
 * Shows this month's performance ranking for the logged-in guider: a header with the guider's own
 * rank, sales and gap to the place ahead, above a list of ranked guiders. onDataPrepare, the base
 * list activity's data hook, requests one page using the guider and business ids. On a successful
 * response it fills the header and hands the rows and total to executeOnLoadDataSuccess.
 * Pull-to-refresh is disabled, and tapping the empty view requests a refresh through
 * getData(true). onResume reloads a missing guider, and the Umeng session calls in onPause and
 * onResume are paired.
 */
package app.valrelin.client.view.achievement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.model.javabean.BaseBean;
import app.valrelin.a15715.model.response.GuiderRangeResponse;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.customView.roundImage.RoundedImageView;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.Logger;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.ViewFinder;
import com.sylarix.module.pulltorefresh.PullToRefreshBase;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

import org.json.JSONObject;

@SuppressLint("NewApi") 
public class PerformanceRankingActivity extends BaseAbsActivity<PullToRefreshListView> implements View.OnClickListener {
	/**
	 * Header views for the guider's own rank, sales and gap; they live in the activity layout, not
	 * in list rows.
	 */
	private TextView currentRangeTv,performanceTv,gapMoneyTv;
	private RoundedImageView guiderLogoRiv;
	private DecimalFormat df = new DecimalFormat("0.00");
	private  DisplayImageOptions options= ImageOptionsFactory.create(R.drawable.img_default_guider);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_performance_ranking, R.layout.title_default);
	}

	@Override
	public void initView() {
		super.initView();

		((TextView) findViewById(R.id.tv_title)).setText("本月业绩排名");
		findViewById(R.id.ibt_back).setOnClickListener(this);
		findViewById(R.id.custom_empty_view).setOnClickListener(this);

		currentRangeTv = (TextView) findViewById(R.id.performace_ranking_current_range_tv);  //当前排名
		guiderLogoRiv  = (RoundedImageView) findViewById(R.id.performance_ranking_guider_logo_riv);//头像
		performanceTv  = (TextView) findViewById(R.id.performace_ranking_current_performace_tv);  //当前业绩
		gapMoneyTv     = (TextView) findViewById(R.id.performace_ranking_gap_money_tv);  //跟排名靠前业绩差距

		initAdapter(new Adapter(this));
		// Rows load only through onDataPrepare, because the user cannot pull to refresh.
		pullToRefreshAdapterViewBase.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	@Override
	public View onGetView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	protected void viewHandler() {
		super.viewHandler();
		// Runs after the base class updates the view state; it is called after every response, so
		// the footer stays hidden.
		setFooterVisible(View.GONE);
	}

	@Override
	protected void onDataPrepare(final boolean onRefresh) {
		// Without a complete guider no request is sent, so viewHandler is not run for this load.
		if (AppConfig.isGuiderIncomplete(this)){
			return;
		}
		int guiderId = AppConfig.guider.getGuiderId();
		int businessId = NumberUtil.toInt(AppConfig.guider.getBusinessId());
		GuiderApi.getInstance().getGuiderRanges(guiderId,businessId,indexPage, getPageSize(),  new ActivityJsonListener(this) {
			@Override
			public void onSuccess(JSONObject response) {
				Logger.info(BaseActivity.TAG, "getSendCouponRecordList:" + response.toString());
				GuiderRangeResponse rangeResponse = new GuiderRangeResponse(response);
				if (rangeResponse.isSuccess()) {
					int currentRanks         = rangeResponse.getCurrentRange();  //当前排名名次
					// Number of the place just ahead: rank 5 gives 4, while rank 1 or below gives
					// 0, which selects the first-place message.
					int farFormerRanks       = currentRanks>1 ? currentRanks-1 : 0;	    //差名次排名

					// Zero sales means no rank: the gap line is hidden and the rank badge becomes
					// grey text on white.
					if( rangeResponse.getCurrentSaleMoney() == 0d ){
						gapMoneyTv.setVisibility(View.GONE);
						currentRangeTv.setBackgroundColor( Color.parseColor("#ffffff"));
						currentRangeTv.setTextColor( Color.parseColor("#999999"));
						currentRangeTv.setText("暂无排名");
					}else{
						gapMoneyTv.setVisibility(View.VISIBLE);
						currentRangeTv.setText(""+currentRanks);
						currentRangeTv.setBackgroundResource(R.drawable.ic_ranking_my);
					}
					// Sales always print with two decimals, e.g. 1234.5 as ¥1234.50, even when the
					// guider is unranked.
					performanceTv.setText("我的业绩：¥"+df.format(rangeResponse.getCurrentSaleMoney()));
					if (farFormerRanks >=1 ) {
						gapMoneyTv.setText("距第"+farFormerRanks+"名还差¥"+df.format(rangeResponse.getFarFormerMoney()));
					}else{
						gapMoneyTv.setText( "恭喜您，目前排名第一" );
					}
					if(! StringUtils2.isEmpty(AppConfig.guider.getGuiderLogo())){
						ImageLoader.getInstance().displayImage(AppConfig.guider.getGuiderLogo(), guiderLogoRiv);
					}
					// Passes this page's rows and the total count to the base class together with
					// the refresh flag.
					PerformanceRankingActivity.this.executeOnLoadDataSuccess(rangeResponse.getRangeList(), rangeResponse.getTotal(), onRefresh);
				}
				// Runs whether or not the response reported success, as does onFailure, so the
				// view state is updated after every request.
				PerformanceRankingActivity.this.viewHandler();
			}
			@Override
			public void onFailure(VolleyError error) {
				PerformanceRankingActivity.this.viewHandler();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibt_back:
				this.finishAnimation();
				break;
			
			case R.id.custom_empty_view:
				getData(true);
				break;
		}
	}
	
	/**
	 * Builds one row per ranked guider from a BaseBean: content holds the sales amount, id the
	 * rank shown past third place, and picUrl and title the avatar and name.
	 */
	class Adapter extends U1CityAdapter<BaseBean> {

		public Adapter(Context mContext) {
			super(mContext);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			BaseBean data = (BaseBean) getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_performance_ranking, null);
			}
			LinearLayout toplLayout = ViewFinder.findView(convertView,R.id.performent_ranking_ll);
			int topheight = DisplayUtil.dpToPx(PerformanceRankingActivity.this,15);
			// Only the first row gets 15dp top padding; the other rows are set to zero because
			// views are recycled.
			if(position==0){
				toplLayout.setPadding(0,topheight,0,0);
			}else{
				toplLayout.setPadding(0,0,0,0);
			}

			TextView rangTv = ViewFinder.findView(convertView, R.id.performance_ranking_range_tv);
			double receiveSaleMoney = NumberUtil.toDouble(data.getContent());

			// Zero or negative sales shows no rank, as grey text on white.
			if(receiveSaleMoney <= 0){
				rangTv.setText( "暂无排名");
				rangTv.setTextColor( Color.parseColor("#999999"));
				rangTv.setBackgroundColor( Color.parseColor("#ffffff"));
			}else{
				// Places one to three show medal images with no text; later places show the bean's
				// id as the rank number in a box.
				if(position == 0){
					rangTv.setText("");
					rangTv.setBackgroundResource(R.drawable.ic_ranking_gold_medal);
				}else if(position == 1){
					rangTv.setText("");
					rangTv.setBackgroundResource(R.drawable.ic_ranking_silver_medal);
				}else if(position == 2){
					rangTv.setText("");
					rangTv.setBackgroundResource(R.drawable.ic_ranking_bronze);
				}else if(position > 2){
					rangTv.setText(""+data.getId());
					rangTv.setBackgroundResource(R.drawable.ic_ranking_box);
				}else{
					rangTv.setText("");
				}
			}

			RoundedImageView iconImv = ViewFinder.findView(convertView, R.id.performance_ranking_logo_riv);
			ImageLoader.getInstance().displayImage(data.getPicUrl(), iconImv,options);
			((TextView) ViewFinder.findView(convertView, R.id.performance_ranking_name_tv)).setText(data.getTitle());
			((TextView) ViewFinder.findView(convertView, R.id.performance_ranking_money_tv)).setText("¥"+df.format(receiveSaleMoney));

			View viewLine = ViewFinder.findView(convertView, R.id.view_line);
			View viewBottom = ViewFinder.findView(convertView, R.id.view_bottom);
			// The last row hides its divider and shows the bottom spacer.
			if(position + 1 == getCount()){
				viewLine.setVisibility(View.GONE);
				viewBottom.setVisibility(View.VISIBLE);
			}else{
				viewLine.setVisibility(View.VISIBLE);
			}

			return convertView;
		}
	}
	
	@Override
	protected void onPause() {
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
		// A missing guider is loaded here because onDataPrepare and the header logo read
		// AppConfig.guider.
		if (AppConfig.guider == null) {
			AppConfig.loadGuider(this);
		}

	}
}
