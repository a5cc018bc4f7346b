package app.valrelin.a15715.view.homepage;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import app.valrelin.a15715.helper.AppConstants;
import app.valrelin.a15715.presenter.homepage.HomepageGuiderPresenter;
import app.valrelin.a15715.view.login.LoginActivity;
import app.valrelin.client.R;
import app.valrelin.client.view.ValrelinBaseActivity;
import app.valrelin.client.view.customer.MyCustomerFragment;
import app.valrelin.core.App;
import app.valrelin.core.AppConfig;
import app.valrelin.core.TBaoAuthUtil;

import com.sylarix.androidframe.framework.model.preference.PreferenceUtil;

/**
 * The main screen after login: a home tab (MainFragment, with the guider's drawer) and a customer
 * tab (MyCustomerFragment). It also reacts to app-wide broadcasts: open the customer list, close
 * for a new login, the IM "logged in elsewhere" notice, and app exit.
 */
public class MainActivity extends ValrelinBaseActivity implements View.OnClickListener, TBaoAuthUtil.TAuthCallBack {

    private static final int TAB_HOME = 0;
    private static final int TAB_CUSTOMER = 1;
    private static final String FRAGMENT_HOME = "home";
    private static final String FRAGMENT_CUSTOMER = "customer";

    private static final String ACTION_EXIT = "com.android.u1city.shop.exit.notification";
    /** MainFragment reloads the home page on this action. */
    private static final String ACTION_REFRESH_HOME = "com.sylarix.shop.fragment.mainFragment";

    private MainFragment mainFragment;
    private MyCustomerFragment customerFragment;
    private TextView homeTabTv;
    private TextView customerTabTv;
    private AlertDialog loginOutDialog;
    private HomepageGuiderPresenter guiderPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tabs);
        // initView must run before initData. initData reads the restored customer fragment and the
        // tab labels that initView sets.
        initView();
        initData();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.ACTION_MAIN_OPEN_CUSTOMER_LIST);
        filter.addAction(AppConstants.CLOSE_MAINACTIVITY_FOR_RELOGIN);
        filter.addAction(AppConstants.ACTION_SHOW_LOGIN_OUT_DIALOG);
        filter.addAction(ACTION_EXIT);
        // The receiver is registered for the whole life of the activity and unregistered in
        // onDestroy, so broadcasts also arrive while the screen is in the background.
        registerReceiver(broadcastReceiver, filter);
        // Created here, before the first onResume uses it.
        guiderPresenter = new HomepageGuiderPresenter(this);
        // The login screen stays open until the main screen is up.
        sendBroadcast(new Intent(AppConstants.ACTION_CLOSE_LOGIN));
    }

    @Override
    public void initView() {
        super.initView();
        homeTabTv = (TextView) findViewById(R.id.activity_main_tab_home_tv);
        customerTabTv = (TextView) findViewById(R.id.activity_main_tab_customer_tv);
        homeTabTv.setOnClickListener(this);
        customerTabTv.setOnClickListener(this);

        // After a re-creation the fragment manager has restored the fragments already.
        FragmentManager manager = getSupportFragmentManager();
        mainFragment = (MainFragment) manager.findFragmentByTag(FRAGMENT_HOME);
        customerFragment = (MyCustomerFragment) manager.findFragmentByTag(FRAGMENT_CUSTOMER);
        // Only the home tab is added up front. The customer tab is added the first time showTab
        // selects it.
        if (mainFragment == null) {
            mainFragment = new MainFragment();
            manager.beginTransaction().add(R.id.activity_main_content_fl, mainFragment, FRAGMENT_HOME).commit();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // A pushed article list opens on the home tab.
        if (getIntent().getIntExtra("articleList", 0) == 1) {
            showTab(TAB_HOME);
        } else {
            // After a re-creation the tab that was showing is kept: a restored customer list that
            // is not hidden selects the customer tab.
            showTab(customerFragment != null && !customerFragment.isHidden() ? TAB_CUSTOMER : TAB_HOME);
        }
    }

    /**
     * Each return to the main screen checks that the guider still belongs to the store (the
     * presenter lets one check through per interval).
     */
    @Override
    protected void onResume() {
        super.onResume();
        guiderPresenter.refreshStatus();
    }

    /**
     * Shows one tab and hides the other; the customer list is created the first time it is shown.
     */
    private void showTab(int tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (tab == TAB_CUSTOMER) {
            if (customerFragment == null) {
                customerFragment = new MyCustomerFragment();
                transaction.add(R.id.activity_main_content_fl, customerFragment, FRAGMENT_CUSTOMER);
            } else {
                transaction.show(customerFragment);
            }
            // mainFragment is always set in initView, so it is never null here.
            transaction.hide(mainFragment);
        } else {
            transaction.show(mainFragment);
            if (customerFragment != null) {
                transaction.hide(customerFragment);
            }
        }
        // Broadcasts may switch tabs while the screen is in the background.
        transaction.commitAllowingStateLoss();

        int selected = Color.parseColor("#E53935");
        int normal = Color.parseColor("#666666");
        homeTabTv.setTextColor(tab == TAB_HOME ? selected : normal);
        customerTabTv.setTextColor(tab == TAB_CUSTOMER ? selected : normal);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_main_tab_home_tv:
                showTab(TAB_HOME);
                break;
            case R.id.activity_main_tab_customer_tv:
                showTab(TAB_CUSTOMER);
                break;
        }
    }

    /**
     * Binds the logged-in guider's Taobao account (asked for by the home page): Taobao sign-in,
     * then the account is bound to this guider.
     */
    public void showLoginDialog() {
        // A guider must be logged in, since AppConfig.guider supplies the id.
        TBaoAuthUtil.loginByUserId(this, AppConfig.guider.getGuiderId(), this);
    }

    @Override
    public void onLoginTaobaoSucess(int guiderStatus, int isBindMobile, String nickName) {
        // The values passed here are not used. The home page only gets the reload broadcast.
        sendBroadcast(new Intent(ACTION_REFRESH_HOME));
    }

    /**
     * A failed Taobao sign-in changes nothing on this screen.
     */
    @Override
    public void onLoginTaobaoFailure() {
    }

    /**
     * The IM account was logged in on another device: the guider logs in again or leaves. An
     * account can only be taken over once its IM session was logged in, so only then is the
     * notice shown.
     */
    private void showLoginOutDialog() {
        if (!PreferenceUtil.getBoolean(this, AppConstants.ISLOGIN_IM, false)) {
            return;
        }
        // This is the same guard as the home view: no dialog on a finishing screen and no
        // duplicate dialog.
        if (isFinishing() || (loginOutDialog != null && loginOutDialog.isShowing())) {
            return;
        }
        loginOutDialog = new AlertDialog.Builder(this)
                .setTitle("下线通知")
                .setMessage("您的账号已在其他设备登录，如非本人操作，请及时修改密码")
                .setCancelable(false)
                .setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The main screen is not finished here; it stays open behind the login
                        // screen.
                        App.getContext().setIsReLogin(true);
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        intent.putExtra("isState", "logout");
                        startActivity(intent);
                    }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Leaving closes only this screen.
                        finish();
                    }
                })
                .create();
        loginOutDialog.show();
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AppConstants.ACTION_MAIN_OPEN_CUSTOMER_LIST.equals(action)) {
                showTab(TAB_CUSTOMER);
            } else if (AppConstants.ACTION_SHOW_LOGIN_OUT_DIALOG.equals(action)) {
                showLoginOutDialog();
            } else if (AppConstants.CLOSE_MAINACTIVITY_FOR_RELOGIN.equals(action) || ACTION_EXIT.equals(action)) {
                // A re-login and an app exit both just close this screen.
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed would leak its window.
        if (loginOutDialog != null && loginOutDialog.isShowing()) {
            loginOutDialog.dismiss();
        }
        // This must pair with registerReceiver in onCreate, since unregistering a receiver that is
        // not registered throws.
        unregisterReceiver(broadcastReceiver);
    }
}
