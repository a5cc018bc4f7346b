package com.sylarix.androidframe.common.permission;

/**
 * Result of a runtime permission request; the argument is the permission asked for.
 */
public interface PermissionCallBack {

    void onSuccess(String permission);

    /**
     * Counterpart of onSuccess for a permission that was not granted.
     */
    void onfail(String permission);
}
