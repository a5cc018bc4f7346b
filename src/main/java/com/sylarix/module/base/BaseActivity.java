package com.sylarix.module.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.valrelin.client.R;

import com.sylarix.androidframe.customView.dialog.LoadingDialog;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Base of all screens. {@link #onCreate(Bundle, int, int)} puts the optional title bar layout above
 * the content layout, then runs {@link #initView()} and {@link #initData()}.
 */
public class BaseActivity extends AppCompatActivity {

    public static final String TAG = "BaseActivity";

    /** The view inflated from the content layout given to onCreate. */
    View contentView;

    /** The next load is the screen's first one (list screens show their refreshing header). */
    boolean firstLoading = true;
    private LoadingDialog loadingDialog;
    /**
     * At most one receiver at a time; setIntentFilter replaces it and onDestroy removes it.
     */
    private BroadcastReceiver receiver;
    /**
     * Emits once in onDestroy; streams composed with bindToLifecycle complete then.
     */
    private final PublishSubject<Object> destroyEvent = PublishSubject.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * @param layoutId      the screen's content layout
     * @param titleLayoutId a title bar layout shown above the content, or 0 for none
     */
    protected void onCreate(Bundle savedInstanceState, int layoutId, int titleLayoutId) {
        // Not this.onCreate(Bundle): subclasses override that one to call this method.
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        // With a title bar, a vertical LinearLayout holds the title and then the content. The
        // content gets height 0 and weight 1, so it fills the space below the title.
        if (titleLayoutId != 0) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            inflater.inflate(titleLayoutId, root, true);
            // Inflated against root so its XML layout attributes are read, but it is added with
            // the weighted params below.
            contentView = inflater.inflate(layoutId, root, false);
            root.addView(contentView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            setContentView(root);
        } else {
            // With no parent, the layout's root layout_* attributes are ignored; setContentView
            // then gives it match_parent.
            contentView = inflater.inflate(layoutId, null);
            setContentView(contentView);
        }
        // initView runs before initData so data loading can use the views; both run inside
        // onCreate.
        initView();
        initData();
    }

    /**
     * Plain View result (the screens cast it themselves), so a call like
     * popup.showAtLocation(findViewById(id), ...) has one meaning.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /** Finds and sets up the views. */
    public void initView() {
    }

    /** Loads the screen's data. */
    public void initData() {
    }

    /** Whether the next load counts as the first one (shown with a loading indicator). */
    public void setFirstLoading(boolean firstLoading) {
        this.firstLoading = firstLoading;
    }

    public void startLoading() {
        // A finishing screen gets no dialog, so none is left open on a screen being torn down.
        if (isFinishing()) {
            return;
        }
        // One dialog per screen, made on first use and reused after that.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void stopLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Starts the screen with the slide-in animation.
     *
     * @param isFinish also close this screen
     */
    public void startActivity(Intent intent, boolean isFinish) {
        startActivity(intent);
        // Called right after startActivity so that the slide animation applies to this transition.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        if (isFinish) {
            finish();
        }
    }

    /**
     * Starts the screen for a result with the slide-in animation.
     *
     * @param isFinish also close this screen
     */
    public void startActivityForResult(Intent intent, int requestCode, boolean isFinish) {
        startActivityForResult(intent, requestCode);
        // Called right after the start so that the slide animation applies to this transition.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        if (isFinish) {
            finish();
        }
    }

    /** Closes the screen with the slide-out animation. */
    public void finishAnimation() {
        finish();
        // Called right after finish so the slide-out replaces the default close animation.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Registers a receiver for the filter's actions; its broadcasts reach
     * {@link #onReceiveBroadCast(Context, Intent)} until the screen is destroyed.
     */
    public void setIntentFilter(IntentFilter filter) {
        // Calling this again unregisters the previous receiver first, so only one is ever
        // registered.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onReceiveBroadCast(context, intent);
            }
        };
        // From API 33 the export flag can be passed; RECEIVER_NOT_EXPORTED accepts broadcasts only
        // from this app and the system.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /** A broadcast for the filter given to {@link #setIntentFilter(IntentFilter)}. */
    public void onReceiveBroadCast(Context context, Intent intent) {
    }

    /** For Observable.compose: stops the stream's emissions when this screen is destroyed. */
    public <T> Observable.Transformer<T, T> bindToLifecycle() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> source) {
                return source.takeUntil(destroyEvent);
            }
        };
    }

    @Override
    protected void onDestroy() {
        // This emits first, so bound streams stop before the dialog and the receiver are torn
        // down.
        destroyEvent.onNext(null);
        stopLoading();
        if (receiver != null) {
            unregisterReceiver(receiver);
            // Cleared so the receiver is never unregistered twice.
            receiver = null;
        }
        super.onDestroy();
    }
}
