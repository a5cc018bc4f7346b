/*
 * Runs a four-page intro pager and opens LoginActivity when the user taps the button on the last
 * page or flings left while on it. initView decodes four drawables, scales each to the screen size
 * and builds the page list. The last page is an inflated layout holding the fourth image and the
 * button. The page-change listener records currentPosition and reveals the button once the last
 * page is in view. The pager's touch listener measures horizontal release velocity and reads
 * currentPosition to decide whether to leave. The adapter serves views straight from the shared
 * datas list.
 */
package app.valrelin.a15715.view.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import app.valrelin.client.R;
import app.valrelin.client.view.ValrelinBaseActivity;

import com.sylarix.androidframe.common.image.bitmap.BitmapUtil;
import com.sylarix.module.common.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */
public class GuideActivity extends ValrelinBaseActivity {

    private ViewPager viewPager;

    /**
     * Index of the selected page, written only by onPageSelected and starting at 0; the touch
     * listener reads it to tell whether a fling happens on the last page.
     */
    private int currentPosition;
    /**
     * Pages in display order, passed by reference to the adapter; the last entry is the inflated
     * layout, so datas.size() - 1 (3 with four pages) is the last page index.
     */
    private List<View> datas = new ArrayList<>();
    Button btnGo;
    LayoutInflater inflater;
    /**
     * Checked by the button listener: when true, the tap finishes this screen without opening
     * LoginActivity.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id goes to the base activity's onCreate instead of a setContentView call
        // here.
        super.onCreate(savedInstanceState, R.layout.activity_guide, 0);
    }

    @Override
    public void initView() {
        inflater = LayoutInflater.from(this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // Inflated with no parent because the adapter adds it to the pager itself.
        View view = inflater.inflate(R.layout.item_guide, null);
        ImageView iv1 = new ImageView(this);
        ImageView iv2 = new ImageView(this);
        ImageView iv3 = new ImageView(this);
        ImageView iv4 = (ImageView) view.findViewById(R.id.iv);
        btnGo = (Button) view.findViewById(R.id.btn_go);
        btnGo.setOnClickListener(mCKListener);
        // The screen's pixel size is the target for zoomBitmap, so each page image is scaled to
        // fill the display.
        DisplayMetrics dm = GuideActivity.this.getResources().getDisplayMetrics();
        int h = dm.heightPixels;
        int w = dm.widthPixels;

        Bitmap iBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_guide_one);
        Bitmap iBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_guide_second);
        Bitmap iBitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_guide_three);
        Bitmap iBitmap4 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_guide_four);

        BitmapDrawable background1 = new BitmapDrawable(getResources(), BitmapUtil.zoomBitmap(iBitmap, w, h));
        BitmapDrawable background2 = new BitmapDrawable(getResources(), BitmapUtil.zoomBitmap(iBitmap2, w, h));
        BitmapDrawable background3 = new BitmapDrawable(getResources(), BitmapUtil.zoomBitmap(iBitmap3, w, h));
        BitmapDrawable background4 = new BitmapDrawable(getResources(), BitmapUtil.zoomBitmap(iBitmap4, w, h));

        iv1.setBackgroundDrawable(background1);
        iv2.setBackgroundDrawable(background2);
        iv3.setBackgroundDrawable(background3);
        iv4.setBackgroundDrawable(background4);

        // Frees the decoded full-size bitmaps; only the zoomBitmap results are referenced from
        // here on.
        iBitmap.recycle();
        iBitmap2.recycle();
        iBitmap3.recycle();
        iBitmap4.recycle();

        datas.add(iv1);
        datas.add(iv2);
        datas.add(iv3);
        // The whole inflated view is added rather than iv4, so the fourth page carries both the
        // image and the button.
        datas.add(view);
        GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(datas);
        viewPager.setAdapter(pagerAdapter);

        setListener();
    }

    /**
     * 设置监听
     */
    public void setListener() {
        viewPager.setOnPageChangeListener(mPCHListener);
        viewPager.setOnTouchListener(mTListener);
    }

    /**
     * 监听立即体验
     */
    private View.OnClickListener mCKListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The guide finishes in both cases, so Back cannot return to it.
            if (!isLoading) {
                startActivity(new Intent(GuideActivity.this, LoginActivity.class));
            }
            finish();
        }
    };

    /**
     * 切换屏幕监听
     */
    private ViewPager.OnPageChangeListener mPCHListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            Logger.debug(".........onPageSelected..........");
            currentPosition = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the leftmost visible page, so it equals the last index only once the
            // last page is showing. The GONE check stops setVisibility from running on every
            // scroll frame.
            if (position == datas.size() - 1 && btnGo.getVisibility() == View.GONE) {
                btnGo.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * 滑动事件，在最后一页继续滑动时进入登录页面
     */
    private View.OnTouchListener mTListener = new View.OnTouchListener() {
        // Holds one tracker per gesture: it is obtained on DOWN and recycled on UP or CANCEL.
        private VelocityTracker velocityTracker = null;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int index = event.getActionIndex();
            int action = event.getActionMasked();
            int pointerId = event.getPointerId(index);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    } else {
                        // Reuses a leftover tracker by clearing it, so samples from an earlier
                        // gesture don't skew the velocity.
                        velocityTracker.clear();
                    }
                    if ((velocityTracker != null) && (event != null)) {
                        velocityTracker.addMovement(event);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Relies on ACTION_DOWN having created the tracker for this gesture.
                    velocityTracker.addMovement(event);
                    // Units of 1000 give velocity in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    break;
                case MotionEvent.ACTION_UP:
                    int velocity = 0;
                    if (velocityTracker != null) {
                        velocityTracker.computeCurrentVelocity(1000);
                        // A negative X velocity means the finger moved left, toward the next page.
                        velocity = (int) velocityTracker.getXVelocity();
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    // Only a left fling faster than 600 px/s counts. For example, -900 while
                    // currentPosition is 3 opens login, while -400, or -900 on page 2, does
                    // nothing here.
                    if (velocity > 600) {

                    } else if (velocity < -600) {
                        if (currentPosition == datas.size() - 1) {
                            startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                            finish();
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
            }
            // Returning false leaves the event to the ViewPager, so normal paging still happens.
            return false;
        }
    };

    private class GuidePagerAdapter extends PagerAdapter {
        // 界面列表
        private List<View> imageViews;

        public GuidePagerAdapter(List<View> imageViews) {
            this.imageViews = imageViews;
        }

        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is the view itself, since instantiateItem returns that view.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(imageViews.get(arg1), -1, -1);
            // The two -1 values are MATCH_PARENT width and height, so the page fills the pager.
            return imageViews.get(arg1);
        }

        @Override
        public int getItemPosition(Object object) {
            // PagerAdapter's default answers POSITION_UNCHANGED, so existing pages are kept on a
            // data-set change.
            return super.getItemPosition(object);
        }

        /**
         * Removes the view at the given position in the same list, matching what instantiateItem
         * added there.
         */
        @Override
        public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(imageViews.get(arg1));
        }
    }
}
