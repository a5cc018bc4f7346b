package com.sylarix.androidframe.common.file;

import android.content.Context;
import android.os.Environment;

import com.sylarix.androidframe.framework.model.file.config.FileConfig;

import java.io.File;

/**
 * Resolves a FileConfig to a File.
 */
public class FileUtil {

    /**
     * Base directory by type: 1 internal files, 2 internal cache, 3 app external files,
     * 4 app external cache, 5 external storage root, 6 shared pictures folder (readable by other
     * apps, used for images handed to sharing apps). Any other type, or a missing external
     * directory, falls back to the internal files directory. With autoCreate the parent folders
     * of the child path are created.
     */
    public static File getFile(Context context, FileConfig config) {
        File base;
        switch (config.getDirectoryType()) {
            case 2:
                base = context.getCacheDir();
                break;
            case 3:
                base = context.getExternalFilesDir(null);
                break;
            case 4:
                base = context.getExternalCacheDir();
                break;
            case 5:
                base = Environment.getExternalStorageDirectory();
                break;
            case 6:
                base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                break;
            default:
                base = context.getFilesDir();
                break;
        }
        if (base == null) {
            base = context.getFilesDir();
        }
        String child = config.getChildPath();
        File file = child == null || child.length() == 0 ? base : new File(base, child);
        if (config.isAutoCreate()) {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
        }
        return file;
    }
}
