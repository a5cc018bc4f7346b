/*
 * Shows a single non-cancelable dialog telling the guider they have left the store, for the
 * activity passed in. Confirming marks the app for re-login, opens LoginActivity with isState
 * "logout", and finishes that activity.
 */
package app.valrelin.a15715.view.homepage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import app.valrelin.a15715.view.login.LoginActivity;
import app.valrelin.core.App;

/**
 * What the home screen shows about the guider's status.
 */
public class HomepageView {

    private Activity activity;
    private AlertDialog desertDialog;

    public HomepageView(Activity activity) {
        this.activity = activity;
    }

    /**
     * The guider no longer belongs to the store: says so and, on OK, logs out to the login
     * screen.
     */
    public void showGuiderDesert() {
        // Nothing is shown on a finishing activity, or while the dialog is already up, so repeated
        // status checks never stack dialogs.
        if (activity.isFinishing() || (desertDialog != null && desertDialog.isShowing())) {
            return;
        }
        desertDialog = new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("您已不是本店导购，无法继续使用，请重新登录")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The re-login flag is set before LoginActivity starts, so that screen can
                        // see it.
                        App.getContext().setIsReLogin(true);
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.putExtra("isState", "logout");
                        activity.startActivity(intent);
                        activity.finish();
                    }
                })
                .create();
        desertDialog.show();
    }
}
