package com.sylarix.businessframe.framework.model.image.util;

import android.content.Context;

/**
 * Turns a picture URL into the URL of a scaled copy. The picture CDN (alicdn / taobaocdn) serves
 * a copy of at most size x size pixels when "_{size}x{size}.jpg" is appended; other URLs are
 * returned unchanged.
 */
public class ImageUrlUtil {

    public static String getImageUrl(Context context, String url, int size) {
        if (url == null || url.trim().length() == 0) {
            // A null or blank URL gives an empty string, never null.
            return "";
        }
        url = url.trim();
        // A URL that already ends in a size suffix, such as "_200x200.jpg" or "_200x200q90.jpg",
        // is left alone so the suffix is never added twice. A size of 0 or below means no scaling.
        if (size <= 0 || !isCdnUrl(url) || url.matches(".*_\\d+x\\d+(q\\d+)?\\.jpg$")) {
            return url;
        }
        // e.g. ".../p.jpg" with size 120 gives ".../p.jpg_120x120.jpg".
        return url + "_" + size + "x" + size + ".jpg";
    }

    public static String getSizedUrl(Context context, String url, int size) {
        return getImageUrl(context, url, size);
    }

    public static String getResizedUrl(Context context, String url, int size) {
        return getImageUrl(context, url, size);
    }

    public static String getThumbnailUrl(Context context, String url, int size) {
        return getImageUrl(context, url, size);
    }

    private static boolean isCdnUrl(String url) {
        // Matches the domain text anywhere in the URL, in any case.
        String lower = url.toLowerCase();
        return lower.contains("alicdn.com") || lower.contains("taobaocdn.com");
    }
}
