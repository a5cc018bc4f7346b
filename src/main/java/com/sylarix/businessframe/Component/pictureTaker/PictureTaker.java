/*
 * Gets a picture from the camera or the gallery, optionally lets the system crop screen cut a 300
 * px square, and hands the listener a bitmap, or null on cancel or failure. takePhoto asks for the
 * camera permission, creates a media store entry for the camera to write into and starts the
 * camera. pickPhoto opens the gallery picker. Results return through handleResult keyed by request
 * code. A picture goes to onPicture, which either starts the crop screen or decodes the picture. A
 * crop result is saved to the temp folder, then scaled. pictureUri tracks the last source or
 * cropped file for getPictureUri.
 */
package com.sylarix.businessframe.Component.pictureTaker;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.sylarix.androidframe.common.file.image.ImageSaveUtil;
import com.sylarix.androidframe.common.permission.PermissionCallBack;
import com.sylarix.businessframe.common.permission.PermissionManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Gets a picture from the camera or the gallery, optionally cropped to a square by the system
 * crop screen, and hands it to the listener as a bitmap no larger than the maximum size (null
 * when the user cancelled). The activity forwards its onActivityResult to {@link #handleResult}.
 */
public class PictureTaker {

    /**
     * The bitmap is null whenever no picture was obtained: permission denied, no camera or
     * gallery, a cancel, or an unreadable picture.
     */
    public interface OnTakePictureListener {
        void onPictureTaked(Bitmap bitmap);
    }

    private static final String TAG = "PictureTaker";
    /**
     * handleResult ignores any other code, so the host activity's own request codes must differ
     * from these three.
     */
    private static final int REQUEST_TAKE_PHOTO = 0x3A01;
    private static final int REQUEST_PICK_PHOTO = 0x3A02;
    private static final int REQUEST_CROP = 0x3A03;
    /**
     * Side, in pixels, of the square the crop screen returns.
     */
    private static final int CROP_SIZE = 300;
    /**
     * Sized so that a 4000×3000 photo reaches the listener as 1280×960.
     */
    private static final int DEFAULT_MAX_SIZE = 1280;

    private final Activity activity;
    private final String tempDir;
    private OnTakePictureListener onTakePictureListener;
    private boolean crop;
    private int maxPictureSize = DEFAULT_MAX_SIZE;
    /** Where the camera writes the photo. */
    private Uri captureUri;
    /** The picture last taken, picked or cropped. */
    private Uri pictureUri;

    /**
     * tempDir is the folder for cropped pictures; empty means the app's cache folder.
     */
    public PictureTaker(Activity activity, String tempDir) {
        this.activity = activity;
        this.tempDir = tempDir;
    }

    public void setOnTakePictureListener(OnTakePictureListener onTakePictureListener) {
        this.onTakePictureListener = onTakePictureListener;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setNeedCrop(boolean needCrop) {
        setCrop(needCrop);
    }

    /**
     * Largest width or height, in pixels, of the bitmap handed to the listener.
     */
    public void setMaxPictureSize(int maxPictureSize) {
        // Zero or less disables the limit in both decode and scaleDown.
        this.maxPictureSize = maxPictureSize;
    }

    /**
     * Null before any picture. Otherwise it is the picked or captured content Uri, or a file Uri
     * once a crop has been saved.
     */
    public Uri getPictureUri() {
        return pictureUri;
    }

    public void takePhoto() {
        PermissionManager.getInstance().requestPermission(activity, new PermissionCallBack() {
            @Override
            public void onSuccess(String permission) {
                startCamera();
            }

            @Override
            public void onfail(String permission) {
                Toast.makeText(activity, "没有相机权限，无法拍照", Toast.LENGTH_SHORT).show();
                // A denial still reports null, so the listener always learns the request ended.
                deliver(null);
            }
        }, Manifest.permission.CAMERA);
    }

    public void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有找到相册", Toast.LENGTH_SHORT).show();
            deliver(null);
        }
    }

    /**
     * Handles the result of the screens this taker started; other request codes are ignored.
     */
    public void handleResult(Intent data, int requestCode) {
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                // No result code reaches this method. A cancelled camera shows up as an empty
                // capture entry, which is deleted before reporting null.
                if (captureUri != null && hasContent(captureUri)) {
                    onPicture(captureUri);
                } else {
                    discardCapture();
                    deliver(null);
                }
                break;
            case REQUEST_PICK_PHOTO:
                if (data != null && data.getData() != null) {
                    onPicture(data.getData());
                } else {
                    deliver(null);
                }
                break;
            case REQUEST_CROP:
                // With return-data set, the crop screen returns the small bitmap itself in the
                // "data" extra, not a file.
                Bitmap cropped = data != null ? (Bitmap) data.getParcelableExtra("data") : null;
                if (cropped != null) {
                    File file = new File(getTempDir(), "crop_" + System.currentTimeMillis() + ".jpg");
                    // If saving fails, pictureUri keeps pointing at the uncropped source, but the
                    // cropped bitmap is still delivered.
                    if (ImageSaveUtil.saveBitmap(cropped, file)) {
                        pictureUri = Uri.fromFile(file);
                    }
                    // A 300 px crop is left as is unless the maximum size is set below 300.
                    deliver(scaleDown(cropped));
                } else {
                    deliver(null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same as handleResult, under another name.
     */
    public void handleActivityResult(Intent data, int requestCode) {
        handleResult(data, requestCode);
    }

    private void startCamera() {
        // The camera writes into a new media store entry, a content Uri it may write to.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            // insert can throw when external storage is unavailable. That is treated like a null
            // Uri.
            captureUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            Log.e(TAG, "no media store entry for the photo", e);
            captureUri = null;
        }
        if (captureUri == null) {
            Toast.makeText(activity, "存储不可用，无法拍照", Toast.LENGTH_SHORT).show();
            deliver(null);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        // The grants let the camera app write into this app's entry.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            // The entry made above is deleted so no empty picture stays in the gallery.
            discardCapture();
            Toast.makeText(activity, "没有找到相机", Toast.LENGTH_SHORT).show();
            deliver(null);
        }
    }

    private void onPicture(Uri uri) {
        // Set before cropping, so it names the source picture until a crop file replaces it.
        pictureUri = uri;
        if (crop) {
            // The crop screen is reached by an action name outside the public SDK; resolveActivity
            // checks a device has one before starting it.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", CROP_SIZE);
            intent.putExtra("outputY", CROP_SIZE);
            intent.putExtra("return-data", true);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivityForResult(intent, REQUEST_CROP);
                return;
            }
            // No crop screen on this device: use the whole picture.
        }
        deliver(decode(uri));
    }

    private void deliver(Bitmap bitmap) {
        if (onTakePictureListener != null) {
            onTakePictureListener.onPictureTaked(bitmap);
        }
    }

    private boolean hasContent(Uri uri) {
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            if (in == null) {
                return false;
            }
            try {
                // One byte is enough to tell a written photo from an empty entry.
                return in.read() != -1;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return false;
        } catch (SecurityException e) {
            return false;
        }
    }

    private void discardCapture() {
        // Only content Uris are deleted, since those are the entries this class inserts.
        if (captureUri != null && ContentResolver.SCHEME_CONTENT.equals(captureUri.getScheme())) {
            try {
                activity.getContentResolver().delete(captureUri, null, null);
            } catch (RuntimeException e) {
                Log.e(TAG, "empty photo entry not deleted", e);
            }
        }
        captureUri = null;
    }

    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size, so no pixels are allocated.
            options.inJustDecodeBounds = true;
            InputStream in = activity.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int limit = maxPictureSize > 0 ? maxPictureSize : Integer.MAX_VALUE;
            int sampleSize = 1;
            // Doubles the sample size while halving still leaves a side at or above the limit. For
            // 4000×3000 with limit 1280: 4000/2=2000 ≥ 1280 gives 2, then 4000/4=1000 and
            // 3000/4=750 stop it. The decode is 2000×1500, and scaleDown makes it 1280×960.
            while (options.outWidth / (sampleSize * 2) >= limit
                    || options.outHeight / (sampleSize * 2) >= limit) {
                sampleSize *= 2;
            }
            // Fresh options with the sample size only. The stream is then opened again because the
            // bounds pass used up the first one.
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            in = activity.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap != null ? scaleDown(bitmap) : null;
        } catch (IOException e) {
            Log.e(TAG, "picture not readable: " + uri, e);
            return null;
        } catch (SecurityException e) {
            Log.e(TAG, "picture not readable: " + uri, e);
            return null;
        }
    }

    private Bitmap scaleDown(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longest = Math.max(width, height);
        // Bitmaps already within the limit, or any bitmap when there is no limit, are returned
        // unchanged.
        if (maxPictureSize <= 0 || longest <= maxPictureSize) {
            return bitmap;
        }
        // One factor for both sides keeps the aspect ratio: 2000×1500 with a limit of 1280 uses
        // 0.64.
        float scale = (float) maxPictureSize / longest;
        return Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
    }

    private File getTempDir() {
        File dir;
        if (tempDir == null || tempDir.length() == 0) {
            // The external cache is null when that storage is unavailable, so the internal cache
            // is used instead.
            dir = activity.getExternalCacheDir();
            if (dir == null) {
                dir = activity.getCacheDir();
            }
        } else {
            dir = new File(tempDir);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
