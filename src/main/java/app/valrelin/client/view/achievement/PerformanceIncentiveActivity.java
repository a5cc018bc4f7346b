/*
 * Shows a guider's commission screen: a header with the avatar, this month's sales, the total
 * reward and the gap to the next level, above a vertical ladder of commission levels. One request
 * fills the header texts and picks between the zero-level and non-zero-level header layouts. It
 * also stores the current level in an activity field and installs LevelListAdapter. The callback
 * writes into header views that initView has already looked up and attached to the list. The
 * adapter reads the stored level while drawing each rung, to decide which rung is highlighted and
 * which rungs are grey.
 */
package app.valrelin.client.view.achievement;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.model.javabean.achievement.LevelBean;
import app.valrelin.client.view.ValrelinBaseActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.customView.roundImage.RoundedImageView;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.util.ViewFinder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 业绩提成页
 */
public class PerformanceIncentiveActivity extends ValrelinBaseActivity implements View.OnClickListener {
	
	private RoundedImageView userHeaderView;
	private TextView getRewardView;
	private TextView nextLevelView;
	private TextView zeroMonthPerformanceView;
	
	private TextView nozeroMonthPerformanceView;
	private TextView nozeroNextLevelView;
	private LinearLayout zeroLevelLayout;
	private LinearLayout nozeroLeveLayout;
	/**
	 * Two fixed decimals, so a percentage of 5 prints as 5.00 and 3.5 as 3.50.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	private DisplayImageOptions options= ImageOptionsFactory.create(R.drawable.img_default_guider);


	private static final String TAG= PerformanceIncentiveActivity.class.getSimpleName();
	/**
	 * Written by the request callback and read by LevelListAdapter.getView for every rung; the
	 * adapter is installed only after this is set, and it is 0 until then.
	 */
	private int currentLevelValue;     //当前的等级
	
	private ListView levelListView;
	private View headerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_performance_incentive, R.layout.title_default);
	}
	@Override
	public void initView() {
		super.initView();
		((TextView) findViewById(R.id.tv_title)).setText("业绩提成");
		findViewById(R.id.ibt_back).setOnClickListener(this);
		
		// Inflated without a parent so it can be added to the list as a header; every header view
		// below is looked up in it, not in the activity layout.
		headerView = LayoutInflater.from(this).inflate(R.layout.header_performance_level, null);
		zeroLevelLayout= (LinearLayout) headerView.findViewById(R.id.current_level_zero_ll);
		nozeroLeveLayout= (LinearLayout) headerView.findViewById(R.id.current_level_not_zero_ll);
		zeroMonthPerformanceView = (TextView) headerView.findViewById(R.id.zero_this_month_performance_tv);
		getRewardView = (TextView) headerView.findViewById(R.id.get_reward_tv);
		nextLevelView = (TextView) headerView.findViewById(R.id.performance_next_level_tv);
		
		 nozeroMonthPerformanceView= (TextView) headerView.findViewById(R.id.nozero_this_month_performance_tv);
		 nozeroNextLevelView= (TextView) headerView.findViewById(R.id.nozero_performance_next_level_tv);

		((Button)findViewById(R.id.performance_history_btn)).setOnClickListener(this);

	   userHeaderView = (RoundedImageView)headerView.findViewById(R.id.performance_guider_header_iv);
		// The avatar is requested only when a guider is loaded; otherwise the view keeps what the
		// layout gives it.
		if(AppConfig.guider!=null){
			String logoUrl = AppConfig.guider.getGuiderLogo();
			ImageLoader.getInstance().displayImage(logoUrl,userHeaderView,options);
		}
		levelListView = (ListView) findViewById(R.id.performance_level_lv);
		// Added here, before the callback calls setAdapter; on older Android versions
		// addHeaderView after setAdapter is rejected.
		levelListView.addHeaderView(headerView);
	}

	@Override
	public void initData() {
		super.initData();
		GuiderApi.getInstance().getGuiderArchiveExcitation(AppConfig.guider.getGuiderId(), new ResultCallback(this) {
			private List<LevelBean> levelList=new ArrayList<>();
			private String thisMonthCommission;
			private String nextLevelExcitation;
			private String logo;
			private String totalExcitationValue;
			private String thisMonthArchiveValue;
			private String levelExcitationPercentValue;
			@Override
			public void onResult(ApiResult result) throws Exception {

				// Keys are read exactly as the server spells them; the parsed level list drives
				// both the header layout choice and the adapter.
				levelList = new JsonBeanParser<LevelBean>().parseList(result.getString("levelList"), LevelBean.class);
				thisMonthCommission = result.getString("thisMothCommission");
				logo = result.getString("logo");
				nextLevelExcitation = result.getString("nextLevelExcitaion");
				totalExcitationValue = result.getString("totalExcitationValue");
				thisMonthArchiveValue = result.getString("thisMothArchiveValue");
				levelExcitationPercentValue = result.getString("levelExcitationPercentValue");
				currentLevelValue = result.getInt("currentLevelValue");

				// Both header variants get the same sales text, so whichever layout is shown below
				// is already filled.
				if(!StringUtils2.isEmpty(thisMonthArchiveValue)){
				zeroMonthPerformanceView.setText("本月业绩:¥"+thisMonthArchiveValue);
					nozeroMonthPerformanceView.setText("本月业绩:¥"+thisMonthArchiveValue);
				}
				if(!StringUtils2.isEmpty(totalExcitationValue)){
				getRewardView.setText("获得奖励:¥"+totalExcitationValue);
				}
				// An empty level list shows the zero-level header and any entries show the other,
				// so exactly one of the two is visible.
				if(levelList.size()==0){
					zeroLevelLayout.setVisibility(View.VISIBLE);
					nozeroLeveLayout.setVisibility(View.GONE);
				}else{

					nozeroLeveLayout.setVisibility(View.VISIBLE);
					zeroLevelLayout.setVisibility(View.GONE);
				}

				// An empty or zero next-level amount means no higher level remains; otherwise,
				// with current level 2 and amount 300, both views read 距离3级奖励还差:¥300, the second
				// in brackets.
				if(StringUtils2.isEmpty(nextLevelExcitation)||Double.valueOf(nextLevelExcitation)==0){
				nextLevelView.setText("恭喜你，已达到最高等级奖励");
					nozeroNextLevelView.setText("恭喜你，已达到最高等级奖励");
				}else {
					if (!StringUtils2.isEmpty(nextLevelExcitation)) {
						nextLevelView.setText("距离" + (currentLevelValue + 1) + "级奖励还差:¥" + nextLevelExcitation);
						nozeroNextLevelView.setText("(距离" + (currentLevelValue + 1) + "级奖励还差:¥" + nextLevelExcitation + ")");
					}
				}
				//等级列表
				try {
					// Errors while building or installing the adapter are printed and swallowed,
					// so the header texts set above stay on screen.
					LevelListAdapter levelAdapter=new LevelListAdapter(levelList);
					levelListView.setAdapter(levelAdapter);
				}catch(Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void onError(int statusCode) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			this.finishAnimation();
			break;
		case R.id.performance_history_btn:	//历史业绩
			startActivity(new Intent(PerformanceIncentiveActivity.this, HistoryPerformanceActivity.class), false);
			break;

		}
	}
	
	/**
	 * Draws a vertical ladder: adapter position 0 is a synthetic level-0 rung and position p shows
	 * models.get(p-1). Rungs alternate sides, with even positions on the right and odd positions
	 * on the left.
	 */
	class LevelListAdapter extends BaseAdapter{

		private List<LevelBean> models;
		public LevelListAdapter(List<LevelBean> models) {
			this.models = models;
		}

		@Override
		public int getCount() {
			// One extra row for the level-0 rung, so an empty list still yields a single row.
			return models.size()+1;
		}

		@Override
		public Object getItem(int position) {
			return models.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				// Rows are recycled, so the code below sets visibility, texts, backgrounds and
				// colours on every call rather than relying on the inflated defaults.
				convertView = LayoutInflater.from(PerformanceIncentiveActivity.this).inflate(R.layout.item_performance_level, null);
			}
			RelativeLayout  leftlayout = ViewFinder.findView(convertView,R.id.left_rl);
			RelativeLayout  rightlayout= ViewFinder.findView(convertView,R.id.right_rl);
			TextView lefttipcontent= ViewFinder.findView(convertView,R.id.left_level_tips_tv);
			TextView leftlevelValue= ViewFinder.findView(convertView,R.id.left_level_tv);
			TextView righttipcontent= ViewFinder.findView(convertView,R.id.right_level_tips_tv);
			TextView rightlevelValue= ViewFinder.findView(convertView,R.id.right_level_tv);
			ImageView step_level_itv= ViewFinder.findView(convertView,R.id.step_level_iv);
			View step_value_view_top= ViewFinder.findView(convertView,R.id.step_value_view);
			View step_value_view_bottom= ViewFinder.findView(convertView,R.id.step_value_view_bottom);

			try {
				if(position%2==0){
					// 4 is INVISIBLE and 0 is VISIBLE; the hidden side keeps its space so both
					// sides stay aligned around the centre step.
					leftlayout.setVisibility(4);
					rightlayout.setVisibility(0);
				}else{
					leftlayout.setVisibility(0);
					rightlayout.setVisibility(4);
				}
				LevelBean levelBean  ;
				if(position==0) {
					// Empty bean for the starting rung; its fields come from LevelBean's defaults.
					levelBean  = new LevelBean();
				}else{
					levelBean = models.get(position-1);
				}

				Logger.debug(TAG,"position == "+position+",LevelBean == "+levelBean.toString());
				String levelExcitationPercentValue = df.format(NumberUtil.toDouble(levelBean.getLevelExcitationPercentValueStr()));
				// The level-0 rung sits at an even position, so only its right side is visible and
				// only that side is filled.
				if(position==0){
					rightlevelValue.setText("0");
					righttipcontent.setText("业绩奖励就在前方加油获取吧！");
				}else {
					// With a percentage, the tip shows the sales threshold and the commission rate
					// on two lines; without one, it shows only the threshold.
					if (!StringUtils2.isEmpty(levelBean.getLevelExcitationPercentValue())) {
						righttipcontent.setText("业绩达到¥" + levelBean.getLevelTips() + "\n(可获" + levelExcitationPercentValue + "%提成)");
						lefttipcontent.setText("业绩达到¥" + levelBean.getLevelTips() + "\n(可获" + levelExcitationPercentValue + "%提成)");
					} else {
						righttipcontent.setText("业绩达到" + levelBean.getLevelTips());
						lefttipcontent.setText("业绩达到" + levelBean.getLevelTips());
					}
					rightlevelValue.setText("" + levelBean.getLevelValue());
					leftlevelValue.setText("" + levelBean.getLevelValue());
				}
				// The current rung gets a filled circle with white text: an even current level
				// fills the right label and an odd one the left, matching the even-right, odd-left
				// placement of positions. Every other rung resets both labels to a hollow red
				// circle.
				if(currentLevelValue==levelBean.getLevelValue()){
					//当前所在等级  修改level_value
					if(currentLevelValue%2==0){
						rightlevelValue.setBackgroundResource(R.drawable.circle_solid);//实心
						rightlevelValue.setTextColor(Color.WHITE);
					}else{
						leftlevelValue.setBackgroundResource(R.drawable.circle_solid);//实心
						leftlevelValue.setTextColor(Color.WHITE);
					}
				}else{
					//非当前等级
					rightlevelValue.setBackgroundResource(R.drawable.circle_border);//空心
					rightlevelValue.setTextColor(getResources().getColor(R.color.shape_rectangle_red));
					leftlevelValue.setBackgroundResource(R.drawable.circle_border);//空心
					leftlevelValue.setTextColor(getResources().getColor(R.color.shape_rectangle_red));

				}
				// Rungs above the current level get a grey step icon and grey connectors; the
				// current rung and lower rungs are red.
				if(levelBean.getLevelValue()>currentLevelValue){//灰色
					step_level_itv.setBackgroundResource(R.drawable.big_nor);
					step_value_view_top.setBackgroundColor(Color.parseColor("#DEDEDE"));
					step_value_view_bottom.setBackgroundColor(Color.parseColor("#DEDEDE"));
				}else{//红色
					step_level_itv.setBackgroundResource(R.drawable.big_red);
					step_value_view_top.setBackgroundColor(Color.parseColor("#f25d56"));
					step_value_view_bottom.setBackgroundColor(Color.parseColor("#f25d56"));
				}
				//设置最后一条item的bottom布局
				if(position==models.size()){
					// The last row, at position models.size(), hides its lower connector so the
					// ladder stops at the top rung; other rows show it again after recycling.
					step_value_view_bottom.setVisibility(View.INVISIBLE);
				}else {
					step_value_view_bottom.setVisibility(View.VISIBLE);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return convertView;
		}

	}
	
	
}
