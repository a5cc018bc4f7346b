/*
 * Shows orders in a two-page ViewPager under a sliding tab strip, and each page is an
 * OrderFragment built from a data-type code. initView sets up the title, the tab colour, the
 * adapter and the starting page, which comes from the "EXTRA_ORDER_TAB_ID" intent extra. onResume
 * hands the base class a filter for "ACTION_CLOSE_ORDER_LIST". onReceiveBroadCast closes the
 * screen when that action arrives, and the back button also closes it.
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
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.client.view.ValrelinBaseActivity;

import com.sylarix.androidframe.customView.PagerSlidingTabStrip;

public class RefundOrderListActivity extends ValrelinBaseActivity implements View.OnClickListener {
    private FragmentManager fragmentManager;
    /**
     * The length of this array sets the page count. It must match dataTypes, because getItem
     * indexes both arrays with the same position.
     */
    private String[] tabTitle = new String[] { "", "" };

    /**
     * Page 0 builds OrderFragment.newInstance(8) and page 1 builds OrderFragment.newInstance(9).
     */
    private int[] dataTypes = new int[] { 8, 9 };

    private boolean isFromOrderDetail = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_orders, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle();

        ViewPager ordersPager = (ViewPager) findViewById(R.id.activity_orders_viewpager);
        PagerSlidingTabStrip stripTab = (PagerSlidingTabStrip) findViewById(R.id.activity_orders_tabstrip);
        int color = Color.parseColor("");
        stripTab.setCurrentTabTextColor(color);
        stripTab.setIndicatorColor(color);
        fragmentManager = getSupportFragmentManager();
        // The fragment manager is kept in a field and given to the adapter, which creates and
        // keeps the page fragments in it.
        ordersPager.setAdapter(new CustomerOrderAdapter(fragmentManager));
        stripTab.setViewPager(ordersPager);
        // With no extra, the default 0 opens the first page. ViewPager clamps a larger index to
        // the last page, so 5 shows page 1.
        ordersPager.setCurrentItem(getIntent().getIntExtra("EXTRA_ORDER_TAB_ID", 0));
        // A limit of 5 is above the page count of 2, so both fragments stay alive while the user
        // swipes.
        ordersPager.setOffscreenPageLimit(5);

    }

    private void initTitle() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("");
        title.setTextSize(20);
        findViewById(R.id.ibt_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("ACTION_CLOSE_ORDER_LIST");
        setIntentFilter(filter);
    }

    /**
     * FragmentPagerAdapter calls getItem only when no fragment exists yet for a position. After
     * that it reuses the fragment held in the FragmentManager.
     */
    private class CustomerOrderAdapter extends FragmentPagerAdapter {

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
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        // Other actions that reach this activity go only to the base handler above.
        if (intent.getAction().equals("ACTION_CLOSE_ORDER_LIST")) {
            finishAnimation();
        }
    }
}
