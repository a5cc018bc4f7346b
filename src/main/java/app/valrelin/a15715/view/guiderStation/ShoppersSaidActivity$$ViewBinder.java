/*
 * Binds the activity's view fields from the inflated layout and wires six views to its single
 * onClick handler, and unbind clears those fields again. The finder fails with the quoted field
 * description when a required id is absent, and castView checks that the found view matches the
 * field's declared type. The local view variable is reused for each clickable view, so each
 * listener goes on the instance that was just stored. ButterKnife.bind in the activity's initView
 * runs bind, and ButterKnife.unbind in its onDestroy runs unbind.
 */
package app.valrelin.a15715.view.guiderStation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.client.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sylarix.module.pulltorefresh.PullToRefreshRecyclerView;

public class ShoppersSaidActivity$$ViewBinder<T extends ShoppersSaidActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The recycler is found and cast in one step because it gets no click listener.
        target.mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.main_act_recycler_view, "field 'mPullToRefreshRecyclerView'"), R.id.main_act_recycler_view, "field 'mPullToRefreshRecyclerView'");
        target.mToolbar = (View) finder.findRequiredView(source, R.id.activity_shoppers_said_top, "field 'mToolbar'");
        // The description names both the field and the method, so a missing id reports both in the
        // failure message.
        View view = (View) finder.findRequiredView(source, R.id.iv_setting, "field 'backIv' and method 'onClick'");
        target.backIv = (ImageView) finder.castView(view, R.id.iv_setting, "field 'backIv'");
        // The debouncing listener suppresses rapid repeated taps. Every such listener forwards to
        // target.onClick, which tells the views apart by their id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_share, "field 'toastIv' and method 'onClick'");
        target.toastIv = (ImageView) finder.castView(view, R.id.iv_share, "field 'toastIv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.sendDynamic = (View) finder.findRequiredView(source, R.id.activity_shoppers_said_dynamic_rl, "field 'sendDynamic' and method 'onClick'");
        view = target.sendDynamic;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // sendPhotos is bound without a listener, unlike the clickable views around it.
        target.sendPhotos = (View) finder.findRequiredView(source, R.id.activity_shoppers_said_photo_ll, "field 'sendPhotos'");
        target.addPhotos = (View) finder.findRequiredView(source, R.id.activity_shoppers_said_add_photo_rl, "field 'addPhotos' and method 'onClick'");
        view = target.addPhotos;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.editPhotos = (View) finder.findRequiredView(source, R.id.activity_shoppers_said_edit_photo_rl, "field 'editPhotos' and method 'onClick'");
        view = target.editPhotos;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.doneEditPhotos = (View) finder.findRequiredView(source, R.id.activity_shoppers_said_photo_done_rl, "field 'doneEditPhotos' and method 'onClick'");
        view = target.doneEditPhotos;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.titleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'titleTv'"), R.id.tv_title, "field 'titleTv'");
    }

    @Override
    public void unbind(T target) {
        // Each of the ten fields bound above is nulled, so any read of these fields after destroy
        // sees null. The click listeners set in bind stay on the views.
        target.mPullToRefreshRecyclerView = null;
        target.mToolbar = null;
        target.backIv = null;
        target.toastIv = null;
        target.sendDynamic = null;
        target.sendPhotos = null;
        target.addPhotos = null;
        target.editPhotos = null;
        target.doneEditPhotos = null;
        target.titleTv = null;
    }
}
