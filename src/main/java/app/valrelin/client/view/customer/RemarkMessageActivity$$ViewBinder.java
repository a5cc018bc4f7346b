/*
 * Connects RemarkMessageActivity's title and root view fields to their ids, failing with the
 * quoted field name if a view is missing. unbind nulls both fields so the activity stops holding
 * them.
 */
package app.valrelin.client.view.customer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.valrelin.client.R;

import butterknife.ButterKnife;

public class RemarkMessageActivity$$ViewBinder<T extends RemarkMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.tv_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mRootView = finder.castView(view, R.id.root_view, "field 'mRootView'");
  }

  @Override public void unbind(T target) {
    target.mToolbarTitle = null;
    target.mRootView = null;
  }
}
