/*
 * Shows a guide's performance details as two swipeable pages, an online list and an offline list,
 * under a tab strip, with a title-bar action for choosing a month. initView builds both fragments,
 * gives them one shared LoadingDialog, and binds them to the ViewPager through MyPagerAdapter,
 * which maps a tab index to the matching entry in list and in tabTitle. Picking a month writes the
 * month and year into both fragments' public fields and calls getData on each, so the two pages
 * always reload together. The adapter's instantiateItem keeps the fragment fields pointing at the
 * instances the pager actually shows.
 */
package app.valrelin.client.view.achievement;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.client.view.MonthPicker;

import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.androidframe.customView.PagerSlidingTabStrip;
import com.sylarix.androidframe.customView.dialog.LoadingDialog;
import com.sylarix.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class MyPerformanceDetailActivity extends BaseActivity implements View.OnClickListener {
    protected FragmentManager manager;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private LoadingDialog loadingDialog;

    protected ImageView tab;
    protected RadioGroup tabRg;
    protected RadioButton tabFirstRb, tabSecondRb;
    private int currIndex;
    private int bmpW;
    private int offset;
    /**
     * Today's month as 1–12; Calendar.MONTH counts from zero, hence the +1. It is used only as the
     * month the picker first shows.
     */
    private int currentMonth;

    /**
     * Pages in tab order, with online at index 0 and offline at index 1; it must stay the same
     * length as tabTitle because getItem indexes it by tab position.
     */
    private ArrayList<Fragment> list = new ArrayList<Fragment>();

    private OnLinePerformanceFragment onLinePerformanceFragment;
    private OffLinePerformanceFragment offLinePerformanceFragment;
    private MonthPicker monthPicker;
    private TextView titleRightTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_my_performance_detail, R.layout.title_default2);
    }

    @Override
    public void initView() {
        setFirstLoading(false);
        super.initView();
        loadingDialog = new LoadingDialog(this);
        currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        list = new ArrayList<Fragment>();
        onLinePerformanceFragment = new OnLinePerformanceFragment();
        offLinePerformanceFragment = new OffLinePerformanceFragment();
        // Both fragments share this one dialog, so a dismiss from either fragment hides it for
        // both.
        onLinePerformanceFragment.setLoadingDialog(loadingDialog);
        offLinePerformanceFragment.setLoadingDialog(loadingDialog);
        list.add(onLinePerformanceFragment);
        list.add(offLinePerformanceFragment);

        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("业绩明细");
        titleTv.setTextSize(20);

        ImageButton backIb = (ImageButton) findViewById(R.id.ibt_back);
        backIb.setOnClickListener(this);

        titleRightTv = (TextView) findViewById(R.id.tv_add);
        titleRightTv.setText("选择月份");
        titleRightTv.setOnClickListener(this);
        titleRightTv.setVisibility(View.VISIBLE);

        pager = (ViewPager) findViewById(R.id.my_income_pager);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.activity_orders_tabstrip);
        int color = Color.parseColor("#f25d56");
        tabs.setCurrentTabTextColor(color);
        tabs.setIndicatorColor(color);
        tabs.setViewPager(pager);
        tabs.setIndicatorHeight(DisplayUtil.dip2px(this, 4));
        // The caller may choose the opening tab with the "currentTab" extra; without it, the
        // online page at index 0 opens.
        int currentTab = getIntent().getIntExtra("currentTab", 0);
        pager.setCurrentItem(currentTab);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.tv_add:
                showMonthPicker();
                break;

            default:
                break;
        }
    }

    /**
     * The picker is built once on first use and then reused, so it opens at the month taken in
     * initView. The listener is attached only at that point.
     */
    private void showMonthPicker() {
        if (monthPicker == null) {
            monthPicker = new MonthPicker(this, currentMonth);
            monthPicker.setListener(new MonthPicker.OnMonthSeletedListener() {
                @Override
                public void onMonthSelected(String selectedTime, String pickerText) {
                    titleRightTv.setText(pickerText);
                    // The last character of pickerText is dropped and the rest is parsed as the
                    // month. A 2-character label gives a one-digit month from its first character,
                    // and a 3-character label gives a two-digit month such as 12 from its first
                    // two. Any other length leaves -1, and nothing is reloaded.
                    int month = -1;
                    if (pickerText.length() == 2) {
                        month = NumberUtil.parseInt(pickerText.substring(0, 1));
                    } else if (pickerText.length() == 3) {
                        month = NumberUtil.parseInt(pickerText.substring(0, 2));
                    }

                    if (month != -1) {
                        onLinePerformanceFragment.currentMonth = month;
                        // The year is the first four characters of selectedTime.
                        onLinePerformanceFragment.currentYear = selectedTime.substring(0, 4);
                        onLinePerformanceFragment.getData();

                        offLinePerformanceFragment.currentMonth = month;
                        offLinePerformanceFragment.currentYear = selectedTime.substring(0, 4);
                        offLinePerformanceFragment.getData();
                        // This is shown after both getData calls, so the dismiss the offline
                        // fragment makes when it starts its request does not hide it. The result
                        // callbacks dismiss it later.
                        loadingDialog.show();
                    }
                }
            });
        }
        monthPicker.show();
    }

    /**
     * Tab labels, online then offline; their count is the page count.
     */
    private final String[] tabTitle = new String[]{"线上业绩", "线下业绩"};

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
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
        public Fragment getItem(int i) {
            return list.get(i);
        }

        /**
         * FragmentPagerAdapter can hand back a fragment the FragmentManager already holds, for
         * example after the activity is recreated, instead of calling getItem. The fields are
         * repointed and the dialog is reattached here so the month picker updates the fragments
         * that are actually on screen.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment instanceof OnLinePerformanceFragment) {
                onLinePerformanceFragment = (OnLinePerformanceFragment) fragment;
                onLinePerformanceFragment.setLoadingDialog(loadingDialog);
            } else if (fragment instanceof OffLinePerformanceFragment) {
                offLinePerformanceFragment = (OffLinePerformanceFragment) fragment;
                offLinePerformanceFragment.setLoadingDialog(loadingDialog);
            }
            return fragment;
        }
    }
}
