package com.sylarix.androidframe.common.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands several local images (and an optional text) to another app through the system share
 * chooser.
 */
public class MultiImageSharer {

    private final Activity activity;

    public MultiImageSharer(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the share chooser with the image files at the given paths, in order; text, when not
     * empty, goes along as the share text.
     */
    public void share(String text, List<String> imagePaths) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (String path : imagePaths) {
            // Each path becomes a file: URI, and the list keeps the order of imagePaths.
            uris.add(Uri.fromFile(new File(path)));
        }
        // An empty path list still opens the chooser, with no streams attached.
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Null or empty text adds no EXTRA_TEXT at all.
        if (text != null && text.length() > 0) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        // Lets the chosen app read the attached URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A null title leaves the chooser with the system's default title.
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
