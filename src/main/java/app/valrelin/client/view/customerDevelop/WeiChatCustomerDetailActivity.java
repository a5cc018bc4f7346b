/*
 * Hosts three fragments in a ViewPager under a matching RadioGroup of tabs, with a sliding
 * indicator image below them. A tab click only moves the pager, and each page change then animates
 * the indicator and checks the matching radio button, so the pager alone decides which tab is
 * selected. The indicator's step comes from the screen width and a fixed 160-pixel image width
 * worked out in initView. MyOnPageChangeListener must be built after that, since its field reads
 * offset and bmpW when it is created.
 */
package app.valrelin.client.view.customerDevelop;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.client.view.ValrelinBaseActivity;

import com.sylarix.androidframe.common.toast.ToastUtil;

import java.util.ArrayList;

public class WeiChatCustomerDetailActivity extends ValrelinBaseActivity implements View.OnClickListener {
	private ViewPager viewPager;
	protected ImageView tab;//标题指引图层
	private RadioGroup group;
	/**
	 * The order here must match the tab indices 0 to 2 used by TabClickListener and
	 * onPageSelected.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private MyPagerAdapter adapter;
	private int currIndex;//当前页卡编号
	private int bmpW;//横线图片宽度
	private int offset;//图片移动的偏移量
	/**
	 * Its length of three sets the page count returned by getCount.
	 */
	private String[] tabTitle = new String[]{"", "", "",};
	private RadioButton btnFocused;//已关注
	private RadioButton btnDowned;//已下载
	private RadioButton btnCancle;//取消关注
	private FocusFragment focusFragment;
	private DownLoadFragment downFragment;
	private CancleFocusFragment cancleFocusFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_focus_detail, R.layout.title_default);
	}

	@Override
	public void initView() {
		super.initView();
		TextView title = (TextView) findViewById(R.id.tv_title);
		TextView tv_rightBtn = (TextView) findViewById(R.id.tv_rightBtn);
		tv_rightBtn.setVisibility(View.GONE);
		tv_rightBtn.setOnClickListener(this);
		title.setText("微信用户信息");
		title.setTextSize(20);
		((ImageButton) findViewById(R.id.ibt_back)).setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.vp_focus_detail);
		focusFragment = new FocusFragment();
		downFragment = new DownLoadFragment();
		cancleFocusFragment = new CancleFocusFragment();
		fragments.add(focusFragment);
		fragments.add(downFragment);
		fragments.add(cancleFocusFragment);
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		// A limit of 2 keeps all three pages alive, so switching tabs does not recreate any
		// fragment.
		viewPager.setOffscreenPageLimit(2);
		group = (RadioGroup) findViewById(R.id.rg_focus_detail);
		btnFocused = (RadioButton) findViewById(R.id.btn_focused);
		btnDowned = (RadioButton) findViewById(R.id.btn_downed);
		btnCancle = (RadioButton) findViewById(R.id.btn_cancle_focus);
		btnFocused.setOnClickListener(new TabClickListener(0));
		btnDowned.setOnClickListener(new TabClickListener(1));
		btnCancle.setOnClickListener(new TabClickListener(2));
		tab = (ImageView) findViewById(R.id.tab_select);
		bmpW = 160;//固定的横线图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Example: a 1080-pixel wide screen gives 1080 / 3 = 360, minus 160 is 200, and 200 / 3 is
		// 66 in integer division. A screen narrower than 480 pixels makes the offset negative.
		offset = ((int) (dm.widthPixels / 3) - bmpW) / 3;//计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);// 将图片移动至初始位置
		tab.setImageMatrix(matrix);
		viewPager.setCurrentItem(0);//设置viewpager当前的页
		// Created here and not earlier, so the listener's step size sees the computed offset.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibt_back:
				finishAnimation();
				break;
			case R.id.tv_rightBtn:
				ToastUtil.showToast(this, "");
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	class TabClickListener implements View.OnClickListener {

		/**
		 * The page index, 0 to 2, that this tab selects.
		 */
		int tabIndex = 0;

		public TabClickListener(int tabIndex) {

			this.tabIndex = tabIndex;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(tabIndex);
		}
	}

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
			// Each fragment gets a "type" argument equal to its page position.
			// FragmentPagerAdapter calls getItem only for a fragment that the manager does not
			// already hold.
			Bundle args = new Bundle();
			args.putInt("type", position);//根据类型分类
			fragments.get(position).setArguments(args);
			return fragments.get(position);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Distance the indicator moves per page; with the 1080-pixel example it is 66 * 3 + 160 =
		 * 358 pixels.
		 */
		private int one = offset * 3 + bmpW;// 页卡1 -> 页卡2 偏移量

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// The animation runs from the old page's position to the new one, so going from page 0
			// to page 2 moves it from 0 to 716 pixels. currIndex must be read before it is updated
			// on the next line.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* arg0, 0, 0);
			currIndex = arg0;
			// Without fill-after the indicator would jump back to its matrix position once the
			// animation ends.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(200);
			tab.startAnimation(animation);
			if (arg0 == 0) {
				btnFocused.setChecked(true);
				btnDowned.setChecked(false);
				btnCancle.setChecked(false);
			} else if (arg0 == 1) {
				btnCancle.setChecked(false);
				btnFocused.setChecked(false);
				btnDowned.setChecked(true);

			} else {
				btnCancle.setChecked(true);
				btnFocused.setChecked(false);
				btnDowned.setChecked(false);
			}
		}
	}
}
