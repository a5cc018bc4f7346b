/*
 * Shows tracking for several parcels of one order as swipeable pages, one LogisticsDetailFragment
 * per logistic id taken from the intent. collectIntentData runs from initView before the pager is
 * built. It creates the fragments, keyed by id, and works out a fixed tab width. The pager adapter
 * reads both the id array and the fragment map. Each tab is an MTabView that forces the fixed
 * width, and the tab strip appears only when there are two or more ids.
 */
package app.valrelin.client.view.order;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.client.model.javabean.order.LogisticsDetailFragment;

import com.sylarix.androidframe.customView.PagerSlidingTabStrip;
import com.sylarix.module.common.Logger;
import com.sylarix.module.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class MultiLogisticsDetailActivity extends BaseActivity {

    private static final String TAG = "MultiLogisticsDetailActivity";

    public static final String KEY_ORDER_ID = "key_order_id";

    public static final String KEY_LOGISTIC_IDS = "key_logistic_ids";

    /**
     * Keeps the intent's order of ids, which sets the page order and the tab numbering.
     */
    private String[] mLogisticIds;

    /**
     * Stays null when the order id or the ids are missing, and the adapter then reports no pages.
     */
    private Map<String, LogisticsDetailFragment> mFragmentByLogisticsId;

    /**
     * Pixel width that every tab is forced to. It is set in collectIntentData.
     */
    private int mTabItemWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_multi_logistic, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        // Must run before the adapter is set, because the adapter reads both the id array and the
        // map.
        collectIntentData();
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("物流详情");
        findViewById(R.id.ibt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ViewPager mulLogisticsVp = (ViewPager) findViewById(R.id.vp_logistic);
        // Keeps up to two pages on each side of the current page alive.
        mulLogisticsVp.setOffscreenPageLimit(2);
        mulLogisticsVp.setAdapter(new LogisticsAdapter(getSupportFragmentManager()));

        final PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.ps_tab);
        // With a single parcel no tabs are needed, so the strip is hidden and never bound to the
        // pager.
        if (mLogisticIds == null || mLogisticIds.length < 2) {
            tabStrip.setVisibility(View.GONE);
            return;
        }
        tabStrip.setVisibility(View.VISIBLE);
        // With more than four tabs they are no longer stretched to fill the strip. Each keeps the
        // quarter-screen width, so four fit on screen at once.
        if (mLogisticIds.length > 4) {
            tabStrip.setShouldExpand(false);
        }
        tabStrip.setViewPager(mulLogisticsVp);
        mulLogisticsVp.setCurrentItem(0);
    }

    @Override
    public void initData() {
        super.initData();
    }

    private void collectIntentData() {
        Intent incomeData = getIntent();
        mLogisticIds = incomeData.getStringArrayExtra(KEY_LOGISTIC_IDS);
        // With no order id or no logistic ids, the map stays null, so the adapter shows no pages.
        if (TextUtils.isEmpty(incomeData.getStringExtra(KEY_ORDER_ID))) {
            Logger.d(TAG, "订单id不能为空");
            return;
        } else if (mLogisticIds == null) {
            Logger.d(TAG, "请传入正确的物流id");
            return;
        }

        // android.util.ArrayMap exists only from API 19 on, so older devices get a HashMap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mFragmentByLogisticsId = new ArrayMap<>(mLogisticIds.length);
        } else {
            mFragmentByLogisticsId = new HashMap<>(mLogisticIds.length);
        }
        for (String logisticsId : mLogisticIds) {
            LogisticsDetailFragment logisticsDetailFragment = new LogisticsDetailFragment();
            logisticsDetailFragment.setLogisticId(logisticsId);
            // A repeated id replaces the earlier fragment, so the map, and with it the page count,
            // holds one entry per distinct id.
            mFragmentByLogisticsId.put(logisticsId, logisticsDetailFragment);
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int length = mLogisticIds.length;
        // Up to four ids share the screen width equally, and more ids get a quarter each. On a
        // 1080 px screen, 3 ids give 360 px per tab and 6 ids give 270 px.
        if (length <= 0) {
            mTabItemWidth = 0;
        } else if (length < 5) {
            mTabItemWidth = screenWidth / length;
        } else {
            mTabItemWidth = screenWidth / 4;
        }
    }

    private class LogisticsAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.TabProvider {

        public LogisticsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages follow the array order, and each fragment is looked up by its id.
            return mFragmentByLogisticsId.get(mLogisticIds[position]);
        }

        @Override
        public int getCount() {
            return mFragmentByLogisticsId == null ? 0 : mFragmentByLogisticsId.size();
        }

        @Override
        public View getPageTab(int position) {
            TextView itemView = new MTabView(MultiLogisticsDetailActivity.this);
            // Tab labels number the parcels from one, so position 0 reads 包裹1.
            StringBuffer sbufItemText = new StringBuffer("包裹");
            itemView.setText(sbufItemText.append(position + 1));
            itemView.setGravity(Gravity.CENTER);
            itemView.setSingleLine();
            return itemView;
        }

    }

    private class MTabView extends TextView {

        public MTabView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Keeps the measured height but replaces the width with the shared tab width.
            setMeasuredDimension(mTabItemWidth, getMeasuredHeight());
        }
    }
}
