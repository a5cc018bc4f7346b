/*
 * Shows a customer's points as two tabs, one per entry in tabTitle. Both tabs use IntegralFragment
 * and differ only in the INTEGRAL_LIST_TYPE argument. The customerId from the launching intent is
 * passed to each fragment. The available-points label is filled only by broadcasts carrying the
 * refresh action, through onReceiveBroadCast.
 */
package app.valrelin.client.view.customer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.client.view.ValrelinBaseActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.sylarix.androidframe.customView.PagerSlidingTabStrip;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class CustomerIntegralActivity extends ValrelinBaseActivity {

    @Bind(R.id.tab_strip)
    PagerSlidingTabStrip mTabStrip;
    @Bind(R.id.view_pager)
    ViewPager mViewPager;
    @Bind(R.id.available_integral)
    TextView mAvailableIntegralTv;

    /**
     * Its length sets the page count and its entries give the tab titles, so adding a title adds a
     * page.
     */
    private String[] tabTitle = new String[]{"积分收入", "积分支出"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The filter is handed to the base class before its onCreate runs; onReceiveBroadCast
        // below handles the matching action.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_REFRESH_CUSTOMER_INTEGRAL");
        setIntentFilter(intentFilter);
        super.onCreate(savedInstanceState, R.layout.activity_customer_integral, 0);
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        initTab();
        bindEvent();
    }

    private void initTab() {

        // With a limit of 2 and only two pages, both fragments stay alive when switching tabs, so
        // neither list reloads.
        mViewPager.setOffscreenPageLimit(2);
        CustomerIntegralPageAdapter pageAdapter = new CustomerIntegralPageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pageAdapter);

        // The strip is attached after the adapter is set, so it reads the titles from
        // getPageTitle.
        mTabStrip.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    private void bindEvent() {
        RxView.clicks(findViewById(R.id.back)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void nil) {
                CustomerIntegralActivity.this.finishAnimation();
            }
        });
    }

    private class CustomerIntegralPageAdapter extends FragmentPagerAdapter {

        public CustomerIntegralPageAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions run from 0 to tabTitle.length - 1 because getCount returns that length.
            return tabTitle[position];
        }

        @Override
        public Fragment getItem(int index) {
            Bundle bundle = new Bundle();
            // The customer id is read again for each fragment created; a missing extra becomes 0.
            int customerId = getIntent().getIntExtra("customerId", 0);
            bundle.putInt("customerId",customerId);

            IntegralFragment fragment;
            // Index 0, the first tab, gets list type 1; every other index gets 0. For example, the
            // second tab (index 1) gets list type 0.
            if (index == 0) {
                bundle.putInt("INTEGRAL_LIST_TYPE", 1);
                fragment = new IntegralFragment();
                fragment.setArguments(bundle);
            } else {
                bundle.putInt("INTEGRAL_LIST_TYPE", 0);
                fragment = new IntegralFragment();
                fragment.setArguments(bundle);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitle.length;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        // Other actions still reach the base handler above, but only this action updates the
        // label, using the availablePoint string extra.
        if ("ACTION_REFRESH_CUSTOMER_INTEGRAL".equals(intent.getAction())) {
            mAvailableIntegralTv.setText(intent.getStringExtra("availablePoint"));
        }
    }
}
