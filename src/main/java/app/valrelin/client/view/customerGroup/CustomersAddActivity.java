/*
 * Shows the guider's customers as a pinyin-sorted, checkable list with a letter side bar and a
 * search box, and sends the checked customers' ids to a static group. initView reads the intent
 * extras, binds the views and calls setListener. initData, which the search listeners also call,
 * asks GuiderApi for up to 1000 customers filtered by group and search text. The callback sorts
 * that result, keeps it in asList and builds a MyAdapter over it. The right title button runs
 * addCustomers, which joins the checked ids and either adds them to the group in groupId or, with
 * no groupId, opens EditDialog to name a new group; on success a "refresh_customer_group"
 * broadcast is sent and finishType decides how the screen closes.
 */
package app.valrelin.client.view.customerGroup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.model.javabean.customer.CustomerBean;
import app.valrelin.a15715.model.javabean.customer.CustomerTagBean;
import app.valrelin.a15715.model.response.BaseResponse;
import app.valrelin.a15715.model.response.GuiderCustomerResponse;
import app.valrelin.a15715.util.PinyinComparator;
import app.valrelin.a15715.util.PinyinUtils;
import app.valrelin.client.view.ValrelinBaseActivity;
import app.valrelin.a15715.view.customView.MySideBar;
import app.valrelin.a15715.view.customView.MySideBar.OnTouchingLetterChangedListener;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.androidframe.customView.roundImage.RoundedImageView;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.util.ViewFinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomersAddActivity extends ValrelinBaseActivity implements
		OnClickListener, OnTouchingLetterChangedListener {
	/** 1.客户分组列表；2.客户列表*/
	public static int BACK_CUSTOMERGROUP = 0,BACK_CUSTOMERLIST = 1;
	/**
	 * Id of the target group, from the "groupId" extra; when blank, addCustomers creates a new
	 * group instead, and initData parses it to an int for the filter request.
	 */
	private String groupId;
	/**
	 * Read with a default of 0, so a caller that passes no "finishType" gets the close-only
	 * behaviour.
	 */
	private int finishType;
	private String groupName;
	private ListView lvShow;
	/**
	 * The latest response array, sorted in place; asList is a fixed-size view backed by it.
	 */
	private CustomerBean[] customersArrays;
	private MyAdapter adapter ;
	private MySideBar myView;
	private TextView overlay;
	/**
	 * Copy of asList given to the adapter; it holds the same CustomerBean objects, so check flags
	 * set from the list rows are seen when addCustomers scans asList.
	 */
	private ArrayList<CustomerBean> arrayList;
	private List<CustomerBean> asList;
	protected static final String TAG = "CustomersAddActivity";
	private View dataNone;
	private TextView textNoneData;
	private EditText search;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_add_customes, R.layout.title_default);
	}
	protected ArrayList<CustomerBean> newMessageList = new ArrayList<CustomerBean>();

	@Override
	public void initView() {
		groupId = getIntent().getStringExtra("groupId");
		finishType = getIntent().getIntExtra("finishType", 0);
		groupName = getIntent().getStringExtra("group_name");
		Bundle extras = getIntent().getExtras();
		
		/*控件初始化*/
		lvShow = (ListView) findViewById(R.id.lv_customers);
		myView = (MySideBar) findViewById(R.id.myView);
		overlay = (TextView) findViewById(R.id.tvLetter);
		lvShow.setTextFilterEnabled(true);
		
		// The letter overlay starts hidden; onTouchingLetterChanged shows it and OverlayHideTask
		// hides it again.
		overlay.setVisibility(View.INVISIBLE);
		myView.setOnTouchingLetterChangedListener(this);
		// 标题栏
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("");
		TextView tv_right_btn = (TextView) findViewById(R.id.tv_rightBtn);
		tv_right_btn.setText("");
		// Both title buttons go through onClick, which picks the action by view id.
		findViewById(R.id.tv_rightBtn).setOnClickListener(this);
		findViewById(R.id.ibt_back).setOnClickListener(this);
		//搜索
		search = (EditText) findViewById(R.id.et_search);
		//未匹配到结果
		dataNone = findViewById(R.id.data_none_layout);
		ImageView image_nogoods = (ImageView) findViewById(R.id.image_nogoods);
		textNoneData = (TextView) findViewById(R.id.textNoneData);
		image_nogoods.setImageResource(R.drawable.none_customer);
		// Default empty-state text; the callback swaps it for the no-match text when a search
		// returns nothing.
		textNoneData.setText("还没有任何顾客\n赶紧去邀请吧~");
		// Must run after search is bound above, because setListener attaches its watchers to it.
		setListener();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			finishAnimation();
			break;

		case R.id.tv_rightBtn:
			addCustomers();
			break;

		default:
			break;
		}
	}

	/**
	 * Asks for a new group name and sends the given ids with group id "0"; customerIds may be
	 * empty when nothing was checked.
	 */
	private void addStaticGroup(final String customerIds) {
		final EditDialog dialog = new EditDialog(this);
		dialog.setEditTextHint("");
		dialog.setCustomTitle("");
		dialog.setConfirmText("");
		dialog.setCancelText("");
		dialog.setInputType(InputType.TYPE_CLASS_TEXT);
		dialog.setCancelListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String groupName = dialog.getText();
				// A null or empty name only shows a toast; the dialog stays open and no request is
				// made.
				if (groupName == null || groupName.equals("")) {
					ToastUtil.showToast(CustomersAddActivity.this,
							"");
					return;
				}
				startLoading();
				GuiderApi.getInstance();
				GuiderApi.getInstance().addCustomersToStaticGroup(
						AppConfig.guider.getGuiderId(), "0", groupName,
						customerIds, new ActivityJsonListener(CustomersAddActivity.this) {
							@Override
							public void onSuccess(JSONObject response) {
								BaseResponse res = new BaseResponse(response);
								if (res.isSuccess()) {
									ToastUtil.showToast(
											CustomersAddActivity.this,
											"");
									// Lets other screens reload their group data before this one
									// closes.
									sendBroadcast(new Intent("refresh_customer_group"));
									// For any finishType other than the two constants, neither
									// branch runs and the screen stays open.
									if (finishType == BACK_CUSTOMERGROUP) {
										finishAnimation();
									}else if (finishType == BACK_CUSTOMERLIST) {
										setResult(1);
										finishAnimation();
									}
								} else {
									// The server's "Message" field is shown as the error; if it is
									// missing, the JSONException is only printed.
									try {
										ToastUtil.showToast(
												CustomersAddActivity.this,
												response.getString("Message"));
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}

							@Override
							public void onFailure(VolleyError error) {
								Logger.error(TAG, error.toString());
							}
						});
			}
		});
		dialog.show();
	}
	/**
	 * 向已存在的分组中添加客户
	 */
	public void addCustomerToStaticGroup(String groupId,String customerIds) {
		// Unlike addStaticGroup, an empty id list stops here with a toast and sends no request.
		if(StringUtils2.isEmpty(customerIds)){
			ToastUtil.showToast(CustomersAddActivity.this,
					"");
			return;
		}
		// The group name comes from the "groupName" extra, not from the groupName field, which
		// initView reads from "group_name".
		GuiderApi.getInstance().addCustomersToStaticGroup(
				AppConfig.guider.getGuiderId(), groupId,getIntent().getStringExtra("groupName") , customerIds,
				new ActivityJsonListener(this) {

					@Override
					public void onSuccess(JSONObject response) {
						BaseResponse res = new BaseResponse(response);
						if (res.isSuccess()) {
							ToastUtil.showToast(CustomersAddActivity.this,
									"");
							sendBroadcast(new Intent("refresh_customer_group"));
							if (finishType == BACK_CUSTOMERGROUP) {
								finishAnimation();
							}else if (finishType == BACK_CUSTOMERLIST) {
								setResult(1);
								finishAnimation();
							}
						} else {
							ToastUtil.showError(CustomersAddActivity.this);
						}

					}

					@Override
					public void onFailure(VolleyError error) {
						ToastUtil.showError(CustomersAddActivity.this);
					}

				});
	}
	/**
	 * 添加客户到分组
	 */
	private void addCustomers() {
		// Gathers checked customers in the sorted list order; asList is null until the first
		// non-empty load.
		List<CustomerBean> checkedCustomers = new ArrayList<>();
		if(asList != null) {
			for (int i = 0; i < asList.size(); i++) {
				if (asList.get(i).isCheck()) {
					checkedCustomers.add(asList.get(i));
				}
			}
		}
		if (checkedCustomers.size() > 0) {

			// Joins ids with commas and no trailing comma, e.g. ids 12, 7, 30 give "12,7,30".
			StringBuffer customerIds = new StringBuffer();

			for (int i = 0; i < checkedCustomers.size(); i++) {
				if (i == checkedCustomers.size() - 1) {
					customerIds.append(checkedCustomers.get(i).getCustomerId());
				} else {
					customerIds.append(checkedCustomers.get(i).getCustomerId()+ ",");
				}
			}
			
			// A non-blank groupId means the target group already exists; otherwise a new one is
			// named first.
			if (!StringUtils2.isBlank(groupId)) {
				addCustomerToStaticGroup(groupId, customerIds.toString());
			} else {
				addStaticGroup(customerIds.toString());
			}
			Logger.info(TAG, "选中的客户为:" + checkedCustomers.size() + checkedCustomers.toString());
		} else {
			// With nothing checked, the existing-group path stops on the empty string, but the
			// new-group path still opens the dialog.
			if (!StringUtils2.isBlank(groupId)) {
				addCustomerToStaticGroup(groupId, "");
			} else {
				addStaticGroup("");
			}
		}
	}

	/**
	 * Row adapter that shows each customer with a letter header, portrait, name, tags and a check
	 * box that writes into the bean.
	 */
	class MyAdapter extends BaseAdapter {
		private DisplayImageOptions options = ImageOptionsFactory.create(R.drawable.img_default_customer);
		private Context context;
		private List<CustomerBean> customerBeen;

		public MyAdapter(Context context, List<CustomerBean> customerBeen) {
			this.context = context;
			this.customerBeen = customerBeen;
		}

		@Override
		public int getCount() {
			return customerBeen.size();
		}

		public void setDatas(List<CustomerBean> datas) {
			this.customerBeen = datas;
			this.notifyDataSetChanged();
		}

		@Override
		public CustomerBean getItem(int position) {
			return customerBeen.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final CustomerBean customer = getItem(position);
			String catalog = "";
			// Rows are recycled, so every visibility, text and listener below is set on each call
			// rather than only when inflating.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_choose_customer, null);
			}
			
			RoundedImageView iv_portrait = ViewFinder.findView(convertView, R.id.iv_portrait);
			TextView tv_name = ViewFinder.findView(convertView, R.id.tv_name);
			TextView tv_catalog = ViewFinder.findView(convertView, R.id.tv_catalog);
			TextView tv_label = ViewFinder.findView(convertView, R.id.tv_label);
			ImageView noLab = ViewFinder.findView(convertView, R.id.iv_no_label);
			ImageView lab = ViewFinder.findView(convertView, R.id.iv_label);
			TextView tvNoLabel = ViewFinder.findView(convertView, R.id.tv_no_label);
			final CheckBox checkBox = ViewFinder.findView(convertView, R.id.my_select_cb_pro);
			checkBox.setClickable(true);
			// 根据position获取分类的首字母的Char char ascii值
			if (!StringUtils2.isEmpty(customer.getCustomerName())) {
				 catalog = PinyinUtils.getPinyinInitials(customer.getCustomerName())
						.substring(0, 1);
			}
			// A header shows on row 0 and wherever the initial differs from the row above, e.g.
			// initials L, L, W give headers on rows 0 and 2; this relies on the list being sorted
			// by initial.
			if (position == 0) {
				tv_catalog.setVisibility(View.VISIBLE);
				tv_catalog.setText(catalog);
			} else {
				String lastCatalog = "";
				if (!StringUtils2.isEmpty(customerBeen.get(position - 1).getCustomerName())) {
					lastCatalog = PinyinUtils.getPinyinInitials(customerBeen.get(position - 1).getCustomerName())
							.substring(0, 1);
				}
				Logger.info(TAG, "position:" + position + "    catalog:"
						+ catalog + "    lastCatalog:" + lastCatalog);
				if (catalog.equals(lastCatalog)) {
					tv_catalog.setVisibility(View.GONE);
				} else {
					tv_catalog.setVisibility(View.VISIBLE);
					tv_catalog.setText(catalog);
				}
			}
			Logger.info(TAG, "getRealView_" + customer.toString());
			ImageLoader.getInstance().displayImage(
					customer.getPicUrl(),
					iv_portrait,
					options);
			// 顾客昵称或者手机号
			if (!StringUtils2.isEmpty(customer.getRemark())) {
				tv_name.setText(customer.getRemark());
			} else if (!StringUtils2.isEmpty(customer.getCustomerName())) {
				tv_name.setText(customer.getCustomerName());
			} else {
				tv_name.setText(customer.getPhone());
			}
			// 标签
			if (customer.getTagList() != null) {

				tv_label.setText(formatLabels(customer.getTagList())
						.toString());

				tv_label.setTextColor(Color
						.parseColor(""));
				noLab.setVisibility(View.GONE);
				tvNoLabel.setVisibility(View.GONE);
				lab.setVisibility(View.VISIBLE);
				tv_label.setVisibility(View.VISIBLE);
			}else{
				noLab.setVisibility(View.VISIBLE);
				tvNoLabel.setVisibility(View.VISIBLE);
				tvNoLabel.setText("");
				tvNoLabel.setTextColor(Color
						.parseColor(""));
				lab.setVisibility(View.GONE);
				tv_label.setVisibility(View.GONE);
			}

			 
			// Restores the checked state from the bean, because a recycled view may still show the
			// previous row's state.
			checkBox.setChecked(customer.isCheck());
			
			// Here the box is forced checked and loses its listener, but the bean's flag is not
			// changed, so addCustomers sends such a customer only if isCheck() was already true.
			if (customer.isCommentBlack()) {
				checkBox.setChecked(true);
				checkBox.setOnClickListener(null);
			} else {
				// Each click copies the box's new state into the bean, which is what addCustomers
				// reads.
				checkBox.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (checkBox.isChecked()) {
							checkBox.setChecked(true);
							customer.setCheck(true);
						} else {
							checkBox.setChecked(false);
							customer.setCheck(false);
						}
					}
				});
			}
			return convertView;
		}

		

		/**
		 * 标签转String
		 * 
		 * @param list
		 * @return
		 */
		private String formatLabels(List<CustomerTagBean> list) {
			String labelStr = "";
			if (list == null || list.size() == 0) {
				return labelStr;
			}
			StringBuffer sb = new StringBuffer();
			for (CustomerTagBean bean : list) {
				sb.append(bean.getTagName());
				sb.append("");
			}
			labelStr = sb.subSequence(0, sb.toString().trim().length() - 1)
					.toString();
			return labelStr;
		}
	}
	/**
	 * A single Runnable instance, so removeCallbacks can cancel a hide that is still pending.
	 */
	private OverlayHideTask overlayThread = new OverlayHideTask();

	private class OverlayHideTask implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}


	/**
	 * Handles the filter-customers response: with a total above zero it sorts and shows the list,
	 * otherwise it shows the empty view.
	 */
	private ResultCallback callback = new ResultCallback(
			this) {

		@Override
		public void onResult(ApiResult result) throws Exception {
			GuiderCustomerResponse res = new GuiderCustomerResponse(result);
			// The search text decides which empty-state message is shown.
			String content = search.getText().toString().trim();
			if (res.getTotal() >0) {
				// The add button is made visible only when customers were returned.
				findViewById(R.id.tv_rightBtn).setVisibility(View.VISIBLE);
				/*数据正常*/
				dataNone.setVisibility(View.GONE);
				lvShow.setVisibility(View.VISIBLE);
				customersArrays = res.getCustomerArray();
				for (CustomerBean bean : customersArrays) {
					// A customer known only by phone has no initials.
					String initials = PinyinUtils.getPinyinInitials(bean.getCustomerName());
					bean.setNamePy(initials.length() > 0 ? initials.substring(0, 1) : "");
				}
				Logger.debug("", customersArrays.length + " ; "+customersArrays.toString());
				// Sorting by PinyinComparator puts rows in the order that the header logic and
				// alphaIndexer expect.
				Arrays.sort(customersArrays,new PinyinComparator());
				asList = Arrays.asList(customersArrays);
				Logger.debug("", asList.size() + "");
				arrayList = new ArrayList<CustomerBean>(asList);

				// Each response replaces the adapter with a new one built over the new list.
				adapter = new MyAdapter(CustomersAddActivity.this, arrayList);
				lvShow.setAdapter(adapter);
			} else {
				/*数据异常*/
				if (StringUtils2.isEmpty(content)) {
					textNoneData.setText("还没有任何顾客\n赶紧去邀请吧~");
				} else {
					textNoneData.setText("");
				}
				dataNone.setVisibility(View.VISIBLE);
				lvShow.setVisibility(View.GONE);
			}
		}

		@Override
		public void onError(int errorCode) {
			ToastUtil.showError(CustomersAddActivity.this);
		}
	};
	
	
	public void setListener(){
		// Clearing the box reloads the unfiltered list.
		search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (search.getText().toString().length() == 0) {
					initData();
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		//搜索功能
		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Runs on the IME send action or on an Enter key; event can be null for editor
				// actions, hence the check.
				if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					search.setFocusable(true);
					search.requestFocus();
					// Blank searches send no request.
					if (!StringUtils2.isEmpty(search.getText().toString().trim())) {
						initData();
					}
				}
				// Returning false lets the default editor-action handling continue.
				return false;
			}
		});
	}
	@Override
	public void initData() {
		/*获取内容搜索*/
		String content = search.getText().toString().trim();
		// Requests page 1 with up to 1000 customers, filtered by the parsed group id and the
		// trimmed search text, and the answer goes to callback.
		GuiderApi.getInstance().getFilterCustomersByGroup(AppConfig.guider.getGuiderId(), NumberUtil.toInt(groupId),1, 1000, content, callback);
	}
	/**
	 * Created during construction, so it posts to the UI thread's looper, where overlay can be
	 * changed.
	 */
	private Handler handler = new Handler();
	
	@Override
	public void onTouchingLetterChanged(String s) {
		Logger.debug("coder", s+"");
		overlay.setText(s);
		overlay.setVisibility(View.VISIBLE);

		// Removing any pending hide before posting again restarts the one-second timer on each
		// letter, so the overlay hides one second after the last touch.
		handler.removeCallbacks(overlayThread);
		// 延迟一秒后执行，让overlay为不可见
		handler.postDelayed(overlayThread, 1000);

		// Before the first successful load there is nothing to scroll.
		if (asList != null) {
			// 该字母首次出现的位置
			int position = alphaIndexer(s);
			// A letter with no match and a letter whose first match is row 0 both give 0, so only
			// "#" scrolls to the top.
			if (position > 0) {
				lvShow.setSelection(position);
			} else if (s.equals("#")) {
				lvShow.setSelection(0);
			}
		}
	}
	
	/**
	 * 获取选中字母的position
	 * 
	 * @param s
	 * @return
	 */
	public int alphaIndexer(String s) {
		// Linear scan for the first row whose namePy starts with s, e.g. namePy A, B, D and s "D"
		// give 2, while "C" gives 0.
		for (int i = 0; i < asList.size(); i++) {
			if (asList.get(i).getNamePy().startsWith(s)) {
				return i;
			}
		}
		return 0;
	}
}
