/*
 * Shows one customer group's customers as a paged, swipeable list and lets the user add customers,
 * remove them, open a customer's info or chat, and message the whole group. initView reads the
 * group and its type from the launching intent and builds the swipe menu, initData installs
 * MyAdapter and the row click handler, and each page request in onDataPrepare goes through
 * GuiderApi to callback, which feeds executeOnLoadDataSuccess. The groupType value (0, 1 or 2)
 * decides which buttons and swipe items appear and what the first swipe item does. A remove mode,
 * held in isRemove and read by both the activity and the adapter, shows check boxes; checked
 * customers are joined into an ID list and deleted after a confirmation dialog, and any result
 * returned to this activity reloads the list.
 */
package app.valrelin.client.view.customerGroup;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.model.response.BaseResponse;
import app.valrelin.a15715.model.response.GuiderCustomerResponse;
import app.valrelin.a15715.model.javabean.customer.CustomerBean;
import app.valrelin.a15715.model.javabean.customer.CustomerTagBean;
import app.valrelin.client.model.javabean.customerGroup.CustomerGroupBean;
import app.valrelin.client.view.customer.CustomerInfoNewActivity;
import app.valrelin.client.view.send.SendAllMessageActivity;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.customer.sdk.IM.IMSessionManager;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.androidframe.common.collection.CollectionUtils;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.pulltorefresh.PullToRefreshSwipeListView;
import com.sylarix.module.swipemenulistview.SwipeMenu;
import com.sylarix.module.swipemenulistview.SwipeMenuCreator;
import com.sylarix.module.swipemenulistview.SwipeMenuItem;
import com.sylarix.module.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CustomerListByGroupActivity extends BaseAbsActivity<PullToRefreshSwipeListView> implements OnClickListener {
	protected static final String TAG = "CustomerListByGroupActivity";
	private CustomerGroupBean groupModel;
	private ImageView ivSendAll;
	/**
	 * Read from the "GroupType" intent extra, defaulting to 0 when absent; 0 enables adding,
	 * editing and both swipe items, 1 hides the add bar and keeps only the first swipe item, 2
	 * keeps only the delete-confirm item and disables send-all and chat.
	 */
	private int groupType;
	/**
	 * Request code for every startActivityForResult here; onActivityResult ignores it and reloads
	 * on any return.
	 */
	protected static final int CALLBACK = 1;
	private SwipeMenuListView listView;
	private TextView customerCount;
	/**
	 * True while the list is in remove mode: check boxes show, row taps toggle selection, and the
	 * remove bar is visible.
	 */
	private boolean isRemove = false;
	private MyAdapter adapter;
	private LinearLayout llRemove;
	private TextView tvRightBtn;
	/**
	 * Total customer count from the latest page response, used for footer visibility, hiding
	 * send-all when empty, and passed to SendAllMessageActivity.
	 */
	private int totalCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_customer_list_group, R.layout.title_default);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void initView() {
		super.initView();
		findViewById(R.id.ibt_back).setOnClickListener(this);
		// The group bean must be present in the intent; later calls read getGroupId() from it
		// without a null check.
		groupModel = (CustomerGroupBean) getIntent().getSerializableExtra("CustomerGroupBean");
		groupType = getIntent().getIntExtra("GroupType", 0);
		((TextView) findViewById(R.id.tv_title)).setText("");

		// The footer's text view is kept in customerCount and only made visible once the last page
		// has been reached (see callback).
		View footView = getLayoutInflater().inflate(R.layout.list_nodata, null);
		footView.setBackground(new ColorDrawable(Color.parseColor("")));
		customerCount = (TextView) footView.findViewById(R.id.textView1);
		customerCount.setVisibility(View.GONE);

		LinearLayout llAddCustomers = (LinearLayout) findViewById(R.id.ll_addcustomer);
		llAddCustomers.setVisibility(View.VISIBLE);
		llAddCustomers.setOnClickListener(this);
		llRemove = (LinearLayout) findViewById(R.id.ll_removecustomer);
		llRemove.setOnClickListener(this);
		setFooter(footView);

		Logger.e("CustomerListByGroupActivity", "groupType:" + groupType);
		tvRightBtn = (TextView) findViewById(R.id.tv_rightBtn);
		if (groupType == 0) {
			tvRightBtn.setText("");
			tvRightBtn.setOnClickListener(this);
		} else {

			llAddCustomers.setVisibility(View.GONE);
		}
		// The menu built here depends on groupType, so the swipe index in onMenuItemClick means
		// different things per type: for type 0 index 0 is deleteView and index 1 is deletetoView,
		// for type 1 index 0 is deleteView, and for type 2 index 0 is deletetoView.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteView = new SwipeMenuItem(CustomerListByGroupActivity.this);
				deleteView.setBackground(new ColorDrawable(Color.parseColor("#cecece")));
				deleteView.setWidth(DisplayUtil.dip2px(CustomerListByGroupActivity.this, 90));
				deleteView.setTitle("");
				deleteView.setTitleSize(15);
				deleteView.setTitleColor(Color.WHITE);
				SwipeMenuItem deletetoView = new SwipeMenuItem(CustomerListByGroupActivity.this);
				deletetoView.setBackground(new ColorDrawable(Color.parseColor("")));
				deletetoView.setWidth(DisplayUtil.dip2px(CustomerListByGroupActivity.this, 90));
				deletetoView.setTitle("");
				deletetoView.setTitleSize(15);
				deletetoView.setTitleColor(Color.WHITE);
				switch (groupType) {
				case 0:
					menu.addMenuItem(deleteView);
					menu.addMenuItem(deletetoView);
					break;
				case 1:
					menu.addMenuItem(deleteView);
					break;
				case 2:
					menu.addMenuItem(deletetoView);
					break;
				}
			}
		};
		listView = pullToRefreshAdapterViewBase.getRefreshableView();
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Because type 2 menus hold only deletetoView, its index 0 must show the delete
				// dialog rather than open customer info; other types open CustomerInfoNewActivity
				// at index 0 and delete at index 1.
				switch (index) {
				case 0:
					if (groupType == 2) {
						CustomerBean mCustomer = (CustomerBean) getAdapter().getModels().get(position);
						dialogShow(mCustomer);
					} else {
						CustomerBean customerBean = (CustomerBean) getAdapter().getModels().get(position);
						Intent intent = new Intent(CustomerListByGroupActivity.this, CustomerInfoNewActivity.class);
						intent.putExtra("nickName", customerBean.getNickName());
						// The customer ID is passed as a boxed Integer, so the receiving screen
						// must read it as an int extra.
						intent.putExtra("customerId", Integer.valueOf(customerBean.getCustomerId()));
						startActivityForResult(intent, CALLBACK, false);
					}
					break;
				case 1:
					CustomerBean mCustomerBean = (CustomerBean) getAdapter().getModels().get(position);
					dialogShow(mCustomerBean);
					break;

				}
				return false;
			}
		});
		ivSendAll = (ImageView) findViewById(R.id.iv_send_all);
		ivSendAll.setOnClickListener(this);

		View noShopLayout = findViewById(R.id.custom_empty_view);
		ImageView ivNoGoods = (ImageView) noShopLayout.findViewById(R.id.image_nogoods);
		TextView tvNoGoods = (TextView) noShopLayout.findViewById(R.id.textNoneData);
		Button btnGo = (Button) noShopLayout.findViewById(R.id.btn_goto);
		// groupType 0 gets the longer empty-state message that invites adding customers; the other
		// types get the shorter one.
		if (groupType == 0) {
			tvNoGoods.setText("\u5206\u7ec4\u8fd8\u6ca1\u6709\u4efb\u4f55\u987e\u5ba2\n\u8d76\u7d27\u53bb\u6dfb\u52a0\u5427~");
		} else {
			tvNoGoods.setText("\u5206\u7ec4\u8fd8\u6ca1\u6709\u4efb\u4f55\u987e\u5ba2~");
		}
		// The empty-state button opens the add screen for result, so returning from it reloads
		// this list through onActivityResult.
		btnGo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CustomerListByGroupActivity.this, CustomersAddActivity.class);
				intent.putExtra("groupId", groupModel.getGroupId());
				intent.putExtra("finishType", CustomersAddActivity.BACK_CUSTOMERLIST);
				startActivityForResult(intent, CALLBACK, false);
			}
		});
		ivNoGoods.setImageResource(R.drawable.none_customer);
	}

	/**
	 * Only acts in remove mode, flipping the tapped customer's check flag and redrawing so getView
	 * syncs the check box.
	 */
	private void setListener() {
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isRemove) {
					// List positions include header rows, so the header count is subtracted to get
					// the adapter index; for example with one header, tapping position 3 selects
					// adapter item 2.
					CustomerBean customerBean = (CustomerBean) adapter.getItem(position - listView.getHeaderViewsCount());
					if (customerBean.isCheck()) {
						customerBean.setIsCheck(false);
					} else {
						customerBean.setIsCheck(true);
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		// The adapter must exist before setListener runs, because the row click handler reads it.
		adapter = new MyAdapter(this);
		initAdapter(adapter);
		setListener();
	}

	/**
	 * Shared by every page request from onDataPrepare; it updates toolbar visibility from the
	 * response before handing the customers to the base class.
	 */
	private ResultCallback callback = new ResultCallback(this) {
		@Override
		public void onResult(ApiResult result) throws Exception {
			GuiderCustomerResponse response = new GuiderCustomerResponse(result);
			totalCount = response.getTotal();
			stopLoading();
			// Send-all and the edit button appear only after data arrives, and only for the group
			// types that allow them.
			if (groupType != 2) {
				ivSendAll.setVisibility(View.VISIBLE);
			}
			if (groupType == 0) {
				tvRightBtn.setVisibility(View.VISIBLE);
			}
			// Shows the footer once the requested pages cover the total; for example page 2 of
			// size 20 covers 40, which exceeds a total of 35, so the footer shows, while a total
			// of 40 or more keeps it hidden.
			if (getIndexPage() * getPageSize() > totalCount) {
				customerCount.setVisibility(View.VISIBLE);
			} else {
				customerCount.setVisibility(View.GONE);
			}
			// An empty group hides send-all even though it was just made visible above.
			if (totalCount == 0) {
				ivSendAll.setVisibility(View.GONE);
			}
			executeOnLoadDataSuccess(response.getCustomers(), totalCount, isDrawDown());
		}

		@Override
		public void onError(int returnCode) {
			stopLoading();
		}
	};

	@Override
	protected void onDataPrepare(boolean isReflash) {
		startLoading();
		// Requests one page for the current guider account and this group; results arrive in
		// callback.
		GuiderApi.getInstance().getCustomersByGroup(AppConfig.guider.getGuiderId(), groupModel.getGroupId(), getIndexPage(), getPageSize(),
				callback);
	}

	@Override
	public View onGetView(int position, View view, ViewGroup parent) {
		return null;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ll_addcustomer:
			intent = new Intent();
			intent.setClass(this, CustomersAddActivity.class);
			intent.putExtra("groupId", groupModel.getGroupId());
			intent.putExtra("groupName", groupModel.getGroupName());
			intent.putExtra("finishType", CustomersAddActivity.BACK_CUSTOMERLIST);
			Bundle bundle = new Bundle();
			// The current list is passed as its toString() text under "isAddCustomers", so the add
			// screen receives a string, not the customer objects.
			bundle.putSerializable("isAddCustomers", getModels().toString());
			Logger.e("CustomerListByGroupActivity", "ll_addcustomer:" + getModels().toString());
			intent.putExtras(bundle);
			startActivityForResult(intent, CALLBACK, false);
			break;
		case R.id.iv_send_all:
			// When the IM session is limited to the union service, a dialog replaces the group
			// message screen.
			if (IMSessionManager.isUnionServiceOnly()) {
				IMSessionManager.showUnionServiceDialog(this);
            }else{
				intent = new Intent(this, SendAllMessageActivity.class);
				intent.putExtra("groupId", groupModel.getGroupId());
				intent.putExtra("customerNum", totalCount);
				startActivity(intent);
			}
			break;
		case R.id.ll_removecustomer:
			removeCunstomers();
			break;
		case R.id.ibt_back:
			setResult(RESULT_CANCELED);
			finishAnimation();
			break;
		case R.id.tv_rightBtn:
			editCunstomers();
			break;
		}
	}

	/**
	 * Toggles remove mode, refusing when there are no loaded customers; each toggle calls
	 * notifyDataSetChanged so getView shows or hides the check boxes, and leaving the mode lets
	 * getView clear every shown customer's check flag.
	 */
	private void editCunstomers() {
		if (getModels() == null) {
			ToastUtil.show(this, "");
		} else if (getModels().size() == 0) {
			ToastUtil.show(this, "");
		} else if (isRemove) {
			isRemove = false;
			tvRightBtn.setText("");
			llRemove.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			ivSendAll.setVisibility(View.VISIBLE);
		} else {
			isRemove = true;
			tvRightBtn.setText("");
			ivSendAll.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			llRemove.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Collects checked customers in list order and joins their IDs with commas, e.g. IDs 12 and 34
	 * give "12,34"; no trailing comma is added because the last ID is appended without one.
	 */
	private void removeCunstomers() {
		List<CustomerBean> mChooseCustomerBeen = new ArrayList<CustomerBean>();
		if (getModels() != null) {
			for (int i = 0; i < getModels().size(); i++) {
				if (((CustomerBean) getModels().get(i)).isCheck()) {
					mChooseCustomerBeen.add((CustomerBean) getModels().get(i));
				}
			}
			if (mChooseCustomerBeen.size() > 0) {
				// A group with an empty ID shows a warning instead of the delete dialog.
				if (!StringUtils2.isEmpty(groupModel.getGroupId())) {
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < mChooseCustomerBeen.size(); i++) {
						if (i == mChooseCustomerBeen.size() - 1) {
							sb.append(mChooseCustomerBeen.get(i).getCustomerId());
						} else {
							sb.append(mChooseCustomerBeen.get(i).getCustomerId()).append(",");
						}
					}
					dialogShow(sb.toString());
				} else {
					ToastUtil.showWarning(this, "\u4f60\u8fd8\u6ca1\u6709\u9009\u62e9\u987e\u5ba2\u54e6");
				}
			} else {
				// Reached when the list is loaded but nothing is checked.
				showNoChooseDialog();
			}
		} else {
			ToastUtil.showWarning(this, "\u4f60\u8fd8\u6ca1\u6709\u987e\u5ba2\u54e6");
		}
	}

	private void showNoChooseDialog() {
		// The custom view is set on the window after show(), so it replaces the default dialog
		// layout installed when the dialog is first shown.
		final AlertDialog mAlert = new AlertDialog.Builder(this).create();
		mAlert.show();
		View mView = LayoutInflater.from(this).inflate(R.layout.dialog_no_choose, null);
		TextView mChoOk = (TextView) mView.findViewById(R.id.ok);
		mChoOk.setTextColor(Color.parseColor(""));
		mAlert.getWindow().setContentView(mView);
		mAlert.setCanceledOnTouchOutside(true);
		mChoOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mAlert.isShowing()) {
					mAlert.dismiss();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads for any request or result code, including a cancelled child screen.
		getData(true);
	}

	/**
	 * Confirms deleting a single customer from a swipe action; confirming sends that customer's ID
	 * as a one-element list string.
	 */
	public void dialogShow(final CustomerBean customerBean) {
		final AlertDialog mAlert = new AlertDialog.Builder(this).create();
		mAlert.show();
		View mView = getLayoutInflater().inflate(R.layout.dialog_del, null);
		mView.findViewById(R.id.tv_cancle_del).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlert.dismiss();

			}
		});
		mView.findViewById(R.id.tv_del_del).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				delCustomerToStaticGroup(groupModel.getGroupId(), customerBean.getCustomerId() + "");
				mAlert.dismiss();
			}
		});
		mAlert.getWindow().setContentView(mView);
	}

	/**
	 * On success hides the remove bar, reloads the list, and broadcasts "refresh_customer_group"
	 * so registered receivers can refresh their group data; remove mode itself is left as is.
	 */
	public void delCustomerToStaticGroup(String groupId, String customerIds) {
		GuiderApi.getInstance().deleteGroupCustomers(AppConfig.guider.getGuiderId(), groupId, customerIds, new ActivityJsonListener(this) {
			@Override
			public void onFailure(VolleyError error) {
				ToastUtil.show(CustomerListByGroupActivity.this, "");
			}

			@Override
			public void onSuccess(JSONObject data) {
				if (new BaseResponse(data).isSuccess()) {
					ToastUtil.show(CustomerListByGroupActivity.this, "");
					llRemove.setVisibility(View.GONE);
					getData(true);
					sendBroadcast(new Intent("refresh_customer_group"));
				} else {
					ToastUtil.show(CustomerListByGroupActivity.this, "");
				}
			}
		});
	}

	/**
	 * Same confirmation as the single-customer version, but for the comma-joined ID string built
	 * by removeCunstomers.
	 */
	public void dialogShow(final String customerIds) {
		final AlertDialog mAlert = new AlertDialog.Builder(this).create();
		mAlert.show();
		View mView = getLayoutInflater().inflate(R.layout.dialog_del, null);
		mView.findViewById(R.id.tv_cancle_del).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlert.dismiss();

			}
		});
		mView.findViewById(R.id.tv_del_del).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				delCustomerToStaticGroup(groupModel.getGroupId(), customerIds);
				mAlert.dismiss();
			}
		});
		mAlert.getWindow().setContentView(mView);
	}

	/**
	 * Differs from delCustomerToStaticGroup on success by also leaving remove mode and resetting
	 * the right button before reloading.
	 */
	public void delCustomerToStaticGroups(String groupId, String customerIds) {
		GuiderApi.getInstance().deleteGroupCustomers(AppConfig.guider.getGuiderId(), groupId, customerIds, new ActivityJsonListener(this) {
			@Override
			public void onFailure(VolleyError error) {
				ToastUtil.show(CustomerListByGroupActivity.this, "");
			}

			@Override
			public void onSuccess(JSONObject data) {
				if (new BaseResponse(data).isSuccess()) {
					ToastUtil.show(CustomerListByGroupActivity.this, "");
					isRemove = false;
					tvRightBtn.setText("");
					adapter.notifyDataSetChanged();
					llRemove.setVisibility(View.GONE);
					getData(true);
					sendBroadcast(new Intent("refresh_customer_group"));
				} else {
					ToastUtil.show(CustomerListByGroupActivity.this, "");
				}
			}
		});
	}

	private String formatCustomerIds(List<CustomerBean> customers) {
		StringBuilder ids = new StringBuilder();
		for (int j = 0; j < customers.size(); j++) {
			if ((j + 1) == customers.size()) {
				ids.append(customers.get(j).getCustomerId()).append("");
			} else {
				ids.append(customers.get(j).getCustomerId()).append(",");
			}
		}
		return ids.toString();
	}

	/**
	 * Binds CustomerBean rows, keeping each row's check box in step with the bean's check flag and
	 * isRemove.
	 */
	class MyAdapter extends U1CityAdapter {
		private DisplayImageOptions options;

		public MyAdapter(Context context) {
			super(context);
			options = ImageOptionsFactory.getOptions(R.drawable.img_default_customer);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Items come from the base adapter's model list, so every item must be a CustomerBean.
			final CustomerBean customer = (CustomerBean) getItem(position);
			Logger.e("CustomerListByGroupActivity", "getRealView\uff1a" + customer.toString());
			CustomerItemHolder holder;
			if (convertView == null) {
				holder = new CustomerItemHolder();
				convertView = CustomerListByGroupActivity.this.getLayoutInflater().inflate(R.layout.item_choose_customer, null);
				holder.portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
				holder.catalogView = (TextView) convertView.findViewById(R.id.tv_catalog);
				holder.messageView = (TextView) convertView.findViewById(R.id.tv_message);
				holder.labelView = (TextView) convertView.findViewById(R.id.tv_label);
				holder.noLabelIcon = (ImageView) convertView.findViewById(R.id.iv_no_label);
				holder.labelIcon = (ImageView) convertView.findViewById(R.id.iv_label);
				holder.noLabelView = (TextView) convertView.findViewById(R.id.tv_no_label);
				holder.selectBox = (CheckBox) convertView.findViewById(R.id.my_select_cb_pro);
				holder.messageView.setVisibility(View.GONE);
				holder.selectBox.setClickable(true);
				convertView.setTag(holder);
			} else {
				holder = (CustomerItemHolder) convertView.getTag();
			}
			ImageLoader.getInstance().displayImage(customer.getPicUrl(), holder.portrait, options);
			// A non-blank remark is shown in place of the customer name.
			if (!StringUtils2.isBlank(customer.getRemark())) {
				holder.nameView.setText(customer.getRemark());
			} else {
				holder.nameView.setText(customer.getCustomerName());
			}
			if (isRemove) {
				holder.selectBox.setVisibility(View.VISIBLE);
			} else {
				// Outside remove mode every drawn customer is unchecked, which clears selections
				// left from an earlier remove session.
				customer.setIsCheck(false);
				holder.selectBox.setVisibility(View.GONE);
			}
			if (!CollectionUtils.isEmpty(customer.getTagList())) {
				String labelStr = formatLabels(customer.getTagList());
				holder.labelView.setText(labelStr);
				holder.labelView.setTextColor(Color.parseColor(""));
				holder.noLabelIcon.setVisibility(View.GONE);
				holder.noLabelView.setVisibility(View.GONE);
				holder.labelIcon.setVisibility(View.VISIBLE);
				holder.labelView.setVisibility(View.VISIBLE);
			} else {
				holder.noLabelIcon.setVisibility(View.VISIBLE);
				holder.noLabelView.setVisibility(View.VISIBLE);
				holder.noLabelView.setText("");
				holder.noLabelView.setTextColor(Color.parseColor(""));
				holder.labelIcon.setVisibility(View.GONE);
				holder.labelView.setVisibility(View.GONE);
			}
			// The tag is updated before setChecked, so if setChecked fires the listener on a
			// recycled view, it writes to this row's customer rather than the previous one.
			holder.selectBox.setTag(customer);
			holder.selectBox.setOnCheckedChangeListener(changeListener);
			holder.selectBox.setChecked(customer.isCheck());

			// The latest chat text is set even though messageView was hidden when the row was
			// created.
			String content = IMSessionManager.getLatestContentFor(customer.getCustomerId());
			holder.messageView.setText(content);

			holder.portrait.setTag(customer);
			// The customer is read back from the view tag so the click acts on the row's current
			// customer after recycling; type 2 groups never open chat.
			holder.portrait.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CustomerBean mCustomer = (CustomerBean) v.getTag();
					if (mCustomer != null && groupType != 2) {
						IMSessionManager.openChat(mCustomer, CustomerListByGroupActivity.this);
					}

				}
			});
			return convertView;
		}

		/**
		 * Shared by all rows; it copies the check box state into the tagged customer and redraws
		 * the list.
		 */
		CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				final CustomerBean customerBean = (CustomerBean) buttonView.getTag();
				Logger.e("CustomerListByGroupActivity", "onCheckedChanged:" + customerBean.toString());
				if (isChecked) {
					customerBean.setCheck(true);
					notifyDataSetChanged();
				} else {
					customerBean.setCheck(false);
					notifyDataSetChanged();
				}
			}
		};

		private String formatLabels(List<CustomerTagBean> customerTags) {
			StringBuffer strTags = new StringBuffer();
			String str = "";
			if (customerTags == null||customerTags.size()==0) {
				str="";
			}else{
				for (CustomerTagBean tagBean : customerTags) {
					strTags.append(tagBean.getTagName());
					strTags.append("");
				}
				str = strTags.subSequence(0, strTags.toString().trim().length() - 1).toString();
			}
			return str;
		}

		/**
		 * Caches the row's child views so recycled rows skip repeated findViewById lookups.
		 */
		class CustomerItemHolder {
			ImageView portrait;
			TextView nameView;
			TextView catalogView;
			TextView messageView;
			TextView labelView;
			ImageView noLabelIcon;
			ImageView labelIcon;
			TextView noLabelView;
			CheckBox selectBox;
		}
	}
}
