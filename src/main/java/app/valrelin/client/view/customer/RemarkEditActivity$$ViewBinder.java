/*
 * Connects RemarkEditActivity's five view fields to the views with the matching ids, and clears
 * them again. bind looks each id up with findRequiredView, which fails with the quoted field name
 * when that view is absent. castView then converts the view to the field's type. unbind sets every
 * field back to null so the activity no longer holds its views.
 */
package app.valrelin.client.view.customer;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.valrelin.client.R;

import butterknife.ButterKnife;

public class RemarkEditActivity$$ViewBinder<T extends RemarkEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the field in a failure message; it plays no part in finding the
    // view.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.tv_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.tv_rightBtn, "field 'mRightBtn'");
    target.mRightBtn = finder.castView(view, R.id.tv_rightBtn, "field 'mRightBtn'");
    view = finder.findRequiredView(source, R.id.remark, "field 'mRemarkEt'");
    target.mRemarkEt = finder.castView(view, R.id.remark, "field 'mRemarkEt'");
    view = finder.findRequiredView(source, R.id.remark_char_num, "field 'mRemarkNumTv'");
    target.mRemarkNumTv = finder.castView(view, R.id.remark_char_num, "field 'mRemarkNumTv'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mRootView = finder.castView(view, R.id.root_view, "field 'mRootView'");
  }

  @Override public void unbind(T target) {
    target.mToolbarTitle = null;
    target.mRightBtn = null;
    target.mRemarkEt = null;
    target.mRemarkNumTv = null;
    target.mRootView = null;
  }
}
