/*
 * Butter Knife view binder for CustomerTagActivity. bind finds each required view by id in the
 * given source, casts it, and stores it in the matching activity field; Butter Knife names the
 * quoted field in its error when a view is missing. unbind nulls the same four fields so the
 * activity holds no view references.
 */
package app.valrelin.client.view.customer;

import android.view.View;

import app.valrelin.client.R;

import butterknife.ButterKnife;

public class CustomerTagActivity$$ViewBinder<T extends CustomerTagActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup before the cast into the target field.
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.tv_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.already_select_tag_view, "field 'mHasSelectTagView'");
    target.mHasSelectTagView = finder.castView(view, R.id.already_select_tag_view, "field 'mHasSelectTagView'");
    view = finder.findRequiredView(source, R.id.un_select_tag_view, "field 'mNOSelectTagView'");
    target.mNOSelectTagView = finder.castView(view, R.id.un_select_tag_view, "field 'mNOSelectTagView'");
    view = finder.findRequiredView(source, R.id.add_tag, "field 'mAddTagTv'");
    target.mAddTagTv = finder.castView(view, R.id.add_tag, "field 'mAddTagTv'");
  }

  @Override
  public void unbind(T target) {
    target.mToolbarTitle = null;
    target.mHasSelectTagView = null;
    target.mNOSelectTagView = null;
    target.mAddTagTv = null;
  }
}
