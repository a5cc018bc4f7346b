/*
 * Generated binding code that connects the detail screen's fields to views in its layout. bind
 * looks up each view by its resource id in the given source and casts it to the field's type. If a
 * view is missing or has the wrong type, ButterKnife reports an error that includes the quoted
 * field description. unbind clears the same eleven fields, so the activity stops holding views
 * after it is torn down.
 */
package app.valrelin.client.view.customer;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.valrelin.client.R;

import butterknife.ButterKnife;

import com.sylarix.androidframe.customView.roundImage.RoundedImageView;

public class CustomerInfoDetailActivity$$ViewBinder<T extends CustomerInfoDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so each of the eleven views is mandatory; the layout must
   * contain all of them, or binding fails on the first one it cannot find.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.my_info_image, "field 'mLogoIv'");
    target.mLogoIv = (RoundedImageView) finder.castView(view, R.id.my_info_image, "field 'mLogoIv'");
    view = finder.findRequiredView(source, R.id.my_info_name, "field 'mNicknameTv'");
    target.mNicknameTv = (TextView) finder.castView(view, R.id.my_info_name, "field 'mNicknameTv'");
    view = finder.findRequiredView(source, R.id.remark_et, "field 'mRemarkEt'");
    target.mRemarkEt = (EditText) finder.castView(view, R.id.remark_et, "field 'mRemarkEt'");
    view = finder.findRequiredView(source, R.id.tv_gender, "field 'mGenderTv'");
    target.mGenderTv = (TextView) finder.castView(view, R.id.tv_gender, "field 'mGenderTv'");
    view = finder.findRequiredView(source, R.id.et_city, "field 'mCityTv'");
    target.mCityTv = (TextView) finder.castView(view, R.id.et_city, "field 'mCityTv'");
    view = finder.findRequiredView(source, R.id.rtlt_gender, "field 'showGender'");
    target.showGender = (RelativeLayout) finder.castView(view, R.id.rtlt_gender, "field 'showGender'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'mBirthdayTv'");
    target.mBirthdayTv = (TextView) finder.castView(view, R.id.tv_birthday, "field 'mBirthdayTv'");
    view = finder.findRequiredView(source, R.id.tv_rightBtn, "field 'rightBtn'");
    target.rightBtn = (TextView) finder.castView(view, R.id.tv_rightBtn, "field 'rightBtn'");
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhoneTv'");
    target.mPhoneTv = (TextView) finder.castView(view, R.id.phone, "field 'mPhoneTv'");
    view = finder.findRequiredView(source, R.id.register_time, "field 'mRegisterTimeTv'");
    target.mRegisterTimeTv = (TextView) finder.castView(view, R.id.register_time, "field 'mRegisterTimeTv'");
  }

  /**
   * Clears exactly the fields that bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.mLogoIv = null;
    target.mNicknameTv = null;
    target.mRemarkEt = null;
    target.mGenderTv = null;
    target.mCityTv = null;
    target.showGender = null;
    target.mBirthdayTv = null;
    target.rightBtn = null;
    target.mPhoneTv = null;
    target.mRegisterTimeTv = null;
  }
}
