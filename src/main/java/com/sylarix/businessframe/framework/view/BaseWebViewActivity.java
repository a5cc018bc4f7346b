/*
 * Base activity that sets up a WebView for pages using JavaScript, DOM storage, geolocation and
 * image upload, and passes file downloads to other apps. Subclasses call initBaseWebView with
 * their WebView and a temp directory, which wires the settings, download listener, chrome client
 * and a PictureTaker. When a page asks for an image, the chrome client stores the page's callback
 * and opens the picture dialog. Later the PictureTaker result, or a dialog cancel, answers
 * whichever callback is stored. onActivityResult forwards results to the PictureTaker, and
 * onDestroy hides the WebView and later destroys it.
 */
package com.sylarix.businessframe.framework.view;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sylarix.businessframe.Component.pictureTaker.PictureTakeDialog;
import com.sylarix.businessframe.Component.pictureTaker.PictureTaker;
import com.sylarix.module.base.BaseActivity;

public abstract class BaseWebViewActivity extends BaseActivity {

    private WebView webView;
    private PictureTaker pictureTaker;
    private PictureTakeDialog pictureTakeDialog;
    private String tempDir;
    /**
     * The single-URI callback comes from the chooseFile overloads and the array one (next field)
     * from onShowFileChooser. Each is replaced by the next request of its kind and is not cleared
     * after being answered.
     */
    private ValueCallback<Uri> uploadFileCallback;
    private ValueCallback<Uri[]> uploadFilesCallback;

    private void initWebSetting(WebView webView) {
        if (webView.getSettings() != null) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDisplayZoomControls(false);
            if (Build.VERSION.SDK_INT >= 19) {
                webView.getSettings().setLoadsImagesAutomatically(true);
                // Remote debugging of web contents is on only when the app is built debuggable.
                WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            } else {
                webView.getSettings().setLoadsImagesAutomatically(false);
            }
            webView.getSettings().setDatabaseEnabled(true);// 打开本地缓存提供JS调用
            // Geolocation data is kept under the app's private "database" directory, which getDir
            // creates if missing.
            String appCacheDir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
            webView.getSettings().setGeolocationEnabled(true); // 启用地理定位
            webView.getSettings().setGeolocationDatabasePath(appCacheDir); // 设置定位的数据库路径
            webView.getSettings().setDomStorageEnabled(true);
        }
    }

    /**
     * Must run before a page uploads a file or any activity result arrives, because pictureTaker
     * is created here and used without a null check.
     */
    public void initBaseWebView(@NonNull String tempDir, @NonNull WebView webView) {
        this.tempDir = tempDir;
        this.webView = webView;
        initWebSetting(webView);
        webView.setDownloadListener(new FileDownloadListener());
        webView.setWebChromeClient(webChromeClient);
        pictureTaker = new PictureTaker(this, tempDir);
        pictureTaker.setMaxPictureSize(800);
        pictureTaker.setOnTakePictureListener(new PictureTaker.OnTakePictureListener() {
            @Override
            public void onPictureTaked(Bitmap originalBitmap) {
                // A null bitmap means no picture, and each stored callback gets null so the page's
                // file input is released. Otherwise both get the PictureTaker's URI, wrapped in a
                // one-element array for the multi-file callback.
                if (uploadFileCallback != null || uploadFilesCallback != null) {
                    if (originalBitmap != null) {
                        if (uploadFileCallback != null) {
                            uploadFileCallback.onReceiveValue(pictureTaker.getPictureUri());
                        }
                        if (uploadFilesCallback != null) {
                            uploadFilesCallback.onReceiveValue(new Uri[]{pictureTaker.getPictureUri()});
                        }
                    } else {
                        if (uploadFileCallback != null) {
                            uploadFileCallback.onReceiveValue(null);
                        }
                        if (uploadFilesCallback != null) {
                            uploadFilesCallback.onReceiveValue(null);
                        }
                    }
                }
            }
        });
    }

    private class FileDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype, final long contentLength) {
            // 交给系统打开下载地址
            Uri uri = Uri.parse(url);
            // ACTION_VIEW lets another app fetch the file; with no app for the URI, the exception
            // is printed and nothing else happens.
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            final String requestOrigin = origin;
            final GeolocationPermissions.Callback permissionCallback = callback;
            // Allow grants the request, and Deny or a back-cancel refuses it. retain is false, so
            // the choice is not remembered and the same origin is asked again next time.
            new AlertDialog.Builder(BaseWebViewActivity.this)
                    .setMessage(requestOrigin + " 请求获取您的位置信息")
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionCallback.invoke(requestOrigin, true, false);
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionCallback.invoke(requestOrigin, false, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            permissionCallback.invoke(requestOrigin, false, false);
                        }
                    })
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        //上传图片，兼容API21
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

            if (Build.VERSION.SDK_INT >= 21) {
                String[] types = fileChooserParams.getAcceptTypes();
                if (types != null && types.length > 0) {
                    String type = types[0];
                    //选择图片，类型为：image/*
                    if ("image/*".equals(type)) {
                        showPictureTakerDialog();
                        uploadFilesCallback = filePathCallback;
                        return true;
                    }
                }
                // Returning true means this code must answer the callback, which it does here with
                // null for non-image types.
                filePathCallback.onReceiveValue(null);
                return true;
            }

            // Below API 21 the WebView keeps its default handling.
            return false;
        }

        //上传图片
        public void chooseFile(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
            // The capture hint is ignored; only acceptType matters.
            chooseFile(filePathCallback, acceptType);
        }

        //上传图片
        public void chooseFile(ValueCallback<Uri> filePathCallback, String acceptType) {
            // Other accept types neither open the dialog nor answer the callback.
            if ("image/*".equals(acceptType)) {
                showPictureTakerDialog();
                uploadFileCallback = filePathCallback;
            }
        }

        //上传图片
        public void chooseFile(ValueCallback<Uri> filePathCallback) {
            chooseFile(filePathCallback, "image/*");
        }
    };

    public void showPictureTakerDialog() {
        // The dialog and its cancel listener are built once and reused. Cancel answers any stored
        // callback with null so the page is not left waiting.
        if (pictureTakeDialog == null) {
            pictureTakeDialog = new PictureTakeDialog(this, pictureTaker);
            pictureTakeDialog.setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (uploadFileCallback != null) {
                        uploadFileCallback.onReceiveValue(null);
                    }
                    if (uploadFilesCallback != null) {
                        uploadFilesCallback.onReceiveValue(null);
                    }
                }
            });
        }
        pictureTakeDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the PictureTaker with its request code, whatever resultCode says.
        pictureTaker.handleActivityResult(data, requestCode);
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 隐藏WebView，并在缩放控件超时后销毁它
     */
    protected void recycleWebView() {
        if (webView != null) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.setVisibility(View.GONE);
            long TimeOut = ViewConfiguration.getZoomControlsTimeout();
            // new Handler() binds to the calling thread's looper, the main thread when reached
            // from onDestroy.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.destroy();
                    webView = null;
                }
            }, TimeOut);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, hiding the WebView and scheduling its destruction.
        recycleWebView();

    }
}
