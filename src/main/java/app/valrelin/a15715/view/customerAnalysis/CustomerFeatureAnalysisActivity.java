/*
 * Shows a customer analysis screen where the user picks customer tags in a popup and sees totals
 * for the chosen set. Tapping the add image or the add button opens the popup. The first opening
 * fetches the guider's tags into labels, and later openings reuse that list. Tapping a tag moves
 * it between labels and selectedLebels, which both grids share. Closing or confirming the popup
 * redraws the selected grid and requests the analysis for the comma-joined tag ids. The customer
 * button passes the same id string to the customer-list screen.
 */
package app.valrelin.a15715.view.customerAnalysis;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.model.javabean.customer.CustomerBean;
import app.valrelin.client.model.javabean.customerAnalysis.LabelBean;
import app.valrelin.a15715.model.response.BaseResponse;
import app.valrelin.client.view.ValrelinBaseActivity;
import app.valrelin.client.view.customerGroup.CustomerNameListActivity;

import com.android.volley.VolleyError;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.ResultCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerFeatureAnalysisActivity extends ValrelinBaseActivity implements View.OnClickListener {
	//添加标签的动画
	private AnimationDrawable animationDrawable;
	private RelativeLayout rlSelectedLabel,rlSelectLabel;
	private TextView tvLabelNum,tvPeopleNumPercent,tvCustomerExpenditure,tvExpenditurePercent;
	private PopupWindow popup;
	/**
	 * Two adapters (the screen grid and the popup grid) wrap this same list, so it is changed in
	 * place and never reassigned; notifyDataSetChanged on either adapter then sees every add and
	 * remove.
	 */
	private List<LabelBean> selectedLebels = new ArrayList<>();
	private Adapter labelAdapter,adapterForSelected,adapterForSelectedInPop;
	/**
	 * Replaced by the fetched list on the first successful tag load. The adapter built after that
	 * wraps the new list, and the click listeners then move items in and out of it.
	 */
	private List<LabelBean> labels = new ArrayList<>();
	private GridView gvSelectedLabel,labelGv;
	/**
	 * Set to true only after a tag fetch returns, so each popup opening refetches until one fetch
	 * has succeeded.
	 */
	private boolean initLabel = false;
	private List<CustomerBean> customerBeen = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_customer_feature_analysis, R.layout.title_default);
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("顾客特征分析");
		findViewById(R.id.ibt_back).setOnClickListener(this);
		findViewById(R.id.iv_add_label).setOnClickListener(this);
		findViewById(R.id.btn_add).setOnClickListener(this);
		findViewById(R.id.btn_customer).setOnClickListener(this);

		rlSelectedLabel = (RelativeLayout) findViewById(R.id.rl_selected_label);
		rlSelectLabel = (RelativeLayout) findViewById(R.id.rl_select_label);
		tvLabelNum = (TextView) findViewById(R.id.tv_label_num);
		tvPeopleNumPercent = (TextView) findViewById(R.id.tv_people_num_percent);
		tvCustomerExpenditure = (TextView) findViewById(R.id.tv_customer_expenditure);
		tvExpenditurePercent = (TextView) findViewById(R.id.tv_expenditure_percent);

		// The cast requires the iv_add_label image to carry an AnimationDrawable; any other
		// drawable throws ClassCastException here.
		animationDrawable = (AnimationDrawable)((ImageView) findViewById(R.id.iv_add_label)).getDrawable();
		animationDrawable.start();
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibt_back:
				finishAnimation();
				break;
			// btn_ok is in the popup layout and gets this listener in showLabelPopWindow, so popup
			// is set whenever this case runs.
			case R.id.btn_ok:
				popup.dismiss();
				showSelectedLabel();
				break;
			case R.id.btn_add:
				showLabelPopWindow();
				break;
			case R.id.btn_customer:
				Intent intent = new Intent(CustomerFeatureAnalysisActivity.this,CustomerNameListActivity.class);
				intent.putExtra("tagIds",formatLabelIds());
				startActivity(intent);
				break;
			case R.id.iv_add_label:
				showLabelPopWindow();
				break;
			default:
				break;
		}
	}

	public void showSelectedLabel(){
		// With nothing selected, the prompt layout is shown and the figures are reset to zero
		// without a server call.
		if (selectedLebels.isEmpty()) {
			rlSelectLabel.setVisibility(View.VISIBLE);
			rlSelectedLabel.setVisibility(View.GONE);
			tvLabelNum.setText("0");
			tvPeopleNumPercent.setText("0%");
			tvCustomerExpenditure.setText("0.00");
			tvExpenditurePercent.setText("0%");
		}else {
			rlSelectLabel.setVisibility(View.GONE);
			rlSelectedLabel.setVisibility(View.VISIBLE);
			gvSelectedLabel = (GridView) findViewById(R.id.gv_selected_label);
			gvSelectedLabel.setSelector(new ColorDrawable(0));
			// The adapter is created once and bound to selectedLebels; later calls only notify it
			// of changes.
			if (adapterForSelected == null) {
				adapterForSelected = new Adapter(this, R.layout.item_customer_feature_analysis_selected_label,
						selectedLebels, 2);
				gvSelectedLabel.setAdapter(adapterForSelected);
			} else {
				adapterForSelected.notifyDataSetChanged();
			}
			customerCharacterAnalysis(formatLabelIds());
		}
	}

	/**
	 * Joins tag ids with commas and no trailing comma, e.g. ids 3, 7, 9 give "3,7,9"; an empty
	 * selection gives an empty string.
	 */
	private String formatLabelIds(){
		StringBuffer sb = new StringBuffer();
		for (int i =0;i<selectedLebels.size();i++){
			if (i+1 == selectedLebels.size()){
				sb.append(""+selectedLebels.get(i).getTagId());
			}else {
				sb.append(selectedLebels.get(i).getTagId()+",");
			}
		}
		return sb.toString();
	}

	/**
	 * Same joining as formatLabelIds, applied to customer ids, e.g. ids 12 and 40 give "12,40".
	 */
	private String formatCustomerIds(List<CustomerBean> customerBeen){
		StringBuffer sb = new StringBuffer();
		for (int i =0;i<customerBeen.size();i++){
			if (i+1 == customerBeen.size()){
				sb.append(""+customerBeen.get(i).getCustomerId());
			}else {
				sb.append(customerBeen.get(i).getCustomerId()+",");
			}
		}
		return sb.toString();
	}

	private void customerCharacterAnalysis(String tagIds) {
		startLoading();
		GuiderApi.getInstance().getCustomerCharacterAnalysis(AppConfig.guider.getGuiderId(), tagIds, new ActivityJsonListener(this) {

			@Override
			public void onSuccess(JSONObject obj) {
				BaseResponse response = new BaseResponse(obj);
				if (response.isSuccess()){
					try {
						// "Result" holds a JSON string that is parsed a second time. If any of the
						// four keys is missing, a JSONException is caught and the fields set
						// before it keep their values.
						JSONObject info = new JSONObject(obj.getString("Result"));
						String consumeMoney = info.getString("consumeMoney");
						String consumePercent = info.getString("consumePercent");
						String custNumPercent = info.getString("custNumPercent");
						String tagNum = info.getString("tagNum");
						tvLabelNum.setText(tagNum);
						// Percent values are shown with "%" appended, e.g. "35" shows as "35%".
						tvPeopleNumPercent.setText(custNumPercent+"%");
						tvCustomerExpenditure.setText(consumeMoney);
						tvExpenditurePercent.setText(consumePercent+"%");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(VolleyError volleyError) {

			}
		});
	}

	/**
	 * Each call inflates a new popup view, so both grids inside it are new GridViews that must be
	 * given their adapters again.
	 */
	public void showLabelPopWindow() {
		View view = LayoutInflater.from(CustomerFeatureAnalysisActivity.this).inflate(R.layout.item_popupwindow_choose_label, null);
		final Button btnOk = (Button) view.findViewById(R.id.btn_ok);

		((TextView) view.findViewById(R.id.tv_title)).setText("选择标签");

		ImageView imageView = (ImageView) view.findViewById(R.id.ibt_back);
		imageView.setImageResource(R.drawable.ic_choose_label_close);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				// The close icon clears the popup reference before redrawing. The OK path
				// dismisses but keeps the reference.
				popup = null;
				showSelectedLabel();
			}
		});
		btnOk.setOnClickListener(this);
		popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popup.setAnimationStyle(R.style.PopupAnimation);
		popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// The height set to MATCH_PARENT just above replaces the WRAP_CONTENT given to the
		// constructor, so the popup fills the screen from the bottom.
		popup.showAtLocation(findViewById(R.id.rl_show_pop_window_flag), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		initLabelValue(view, btnOk);
	}

	private void initLabelValue(View view, Button btnOk) {
		// This analytics event is logged every time the popup opens, not only when a tag is
		// confirmed.
		MobclickAgent.onEvent(CustomerFeatureAnalysisActivity.this, "MyCustomerFeatureSelectTagSureEvent");
		labelGv = (GridView) view.findViewById(R.id.gv_label);
		if (!initLabel){
			// OK stays disabled until the tag list arrives with at least one tag. An error or an
			// empty list leaves it disabled.
			btnOk.setEnabled(false);
			GuiderApi.getInstance().getCustomerTagInfo(AppConfig.guider.getGuiderId(), new ResultCallback(this) {
				@Override
				public void onResult(ApiResult result) throws Exception {
					JsonBeanParser parser = new JsonBeanParser();
					labels = parser.parseList(result.getData(),LabelBean.class);
					if (!labels.isEmpty()) {
						btnOk.setEnabled(true);
					}
					if (labelAdapter == null) {
						labelAdapter = new Adapter(CustomerFeatureAnalysisActivity.this, R.layout.item_customer_feature_analysis_label, labels, 0);
						labelGv.setSelector(new ColorDrawable(0));
						labelGv.setAdapter(labelAdapter);
					} else {
						labelAdapter.notifyDataSetChanged();
						// setAdapter is still needed after notifying, because labelGv is a freshly
						// inflated grid each time the popup opens.
						labelGv.setAdapter(labelAdapter);
					}
					initLabel = true;
				}

				@Override
				public void onError(int code) {

				}
			});
		}else{
			if (labelAdapter == null) {
				labelAdapter = new Adapter(this, R.layout.item_customer_feature_analysis_label, labels, 0);
				labelGv.setSelector(new ColorDrawable(0));
				labelGv.setAdapter(labelAdapter);
			} else {
				labelAdapter.notifyDataSetChanged();
				labelGv.setAdapter(labelAdapter);
			}
		}
		// This overwrites gvSelectedLabel with the popup's grid. showSelectedLabel looks the
		// screen grid up again before using it.
		gvSelectedLabel = (GridView) view.findViewById(R.id.gv_selected_label);
		gvSelectedLabel.setSelector(new ColorDrawable(0));
		if (adapterForSelectedInPop == null) {
			adapterForSelectedInPop = new Adapter(this, R.layout.item_customer_feature_analysis_selected_label,
					selectedLebels, 1);
			gvSelectedLabel.setAdapter(adapterForSelectedInPop);
		} else {
			adapterForSelectedInPop.notifyDataSetChanged();
			gvSelectedLabel.setAdapter(adapterForSelectedInPop);
		}
	}

	/**
	 * type selects the behaviour. 0 is the full tag list, showing head counts and adding on tap. 1
	 * is the selected list in the popup, removing on tap. 2 is the selected list on the screen,
	 * reopening the popup on tap.
	 */
	class Adapter extends ArrayAdapter<LabelBean> {
		private int resourceId;
		private int type;

		public Adapter(Context context, int resource, List<LabelBean> labelBeen,int type) {
			super(context, resource, labelBeen);
			this.resourceId = resource;
			this.type = type;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			//获取GridView单项布局
			convertView = LayoutInflater.from(getContext()).inflate(resourceId, null);
			LabelBean labelBean = getItem(position);
			TextView tvLabel = (TextView) convertView.findViewById(R.id.tv_label);
			tvLabel.setText(labelBean.getTagName());
			//每一个项都是一个按钮，将数据绑定到按钮上
			convertView.setTag(labelBean);
			if (type == 0) {
				TextView tvPepoleNum = (TextView) convertView.findViewById(R.id.tv_pepole_num);
				tvPepoleNum.setText(labelBean.getTagCustNum() + "人");
				// Tags with zero customers get a different background. onClickListener1 refuses to
				// add them.
				if (labelBean.getTagCustNum() == 0) {
					LinearLayout llLabel = (LinearLayout) convertView.findViewById(R.id.ll_label);
					llLabel.setBackgroundResource(R.drawable.customer_feature_analysis_imaginary_style);
				}
				convertView.setOnClickListener(onClickListener1);
			} else if (type == 1) {
				convertView.setOnClickListener(onClickListener2);
			} else if (type == 2) {
				convertView.setOnClickListener(onClickListener3);
			}
			return convertView;
		}
	}

	/**
	 * Moves the tapped tag to the front of selectedLebels, but only if its customer count is above
	 * zero. Otherwise a toast is shown and nothing changes.
	 */
	private View.OnClickListener onClickListener1 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			LabelBean labelBean = (LabelBean) v.getTag();
			if (labelBean.getTagCustNum() > 0) {
				labels.remove(labelBean);
				labelAdapter.notifyDataSetChanged();
				selectedLebels.add(0, labelBean);
				adapterForSelectedInPop.notifyDataSetChanged();
			} else {
				ToastUtil.showToast(CustomerFeatureAnalysisActivity.this, "无法添加人数为0的标签!");
			}
		}
	};

	private View.OnClickListener onClickListener2 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tapped view is disabled before its tag moves, so a repeated tap on the same view
			// cannot move the tag twice before the grid redraws.
			v.setEnabled(false);
			LabelBean labelBean = (LabelBean) v.getTag();
			// Returned tags go to the front of labels, so the list order can drift from the order
			// of the fetch.
			labels.add(0, labelBean);
			labelAdapter.notifyDataSetChanged();
			selectedLebels.remove(labelBean);
			adapterForSelectedInPop.notifyDataSetChanged();
		}
	};

	private View.OnClickListener onClickListener3 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showLabelPopWindow();
		}
	};
}
