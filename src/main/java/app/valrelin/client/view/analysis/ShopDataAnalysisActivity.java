/*
 * Hosts three ShopDataAnalysisFragment pages in a ViewPager under a tab strip and keeps one date
 * range shared by all of them. The date popup and MonthPicker write the range into static fields:
 * DATETYPE here, and MONTHINDEX and YEARSINDEX on ShopDataAnalysisFragment. They then call
 * initData on all three fragments, so each page reloads with the same range. onDestroy resets
 * these statics, because they outlive the activity.
 */
package app.valrelin.client.view.analysis;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.client.view.MonthPicker;

import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.androidframe.customView.PagerSlidingTabStrip;
import com.sylarix.module.base.BaseActivity;

import java.util.ArrayList;

/**
 * 微店数据分析
 * 
 */
public class ShopDataAnalysisActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static and public, so one value is shared with the fragments: 0 is the seven-day range and 1
     * the picked month. Being static, it lasts beyond this activity until onDestroy resets it.
     */
    public static int DATETYPE = 0;

	/**
	 * Pager source: the fragment at list index i is built with argument i and shown under
	 * tabTitle[i].
	 */
	private ArrayList<Fragment> list = new ArrayList<Fragment>();

	private ShopDataAnalysisFragment shopDataAnalysisFragmentOrder;
	private ShopDataAnalysisFragment shopDataAnalysisFragmentMoney;
	private ShopDataAnalysisFragment shopDataAnalysisFragmentMembers;

	private final String[] tabTitle = {"访问量","订单数", "订单总额",};

    private DateChoosePopup popwindows;
    private TextView tvRecently;

    private MonthPicker monthPicker;

    private boolean isRecently = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,R.layout.activity_shop_data_analysis,R.layout.title_shopdata);
    }

    @Override
    public void initView() {
        super.initView();
        // initView builds a new list, replacing the one from the field initializer.
        list = new ArrayList<Fragment>();

        shopDataAnalysisFragmentMoney = new ShopDataAnalysisFragment(0);
        shopDataAnalysisFragmentOrder = new ShopDataAnalysisFragment(1);
        shopDataAnalysisFragmentMembers = new ShopDataAnalysisFragment(2);

        list.add(shopDataAnalysisFragmentMoney);
        list.add(shopDataAnalysisFragmentOrder);
        list.add(shopDataAnalysisFragmentMembers);

        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("微店数据");
        title.setTextSize(20);
        ImageButton restoreBtn = (ImageButton) findViewById(R.id.ibt_back);
        restoreBtn.setOnClickListener(this);

        tvRecently = (TextView) findViewById(R.id.tv_recently);
        tvRecently.setOnClickListener(this);
        // viewpager设置
        ViewPager page = (ViewPager) findViewById(R.id.my_income_pager);
        page.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        final PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.activity_orders_tabstrip);

        int mainColor = Color.parseColor("#f25d56");

        tabs.setCurrentTabTextColor(mainColor);
        tabs.setIndicatorColor(mainColor);

        // Attach the view pager to the tab strip
        tabs.setViewPager(page);
        tabs.setIndicatorHeight(DisplayUtil.dip2px(this, 4));
        page.setCurrentItem(0);
        // An offscreen limit of 3 keeps the views of all three pages attached, so initData also
        // reaches pages that are not on screen.
        page.setOffscreenPageLimit(3);

        popwindows = new DateChoosePopup(this);



    }

    // viewPager的适配器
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
        public Fragment getItem(int position) {
            // Hands out the instances held in list, not new ones.
            return list.get(position);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibt_back:
                this.finishAnimation();
                break;
            case R.id.tv_recently:
                popwindows.showDropDown(tvRecently, listener);
                break;
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Throwable is caught and printed, so an error while reloading a fragment does not
            // propagate out of the click handler.
            try {
                switch (v.getId()) {
                    // 最近7天
                    case R.id.tv_sevenday:
                        startLoading();
                        isRecently = true;
                        tvRecently.setText("最近7天");
                        DATETYPE = 0;
                        // The month is cleared for the seven-day range, while YEARSINDEX keeps the
                        // last picked year.
                        ShopDataAnalysisFragment.MONTHINDEX = 0;
                        shopDataAnalysisFragmentMoney.initData();
                        shopDataAnalysisFragmentOrder.initData();
                        shopDataAnalysisFragmentMembers.initData();
                        popwindows.dismiss();
                        break;

                    case R.id.tv_mothdata:// 月份选择
                        showMonthPicker();
                        popwindows.dismiss();
                        break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    };
    /**
     * 显示选择月份窗体
     */
    private void showMonthPicker() {
        // Built once per activity. While isRecently is true, the second argument is the current
        // month (0-based Time.month plus 1).
        if (monthPicker == null) {
            if (isRecently) {
                Time t = new Time();
                t.setToNow();
                monthPicker = new MonthPicker(this, t.month + 1);
            } else {
                monthPicker = new MonthPicker(this, 12);
            }
            // 点击月份的监听器
            monthPicker.setListener(new MonthPicker.OnMonthSeletedListener() {

                @Override
                public void onMonthSelected(String result, String mStime) {
                    // isRecently is only read when the picker is built, so clearing it here does
                    // not change the cached picker.
                    isRecently = false;
                    // A length of two or three gives a one- or two-digit month from the leading
                    // characters. Any other length returns before DATETYPE or the year change.
                    if (mStime.length() == 2) {
                        ShopDataAnalysisFragment.MONTHINDEX= NumberUtil.toInt(mStime.substring(0, 1));
                    } else if (mStime.length() == 3) {
                        ShopDataAnalysisFragment.MONTHINDEX = NumberUtil.toInt(mStime.substring(0, 2));
                    } else {
                        return;
                    }
                    DATETYPE =1;
                    popwindows.dismiss();
                    // Year from the first four characters of result; parseInt throws on non-digits
                    // and substring throws on shorter input.
                    ShopDataAnalysisFragment.YEARSINDEX = Integer.parseInt(result.substring(0,4));
                    startLoading();
                    tvRecently.setText(String.format("%d月",ShopDataAnalysisFragment.MONTHINDEX));
                    popwindows.dismiss();
                    // The three fragments reload only after all three statics are set.
                    shopDataAnalysisFragmentMoney.initData();
                    shopDataAnalysisFragmentOrder.initData();
                    shopDataAnalysisFragmentMembers.initData();
                }
            });
        }
        monthPicker.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DATETYPE = 0;
        // These statics outlive the activity, so they are reset to the seven-day state for the
        // next opening.
        ShopDataAnalysisFragment.YEARSINDEX =0;
        ShopDataAnalysisFragment.MONTHINDEX =0;
    }
}
