/*
 * Connects ScannerCameraActivity's annotated fields and click handler to its layout for
 * ButterKnife. bind finds each required view in the source, casts it to the field type and stores
 * it on the target. For the two back buttons and the photo button it also installs a debouncing
 * listener that forwards to target.onClick. unbind sets every field back to null. The ids and
 * field names here must match the activity's @Bind and @OnClick annotations.
 */
package app.valrelin.client.view.store;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.valrelin.client.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class ScannerCameraActivity$$ViewBinder<T extends ScannerCameraActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is missing. The description
    // names both the field and the click method that depend on it.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onClick'");
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
    // DebouncingOnClickListener filters rapid repeat taps before calling doClick, which forwards
    // to the activity's single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.photo_iv, "field 'photoIv' and method 'onClick'");
    target.photoIv = finder.castView(view, R.id.photo_iv, "field 'photoIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.scanContainerRl = finder.castView(finder.findRequiredView(source, R.id.activity_scanner_camera_container_rl, "field 'scanContainerRl'"), R.id.activity_scanner_camera_container_rl, "field 'scanContainerRl'");
    target.scanCropViewRl = finder.castView(finder.findRequiredView(source, R.id.activity_scanner_camera_crop_rl, "field 'scanCropViewRl'"), R.id.activity_scanner_camera_crop_rl, "field 'scanCropViewRl'");
    // titleRl and defaultTitle are declared as plain View, so no cast is needed.
    target.titleRl = finder.findRequiredView(source, R.id.title_rl, "field 'titleRl'");
    target.defaultTitle = finder.findRequiredView(source, R.id.activity_scanner_camera_default_title, "field 'defaultTitle'");
    target.titleTv = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'titleTv'"), R.id.tv_title, "field 'titleTv'");
    target.codeToastTv = finder.castView(finder.findRequiredView(source, R.id.activity_scanner_camera_tips_tv, "field 'codeToastTv'"), R.id.activity_scanner_camera_tips_tv, "field 'codeToastTv'");
    view = finder.findRequiredView(source, R.id.ibt_back, "field 'backIb' and method 'onClick'");
    target.backIb = finder.castView(view, R.id.ibt_back, "field 'backIb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewfinderView = finder.castView(finder.findRequiredView(source, R.id.zxing_viewfinder_view, "field 'viewfinderView'"), R.id.zxing_viewfinder_view, "field 'viewfinderView'");
    target.barcodeView = finder.castView(finder.findRequiredView(source, R.id.barcode_scanner, "field 'barcodeView'"), R.id.barcode_scanner, "field 'barcodeView'");
  }

  /**
   * Called through ButterKnife.unbind in onDestroy. It drops every view reference held by the
   * activity.
   */
  @Override
  public void unbind(T target) {
    target.backIv = null;
    target.photoIv = null;
    target.scanContainerRl = null;
    target.scanCropViewRl = null;
    target.titleRl = null;
    target.defaultTitle = null;
    target.titleTv = null;
    target.codeToastTv = null;
    target.backIb = null;
    target.viewfinderView = null;
    target.barcodeView = null;
  }
}
