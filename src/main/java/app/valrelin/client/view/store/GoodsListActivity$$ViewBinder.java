/*
 * Wires the goods-list screen's views into its activity fields. bind looks up each required view
 * by id in the given source, casts it, stores it on the target and attaches the back button's
 * click handler. unbind clears the same seven fields, so the activity keeps no view references
 * after teardown.
 */
package app.valrelin.client.view.store;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.valrelin.client.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class GoodsListActivity$$ViewBinder<T extends app.valrelin.client.view.store.GoodsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method that need this id, and it is used in the
    // error raised when the view is missing from the layout.
    view = finder.findRequiredView(source, R.id.ibt_back, "field 'backIb' and method 'onClick'");
    target.backIb = finder.castView(view, R.id.ibt_back, "field 'backIb'");
    // DebouncingOnClickListener sends clicks only through doClick and drops repeated taps that
    // arrive together, so the back button reaches onClick once per burst.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    target.loadingBar = finder.castView((View) finder.findRequiredView(source, R.id.pb_loading, "field 'loadingBar'"), R.id.pb_loading, "field 'loadingBar'");
    target.titleTv = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'titleTv'"), R.id.tv_title, "field 'titleTv'");
    target.secondTitleTv = finder.castView((View) finder.findRequiredView(source, R.id.head_goods_secondary_title_tv, "field 'secondTitleTv'"), R.id.head_goods_secondary_title_tv, "field 'secondTitleTv'");
    target.goodsTab = finder.castView((View) finder.findRequiredView(source, R.id.activity_goods_list_tabs, "field 'goodsTab'"), R.id.activity_goods_list_tabs, "field 'goodsTab'");
    target.drawerLayout = finder.castView((View) finder.findRequiredView(source, R.id.activity_goods_list_right_drawer_layout, "field 'drawerLayout'"), R.id.activity_goods_list_right_drawer_layout, "field 'drawerLayout'");
    target.goodsRightRl = finder.castView((View) finder.findRequiredView(source, R.id.activity_goods_list_right_layout, "field 'goodsRightRl'"), R.id.activity_goods_list_right_layout, "field 'goodsRightRl'");
  }

  /**
   * Must null exactly the fields assigned in bind; a field added there but not cleared here would
   * keep its view alive after unbind.
   */
  @Override public void unbind(T target) {
    target.backIb = null;
    target.loadingBar = null;
    target.titleTv = null;
    target.secondTitleTv = null;
    target.goodsTab = null;
    target.drawerLayout = null;
    target.goodsRightRl = null;
  }
}
