/*
 * Runs a portrait camera screen that previews on a SurfaceView and shoots one JPEG after a
 * successful autofocus. It saves the picture rotated 90 degrees to filePath and shows it in
 * editPic. The camera is opened in surfaceCreated, configured and started in surfaceChanged, and
 * released in surfaceDestroyed. The isClicked flag makes the capture button alternate between
 * shooting and restarting the preview, and once a picture exists the cancel button becomes a
 * retake button. Pressing done hands the bitmap to the static BitmapLoader lists chosen by the
 * WayStationState extra, then finishes.
 */
package app.valrelin.a15715.view.guiderStation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.guider.presenter.guiderStation.BitmapCache;
import app.valrelin.guider.presenter.guiderStation.BitmapLoader;

import com.sylarix.androidframe.common.FastClickAvoider;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CustomerCameraActivity extends Activity implements SurfaceHolder.Callback, Camera.AutoFocusCallback,
        View.OnClickListener {
    SurfaceView mySurfaceView;
    Button capture;
    ImageView editPic;
    Camera myCamera;
    SurfaceHolder holder;
    Context mContext;
    /**
     * Fixed path, so every shot overwrites the same file.
     */
    String filePath = "/sdcard/Pictures.jpg";
    /**
     * When false, the next startCamera call focuses and shoots; when true, it restarts the preview
     * instead.
     */
    boolean isClicked = false;
    private Bitmap icon;
    /**
     * Request code used when opening PublishedStateActivity in the "photo" case.
     */
    public static final int SUCSSER = 8;
    private String tagIds;
    private String groupId;
    private TextView canceTv;
    private TextView doneTv;
    /**
     * Compared in onClick against "photo", "dynamic" and "sendAllCamera" to decide where the
     * picture goes.
     */
    private String state;
    /**
     * Set true once a picture is shown and cleared on retake. Done hands the picture off only
     * while both this and isFirast are true.
     */
    private boolean isCamera;
    private Animation operatingAnim;//旋转动画
    private static final String TAG = "CustomerCameraActivity";

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The portrait lock matches the 90-degree preview rotation in surfaceChanged and the
        // 90-degree turn applied to saved pictures.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        setContentView(R.layout.activity_customer_camera);

        Intent intent = getIntent();
        state = intent.getStringExtra("WayStationState");
        tagIds = intent.getStringExtra("tagIds");
        groupId = intent.getStringExtra("groupId");
        //预览动画
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_dialog);
        // A linear interpolator keeps the loading spinner turning at a constant speed.
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        mySurfaceView = (SurfaceView) this.findViewById(R.id.surfaceView1);
        canceTv = (TextView) findViewById(R.id.cancel_tv);
        canceTv.setOnClickListener(this);
        doneTv = (TextView) findViewById(R.id.done_tv);
        doneTv.setClickable(false);
        doneTv.setOnClickListener(this);
        holder = mySurfaceView.getHolder();
        holder.addCallback(this);
        mContext = this;
        // Old Android versions need this type for camera preview surfaces; newer ones set it
        // automatically.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        capture = (Button) this.findViewById(R.id.capture);
        editPic = (ImageView) findViewById(R.id.editPic);
        capture.setOnClickListener(takePicture);
        editPic.setOnClickListener(editOnClickListener);

    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
        // Relies on surfaceCreated having already opened myCamera, which the SurfaceHolder
        // callback order provides.
        Camera.Parameters parameters = myCamera.getParameters();

        parameters.setPictureFormat(ImageFormat.JPEG);

        myCamera.setParameters(parameters);

        // Camera frames arrive in landscape; rotating the preview 90 degrees makes it upright in
        // the locked portrait layout.
        myCamera.setDisplayOrientation(90);
        myCamera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        // surfaceDestroyed nulls the camera, so a recreated surface opens it again here.
        if (myCamera == null) {
            myCamera = Camera.open();
            try {
                myCamera.setPreviewDisplay(arg0);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        // Releasing the camera when the surface goes away frees it for other apps and lets
        // surfaceCreated reopen it later.
        setDone();
    }

    View.OnClickListener takePicture = new View.OnClickListener() {
        public void onClick(View v) {
            // The spinner keeps turning until onPictureTaken cancels the animation.
            editPic.setImageResource(R.drawable.loading_bg);
            editPic.startAnimation(operatingAnim);
            startCamera();
        }
    };
    View.OnClickListener editOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        }
    };

    private FastClickAvoider fastClickAvoider = new FastClickAvoider();

    /**
     * Trace: the first capture press focuses and sets isClicked. takePicture halts the preview, so
     * a second press restarts the preview and clears isClicked, and a third press shoots again.
     */
    private void startCamera() {
        if (isClicked == false) {
            myCamera.autoFocus(this);
            isClicked = true;
        } else if (myCamera != null) {
            myCamera.startPreview();
            isClicked = false;
        }
    }


    Camera.PictureCallback jpeg = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // onClick reads this text to tell a retake apart from a plain cancel.
            canceTv.setText("重拍");
            try {
                Bitmap executablePic = BitmapFactory.decodeByteArray(data, 0, data.length);
                File file = new File(filePath);
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                //将bitmap图象旋转90度
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                // 创建新的图片
                Bitmap bitmap = Bitmap.createBitmap(executablePic, 0, 0, executablePic.getWidth(), executablePic
                        .getHeight(), matrix, true);
                // The threshold is the decoded bitmap's memory size, not the JPEG size. A
                // 1920×1080 ARGB_8888 decode is 8,294,400 bytes, about 8100 KB, so it is written
                // at quality 70. Bitmaps of about 1 MB or less are written at quality 100.
                if (executablePic != null && executablePic.getByteCount() / 1024 > 1024) {//大于1M
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);// 将旋转后的图片转换成jpg存入
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);// 将旋转后的图片转换成jpg存入
                }
                bos.flush();
                bos.close();

                // When the angle reported for the saved file is positive, it is applied on top of
                // the fixed 90-degree turn.
                int degree = BitmapCache.readPictureDegree(filePath);
                // changeBitmapToDrawable scales by w/w, which is 1, so icon keeps the rotated
                // bitmap's size.
                icon = changeBitmapToDrawable(bitmap);
                if (degree > 0) {
                    icon = BitmapCache.rotateBitmap(icon, degree);
                }
                // Enables done and marks this shot as ready to be handed off.
                doneTv.setClickable(true);
                isCamera = true;
                isFirast = true;
                editPic.setImageBitmap(icon);
                if (operatingAnim != null) {
                    operatingAnim.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * If focus fails, nothing is shot and isClicked stays true, so the next capture press restarts
     * the preview instead of shooting.
     */
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            Camera.Parameters parameters = myCamera.getParameters();
            parameters.setPictureFormat(ImageFormat.JPEG);
            myCamera.setParameters(parameters);
            myCamera.takePicture(null, null, jpeg);
        }
    }

    /**
     * Builds a Bitmap with scale factor w/w, which is always 1, so the output has the input's
     * width and height.
     */
    public Bitmap changeBitmapToDrawable(Bitmap oldBitmap) {
        int w = oldBitmap.getWidth();
        Matrix matrix = new Matrix();
        int h = oldBitmap.getHeight();
        float scaleWidth = ((float) w) / w;
        matrix.postScale(scaleWidth, scaleWidth);
        Bitmap newBm = Bitmap.createBitmap(oldBitmap, 0, 0, w, h, matrix, true);
        return newBm;

    }

    private boolean isFirast = true;

    /**
     * Stops and releases the camera; setting it to null lets surfaceCreated open a new one.
     */
    private void setDone() {

        myCamera.stopPreview();

        myCamera.release();

        myCamera = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on the first back press only, when the repeat count is 0. Returning false
        // leaves every key unconsumed, so default handling runs too.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            this.finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                // "重拍" is set only after a shot, so this branch is a retake. It clears the picture
                // and forces isClicked true so that startCamera restarts the preview instead of
                // shooting.
                if (canceTv.getText().equals("重拍")) {
                    canceTv.setText("取消");
                    isCamera = false;
                    editPic.setImageBitmap(null);
                    isClicked = true;
                    startCamera();
                } else {
                    finish();
                }
                break;
            case R.id.done_tv:
                // Done is disabled right away so repeated presses are ignored while the hand-off
                // runs.
                if (icon != null) {
                    doneTv.setClickable(false);
                    if (isCamera && isFirast) {
                        // "photo" and "sendAllCamera" replace bitmapList with this picture and
                        // open PublishedStateActivity, with the latter also passing tagIds and
                        // groupId. "dynamic" only replaces compressedBitmaps. The activity
                        // finishes whichever branch runs.
                        if (state.equals("photo")) {
                            BitmapLoader.bitmapList.clear();
                            BitmapLoader.bitmapList.add(icon);
                            Intent intent = new Intent(this, PublishedStateActivity.class);
                            intent.putExtra("photos", "yesphoto");
                            startActivityForResult(intent, SUCSSER);
                        } else if (state.equals("dynamic")) {
                            BitmapLoader.compressedBitmaps.clear();
                            BitmapLoader.compressedBitmaps.add(icon);
                        } else if (state.equals("sendAllCamera")) { // 群发消息，将图片add进去
                            BitmapLoader.bitmapList.clear();
                            BitmapLoader.bitmapList.add(icon);
                            Intent intent = new Intent(this, PublishedStateActivity.class);
                            intent.putExtra("tagIds", tagIds);
                            intent.putExtra("groupId", groupId);
                            intent.putExtra("photos", "sendAllCamera");
                            startActivity(intent);
                        }
                        finish();
                        break;
                    }
                    // Reached when no shot is pending handling; later presses then skip the
                    // hand-off until the next shot resets isFirast.
                    isFirast = false;
                }
                break;
        }
    }
}
