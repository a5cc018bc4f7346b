package com.sylarix.businessframe.Component.hotFix;

/**
 * Receives the patch found by an {@link IPatchUrlTacker}.
 */
public abstract class PatchUrlTackerCallback {

    /**
     * patchInfo may be null; HotFixManager then downloads nothing.
     */
    public abstract void onResult(PatchInfo patchInfo);
}
