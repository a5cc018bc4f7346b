/*
 * Lists the guide's articles in a pull-to-refresh, paged list with a search box in the header. The
 * user checks a single article. The right title button then either sends it to one customer or
 * mass-sends it to a tag or group, chosen by fromMark. onDataPrepare fetches one page from
 * GuiderApi using the current search text, and onGetView binds each row. A shared click listener
 * keeps modelChoose as the only checked article. A single send broadcasts the converted IM message
 * and closes the screen. A mass send closes this screen and SendAllMessageActivity.
 */
package app.valrelin.client.view.send;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.model.response.ArticleListResponse;
import app.valrelin.a15715.model.javabean.homepage.ArticleInfoBean;
import app.valrelin.a15715.model.javabean.send.IMMessageBean;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.a15715.helper.GoodsDetailHelper;
import app.valrelin.core.AppConfig;
import app.valrelin.customer.sdk.IM.IMMessageConverter;

import com.android.volley.VolleyError;
import com.sylarix.androidframe.common.FastClickAvoider;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.util.ViewFinder;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class ArticleChooseActivity extends
		BaseAbsActivity<PullToRefreshListView> implements View.OnClickListener {
	/**
	 * Set in initHeadView and reused in onGetView, so initHeadView must run before any row is
	 * built.
	 */
	private LayoutInflater inflater;
	/**
	 * The article picked last, null until the first checkbox tap. It can stay set while unchecked,
	 * so callers also test isCheck.
	 */
	private ArticleInfoBean modelChoose;
	private EditText search;
	private FastClickAvoider fastClickAvoider = new FastClickAvoider();
	private int customerId;// 顾客id
	private String tagIds;// 用户标签id
	private String groupId;// 群标签id
	public static int SEND_ALL_MES = 1;
	/**
	 * Compared with SEND_ALL_MES. The extra defaults to 0, so without it the article goes to a
	 * single customer.
	 */
	private int fromMark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_article_choose,
				R.layout.title_default);
	}

	@Override
	public void initView() {
		super.initView();
		initTitle();
		initHeadView();
		customerId = getIntent().getIntExtra("customerId", 0);
		fromMark = getIntent().getIntExtra("fromMark", 0);
		// Both stay null when their extras are missing, and sendAllMes uses that to choose the
		// target kind.
		tagIds = getIntent().getStringExtra("tagIds");
		groupId = getIntent().getStringExtra("groupId");
		initAdapter();
		pullToRefreshAdapterViewBase.getRefreshableView()
				.setOnItemClickListener(this);
	}

	private void initHeadView() {
		inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.head_article_choose, null);
		pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(view);
		search = (EditText) view.findViewById(R.id.et_search);

		search.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Clearing the box reloads the unfiltered list from the start. Typing text does
				// not search until the send or Enter action.
				if (search.getText().toString().length() == 0) {
					getData(true);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// A search runs only for the IME send action or an Enter key with non-blank
				// trimmed text. Returning false leaves the key event to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					search.setFocusable(true);
					search.requestFocus();
					if (!StringUtils2.isEmpty(search.getText().toString().trim())) {
						getData(true);
						hideKeyBorad(search);
					}
				}
				return false;
			}
		});

	}

	private void initTitle() {
		((TextView) this.findViewById(R.id.tv_title)).setText("");
		((TextView) this.findViewById(R.id.tv_rightBtn)).setText("");
		this.findViewById(R.id.tv_rightBtn).setVisibility(View.VISIBLE);
		this.findViewById(R.id.tv_rightBtn).setOnClickListener(this);
		this.findViewById(R.id.ibt_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			hideKeyBorad(search);
			finishAnimation();
			break;
		case R.id.tv_rightBtn:
			if (!fastClickAvoider.isFastClick()) {
				// Unchecking the chosen article leaves modelChoose set but unchecked, so that case
				// also shows the not-selected toast.
				if (modelChoose != null && modelChoose.isCheck()) {
					if (fromMark == SEND_ALL_MES) {
						sendAllMes();
					} else {
						sendArticle();
					}
				} else {
					ToastUtil.show(this, "您未选择文章！");
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDataPrepare(final boolean isRefresh) {
		// Reads AppConfig.guider, which onResume reloads when it is null.
		int guiderId = AppConfig.guider.getGuiderId();
		Logger.log(TAG, "getData:"
				+ "guiderId:" + guiderId + " key:"
				+ search.getText().toString().trim() + "   indexPage:"
				+ getIndexPage());
		GuiderApi.getInstance().getGuiderArticles(
				guiderId,
				search.getText().toString().trim(), "", getIndexPage(),
				getPageSize(),
				new ActivityJsonListener(this) {
					@Override
					public void onSuccess(JSONObject json) {
						Logger.log(BaseActivity.TAG, "getGuiderArticleList:" + json.toString());
						ArticleListResponse response = new ArticleListResponse(json, "total",
								"articleList");
						// A response that is not a success is dropped without updating the list.
						// Only a network failure reaches viewHandler.
						if (response.isSuccess()) {
							executeOnLoadDataSuccess(response.getArticles(),
									response.getTotal(), isRefresh);
						}
					}

					@Override
					public void onFailure(VolleyError error) {
						viewHandler();
					}
				});
	}

	@Override
	public View onGetView(int position, View convertView, ViewGroup parent) {
		ArticleInfoBean model = (ArticleInfoBean) getModels().get(position);
		// Rows are recycled, so every field and the checkbox state are rebound each time to show
		// the current model.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_article_choose, null);
		}
		setMarkTv(
				(TextView) ViewFinder.findView(convertView,
						R.id.article_choose_mark_tv), model);
		((TextView) ViewFinder.findView(convertView,
				R.id.article_choose_title_tv)).setText(model.getTitle());
		((TextView) ViewFinder.findView(convertView,
				R.id.article_choose_time_tv)).setText(model.getCreated());
		CheckBox checkBox = (CheckBox) convertView
				.findViewById(R.id.article_choose_checkbox);
		// The model is stored as the checkbox tag so the shared listener can find which article
		// was tapped.
		checkBox.setTag(model);
		checkBox.setOnClickListener(onClickListener);
		checkBox.setChecked(model.isCheck());
		return convertView;
	}

	/**
	 * Keeps at most one article checked. It unchecks the previous choice, copies the checkbox
	 * state to the tapped model, records it and redraws. E.g. with A chosen, tapping B leaves A
	 * false, B true and modelChoose as B.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ArticleInfoBean model = (ArticleInfoBean) v.getTag();
			if (modelChoose != null)
				modelChoose.setCheck(false);
			model.setCheck(((CheckBox) v).isChecked());
			modelChoose = model;
			getAdapter().notifyDataSetChanged();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int posi, long arg3) {
		// Positions are shifted by 2 before the adapter is read. Position 2 maps to the first
		// article. Positions 0 and 1, which include the search header, return early, as does any
		// position past getCount() - 1.
		if (posi - 2 < 0 || posi - 2 > getCount() - 1)
			return;
		ArticleInfoBean article = (ArticleInfoBean) adapter.getItem(posi - 2);
		if (article != null) {
			GoodsDetailHelper.openGuiderH5(this,
					article.getItemWikipediaType(),
					String.valueOf(article.getItemWikipediaId()), false);
		}
	}

	/** 分享文章 **/
	private void sendArticle() {
		// The server call comes first. Only its result callback converts the article, broadcasts
		// it with the "SendMessageModel" extra and closes the screen.
		int guiderId = AppConfig.guider.getGuiderId();
		int articleId = modelChoose.getItemWikipediaId();
		GuiderApi.getInstance().sendArticleToCustomer(guiderId, customerId, articleId,
				new ResultCallback(this, true) {
					@Override
					public void onResult(ApiResult result) throws Exception {
						ToastUtil.show(context, "");
						Logger.log(BaseActivity.TAG, "选择的文章：" + modelChoose.toString());
						IMMessageBean send = IMMessageConverter.fromArticle(modelChoose);
						Intent intent = new Intent();
						intent.putExtra("SendMessageModel", send);
						intent.setAction("action_send_coupon_success");
						sendBroadcast(intent);
						finishAnimation();
					}

					@Override
					public void onError(int errorType) {
					}
				});
	}

	private void hideKeyBorad(View view) {
		Logger.log(TAG, "hideKeyBorad:");

		// Uses the window token of the given view, so that view must be attached to a window.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** 群发文章 */
	private void sendAllMes() {
		// Types other than the three known ones return -1, and the method then ends without
		// sending anything.
		int jsonDataType = getJsonDataType();
		if (jsonDataType == -1)
			return;
		com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
		data.put("title", modelChoose.getTitle());
		data.put("url", modelChoose.getSummary());
		data.put("", modelChoose.getPicUrl());
		data.put("type", 2);
		data.put("", modelChoose.getItemWikipediaId());
		data.put("guiderId", AppConfig.guider.getGuiderId());
		data.put("storeId", AppConfig.guider.getStoreId());
		String exeId = null;
		String sendType = null;
		// tagIds wins over groupId: tags send type "0", a group sends "1", and with neither both
		// values stay null.
		if (tagIds != null) {
			sendType = "0";
			exeId = tagIds;
		} else if (groupId != null) {
			sendType = "1";
			exeId = groupId;
		}
		GuiderApi.getInstance().sendTagGroupMsg(AppConfig.guider.getGuiderId(), "",
				"给你发送了一条新消息", "", data.toJSONString(), jsonDataType, 0, exeId,
				AppConfig.guider.getTargetAppKey(), sendType, new ActivityJsonListener(this) {

					@Override
					public void onSuccess(JSONObject arg0) {
						finishAnimation();
						// Also closes the SendAllMessageActivity screen through its static
						// instance.
						SendAllMessageActivity.instance.finish();
						ToastUtil.showToast(ArticleChooseActivity.this, "");
					}

					@Override
					public void onFailure(VolleyError arg0) {
						Logger.logError("ChooseProductActivity", arg0.toString());
					}
				});
	}

	/** 获取群发文章类型 */
	private int getJsonDataType() {
		// Maps guiderKnowledge to 2, guiderActivity to 3 and guiderNew to 4. Any other type keeps
		// -1.
		int jsonDataType = -1;
		String type = modelChoose.getItemWikipediaType();
		if (type.equals("guiderKnowledge")) {
			jsonDataType = 2;
		} else if (type.equals("guiderActivity")) {
			jsonDataType = 3;

		} else if (type.equals("guiderNew")) {
			jsonDataType = 4;
		}
		return jsonDataType;
	}

	private void setMarkTv(TextView tv, ArticleInfoBean model) {
		int resId = 0;
		String markStr = "";
		String colorStr = "";
		// Uses the same three type names as getJsonDataType to pick a frame drawable.
		String type = model.getItemWikipediaType();
		if (type.equals("guiderKnowledge")) {
			resId = R.drawable.bg_yellow_frame;
			markStr = "";
			colorStr = "";
		} else if (type.equals("guiderActivity")) {
			resId = R.drawable.bg_red_frame;
			markStr = "";
			colorStr = "";

		} else if (type.equals("guiderNew")) {
			resId = R.drawable.bg_blue_frame;
			markStr = "";
			colorStr = "";
		}
		// An unknown type keeps resId 0, which removes the background.
		tv.setBackgroundResource(resId);
		tv.setText(markStr);
		tv.setTextColor(Color.parseColor(colorStr));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume below so that Umeng analytics can time the session.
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
		// Reloads the guide when the stored one is null, because data loading and both send paths
		// read AppConfig.guider.
		if (AppConfig.guider == null) {
			AppConfig.loadGuider(this);
		}
	}
}
