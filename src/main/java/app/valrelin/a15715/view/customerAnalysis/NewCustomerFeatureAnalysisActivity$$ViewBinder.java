/*
 * Copies the activity's twelve annotated view fields out of its inflated layout and clears them
 * again. bind looks up each layout id through the finder, casts the found view to the field's
 * declared type and stores it on the target. unbind sets every one of those fields back to null.
 * The activity calls bind while setting up its views and unbind from onDestroy, so the fields hold
 * views only between those two calls.
 */
package app.valrelin.a15715.view.customerAnalysis;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.valrelin.client.R;

import butterknife.ButterKnife;

import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class NewCustomerFeatureAnalysisActivity$$ViewBinder<T extends app.valrelin.a15715.view.customerAnalysis.NewCustomerFeatureAnalysisActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each id must be present in source: findRequiredView fails with the quoted field description
   * when the layout lacks it, so every field is non-null once this returns. castView converts to
   * the target field's type, for example TagFlowLayout for mHasSelectTagView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the field in a failure message; the same id is passed twice, once
    // to find the view and once to cast it.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.tv_title, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.to_do_btn, "field 'mTodoBtn'");
    target.mTodoBtn = finder.castView(view, R.id.to_do_btn, "field 'mTodoBtn'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mRootView = finder.castView(view, R.id.root_view, "field 'mRootView'");
    view = finder.findRequiredView(source, R.id.has_tag_root_view, "field 'mHasTagRootView'");
    target.mHasTagRootView = finder.castView(view, R.id.has_tag_root_view, "field 'mHasTagRootView'");
    view = finder.findRequiredView(source, R.id.no_tag_root_view, "field 'mNoTagRootView'");
    target.mNoTagRootView = finder.castView(view, R.id.no_tag_root_view, "field 'mNoTagRootView'");
    view = finder.findRequiredView(source, R.id.already_select_tag_view, "field 'mHasSelectTagView'");
    target.mHasSelectTagView = finder.castView(view, R.id.already_select_tag_view, "field 'mHasSelectTagView'");
    view = finder.findRequiredView(source, R.id.consume_percent_tv, "field 'mConsumePercentTv'");
    target.mConsumePercentTv = finder.castView(view, R.id.consume_percent_tv, "field 'mConsumePercentTv'");
    view = finder.findRequiredView(source, R.id.consume_money_tv, "field 'mConsumeMoneyTv'");
    target.mConsumeMoneyTv = finder.castView(view, R.id.consume_money_tv, "field 'mConsumeMoneyTv'");
    view = finder.findRequiredView(source, R.id.customer_num_tips_tv, "field 'mCustomerNumTipsTv'");
    target.mCustomerNumTipsTv = finder.castView(view, R.id.customer_num_tips_tv, "field 'mCustomerNumTipsTv'");
    view = finder.findRequiredView(source, R.id.avatar_list_rl, "field 'mAvatarListRl'");
    target.mAvatarListRl = finder.castView(view, R.id.avatar_list_rl, "field 'mAvatarListRl'");
    view = finder.findRequiredView(source, R.id.has_customer_ll, "field 'mHasCustomerLl'");
    target.mHasCustomerLl = finder.castView(view, R.id.has_customer_ll, "field 'mHasCustomerLl'");
    view = finder.findRequiredView(source, R.id.no_customer_ll, "field 'mNoCustomerLl'");
    target.mNoCustomerLl = finder.castView(view, R.id.no_customer_ll, "field 'mNoCustomerLl'");
  }

  /**
   * Drops every view reference taken by bind, so the target no longer holds its layout; any later
   * use of these fields sees null.
   */
  @Override public void unbind(T target) {
    target.mTitleTv = null;
    target.mTodoBtn = null;
    target.mRootView = null;
    target.mHasTagRootView = null;
    target.mNoTagRootView = null;
    target.mHasSelectTagView = null;
    target.mConsumePercentTv = null;
    target.mConsumeMoneyTv = null;
    target.mCustomerNumTipsTv = null;
    target.mAvatarListRl = null;
    target.mHasCustomerLl = null;
    target.mNoCustomerLl = null;
  }
}
