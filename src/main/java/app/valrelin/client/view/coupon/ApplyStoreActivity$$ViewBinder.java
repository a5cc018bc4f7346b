/*
 * Binds the activity's title TextView, found by R.id.tv_title, into mToolbarTitle for ButterKnife,
 * and clears that field again on unbind.
 */
package app.valrelin.client.view.coupon;

import android.view.View;

import app.valrelin.client.R;

import butterknife.ButterKnife;

public class ApplyStoreActivity$$ViewBinder<T extends ApplyStoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws with the quoted field description if the inflated layout has no
    // tv_title view.
    target.mToolbarTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'mToolbarTitle'"), R.id.tv_title, "field 'mToolbarTitle'");
  }

  @Override
  public void unbind(T target) {
    target.mToolbarTitle = null;
  }
}
