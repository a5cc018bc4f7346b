/*
 * Wires the activity's header views for ButterKnife: taps on the share, back and close views are
 * routed through debouncing listeners to the activity's handler methods, and the four header views
 * are collected into the activity's titleViews list. Each lookup is required, so a layout lacking
 * any of these ids fails at bind time.
 */
package app.valrelin.a15715.view.H5;

import android.view.View;

import app.valrelin.client.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class U1CityWebViewNewActivity$$ViewBinder<T extends U1CityWebViewNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    ((View) finder.findRequiredView(source, R.id.iv_head_share, "method 'shareData'"))
        .setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shareData(p0);
      }
    });
    ((View) finder.findRequiredView(source, R.id.tv_back, "method 'onBackClick'"))
        .setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    ((View) finder.findRequiredView(source, R.id.tv_close, "method 'onCloseClick'"))
        .setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCloseClick(p0);
      }
    });
    // The order here is title, close, share, layout; WebTitleBar reads the list by index 0 to 3
    // and casts each entry, so reordering breaks it.
    target.titleViews = ButterKnife.Finder.listOf(new View[]{
        (View) finder.findRequiredView(source, R.id.tv_title, "field 'titleViews'"),
        (View) finder.findRequiredView(source, R.id.tv_close, "field 'titleViews'"),
        (View) finder.findRequiredView(source, R.id.iv_head_share, "field 'titleViews'"),
        (View) finder.findRequiredView(source, R.id.activity_webview_title_layout, "field 'titleViews'")});
  }

  /**
   * Only the list is cleared; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.titleViews = null;
  }
}
