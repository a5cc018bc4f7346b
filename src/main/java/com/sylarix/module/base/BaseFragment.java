package com.sylarix.module.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.valrelin.client.R;

import com.sylarix.androidframe.customView.dialog.LoadingDialog;

/**
 * Base of the app's fragments. {@link #onCreateView(LayoutInflater, ViewGroup, int, boolean, boolean)}
 * inflates the layout and runs {@link #initView()}, then {@link #initData()} (at once, or when the
 * fragment first becomes visible to the user).
 */
public class BaseFragment extends Fragment {

    /** The view inflated from the fragment's layout. */
    View rootView;

    /** The next {@link #initData()} is a first load (with the loading dialog). */
    boolean firstLoading;
    private boolean initDataAtOnce;
    private boolean viewCreated;
    private boolean dataInitialized;
    private LoadingDialog loadingDialog;
    private BroadcastReceiver receiver;

    /**
     * @param showLoading    show the loading dialog for the first load
     * @param initDataAtOnce load the data right away; false waits until the fragment is visible
     *                       to the user (e.g. its page of a ViewPager is selected)
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, int layoutId,
                             boolean showLoading, boolean initDataAtOnce) {
        rootView = inflater.inflate(layoutId, container, false);
        this.firstLoading = showLoading;
        this.initDataAtOnce = initDataAtOnce;
        dataInitialized = false;
        initView();
        viewCreated = true;
        if (initDataAtOnce || getUserVisibleHint()) {
            dataInitialized = true;
            initData();
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewCreated && !dataInitialized && !initDataAtOnce) {
            dataInitialized = true;
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        super.onDestroyView();
    }

    /** Finds and sets up the views. */
    public void initView() {
    }

    /** Loads the data; shows the loading dialog while the first load is marked. */
    public void initData() {
        if (firstLoading) {
            firstLoading = false;
            startLoading();
        }
    }

    /** Called by the hosting screen to refresh what the fragment shows. */
    public void onRefresh() {
    }

    /** Marks the next {@link #initData()} as a first load (with the loading dialog). */
    public void setFirstLoading(boolean firstLoading) {
        this.firstLoading = firstLoading;
    }

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public void startLoading() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void stopLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The hosting screen's too, which it shows while it reloads its fragments.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).stopLoading();
        }
    }

    /**
     * Starts the screen with the slide-in animation.
     *
     * @param isFinish also close the hosting activity
     */
    public void startActivity(Intent intent, boolean isFinish) {
        startActivity(intent);
        afterStart(isFinish);
    }

    /** Starts the screen for a result (delivered to this fragment) with the slide-in animation. */
    public void startActivityForResult(Intent intent, int requestCode, boolean isFinish) {
        startActivityForResult(intent, requestCode);
        afterStart(isFinish);
    }

    private void afterStart(boolean isFinish) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            if (isFinish) {
                activity.finish();
            }
        }
    }

    /**
     * Registers a receiver for the filter's actions on the hosting activity; its broadcasts reach
     * {@link #onReceiveBroadCast(Context, Intent)} until the fragment is destroyed.
     */
    public void setIntentFilter(IntentFilter filter) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        unregisterReceiver();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onReceiveBroadCast(context, intent);
            }
        };
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
    }

    /** A broadcast for the filter given to {@link #setIntentFilter(IntentFilter)}. */
    public void onReceiveBroadCast(Context context, Intent intent) {
    }

    private void unregisterReceiver() {
        if (receiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
        }
        receiver = null;
    }

    @Override
    public void onDestroy() {
        stopLoading();
        unregisterReceiver();
        super.onDestroy();
    }
}
