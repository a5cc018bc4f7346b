package com.sylarix.businessframe.Component.hotFix;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

import app.valrelin.client.hotfix.ServerRequest;

/**
 * Keeps the hot-fix patch of the app: asks a tacker whether a newer patch exists and downloads
 * it into the app's private "hotfix" folder. A patch belongs to one app version; one left from an
 * older version is dropped by {@link #init()}.
 */
public class HotFixManager {

    private static final String TAG = "HotFixManager";
    private static final String PREFS = "hotfix";
    private static final String KEY_APP_VERSION = "appVersion";
    private static final String KEY_PATCH_VERSION = "patchVersion";
    private static final String PATCH_FILE = "patch.apatch";

    private static HotFixManager instance;

    private final Context context;
    private final SharedPreferences prefs;
    /** Version of the patch on disk, 0 when there is none. */
    private int patchVersion;

    private HotFixManager(Context context) {
        // The singleton outlives any activity, so it keeps the application context when there is
        // one.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The first caller's context is kept; later calls ignore their argument.
     */
    public static synchronized HotFixManager getInstance(Context context) {
        if (instance == null) {
            instance = new HotFixManager(context);
        }
        return instance;
    }

    /**
     * Reads which patch is on disk. A patch downloaded for another app version is deleted.
     */
    public void init() {
        String appVersion = getAppVersion();
        // With no stored app version the current one is assumed, so a first run deletes nothing.
        String patchAppVersion = prefs.getString(KEY_APP_VERSION, appVersion);
        File patch = getPatchFile();
        if (!appVersion.equals(patchAppVersion)) {
            patch.delete();
            prefs.edit().remove(KEY_PATCH_VERSION).apply();
        }
        prefs.edit().putString(KEY_APP_VERSION, appVersion).apply();
        // A patch version in prefs without a file on disk counts as no patch.
        patchVersion = patch.exists() ? prefs.getInt(KEY_PATCH_VERSION, 0) : 0;
        Log.d(TAG, "app " + appVersion + ", patch version " + patchVersion);
    }

    /**
     * Asks the tacker for the current patch and downloads it when it is needed and newer than
     * the one on disk.
     */
    public void queryPatch(IPatchUrlTacker tacker) {
        tacker.tack(new PatchUrlTackerCallback() {
            @Override
            public void onResult(PatchInfo patchInfo) {
                downloadPatch(patchInfo);
            }
        });
    }

    private void downloadPatch(final PatchInfo info) {
        // Only a strictly newer version is downloaded; an equal version is skipped.
        if (info == null || !info.needToPatch || TextUtils.isEmpty(info.url) || info.version <= patchVersion) {
            return;
        }
        // The download goes to a temp file, so the current patch stays whole until the new one is
        // complete. A temp file left by an earlier attempt is removed first.
        final File tempFile = new File(getPatchDir(), PATCH_FILE + ".tmp");
        tempFile.delete();
        ServerRequest.getIntance().downLoad(info.url, tempFile, new ServerRequest.DownLoadCallback() {
            @Override
            public void onStartLoad() {
            }

            @Override
            public void onLoadding(long total, long done) {
            }

            @Override
            public void onComplete(ServerRequest.Error e) {
                // An empty file counts as a failed download.
                if (e == null && tempFile.exists() && tempFile.length() > 0) {
                    File patch = getPatchFile();
                    // The old patch goes before the rename. patchVersion and prefs change only
                    // after the rename succeeds.
                    patch.delete();
                    if (tempFile.renameTo(patch)) {
                        patchVersion = info.version;
                        prefs.edit().putInt(KEY_PATCH_VERSION, info.version)
                                .putString(KEY_APP_VERSION, getAppVersion()).apply();
                        Log.d(TAG, "patch " + info.version + " downloaded");
                        return;
                    }
                }
                tempFile.delete();
                Log.d(TAG, "patch download failed" + (e != null ? ": " + e.msg : ""));
            }
        });
    }

    private File getPatchDir() {
        File dir = new File(context.getFilesDir(), "hotfix");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private File getPatchFile() {
        return new File(getPatchDir(), PATCH_FILE);
    }

    private String getAppVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // For example "1.2.0_12". A build with the same name but another code counts as
            // another version.
            return info.versionName + "_" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
