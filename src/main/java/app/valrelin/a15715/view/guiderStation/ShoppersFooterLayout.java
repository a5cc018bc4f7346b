/*
 * Serves as the pull-to-refresh loading layout by showing the no-data footer layout with its tip
 * text cleared and its inner block pinned to the top. The reported content size is the inner
 * block's height, and reset stops and drops any stored animation. Every other pull, release,
 * refresh and label callback leaves the view as it is.
 */
package app.valrelin.a15715.view.guiderStation;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.valrelin.client.R;

import com.sylarix.module.pulltorefresh.LoadingLayoutBase;

public class ShoppersFooterLayout extends LoadingLayoutBase {

	private AnimationDrawable animCat;
	private LinearLayout mInnerLayout;

	public ShoppersFooterLayout(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.footer_adapterview_none_data, this);
		// The inner block is kept because its height is the content size this layout reports.
		mInnerLayout = (LinearLayout) findViewById(R.id.fl_inner);
		TextView tip = (TextView) findViewById(R.id.none_data_tv);
		tip.setText("");

		new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40);

		ViewGroup.LayoutParams params = mInnerLayout.getLayoutParams();
		((FrameLayout.LayoutParams) params).gravity = Gravity.TOP;


		// Called at the end of construction so the layout starts with no animation running.
		reset();
	}

	@Override
	public int getContentSize() {
		// This returns 0 until the inner block has been laid out.
		return mInnerLayout.getHeight();
	}

	@Override
	public void pullToRefresh() {
	}

	@Override
	public void releaseToRefresh() {
		if (animCat == null) {
		}
	}

	@Override
	public void onPull(float scaleOfLayout) {
	}

	@Override
	public void refreshing() {
	}

	@Override
	public void reset() {
		if (animCat != null) {
			animCat.stop();
			animCat = null;
		}

	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {

	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {

	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {

	}
}
