/*
 * Saves the body of an HTTP GET to a file and returns it, reporting progress to an optional
 * dialog. downloadFile requires status 200, sets the dialog's maximum from Content-Length, then
 * writes into a folder from getDownloadDir under a name from getFileName. The streams and then the
 * connection are closed in finally blocks, also when reading throws.
 */
package com.sylarix.businessframe.framework.model.request;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking file download; call it off the main thread.
 */
public class DownloadUtil {

    /**
     * Downloads url into the app's download folder on external storage, showing the progress in
     * bytes on the dialog, and returns the file.
     */
    public static File downloadFile(String url, ProgressDialog progressDialog) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        try {
            int code = conn.getResponseCode();
            // Any status but 200, even another 2xx, throws before any file is created.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            int total = conn.getContentLength();
            // getContentLength is -1 when the length is unknown; the dialog's maximum is then left
            // as it was.
            if (progressDialog != null && total > 0) {
                progressDialog.setMax(total);
            }
            // An existing file with this name is truncated, not appended to.
            File file = new File(getDownloadDir(progressDialog), getFileName(url));
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int done = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    if (progressDialog != null) {
                        progressDialog.setProgress(done);
                    }
                }
                out.flush();
            } finally {
                out.close();
                in.close();
            }
            return file;
        } finally {
            conn.disconnect();
        }
    }

    private static File getDownloadDir(ProgressDialog progressDialog) {
        File dir = null;
        if (progressDialog != null) {
            Context context = progressDialog.getContext();
            dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        }
        // getExternalFilesDir returns null when external storage is unavailable, and without a
        // dialog there is no context to ask.
        if (dir == null) {
            dir = Environment.getExternalStorageDirectory();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static String getFileName(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.length() > 0 ? name : "update.apk";
    }
}
