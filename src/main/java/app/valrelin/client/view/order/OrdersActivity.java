/*
 * Shows a customer's orders in two modes switched from the title bar: a tabbed pager of online
 * order lists, and a container holding a single local-order fragment. The left title tab shows the
 * online pager. The right title tab shows the local container and attaches the local fragment the
 * first time it is chosen. Each pager page is an OrderFragment built from the data type at the
 * same index. A broadcast filter registered on resume lets other screens close this one.
 */
package app.valrelin.client.view.order;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.client.view.ValrelinBaseActivity;

import com.sylarix.androidframe.customView.PagerSlidingTabStrip;

public class OrdersActivity extends ValrelinBaseActivity implements
		View.OnClickListener {

	/**
	 * The adapter takes its page count from this array, so it must stay the same length as
	 * dataTypes or getItem will index past that array's end.
	 */
	private String[] tabTitle = new String[]{"", "", "", "", ""};
	/**
	 * Maps page index to the data type handed to OrderFragment.newInstance; for example, page 2
	 * creates a fragment for type 5.
	 */
	private int[] dataTypes = new int[]{0,3,5,8,9};

	private FragmentManager fragmentManager;

	private TextView leftTabTv, rightTabTv;
	
	/**
	 * Only ORDER_FROM_ONLINE is tested in switchOrderOrigin, so any other value, including
	 * ORDER_FROM_LOCAL, takes the local branch.
	 */
	private final static int ORDER_FROM_ONLINE = 2;
	private final static int ORDER_FROM_LOCAL = 1;
	private Fragment localFragment;
	/**
	 * Used to look the local fragment up in the fragment manager, so it is added to its container
	 * only once.
	 */
	private final static String LOCAL_FRAGMENT_TAG = "u1_local_order";
	private LinearLayout llOnlineContainer;
	private FrameLayout flLocalContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base class takes the content layout and the title-bar layout separately.
		super.onCreate(savedInstanceState, R.layout.activity_orders, R.layout.title_double_tab_grey);
	}

	@Override
	public void initView() {
		super.initView();
		initTitle();

		llOnlineContainer = (LinearLayout) findViewById(R.id.ll_online_order_container);
		flLocalContainer = (FrameLayout) findViewById(R.id.fl_store_container);

		ViewPager vp = (ViewPager)findViewById(R.id.activity_orders_viewpager);
		PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip)findViewById(R.id.activity_orders_tabstrip);

		int color = Color.parseColor("");
		pagerSlidingTabStrip.setCurrentTabTextColor(color);
		pagerSlidingTabStrip.setIndicatorColor(color);

		fragmentManager = getSupportFragmentManager();

		vp.setAdapter(new CustomerOrderAdapter(fragmentManager));
		pagerSlidingTabStrip.setViewPager(vp);
		// The extra is a page index, not a data type; passing 2 opens the page that lists type 5,
		// and a missing extra opens page 0.
		vp.setCurrentItem(getIntent().getIntExtra("EXTRA_ORDER_TAB_ID", 0));
		// A limit of 5 with five pages keeps every page alive once created, so switching tabs does
		// not rebuild page fragments.
		vp.setOffscreenPageLimit(5);
		
		// Only created here; it is attached to fl_store_container on the first switch to the local
		// view.
		localFragment = new OffLineOrderFragment();
	}

	private void initTitle() {
		findViewById(R.id.rl_title_container).setBackgroundColor(getResources().getColor(R.color.main_color));
		leftTabTv = (TextView)findViewById(R.id.left_tab_tv);
		leftTabTv.setText("");
		leftTabTv.setOnClickListener(this);
		// The starting look (left selected, right unselected) matches the state switchOrderOrigin
		// sets for the online view.
		leftTabTv.setBackgroundResource(R.drawable.left_order_type_select);
		leftTabTv.setTextColor(Color.parseColor(""));

		rightTabTv = (TextView)findViewById(R.id.right_tab_tv);
		rightTabTv.setText("");
		rightTabTv.setOnClickListener(this);
		rightTabTv.setBackgroundResource(R.drawable.right_order_type_unselect);
		ImageButton back_ibtn = (ImageButton) findViewById(R.id.back_ibtn);
		back_ibtn.setImageResource(R.drawable.ic_left_arrow);
		back_ibtn.setOnClickListener(this);
		rightTabTv.setTextColor(Color.parseColor(""));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_tab_tv:
				switchOrderOrigin(ORDER_FROM_ONLINE);
				break;
			case R.id.right_tab_tv:
				switchOrderOrigin(ORDER_FROM_LOCAL);
				break;
			case R.id.back_ibtn:
				finishAnimation();
				break;
			default:
				break;
		}
	}

	/**
	 * Swaps the selected and unselected drawables and text colors of the two title tabs and
	 * toggles which container is visible. A transaction is begun on every call but is committed
	 * only when the local fragment has to be added.
	 */
	private void switchOrderOrigin(int order_type) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (order_type == ORDER_FROM_ONLINE){
			leftTabTv.setBackgroundResource(R.drawable.left_order_type_select);
			leftTabTv.setTextColor(getResources().getColor(R.color.main_color));
			rightTabTv.setBackgroundResource(R.drawable.right_order_type_unselect);
			rightTabTv.setTextColor(getResources().getColor(R.color.white));
			flLocalContainer.setVisibility(View.GONE);
			llOnlineContainer.setVisibility(View.VISIBLE);
		}else {
			leftTabTv.setBackgroundResource(R.drawable.left_order_type_unselect);
			leftTabTv.setTextColor(getResources().getColor(R.color.white));
			rightTabTv.setBackgroundResource(R.drawable.right_order_type_select);
			rightTabTv.setTextColor(getResources().getColor(R.color.main_color));

			llOnlineContainer.setVisibility(View.GONE);
			flLocalContainer.setVisibility(View.VISIBLE);

			// Adding the same fragment instance a second time would make FragmentManager throw, so
			// the tag lookup keeps repeated taps on the right tab from re-adding it.
			if (fragmentManager.findFragmentByTag(LOCAL_FRAGMENT_TAG) == null){
				transaction.add(R.id.fl_store_container, localFragment, LOCAL_FRAGMENT_TAG);
				// The commit is allowed even after state has been saved, and
				// executePendingTransactions runs it at once, so the fragment is attached before
				// this method returns.
				transaction.commitAllowingStateLoss();
				fragmentManager.executePendingTransactions();
			}
		}
	}

	/**
	 * FragmentPagerAdapter calls getItem only when no fragment for that position is already held
	 * by the manager, so each page's OrderFragment is normally created once.
	 */
	private class CustomerOrderAdapter extends FragmentPagerAdapter{

		public CustomerOrderAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitle[position];
		}
		
		@Override
		public int getCount() {
			return tabTitle.length;
		}

		@Override
		public Fragment getItem(int position) {
			return OrderFragment.newInstance(dataTypes[position]);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Installs the filter through the base class; onReceiveBroadCast below reacts to the
		// matching action.
		setIntentFilter(new IntentFilter("ACTION_CLOSE_ORDER_LIST"));
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent){
		super.onReceiveBroadCast(context, intent);
		// Other actions are left to the base class; only the close action finishes this screen.
		if (intent.getAction().equals("ACTION_CLOSE_ORDER_LIST"))
			finishAnimation();
	}
}
