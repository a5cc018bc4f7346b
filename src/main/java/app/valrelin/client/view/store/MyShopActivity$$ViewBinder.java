/*
 * Connects MyShopActivity's annotated fields to the views in its layout. bind looks up each id in
 * the given source, casts the view to the field's type and stores it on the target. It also wires
 * the back and search views so their clicks reach target.onClick. unbind clears the same eight
 * fields, so the fields hold views only between a bind and an unbind.
 */
package app.valrelin.client.view.store;

import android.view.View;

import app.valrelin.client.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MyShopActivity$$ViewBinder<T extends app.valrelin.client.view.store.MyShopActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.linearLayout1, "field 'backLl' and method 'onClick'");
        // backLl is declared as a plain View, so the found view is stored without going through
        // castView.
        target.backLl = (View) view;
        // The debouncing listener ignores a click that arrives right after another, so a quick
        // double tap on back runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = finder.findRequiredView(source, R.id.tv_title, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.tv_title, "field 'titleTv'");
        
        view = finder.findRequiredView(source, R.id.iv_share, "field 'searchIv' and method 'onClick'");
        target.searchIv = finder.castView(view, R.id.iv_share, "field 'searchIv'");
        // The search icon shares the back view's handler; onClick tells the two apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = finder.findRequiredView(source, R.id.shop_my_recycler_view, "field 'mPullToRefreshRecyclerView'");
        target.mPullToRefreshRecyclerView = finder.castView(view, R.id.shop_my_recycler_view, "field 'mPullToRefreshRecyclerView'");
        
        view = finder.findRequiredView(source, R.id.activity_goods_second_right_layout, "field 'activityGoodsSecondRightLayout'");
        target.activityGoodsSecondRightLayout = finder.castView(view, R.id.activity_goods_second_right_layout, "field 'activityGoodsSecondRightLayout'");
        
        view = finder.findRequiredView(source, R.id.waystation_title_rl, "field 'titleLayout'");
        target.titleLayout = finder.castView(view, R.id.waystation_title_rl, "field 'titleLayout'");
        
        view = finder.findRequiredView(source, R.id.pb_loading, "field 'loadingBar'");
        target.loadingBar = finder.castView(view, R.id.pb_loading, "field 'loadingBar'");
        
        view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
        target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
        
    }

    @Override
    public void unbind(T target) {
        target.backLl = null;
        target.titleTv = null;
        target.searchIv = null;
        target.mPullToRefreshRecyclerView = null;
        target.activityGoodsSecondRightLayout = null;
        target.titleLayout = null;
        target.loadingBar = null;
        target.drawerLayout = null;
    }
}
