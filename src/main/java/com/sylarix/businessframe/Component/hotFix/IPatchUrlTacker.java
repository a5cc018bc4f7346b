package com.sylarix.businessframe.Component.hotFix;

/**
 * Finds out whether a patch exists for this app version and where to get it.
 */
public interface IPatchUrlTacker {

    /**
     * Looks up the patch and reports it to the callback.
     */
    void tack(PatchUrlTackerCallback callback);
}
