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
     * Base directory by type: 6 is the shared pictures folder (readable by other apps, used for
     * images handed to sharing apps), any other type the internal files directory. With autoCreate
     * the parent folders of the child path are created.
     */
    public static File getFile(Context context, FileConfig config) {
        // Type 6 uses the public pictures folder on external storage; every other type uses
        // app-private internal storage.
        File base = config.getDirectoryType() == 6
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : context.getFilesDir();
        String child = config.getChildPath();
        // An empty or null child path resolves to the base directory itself.
        File file = child == null || child.length() == 0 ? base : new File(base, child);
        if (config.isAutoCreate()) {
            File parent = file.getParentFile();
            // Only the parent folders are created, never the file itself, and a failed mkdirs is
            // not reported.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
        }
        return file;
    }
}
