/*
 * Lists the signed-in guider's customer groups in a pull-to-refresh swipe list, loading them 20 at
 * a time. It has two modes, fixed by the "fromMark" extra. When fromMark equals
 * CUSTOMER_FEATURE_ANALYSIS, tapping a row asks to add the customers passed in "customerIds" to
 * that group. In any other mode, rows swipe open to rename or delete a group, and a bottom popup
 * starts creating a static or dynamic group. getData records the page and the load kind before
 * each request, and getGroupListCallBack reads them to either replace or extend customerGroupBeen,
 * which backs the adapter. A "refresh_customer_group" broadcast closes the popup and reloads page
 * one.
 */
package app.valrelin.client.view.customerGroup;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.client.model.javabean.customerGroup.CustomerGroupBean;
import app.valrelin.client.view.ValrelinBaseActivity;

import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.util.ViewFinder;
import com.sylarix.module.pulltorefresh.PullToRefreshBase;
import com.sylarix.module.pulltorefresh.PullToRefreshSwipeListView;
import com.sylarix.module.swipemenulistview.SwipeMenu;
import com.sylarix.module.swipemenulistview.SwipeMenuCreator;
import com.sylarix.module.swipemenulistview.SwipeMenuItem;
import com.sylarix.module.swipemenulistview.SwipeMenuListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CustomerGroupActivity extends ValrelinBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<SwipeMenuListView> {
	/**
	 * Used both as the request page size and in the last-item check; with totalCount 45, pages 1
	 * and 2 load more (20 < 45, 40 < 45), and page 3 adds the footer because 60 is not below 45.
	 */
	public final static int PAGE_SIZE = 20;
	private final static String TAG = "CustomerGroupActivity";
	/**
	 * Compared against fromMark; it is 0 here, while fromMark defaults to -1, so a launch without
	 * the extra opens the management mode.
	 */
	public static int CUSTOMER_FEATURE_ANALYSIS = 0;
	private Adatper adapter;
	/**
	 * Set from result.getTotal() only when a response carries groups, so an empty later page keeps
	 * the previous total.
	 */
	private int totalCount;
	/**
	 * One-based page number; getData(true) resets it to 1 and the last-item listener advances it.
	 */
	private int indexPage = 1;
	/**
	 * Kind of the most recent request, set in getData and read by the list callback to choose
	 * between replacing and appending rows.
	 */
	private boolean isDrawDown;
	/**
	 * Kept in a field so the add-to-group success callback can dismiss the confirmation it belongs
	 * to.
	 */
	private AlertDialog alertDialog;
	/**
	 * Assigned in onCreate to the most recently created instance.
	 */
	public static CustomerGroupActivity instance = null;
	/**
	 * 发起的源头标记
	 */
	private int fromMark;
	/**
	 * Null whenever the create popup is not showing; every close path resets it, and both open
	 * paths check it so only one popup is shown at a time.
	 */
	private PopupWindow popup;
	/**
	 * Dimming overlay, made visible together with the popup and hidden by each of its close paths.
	 */
	private View shade;
	private PullToRefreshSwipeListView listView;
	private RelativeLayout dataNone;

	/**
	 * Backs the adapter; a pull-down load swaps in the freshly parsed list, while appends, renames
	 * and deletes change it in place and then notify the adapter.
	 */
	private List<CustomerGroupBean> customerGroupBeen = new ArrayList<CustomerGroupBean>();

	/**
	 * Handles every group-list response, both page one and later pages.
	 */
	private ResultCallback getGroupListCallBack = new ResultCallback(this) {
		@Override
		public void onResult(ApiResult result) throws Exception {
			JsonBeanParser<CustomerGroupBean> parser = new JsonBeanParser<CustomerGroupBean>();
			List<CustomerGroupBean> groupBeanList = new ArrayList<CustomerGroupBean>();
			List<CustomerGroupBean> groupList = parser.parseList(
					result.getValue("groupList"), CustomerGroupBean.class);

			// An empty pull-down load is shown as "no groups"; an empty later page keeps the
			// already loaded rows shown.
			if (groupList.size() == 0 && isDrawDown) {
				// Empty-state view replaces the list, with its own image and text.
				dataNone.setVisibility(View.VISIBLE);
				((ImageView) findViewById(R.id.image_nogoods))
						.setImageResource(R.drawable.img_none_customer_group);
				((TextView) findViewById(R.id.textNoneData))
						.setText("您还没有创建分组");

				// The create button appears only outside feature-analysis mode; its click does the
				// same as the title add icon.
				if (fromMark != CUSTOMER_FEATURE_ANALYSIS) {
					Button btnCustomOper = (Button) findViewById(R.id.btnCustomOper);
					btnCustomOper.setVisibility(View.VISIBLE);
					btnCustomOper.setText("创建分组");
					btnCustomOper.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (popup == null) {
								shade.setVisibility(View.VISIBLE);
								showLabelPopWindow();
							}
						}
					});
				}

				listView.setVisibility(View.GONE);
			} else {
				dataNone.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);

				totalCount = result.getTotal();

				// A pull-down load builds a new adapter on the parsed list and stops the refresh
				// indicator; clear() empties the previous list before the field switches to the
				// new one.
				if (isDrawDown) {
					customerGroupBeen.clear();
					customerGroupBeen = groupList;
					adapter = new Adatper(CustomerGroupActivity.this,
							R.layout.item_customer_group, customerGroupBeen);
					listView.setAdapter(adapter);
					listView.onRefreshComplete();
				} else {
					// A later page is appended to the same list object the adapter holds, so
					// notifying is enough.
					customerGroupBeen.addAll(groupList);
					adapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onError(int status) {
			// Stops the pull-to-refresh spinner so a failed load does not leave it running.
			listView.onRefreshComplete();
		}

	};

	/**
	 * Reload trigger sent by other screens under the action "refresh_customer_group".
	 */
	private BroadcastReceiver refreshBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("refresh_customer_group".equals(intent.getAction())) {// 刷新
				if (popup != null) {
					popup.dismiss();
					popup = null;
					shade.setVisibility(View.GONE);
				}
				// Closes any open popup first, then shows the loading state and reloads page one
				// through initData.
				startLoading();
				initData();
			}
		}
	};

	/**
	 * 判断是否有底部加载
	 */
	public boolean isAddFootView = false;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_customer_group,
				R.layout.title_default);

		// Registered here and unregistered in onDestroy, so it listens for the activity's whole
		// lifetime.
		registerBoradcastReceiver();
		instance = this;
	}

	@Override
	public void initView() {
		super.initView();

		((TextView) findViewById(R.id.tv_title)).setText("顾客分组");
		findViewById(R.id.ibt_back).setOnClickListener(this);
		ImageView ivMessage = (ImageView) findViewById(R.id.iv_message);
		ivMessage.setImageResource(R.drawable.label_add);
		ivMessage.setVisibility(View.VISIBLE);
		ivMessage.setOnClickListener(this);

		shade = findViewById(R.id.layout_shade);

		dataNone = (RelativeLayout) findViewById(R.id.data_none_layout);

		listView = (PullToRefreshSwipeListView) findViewById(R.id.list_view);
		listView.setOnRefreshListener(this);

		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Loads the next page while fewer rows than totalCount have been requested;
				// otherwise it adds the end-of-list footer once.
				if (indexPage * PAGE_SIZE < totalCount) {
					indexPage++;
					getData(false);
				} else {
					if (!isAddFootView)
						initBottomView();
				}
			}
		});

		listView.setOnItemClickListener(this);

		// Missing extra yields -1, which is treated as management mode.
		fromMark = getIntent().getIntExtra("fromMark", -1);

		// Rename and delete actions exist only in management mode; feature-analysis mode gets a
		// hint header instead.
		if (fromMark != CUSTOMER_FEATURE_ANALYSIS) {
			SwipeMenuCreator creator = new SwipeMenuCreator() {
				@Override
				public void create(SwipeMenu menu) {
					// create "modify name" item
					SwipeMenuItem openItem = new SwipeMenuItem(
							CustomerGroupActivity.this);
					openItem.setBackground(new ColorDrawable(Color
							.parseColor("#CECECE")));
					openItem.setWidth(dp2px(90));
					openItem.setTitle("修改名称");
					openItem.setTitleSize(15);
					openItem.setTitleColor(Color.WHITE);
					menu.addMenuItem(openItem);

					// create "delete" item
					SwipeMenuItem deleteItem = new SwipeMenuItem(
							CustomerGroupActivity.this);
					deleteItem.setBackground(new ColorDrawable(Color.rgb(
							0xF9, 0x3F, 0x25)));
					deleteItem.setWidth(dp2px(90));
					deleteItem.setTitle("删除");
					deleteItem.setTitleSize(15);
					deleteItem.setTitleColor(Color.WHITE);

					menu.addMenuItem(deleteItem);
				}
			};

			listView.getRefreshableView().setMenuCreator(creator);
			listView.getRefreshableView().setOnMenuItemClickListener(
					new SwipeMenuListView.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(final int position,
								SwipeMenu menu, int index) {
							CustomerGroupBean item = customerGroupBeen
									.get(position);

							// The index follows the order the items were added in the creator: 0
							// is rename, 1 is delete.
							switch (index) {
							case 0: {
								showModifGroupDialog(item);
								break;
							}
							case 1: {
								showDeleteGroupDialog(item);
								break;
							}
							}

							return false;
						}
					});
		} else {
			// This extra header shifts list positions, which onItemClick corrects by subtracting
			// the header count.
			View headerView = getLayoutInflater().inflate(
					R.layout.layout_mind_default, null);
			TextView tvMindDefault = (TextView) headerView
					.findViewById(R.id.tv_mind_default);
			tvMindDefault.setText("可以把顾客添加到已有分组，或者添加到新建分组中");
			listView.getRefreshableView().addHeaderView(headerView);
		}
	}

	/**
	 * Converts density-independent pixels using the screen density and truncates; at density 2.0,
	 * 90 dp gives 180 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	@Override
	public void initData() {
		super.initData();

		getData(true);
	}

	/**
	 * 获取分组列表
	 */
	protected void getData(boolean isDrawDown) {
		// A pull-down load always restarts from page one.
		if (isDrawDown) {
			indexPage = 1;
		}
		// The server list type is 1 in feature-analysis mode and 0 otherwise.
		int type = 1;
		if (fromMark != CUSTOMER_FEATURE_ANALYSIS)
			type = 0;

		// Stored before the request so the shared callback knows whether to replace or append.
		this.isDrawDown = isDrawDown;
		GuiderApi.getInstance().getGuiderGroups(AppConfig.guider.getGuiderId(),
				indexPage, PAGE_SIZE, type, getGroupListCallBack);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			finishAnimation();
			break;
		case R.id.iv_message:
			// In feature-analysis mode the add icon opens the naming screen and forwards the
			// incoming customer ids, instead of showing the popup.
			if (fromMark == CUSTOMER_FEATURE_ANALYSIS) {
				Intent intent = new Intent(this,
						SetCustomerGroupNameActivity.class);
				intent.putExtra("type", "staticByFeatureAnalysis");
				intent.putExtra("customerIds",
						getIntent().getStringExtra("customerIds"));
				startActivity(intent, false);
			} else {
				if (popup == null) {
					shade.setVisibility(View.VISIBLE);
					showLabelPopWindow();
				}
			}
			break;
		// Popup rows: each logs an analytics event, opens the matching creation screen and closes
		// the popup; the shade is hidden by the popup's dismiss listener.
		case R.id.rl_static_group:
			MobclickAgent.onEvent(this, "MyClientAddCustomGroupEvent");
			startActivity(new Intent(this, CustomersAddActivity.class), false);
			popup.dismiss();
			popup = null;
			break;
		case R.id.rl_dynamic_group:
			MobclickAgent.onEvent(this, "MyClientAddIntelligentGroupEvent");
			startActivity(new Intent(this, RequirementActivity.class), false);
			popup.dismiss();
			popup = null;
			break;
		default:
			break;
		}
	}

	/**
	 * 添加按钮弹出框
	 */
	public void showLabelPopWindow() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.item_popupwindow_customer_group, null);
		RelativeLayout rlStaticGroup = (RelativeLayout) contentView
				.findViewById(R.id.rl_static_group);
		RelativeLayout rlDynamicGroup = (RelativeLayout) contentView
				.findViewById(R.id.rl_dynamic_group);
		rlStaticGroup.setOnClickListener(this);
		rlDynamicGroup.setOnClickListener(this);
		ImageView iv_cancel = (ImageView) contentView
				.findViewById(R.id.iv_cancel);
		iv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				popup = null;
				shade.setVisibility(View.GONE);
			}
		});

		// Created non-focusable, then made focusable below so the content view can receive the
		// back key.
		popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popup = null;
				shade.setVisibility(View.GONE);
			}
		});
		popup.setFocusable(true); // true:能获取焦点
		popup.setOutsideTouchable(false);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popup.setAnimationStyle(R.style.PopupAnimation);

		// Shown at the bottom of the activity window; the data-none layout only supplies the
		// window token.
		popup.showAtLocation(findViewById(R.id.data_none_layout),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Back on the content view closes the popup and hides the shade; returning false leaves
		// the event unconsumed.
		contentView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					popup.dismiss();
					popup = null;
					shade.setVisibility(View.GONE);
				}
				return false;
			}
		});
	}

	/**
	 * 删除分组弹出框
	 * 
	 * @param item
	 */
	private void showDeleteGroupDialog(final CustomerGroupBean item) {
		// show() runs before setContentView because AlertDialog installs its own content when
		// first shown, which would replace a layout set earlier.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		Window window = dialog.getWindow();
		dialog.show();
		window.setContentView(R.layout.dialog_delete_group);
		window.findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		window.findViewById(R.id.btn_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Type 0 means delete, so the name argument is empty.
						delModifyGroup(item, dialog, 0, "");
					}
				});
	}

	/**
	 * 修改分组名字弹出框
	 * 
	 * @param item
	 */
	private void showModifGroupDialog(final CustomerGroupBean item) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		final Window window = dialog.getWindow();
		dialog.show();
		// Clearing this flag lets the EditText in the custom dialog layout bring up the soft
		// keyboard.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(R.layout.dialog_modify_group);

		final EditText et_group_name = (EditText) window
				.findViewById(R.id.et_new_group_name);
		et_group_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
		// Prefills the current name with the whole text selected, so typing replaces it.
		et_group_name.setText(item.getGroupName());
		et_group_name.setSelection(item.getGroupName().length());
		et_group_name.selectAll();
		window.findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		window.findViewById(R.id.btn_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String name = et_group_name.getText().toString().trim();
						// An empty trimmed name or the unchanged current name only shows a toast;
						// any other name sends a rename request.
						if (name.length() == 0) {
							ToastUtil.showToast(CustomerGroupActivity.this, "请输入分组名");
						} else if (et_group_name.getText().toString().trim()
								.equals(item.getGroupName())) {
							ToastUtil.showToast(CustomerGroupActivity.this, "分组名已经存在！");
						} else {
							delModifyGroup(item, dialog, 1, et_group_name
									.getText().toString().trim());
						}

					}
				});
	}

	/**
	 * 删除修改分组请求
	 * 
	 * @param groupBean
	 * @param dialog
	 * @param type
	 *            0：删除 1：修改
	 * @param modifyGroupName
	 */
	private void delModifyGroup(final CustomerGroupBean groupBean,
			final AlertDialog dialog, final int type,
			final String modifyGroupName) {
		// Shared by delete (type 0) and rename (type 1); the group type is sent as a string.
		startLoading();
		GuiderApi.getInstance().deleteModifyGroup(AppConfig.guider.getGuiderId(),
				groupBean.getGroupType() + "", type, groupBean.getGroupId(),
				modifyGroupName, new ResultCallback(this) {
					@Override
					public void onResult(ApiResult result) throws Exception {
						ToastUtil.showToast(CustomerGroupActivity.this, "操作成功！");
						// On rename the row moves to the top: it is removed, renamed, and
						// reinserted at index 0; on delete it is only removed.
						if (type == 1) {
							customerGroupBeen.remove(groupBean);
							groupBean.setGroupName(modifyGroupName);
							customerGroupBeen.add(0, groupBean);
							adapter.notifyDataSetChanged();
						} else if (type == 0) {
							customerGroupBeen.remove(groupBean);
							adapter.notifyDataSetChanged();
						}
						// The dialog closes only on success, so after a failure the user can retry
						// from it.
						dialog.dismiss();
					}

					@Override
					public void onError(int status) {

					}

					// Failure results marked as duplicates get the name-exists toast; any other
					// failure gets a generic one.
					@Override
					public void onError(ApiResult result) {
						super.onError(result);
						if (result.isDuplicate()) {
							ToastUtil.showToast(CustomerGroupActivity.this, "分组名已经存在！");
						} else {
							ToastUtil.showToast(CustomerGroupActivity.this, "操作失败！");
						}
					}
				});
	}

	/**
	 * Builds group rows; reads fromMark and the dialogs of the enclosing activity.
	 */
	public class Adatper extends ArrayAdapter<CustomerGroupBean> {
		private int resourceId;

		public Adatper(Context context, int resourceId,
				List<CustomerGroupBean> list) {
			super(context, resourceId, list);
			this.resourceId = resourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final CustomerGroupBean groupBean = getItem(position);
			// Inflates a row only when no recycled view is offered; ViewFinder then locates the
			// child views inside it.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						resourceId, null);
			}
			TextView tvName = ViewFinder.findView(convertView, R.id.tv_name);
			TextView tvCustomerNum = ViewFinder.findView(convertView,
					R.id.tv_customer_num);
			final TextView tvType = ViewFinder.findView(convertView,
					R.id.tv_type);
			final ImageView ivDialog = ViewFinder.findView(convertView,
					R.id.iv_dynamic_dialog);

			// Group type 0 is a custom group with no condition icon; every other type shows the
			// icon that opens its conditions.
			if (groupBean.getGroupType() == 0) {
				tvType.setText("自定义分组");
				ivDialog.setVisibility(View.GONE);
			} else {
				tvType.setText("智能分组");
				ivDialog.setVisibility(View.VISIBLE);
			}
			tvName.setText(groupBean.getGroupName());
			tvCustomerNum.setText(groupBean.getGroupCustomerNum() + "位顾客");

			// In feature-analysis mode the whole row handles taps and opens the join confirmation,
			// so those taps go to this listener rather than onItemClick.
			if (fromMark == CUSTOMER_FEATURE_ANALYSIS) {
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showAddGroupDialog(groupBean);
					}
				});
			}

			// The bean is stored as a tag so the single shared listener knows which group's icon
			// was tapped.
			ivDialog.setTag(groupBean);
			ivDialog.setOnClickListener(onclick);

			return convertView;
		}

		private View.OnClickListener onclick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomerGroupBean tag = (CustomerGroupBean) v.getTag();
				// A group without conditions opens no dialog.
				if (tag.getGroupConditionList() == null
						|| tag.getGroupConditionList().size() <= 0)
					return;
				GroupCustomerDailog dailog = new GroupCustomerDailog(
						CustomerGroupActivity.this, tag.getGroupConditionList());
				dailog.show();
			}
		};
	}

	/**
	 * Reuses the delete dialog layout with its title replaced to confirm joining the group.
	 */
	private void showAddGroupDialog(final CustomerGroupBean groupBean) {
		alertDialog = new AlertDialog.Builder(this).create();
		final Window window = alertDialog.getWindow();
		alertDialog.show();
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(R.layout.dialog_delete_group);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		tv_title.setText("确定加入该分组？");
		window.findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
		window.findViewById(R.id.btn_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The customer ids come from the intent that started this activity.
						String customerIds = getIntent().getStringExtra(
								"customerIds");
						addCustomerToStaticGroup(groupBean, customerIds);
					}
				});
	}

	/**
	 * 加入分组请求
	 * 
	 * @param groupBean
	 */
	public void addCustomerToStaticGroup(final CustomerGroupBean groupBean,
			String customerIds) {
		GuiderApi.getInstance().addCustomersToStaticGroup(AppConfig.guider.getGuiderId(),
				groupBean.getGroupId(), groupBean.getGroupName(), customerIds,
				new ResultCallback(this) {
					@Override
					public void onResult(ApiResult result) throws Exception {
						// The message depends on the group's customer count before the add: a
						// non-empty group means duplicates may have been filtered.
						if (groupBean.getGroupCustomerNum() > 0) {
							ToastUtil.showToast(CustomerGroupActivity.this,
									"加入成功，已过滤重复顾客");
						} else {
							ToastUtil.showToast(CustomerGroupActivity.this, "加入成功");
						}

						// After success the confirmation closes, page one reloads, and the group's
						// customer list opens with GroupType 2.
						alertDialog.dismiss();

						getData(true);

						Intent intent = new Intent();
						intent.putExtra("GroupType", 2);
						intent.putExtra("CustomerGroupBean", groupBean);
						intent.setClass(CustomerGroupActivity.this,
								CustomerListByGroupActivity.class);
						startActivityForResult(intent, 0, false);
					}

					@Override
					public void onError(int status) {
						// Status 1 gets a retry message; any other status gets the default error
						// toast.
						if (status == 1) {
							ToastUtil.showToast(CustomerGroupActivity.this,
									"加入失败，请重新加入");
						} else {
							ToastUtil.showDefaultError(CustomerGroupActivity.this);
						}
					}
				});
	}

	/**
	 * 注册广播
	 */
	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("refresh_customer_group");
		// 注册广播
		registerReceiver(refreshBroadcastReceiver, myIntentFilter);
	}

	@Override
	protected void onDestroy() {
		// Nulling the receiver after unregistering keeps a second call from unregistering it
		// again.
		if (refreshBroadcastReceiver != null) {
			unregisterReceiver(refreshBroadcastReceiver);
			refreshBroadcastReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions from the list view count the pull-to-refresh header and any hint header.
		position -= listView.getRefreshableView().getHeaderViewsCount();
		if (position >= 0 && position < adapter.getCount()) {
			Intent intent = new Intent();
			CustomerGroupBean groupBean = adapter.getItem(position);
			// Group type goes through a string and NumberUtil.toInt before being passed as an int
			// extra.
			int groupType = NumberUtil.toInt(groupBean.getGroupType() + "");
			intent.putExtra("GroupType", groupType);
			intent.putExtra("CustomerGroupBean", groupBean);
			intent.setClass(CustomerGroupActivity.this,
					CustomerListByGroupActivity.class);
			startActivityForResult(intent, 0, false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
		// Stamps the pull header with the current date and time, then reloads page one.
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		getData(true);
	}

	/**
	 * 滚动到底部显示没有更多数据
	 */
	private void initBottomView() {
		// Sets the flag before adding so the last-item listener adds the footer only once.
		isAddFootView = true;
		View findView = LayoutInflater.from(this).inflate(
				R.layout.list_nodata, null);
		findView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		listView.getRefreshableView().addFooterView(findView);
	}
}
