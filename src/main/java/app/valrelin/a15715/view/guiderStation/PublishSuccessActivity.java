/*
 * Shows the screen that confirms a post was published and offers a grid of share targets. initData
 * reads the "id", "summary" and "picurl" extras and the guider alias, then builds a ShareContent
 * whose target URL points at the H5 detail page for that post. ShareAdapter draws seven labelled
 * icons. Tapping one passes the share data to ShareCenter, using the platform at the same position
 * in DefaultPlatforms. The Done button and the back key both finish with RESULT_CANCELED.
 */
package app.valrelin.a15715.view.guiderStation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.client.view.ValrelinBaseActivity;
import app.valrelin.core.AppConfig;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.androidframe.customView.ExactlyGridView;
import com.sylarix.module.util.ConnectionUtil;
import com.sylarix.module.util.ViewFinder;

import welrevio.umengcenter.share.DefaultPlatforms;
import welrevio.umengcenter.share.Platform;
import welrevio.umengcenter.share.ShareCenter;
import welrevio.umengcenter.share.ShareContent;

public class PublishSuccessActivity extends ValrelinBaseActivity {

	/**
	 * Grid of share icons; it is filled in setListener, which runs at the end of initData.
	 */
	private ExactlyGridView gridGv;
	/**
	 * Stays null when no post id arrived, and then taps on the grid do nothing.
	 */
	private ShareContent shareData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base class receives both the content layout and the title-bar layout; initView later
		// looks up title-bar views such as tv_rightBtn and ibt_back.
		super.onCreate(savedInstanceState, R.layout.activity_publish_success, R.layout.title_default);
	}

	@Override
	public void initView() {
		super.initView();
		TextView rightButton = (TextView) findViewById(R.id.tv_rightBtn);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("完成");
		rightButton.setOnClickListener(onClickListener);

		// The back arrow is hidden, so the Done button and the hardware back key are the only ways
		// out.
		View backButton = findViewById(R.id.ibt_back);
		backButton.setVisibility(View.GONE);

		TextView barTitle = (TextView) findViewById(R.id.tv_title);
		barTitle.setText("发布成功");

		gridGv = (ExactlyGridView) findViewById(R.id.gv_grid);

		// Dismisses the loading indicator one second (1000 ms) after the views are set up, on the
		// thread that created the Handler.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				stopLoading();
			}
		}, 1000);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void initData() {
		super.initData();
		Intent intent = getIntent();
		String dynamicId = intent.getStringExtra("id");
		String summary = intent.getStringExtra("summary");
		String picurl = intent.getStringExtra("picurl");

		String guiderName = AppConfig.getGuiderAlias(this);
		// The alias falls back to a fixed label, so guiderName is never empty below and the share
		// branch depends on dynamicId alone.
		if (StringUtils2.isEmpty(guiderName)) {
			guiderName = "导购";
		}
		// The guider must be loaded before AppConfig.guider.getGuiderId() is called while building
		// the target URL.
		AppConfig.loadGuider(getApplicationContext());
		if (!StringUtils2.isEmpty(dynamicId) && !StringUtils2.isEmpty(guiderName)) {
			shareData = new ShareContent();
			shareData.setTitle("快来看看专属" + guiderName + "的推荐吧~");
			shareData.setSummary(summary);
			shareData.setImageUrl(picurl);
			// For example, with id "42" the target becomes the H5 base URL +
			// "/dynamicDetail?id=42&guideId=" followed by the current guider id.
			shareData.setTargetUrl(AppConfig.getH5Url() + "/dynamicDetail?id=" + dynamicId + "&guideId=" + AppConfig.guider.getGuiderId());
		}else if(!ConnectionUtil.isNetworkConnected(this)){
			ToastUtil.showNoNetworkTip(this);
		}
		setListener();
	}

	public void setListener() {
		gridGv.setAdapter(new ShareAdapter());
		gridGv.setOnItemClickListener(shareClickListener);
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tv_rightBtn:
					Intent intent = new Intent();
					intent.setClass(PublishSuccessActivity.this, ShoppersSaidActivity.class);
					// Sets RESULT_CANCELED with an intent naming ShoppersSaidActivity, the same
					// result the back key produces.
					setResult(RESULT_CANCELED, intent);
					finishAnimation();
					break;

				default:
					break;
			}
		}
	};

	class ShareAdapter extends BaseAdapter {
		/**
		 * Labels and icons are parallel arrays, so entry i of platFormTexts is drawn with entry i
		 * of platFormDrawables, and both must stay the same length.
		 */
		private String[] platFormTexts = {"微信", "朋友圈", "QQ", "QQ空间", "新浪微博", "短信", "复制链接"};
		private int[] platFormDrawables = {
				R.drawable.ic_wechat, R.drawable.ic_wechat_circle,
				R.drawable.ic_qq, R.drawable.ic_qq_space,
				R.drawable.ic_weibo, R.drawable.ic_message_share,
				R.drawable.ic_copy
		};

		LayoutInflater inflater;

		public ShareAdapter() {
			inflater = LayoutInflater.from(PublishSuccessActivity.this);
		}

		@Override
		public int getCount() {
			return platFormTexts.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled cells are reused, and only fresh ones are inflated; the text and the icon
			// are reset every time, so a reused cell never shows stale data.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.grid_success_item, null);
			}
			ImageView shareImv = ViewFinder.findView(convertView, R.id.imageShareView);
			TextView shareTv = ViewFinder.findView(convertView, R.id.textShareView);
			shareTv.setText(platFormTexts[position]);
			shareImv.setImageResource(platFormDrawables[position]);
			return convertView;
		}
	}

	/**
	 * 分享到所选平台
	 */
	private AdapterView.OnItemClickListener shareClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			if(shareData != null){
				// Falls back to the guide logo when no picture URL was passed. This writes into
				// shareData, so later taps share the logo too.
				if(StringUtils2.isEmpty(shareData.getImageUrl()))
					shareData.setImageUrl(AppConfig.getGuideLogoUrl());
				Platform[] platforms = DefaultPlatforms.getPlatforms();
				// The grid position indexes DefaultPlatforms.getPlatforms() directly, so that
				// array must list platforms in the same order as the adapter labels.
				ShareCenter.getInstance().shareOn(PublishSuccessActivity.this, platforms[position], shareData, null);
			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.publish_success, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Repeated key events from holding the key are ignored, so the result is set and
		// finishAnimation runs once per press. The method returns false whether or not it handled
		// the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.setClass(PublishSuccessActivity.this, ShoppersSaidActivity.class);
			setResult(RESULT_CANCELED, intent);
			finishAnimation();
		}
		return false;
	}
}
