package com.sylarix.androidframe.common.file;

import java.io.File;
import java.text.DecimalFormat;

/**
 * File size helpers.
 */
public class FileSizeUtil {

    /**
     * Formats a byte count with two decimals in the largest fitting unit, e.g. 1536 gives
     * "1.50KB" and 0 gives "0B".
     */
    public static String formatFileSize(long size) {
        // DecimalFormat uses the default locale's symbols, so the decimal separator may be a
        // comma.
        DecimalFormat df = new DecimalFormat("0.00");
        // Negative sizes also give "0B".
        if (size <= 0) {
            return "0B";
        } else if (size < 1024) {
            // Values below 1024 carry no decimals, so 1023 gives "1023B".
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * Total length of all files under the folder, walking sub folders; 0 for a missing folder.
     */
    public static long getFolderSize(File folder) {
        long size = 0;
        if (folder == null) {
            return 0;
        }
        File[] files = folder.listFiles();
        // listFiles gives null for a plain file and for a folder that is missing or can't be read.
        // A plain file passed in counts as its own length.
        if (files == null) {
            return folder.isFile() ? folder.length() : 0;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                size += getFolderSize(file);
            } else {
                size += file.length();
            }
        }
        return size;
    }
}
