package com.sylarix.businessframe.Component.hotFix;

/**
 * A patch offered by the server: its version, download URL and whether it should be applied.
 */
public class PatchInfo {

    /**
     * Compared with the version on disk; only a larger one is downloaded.
     */
    public int version;
    public String url;
    public boolean needToPatch;

    @Override
    public String toString() {
        return "PatchInfo{version=" + version + ", url=" + url + ", needToPatch=" + needToPatch + "}";
    }
}
