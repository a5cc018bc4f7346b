/*
 * Uses the same layout and pager setup as VouchersActivity but for list type 2, with no right-hand
 * title button. The back button is the only click it handles. Both tabs receive VOUCHER_LIST_TYPE
 * 2 and the launching intent's customerId, which is 0 when absent. Tab 0 is the current list and
 * every other position is the history list.
 */
package app.valrelin.client.view.coupon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.client.view.ValrelinBaseActivity;

import com.sylarix.androidframe.customView.PagerSlidingTabStrip;
import com.sylarix.module.base.BaseAbsFragment;

public class VouchersCustomerActivity extends ValrelinBaseActivity implements View.OnClickListener{

	/**
	 * These entries are the tab labels only; unlike VouchersActivity, the page count here does not
	 * come from this array.
	 */
	private String[] tabTitle = { "当前", "历史" };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_vouchers, R.layout.title_default);
	}
	
	@Override
	public void initView() {
		super.initView();
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("卡券");
		tvTitle.setTextSize(20);
		ImageButton ibtBack = (ImageButton) findViewById(R.id.ibt_back);
		ibtBack.setOnClickListener(this);
		ViewPager pager = (ViewPager) findViewById(R.id.vouchers_detail_pager);
		// A limit of 2 keeps both of the two pages alive while the user switches tabs.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(new VoucherFragmentPagerAdapter(getSupportFragmentManager()));
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.activity_orders_tabstrip);
		tabs.setViewPager(pager);
		pager.setCurrentItem(0);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ibt_back:
			finishAnimation();
			break;
		}
	}

	private class VoucherFragmentPagerAdapter extends FragmentPagerAdapter {

		public VoucherFragmentPagerAdapter(final FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(final int position) {
			// position indexes tabTitle directly, so the fixed count in getCount must not exceed
			// this array's length.
			return tabTitle[position];
		}

		@Override
		public Fragment getItem(final int position) {
			Bundle bundle = new Bundle();
			// Type 2 is the value VouchersAdapter treats as the non-1 list style: no send button,
			// no send-time line, and times-only validity text.
			bundle.putInt("VOUCHER_LIST_TYPE", 2);
			bundle.putInt("customerId",getIntent().getIntExtra("customerId",0));
			BaseAbsFragment fragment = null;
			if(position==0){
				fragment = new VouchersListFragment();
				fragment.setArguments(bundle);
			}else{
				fragment = new VouchersListHisFragment();
				fragment.setArguments(bundle);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// The fixed count of 2 matches tabTitle's two entries, so both must change together.
			return 2;
		}
	}

}
