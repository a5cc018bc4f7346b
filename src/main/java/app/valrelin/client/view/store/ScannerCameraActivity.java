/*
 * Scans barcodes with the camera in one of two modes, chosen by the activityTag intent extra. With
 * no tag, each new decoded code goes to ScanGoodsWork. With a tag, the first new code is returned
 * to the caller under the "code" extra and the activity finishes. A second path lets the user pick
 * a gallery image: storage permission, then a chooser, then onActivityResult, then
 * ScannerPhotoUtil.decodePhoto, then getPhotoResult, which always hands the text to ScanGoodsWork.
 * A global-layout listener keeps the drawn scan frame aligned with the crop view, and the camera
 * preview follows onResume and onPause.
 */
package app.valrelin.client.view.store;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.model.modelWork.store.ScanGoodsWork;
import app.valrelin.client.view.ValrelinBaseActivity;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.permission.PermissionCallBack;
import com.sylarix.businessframe.Component.ZXingScanner.ScannerPhotoUtil;
import com.sylarix.businessframe.common.permission.PermissionManager;
import com.sylarix.module.common.Logger;

import java.util.List;

/**
 * Implements PhotoScanResult so that ScannerPhotoUtil can deliver text decoded from a gallery
 * image through getPhotoResult.
 */
public class ScannerCameraActivity extends ValrelinBaseActivity implements ScannerPhotoUtil.PhotoScanResult {
    private static final String TAG        = ScannerCameraActivity.class.getSimpleName();
    @Bind(R.id.back_iv)
    ImageView backIv;
    @Bind(R.id.photo_iv)
    ImageView photoIv;
    @Bind(R.id.barcode_scanner)
    DecoratedBarcodeView barcodeView;
    private BarcodeCallback   callback;
    /**
     * Holds the last handled code and is never reset, so scanning the same code again in this
     * activity is ignored.
     */
    private String            lastText;
    @Bind(R.id.activity_scanner_camera_container_rl)
    RelativeLayout scanContainerRl;
    @Bind(R.id.activity_scanner_camera_crop_rl)
    RelativeLayout scanCropViewRl;
    private String activityTag;
    @Bind(R.id.title_rl)
    View           titleRl;
    @Bind(R.id.tv_title)
    TextView       titleTv;
    @Bind(R.id.ibt_back)
    ImageButton    backIb;
    @Bind(R.id.zxing_viewfinder_view)
    ScannerFinderView viewfinderView;
    @Bind(R.id.activity_scanner_camera_tips_tv)
    TextView codeToastTv;
    @Bind(R.id.activity_scanner_camera_default_title)
    View     defaultTitle;

    /**
     * Identifies the image-chooser result in onActivityResult.
     */
    private static final int REQUEST_CODE = 234;
    private ScannerPhotoUtil    photoScanner;
    private BeepManager beepManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_scanner_camera, 0);
    }

    @Override
    public void initView() {
        super.initView();
        // Must run before any bound field is touched. Everything after it in initView relies on
        // the bound views.
        ButterKnife.bind(this);
        getPermission();
        activityTag = getIntent().getStringExtra("activityTag");

        // An empty tag means goods-scan mode with the normal title bar. Any tag switches to
        // code-picking mode with the alternate title view.
        if (StringUtils2.isEmpty(activityTag)) {
            titleRl.setVisibility(View.VISIBLE);
            defaultTitle.setVisibility(View.GONE);
            codeToastTv.setText("将二维码/条码放入框内，即可自动扫描");
        } else {
            titleTv.setText("");
            titleRl.setVisibility(View.GONE);
            defaultTitle.setVisibility(View.VISIBLE);
            codeToastTv.setText("");
            // Posting to the title view runs stopLoading on the UI thread after the current
            // message, not inside initView itself.
            this.titleTv.post(new Runnable() {
                @Override
                public void run() {
                    ScannerCameraActivity.this.stopLoading();
                }
            });
        }

        initScanner();
    }

    private void initScanner() {
        callback = new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {

                // Continuous decoding reports the same code on consecutive frames. For example,
                // frames reading A, A, B handle only A and B.
                if (result.getText() == null || result.getText().equals(lastText)) {
                    // Prevent duplicate scans
                    return;
                }
                lastText = result.getText();
                beepManager.playBeepSoundAndVibrate();

                if (StringUtils2.isEmpty(activityTag)) {
                    //扫码
                    ScanGoodsWork.getInstance(ScannerCameraActivity.this).handleScanResult(lastText);
                } else {
                    //取码
                    Intent intent = new Intent();
                    // In code-picking mode the caller reads the decoded text from the result
                    // intent under the "code" key.
                    intent.putExtra("code", lastText);
                    setResult(RESULT_OK, intent);
                    finishAnimation();
                }
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {

            }
        };

        // Keeps decoding until paused and invokes the callback for every successful read, which is
        // why the lastText guard is needed.
        barcodeView.decodeContinuous(callback);
        beepManager = new BeepManager(ScannerCameraActivity.this);

        //相册的扫描类
        photoScanner = ScannerPhotoUtil.create(this, "没有找到二维码或条形码");
        photoScanner.setPhotoScanResult(this);

        controlKeyboardLayout(scanContainerRl, scanCropViewRl);
    }

    //根据scrollToView在窗体中的位置调整扫描框的上边距
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect rect = new Rect();
                //获取root在窗体的可视区域
                root.getWindowVisibleDisplayFrame(rect);
                int[] location = new int[2];
                //获取scrollToView在窗体的坐标,location[0]为x坐标，location[1]为y坐标
                scrollToView.getLocationInWindow(location);
                int top = location[1] - 150;

                // Only stores the value. ScannerFinderView applies it on its next onDraw.
                viewfinderView.setTopDistance(top);

                Logger.debug("rootInvisibleHeight", "rootInvisibleHeight location[1]=" + location[1] + ";top" + top);

            }
        });
    }


    private void getPermission() {
        PermissionManager managerPermission = PermissionManager.getInstance();
        managerPermission.requestPermission(this, new PermissionCallBack() {
            @Override
            public void onSuccess(String permission) {

            }

            @Override
            public void onfail(String permission) {

            }
        }, Manifest.permission.CAMERA);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The camera preview runs only while the activity is in the foreground. onPause stops it
        // again.
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields after the base class has finished its own teardown.
        ButterKnife.unbind(this);
    }


    @OnClick({R.id.ibt_back, R.id.back_iv, R.id.photo_iv})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.back_iv:
                finishAnimation();
                break;
            case R.id.photo_iv:
                photoScan();
                break;
        }
    }


    /**
     * Reading the picked image needs READ_EXTERNAL_STORAGE, so the chooser is opened only from the
     * success callback.
     */
    public void photoScan() {
        PermissionManager managerPermission = PermissionManager.getInstance();
        managerPermission.requestPermission(this, new PermissionCallBack() {
            @Override
            public void onSuccess(String permission) {
                //读取媒体文件的权限
                startPhotoScanter();
            }

            @Override
            public void onfail(String permission) {

            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE);

    }

    private void startPhotoScanter() {
        Intent photoIntent = new Intent();
        // ACTION_OPEN_DOCUMENT exists only from API 19, so older devices fall back to
        // ACTION_GET_CONTENT. Both are limited to image types.
        if (Build.VERSION.SDK_INT < 19) {
            photoIntent.setAction(Intent.ACTION_GET_CONTENT);//小于19的时候，使用接口 GET_CONTENT
        } else {
            photoIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        }
        photoIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(photoIntent, ""), REQUEST_CODE);
    }

    @Override
    public void getPhotoResult(int scannerResultCode, String result) {
        Logger.debug(TAG, "handleDecode ---------相册扫码-------->" + result);
        ScanGoodsWork.getInstance(ScannerCameraActivity.this).handleScanResult(result);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored. Only an OK result for REQUEST_CODE hands the returned
        // intent to the photo decoder.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    photoScanner.decodePhoto(data);
                    break;
            }
        }
    }
}
