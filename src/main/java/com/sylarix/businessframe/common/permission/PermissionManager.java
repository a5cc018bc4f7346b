/*
 * Checks and requests Android runtime permissions and reports each one to a callback, then can
 * offer a settings shortcut after a refusal. Permissions already granted are reported at once. On
 * Android 6 and later the rest go into a headless fragment added to the activity, which asks the
 * system and reports the answer when it returns. One request may therefore produce onSuccess calls
 * straight away and further calls later. The manager is a process-wide singleton whose only state
 * is a counter that gives each request its own code and fragment tag.
 */
package com.sylarix.businessframe.common.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.sylarix.androidframe.common.permission.PermissionCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions. Permissions already granted are reported at once; the others are asked
 * for through a small headless fragment added to the activity, which receives the answer and
 * reports each permission to the callback (onSuccess when granted, onfail otherwise).
 */
public class PermissionManager {

    private static final String FRAGMENT_TAG = "PermissionManager.request";

    /**
     * Created lazily under the class lock.
     */
    private static PermissionManager instance;

    /**
     * Shared by all requests and advanced only inside requestPermissions.
     */
    private int nextRequestCode = 1;

    private PermissionManager() {
    }

    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    public void requestPermission(Activity activity, PermissionCallBack callBack, String permission) {
        requestPermissions(activity, callBack, permission);
    }

    public void requestPermissions(Activity activity, PermissionCallBack callBack, String... permissions) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            // Granted permissions are reported synchronously, before the fragment for the rest is
            // added.
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                callBack.onSuccess(permission);
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return;
        }
        // A finishing activity cannot usefully host the request fragment, so its missing
        // permissions are also reported as failed at once.
        if (Build.VERSION.SDK_INT < 23 || activity.isFinishing()) {
            // Before Android 6 a permission not granted at install cannot be asked for.
            for (String permission : missing) {
                callBack.onfail(permission);
            }
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[missing.size()]);
        fragment.callBack = callBack;
        // The mask keeps codes in 0–255, so they wrap: the 255th request gets 255 and the 256th
        // gets 0. The code also goes into the tag, so concurrent requests get separate fragments.
        fragment.requestCode = nextRequestCode++ & 0xff;
        FragmentManager manager = activity.getFragmentManager();
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state.
        manager.beginTransaction().add(fragment, FRAGMENT_TAG + fragment.requestCode).commitAllowingStateLoss();
    }

    /**
     * Tells the user that the permission was refused and offers to open the app's settings page,
     * where it can be granted.
     */
    public void handlePermissionDenied(final Activity activity, String permission) {
        // No dialog is shown without a live activity to attach it to.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("权限被拒绝")
                .setMessage("缺少" + permissionName(permission) + "权限，请在\"设置-应用-权限\"中开启。")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system details page for this app's own package, where its
                        // permissions can be switched on.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Permissions not listed here fall back to a generic word, so the message still forms a
     * sentence.
     */
    private static String permissionName(String permission) {
        if (Manifest.permission.READ_CONTACTS.equals(permission)) {
            return "读取通讯录";
        } else if (Manifest.permission.CAMERA.equals(permission)) {
            return "相机";
        } else if (Manifest.permission.CALL_PHONE.equals(permission)) {
            return "拨打电话";
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            return "定位";
        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            return "存储";
        }
        return "所需";
    }

    /**
     * Asks for the permissions once attached and removes itself after the answer.
     */
    public static class RequestFragment extends Fragment {

        /**
         * Set directly before the fragment is added and not saved in arguments or state, so a
         * fragment re-created by the system has them null.
         */
        String[] permissions;
        PermissionCallBack callBack;
        int requestCode;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Re-created by the system after the request it belonged to is gone.
                remove();
                return;
            }
            // Attaching the fragment starts the request, so adding it is all a caller needs to do.
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] asked, int[] grantResults) {
            // Answers for another code, or after re-creation when the callback is gone, are
            // ignored.
            if (code != requestCode || callBack == null) {
                return;
            }
            if (asked.length == 0) {
                // The request was interrupted: nothing was granted.
                asked = permissions;
                grantResults = new int[0];
            }
            for (int i = 0; i < asked.length; i++) {
                // A permission without a matching grant result counts as refused.
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    callBack.onSuccess(asked[i]);
                } else {
                    callBack.onfail(asked[i]);
                }
            }
            // Removing the fragment after reporting means each fragment answers only once.
            remove();
        }

        private void remove() {
            // Without a fragment manager the fragment is not attached, so there is nothing to
            // remove it from.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
