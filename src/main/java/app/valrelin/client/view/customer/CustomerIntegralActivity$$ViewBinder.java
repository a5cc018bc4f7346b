/*
 * Generated binding code for the points screen. It finds the tab strip, pager and available-points
 * label by resource id and casts each one to its field's type, with the quoted field name in any
 * error. unbind nulls the same three fields so the activity does not hold views after teardown.
 */
package app.valrelin.client.view.customer;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import app.valrelin.client.R;

import butterknife.ButterKnife;

import com.sylarix.androidframe.customView.PagerSlidingTabStrip;

public class CustomerIntegralActivity$$ViewBinder<T extends CustomerIntegralActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * All three views are required; a layout lacking any of them fails at bind time.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_strip, "field 'mTabStrip'");
    target.mTabStrip = (PagerSlidingTabStrip) finder.castView(view, R.id.tab_strip, "field 'mTabStrip'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.available_integral, "field 'mAvailableIntegralTv'");
    target.mAvailableIntegralTv = (TextView) finder.castView(view, R.id.available_integral, "field 'mAvailableIntegralTv'");
  }

  @Override public void unbind(T target) {
    target.mTabStrip = null;
    target.mViewPager = null;
    target.mAvailableIntegralTv = null;
  }
}
