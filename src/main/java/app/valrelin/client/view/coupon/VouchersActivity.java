/*
 * Hosts a two-tab pager of voucher lists under a tab strip, with a back button and a title-bar
 * text that opens IssueRecordActivity. Both tabs get the same arguments: list type 1 and the
 * customerId read from the launching intent, which is 0 when absent. Tab 0 is a
 * VouchersListFragment, and any other position gives a VouchersListHisFragment. The page count
 * comes from tabTitle's length, so adding a title also adds a page, and that page falls to the
 * history branch of getItem.
 */
package app.valrelin.client.view.coupon;

import android.content.Intent;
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

public class VouchersActivity extends ValrelinBaseActivity implements View.OnClickListener {
	/**
	 * These entries supply both the tab labels and the page count.
	 */
	private String[] tabTitle = { "可发放", "历史" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_vouchers, R.layout.title_default);
	}

	@Override
	public void initView() {
		super.initView();
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		TextView tvRight = (TextView) findViewById(R.id.tv_rightBtn);
		// The right button is hidden by default in the shared title layout, so it is made visible
		// here before it gets its text and listener.
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText("发放记录");
		tvRight.setOnClickListener(this);
		tvTitle.setText("发放券");
		tvTitle.setTextSize(20);
		ImageButton ibtBack = (ImageButton) findViewById(R.id.ibt_back);
		ibtBack.setOnClickListener(this);
		ViewPager pager = (ViewPager) findViewById(R.id.vouchers_detail_pager);
		// With only two pages, a limit of 2 keeps both fragments alive while the user switches
		// tabs.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(new VoucherFragmentPagerAdapter(getSupportFragmentManager()));
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.activity_orders_tabstrip);
		// The tab strip is bound after the adapter is set, so it can read the page titles and
		// count from the adapter.
		tabs.setViewPager(pager);
		pager.setCurrentItem(0);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ibt_back:
				finishAnimation();
				break;
			case R.id.tv_rightBtn:
				Intent intent = new Intent(VouchersActivity.this, IssueRecordActivity.class);
				// The false argument goes to ValrelinBaseActivity's own startActivity overload, not
				// the platform one.
				startActivity(intent, false);
				break;
		}
	}

	private class VoucherFragmentPagerAdapter extends FragmentPagerAdapter {

		public VoucherFragmentPagerAdapter(final FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(final int position) {
			// position must stay below tabTitle.length; getCount keeps it in that range.
			return tabTitle[position];
		}

		@Override
		public Fragment getItem(final int position) {
			Bundle bundle = new Bundle();
			// Type 1 separates these lists from VouchersCustomerActivity, which sends 2 under the
			// same key.
			bundle.putInt("VOUCHER_LIST_TYPE", 1);
			bundle.putInt("customerId", getIntent().getIntExtra("customerId", 0));
			BaseAbsFragment fragment = null;
			// Only position 0 is the current list; every other position builds the history
			// fragment.
			if (position == 0) {
				fragment = new VouchersListFragment();
				fragment.setArguments(bundle);
			} else {
				fragment = new VouchersListHisFragment();
				fragment.setArguments(bundle);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return tabTitle.length;
		}
	}
}
