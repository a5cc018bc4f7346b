/*
 * Shows one picture full screen in a dialog and offers to save it on a long press. show(String)
 * records the URL and loads it into the image view through the shared ImageLoader. The long-press
 * menu has a single item, which passes that URL and the constructor's folder to saveImage.
 * saveImage is also used by MagnifyImageSaveTool. It asks for storage permission on older Android,
 * loads the bitmap through ImageLoader, then writes it with ImageSaveUtil below API 29 or as a new
 * JPEG media store entry from API 29. The result is shown as a toast.
 */
package com.sylarix.businessframe.Component.pictureSaver;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sylarix.androidframe.common.file.image.ImageSaveUtil;
import com.sylarix.androidframe.common.permission.PermissionCallBack;
import com.sylarix.businessframe.common.permission.PermissionManager;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Full-screen view of one picture. A tap closes it; a long press offers to save the picture
 * into the folder given to the constructor (under the pictures folder on newer Android).
 */
public class RealImageDialog extends Dialog {

    private final Activity activity;
    private final String saveDir;
    private final ImageView imageView;
    /**
     * Set only by show(String); the long-press save reads it at tap time, so it is null until that
     * method has run.
     */
    private String url;

    public RealImageDialog(Activity activity, String saveDir) {
        // The full-screen black theme gives the picture the whole screen with no title bar.
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.saveDir = saveDir;

        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new AlertDialog.Builder(RealImageDialog.this.activity)
                        .setItems(new String[]{"保存图片"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Uses the URL of the latest show(String) call. If show() was used
                                // directly, url is null and saveImage returns without a toast.
                                saveImage(RealImageDialog.this.activity, url, RealImageDialog.this.saveDir);
                            }
                        })
                        .show();
                // Returning true consumes the long press, so the click listener does not also
                // dismiss the dialog.
                return true;
            }
        });
    }

    /**
     * Shows the picture at url.
     */
    public void show(String url) {
        // The URL is stored before loading so the long-press save targets the picture being
        // displayed.
        this.url = url;
        ImageLoader.getInstance().displayImage(url, imageView);
        show();
    }

    /**
     * Loads the picture at url and saves it into dirName (null: the pictures folder), asking for
     * the storage permission first where Android needs it. The outcome is shown as a toast.
     */
    static void saveImage(final Context context, final String url, final String dirName) {
        if (url == null || url.length() == 0) {
            return;
        }
        // Below API 29 the write permission is asked first, but only when the context is an
        // Activity. Any other context, and every context from API 29, goes straight to saving.
        if (Build.VERSION.SDK_INT < 29 && context instanceof Activity) {
            PermissionManager.getInstance().requestPermission((Activity) context, new PermissionCallBack() {
                @Override
                public void onSuccess(String permission) {
                    loadAndSave(context, url, dirName);
                }

                @Override
                public void onfail(String permission) {
                    Toast.makeText(context, "没有存储权限，无法保存图片", Toast.LENGTH_SHORT).show();
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            loadAndSave(context, url, dirName);
        }
    }

    private static void loadAndSave(final Context context, String url, final String dirName) {
        // loadImage works asynchronously; the toasts are shown from its callbacks.
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A null bitmap counts as a failure, so the user sees the failure toast.
                boolean saved = loadedImage != null && writeImage(context, loadedImage, dirName);
                Toast.makeText(context, saved ? "图片已保存" : "图片保存失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static boolean writeImage(Context context, Bitmap bitmap, String dirName) {
        // Slashes are stripped so the name stays one folder level: "my/pics" becomes "mypics", and
        // null becomes "".
        String folder = dirName == null ? "" : dirName.replace("/", "");
        if (Build.VERSION.SDK_INT < 29) {
            return ImageSaveUtil.saveBitmap(context, bitmap,
                    folder.length() > 0 ? folder : Environment.DIRECTORY_PICTURES, null);
        }
        // Android 10+: shared storage is written through the media store.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The file lands in Pictures/<folder>, or directly in Pictures when no folder is given.
        values.put(MediaStore.Images.Media.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES + (folder.length() > 0 ? "/" + folder : ""));
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // insert gives null when the media store refuses the entry; that counts as a failed save.
        if (uri == null) {
            return false;
        }
        try {
            OutputStream out = resolver.openOutputStream(uri);
            if (out == null) {
                return false;
            }
            try {
                // Full-quality JPEG. compress reports false when the bitmap could not be written.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                // The stream is closed even when compress throws or returns.
                out.close();
            }
        } catch (IOException e) {
            // The entry inserted above is removed so an unreadable, empty picture is not left in
            // the gallery.
            resolver.delete(uri, null, null);
            return false;
        }
    }
}
