/*
 * Drives the guider's home screen: a dashboard of monthly figures, customer counts and ranking,
 * plus a side drawer of personal entries. All tappable areas share one click listener, which
 * routes by view id and by the guiderType and bind flags that LoadDate sets. initData shows the
 * cached avatar and name first. It then requests the home data when online; when offline, or when
 * the request fails, it replays the newest locally cached response through the same LoadDate path
 * with caching turned off. LoadDate stores many values in preferences and app-wide config, toggles
 * views and may show a bind prompt. A receiver registered in onAttach either reloads the data or
 * closes the drawer.
 */
package app.valrelin.a15715.view.homepage;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.App;
import app.valrelin.core.AppConfig;
import app.valrelin.core.LocalDbCache;
import app.valrelin.a15715.helper.GoodsDetailHelper;
import app.valrelin.a15715.helper.GuiderCodeHelper;
import app.valrelin.a15715.model.modelWork.store.GoodsTagWork;
import app.valrelin.a15715.presenter.GuiderNameHelper;
import app.valrelin.customer.sdk.IM.IMSessionManager;
import app.valrelin.client.view.BindTaoBaoDialog;
import app.valrelin.client.view.achievement.MyPerformanceActivity;
import app.valrelin.client.view.achievement.PerformanceRankingActivity;
import app.valrelin.client.view.analysis.DataStatisticalActivity;
import app.valrelin.client.view.commission.BindBankCardActivity;
import app.valrelin.client.view.commission.MyBindBankActivity;
import app.valrelin.client.view.commission.MyCommissionActivity;
import app.valrelin.client.view.customerDevelop.DownShareActivity;
import app.valrelin.a15715.view.guider.MyInfoActivity;
import app.valrelin.a15715.view.guiderStation.ShoppersSaidActivity;
import app.valrelin.a15715.view.message.SystemMsgActivity;
import app.valrelin.client.view.order.OrdersActivity;
import app.valrelin.a15715.view.settting.MySettingActivity;
import app.valrelin.a15715.view.settting.OpinionActivity;
import app.valrelin.client.view.store.MyShopActivity;
import app.valrelin.client.view.store.ScannerCameraActivity;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.permission.PermissionCallBack;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.androidframe.customView.roundImage.RoundedImageView;
import com.sylarix.androidframe.framework.model.preference.PreferenceUtil;
import com.sylarix.businessframe.common.permission.PermissionManager;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.base.BaseFragment;
import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.Logger;
import com.sylarix.module.util.ConnectionUtil;
import com.sylarix.module.widget.BaseDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends BaseFragment {
    public static final String TAG = "MainFragment";
    /**
     * Host activity, cast in onAttach; attaching to any host that is not a MainActivity throws
     * ClassCastException there.
     */
    MainActivity    activity;
    /**
     * Holds the dialog built by showHelp so that its close handler can dismiss it.
     */
    AlertDialog     alertDialog;
    /**
     * Re-read from AppConfig.guider on each initData and passed to getGuiderHome; it stays 0 until
     * the first initData.
     */
    private int guiderId = 0;
    /**
     * Parsed from isBindWechatPulic in LoadDate and forwarded as the "haveWX" extra to the invite
     * screen; it is 0 until a response has been loaded.
     */
    private int haveWX = 0;

    private boolean isFirst = true;
    /**
     * Re-entry guard for initData; it is set and cleared within one synchronous call.
     */
    private boolean isIniting = false;
    private int isBindTaoBao;//0未绑 1已绑
    /**
     * Chooses between the bind-card screen and the bound-card screen in the drawer; 0 until a
     * response sets it.
     */
    private int isBindBank;//0未绑 1已绑
    /**
     * 1 swaps the headline and secondary figures so that commission comes first; it also decides
     * which screen the figure taps open.
     */
    private int guiderType;//导购类型
    /**
     * Always gives two decimals and no grouping, e.g. 1234.5 becomes "1234.50" and 0 becomes
     * "0.00".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Default guider image, used as the placeholder for both avatar views.
     */
    private DisplayImageOptions options = ImageOptionsFactory.create(R.drawable.img_default_guider);
    /**
     * Shared by every view hooked in setListener and by the scan icon; taps on ids the switch does
     * not list do nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The headline shows commission when guiderType is 1, so a tap opens the
                // commission screen; every other value opens the performance screen.
                case R.id.tv_thisMonthTotalFee://本月业绩
                    if (guiderType == 1) {
                        startActivity(new Intent(getActivity(), MyCommissionActivity.class), false);
                    } else {
                        startActivity(new Intent(getActivity(), MyPerformanceActivity.class), false);
                    }
                    break;
                // The title routes the same way as the value, so both behave alike.
                case R.id.tv_thisMonthTotalFee_title://本月业绩
                    if (guiderType == 1) {
                        startActivity(new Intent(getActivity(), MyCommissionActivity.class), false);
                    } else {
                        startActivity(new Intent(getActivity(), MyPerformanceActivity.class), false);
                    }
                    break;
                // Both ranking ids fall through to one branch, which logs an analytics event
                // before opening the ranking screen.
                case R.id.ll_rangking:
                case R.id.tv_ranking://跳转到排行榜页
                    MobclickAgent.onEvent(getActivity(), "PerformanceRankingsEvent");
                    startActivity(new Intent(getActivity(), PerformanceRankingActivity.class), false);
                    break;
                // This is the reverse of the headline rule, because the secondary figure shows
                // commission when guiderType is 0. With guiderType 2, both this tap and the
                // headline tap open the performance screen.
                case R.id.llyt_thisMonthCommission:
                    if (guiderType == 0) {
                        startActivity(new Intent(getActivity(), MyCommissionActivity.class), false);
                    } else {
                        startActivity(new Intent(getActivity(), MyPerformanceActivity.class), false);
                    }
                    break;
                // No screen is started here; the customer list is requested by broadcast, and both
                // count tiles send the same action.
                case R.id.llyt_customer_count:
                    getActivity().sendBroadcast(new Intent().setAction("action_main_open_customer_list"));
                    break;
                case R.id.llyt_customer_count_today:
                    getActivity().sendBroadcast(new Intent().setAction("action_main_open_customer_list"));
                    break;
                case R.id.llyt_shop_manage:
                    startActivity(new Intent(getActivity(), MyShopActivity.class), false);
                    break;
                case R.id.llyt_write_dynamic:
                    startActivity(new Intent(getActivity(), ShoppersSaidActivity.class), false);
                    break;
                case R.id.llyt_invite_customer:
                    MobclickAgent.onEvent(getActivity(), "CustomerDevelopmentEvent");
                    // Passes the last parsed WeChat-binding flag, which is 0 if no response has
                    // loaded yet.
                    startActivity(new Intent(getActivity(), DownShareActivity.class).putExtra("haveWX", haveWX), false);
                    break;
                case R.id.llyt_wholesale_market:
                    // The host is cast to BaseActivity for the helper; any other host type throws
                    // ClassCastException.
                    GoodsDetailHelper.openShopPage((BaseActivity) getActivity());
                    break;
                case R.id.llyt_my_income:
                    startActivity(new Intent(getActivity(), MyCommissionActivity.class), false);
                    break;
                case R.id.llyt_my_performance:
                    startActivity(new Intent(getActivity(), MyPerformanceActivity.class), false);
                    break;
                case R.id.data_analysis_ll:
                    startActivity(new Intent(getActivity(), DataStatisticalActivity.class), false);
                    break;
                // The drawer is closed first. Request code 1 is what onActivityResult checks, so
                // that a RESULT_OK from the profile screen reloads the page.
                case R.id.rivMeUserLogo:
                    closeDrawer();
                    startActivityForResult(new Intent(getActivity(), MyInfoActivity.class), 1);
                    break;
                case R.id.ivMeEditInfo:
                    closeDrawer();
                    startActivityForResult(new Intent(getActivity(), MyInfoActivity.class), 1);
                    break;
                case R.id.rlytCustomersOderList:
                    closeDrawer();
                    startActivity(new Intent(getActivity(), OrdersActivity.class), false);
                    break;
                // This entry is only visible when isSelfOrderTrade is 1; an unbound card (0) leads
                // to binding, any other value to the bound card.
                case R.id.rlytCustomersBankList:
                    closeDrawer();
                    if (isBindBank == 0) {
                        startActivity(new Intent(getActivity(), BindBankCardActivity.class), false);
                    } else {
                        startActivity(new Intent(getActivity(), MyBindBankActivity.class), false);
                    }
                    break;
                case R.id.rlytMeMsg:
                    closeDrawer();
                    startActivity(new Intent(getActivity(), SystemMsgActivity.class), false);
                    break;
                case R.id.rlytMeQuestions:
                    closeDrawer();
                    startActivity(new Intent(getActivity(), AboutQuestionsActivity.class), false);
                    break;
                case R.id.rlytMeFeedback:
                    closeDrawer();
                    startActivity(new Intent(getActivity(), OpinionActivity.class), false);
                    break;
                case R.id.rlytMeSettings:
                    closeDrawer();
                    startActivity(new Intent(getActivity(), MySettingActivity.class), false);
                    break;
                // The header avatar opens the drawer from the left, after logging an analytics
                // event.
                case R.id.rivUserLogo:
                    MobclickAgent.onEvent(getActivity(), "GuiderHomeHeadPortraitImageEvent");
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                    break;
                case R.id.iv_search:
                    startActivity(new Intent(getActivity(), ScannerCameraActivity.class), false);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation is delegated to BaseFragment's overload with the fragment_main layout.
        return super.onCreateView(inflater, container, R.layout.fragment_main, false, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Every field lookup here must run before setListener and before any LoadDate, since both
        // dereference these fields without null checks.
        super.initView();
        titleTv = (TextView) findViewById(R.id.tv_title);
        tvThisMonthTotalFee = (TextView) findViewById(R.id.tv_thisMonthTotalFee);
        tvThisMonthCommission = (TextView) findViewById(R.id.tv_thisMonthCommission);
        tvCustomerCount = (TextView) findViewById(R.id.tv_customer_count);
        tvCustomerCountToday = (TextView) findViewById(R.id.tv_customer_count_today);
        tvRangking = (TextView) findViewById(R.id.tv_rangking);
        rivUserLogo = (RoundedImageView) findViewById(R.id.rivUserLogo);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.requestDisallowInterceptTouchEvent(true);

        llytMeDrawer = (LinearLayout) findViewById(R.id.llytMeDrawer);
        rivMeUserLogo = (RoundedImageView) findViewById(R.id.rivMeUserLogo);
        ivMeEditInfo = (ImageView) findViewById(R.id.ivMeEditInfo);
        // The toolbar icon is reused as a scan button: it is made visible, given the scan drawable
        // and hooked here rather than in setListener.
        ImageView ivSearch = (ImageView) findViewById(R.id.iv_search);
        ivSearch.setVisibility(View.VISIBLE);
        ivSearch.setImageResource(R.drawable.ic_scan);
        ivSearch.setOnClickListener(onClickListener);

        tvMeUserName = (TextView) findViewById(R.id.tvMeUserName);
        rlytMeMsg = (RelativeLayout) findViewById(R.id.rlytMeMsg);

        rlytMeQuestions = (RelativeLayout) findViewById(R.id.rlytMeQuestions);
        rlytMeFeedback = (RelativeLayout) findViewById(R.id.rlytMeFeedback);
        rlytMeSettings = (RelativeLayout) findViewById(R.id.rlytMeSettings);
        rlytCustomersOderList = (RelativeLayout) findViewById(R.id.rlytCustomersOderList);
        rlytMeBankCard = (RelativeLayout) findViewById(R.id.rlytCustomersBankList);
        monthTotalPerformanceTitleView = (TextView) findViewById(R.id.tv_thisMonthTotalFee_title);
        // This is the title above the secondary figure; LoadDate rewrites both titles according to
        // guiderType.
        monthCommissionTitleView = (TextView) findViewById(R.id.textView8);
        titleStoreView = (TextView) findViewById(R.id.main_title_shop_tv);
        meStoreView = (TextView) findViewById(R.id.tvMeShopName);
        totalCommentMsgCountView = (TextView) findViewById(R.id.tv_total_comment_msg_count);
        TextView tvTodayOrderNum = (TextView) findViewById(R.id.tv_main_todayOrderNum);
        // The label uses the alias stored at view setup, so an alias saved later by LoadDate only
        // shows the next time initView runs.
        tvTodayOrderNum.setText(AppConfig.getGuiderAlias(getActivity()) + "说");

        // Both dialogs are built before any data load, because showBindDialog uses taoBaoDialog
        // and the layouts found inside the bank dialog. titleTv must already be assigned, because
        // the bank dialog's initView writes to it.
        initBankDialog();
        initBindTaobaoDialog();

        //动态获取存储和定位权限
        PermissionManager.getInstance().requestPermissions(getActivity(), new PermissionCallBack() {
            // A granted permission needs no follow-up here.
            @Override
            public void onSuccess(String premission) {
            }

            @Override
            public void onfail(String premission) {
                // A denied permission is only logged, and the screen carries on without it.
                Logger.debug(TAG, "---------onfail:" + premission);
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);

        // This runs last because it dereferences the view fields assigned above.
        setListener();
    }

    @Override
    public void initData() {
        // The guard only covers the synchronous part of this method; the network reply arrives
        // after isIniting has been cleared, so calls made in sequence always run.
        if (isIniting) {
            return;
        }
        isIniting = true;

        // Cached profile data is shown before any network work, so the avatar and name appear even
        // offline.
        loadGuiderPrivateInfo();
        guiderId = AppConfig.guider.getGuiderId();
        // Online, the request runs and its failure handler replays the cache; offline, the cache
        // is replayed at once and a no-network toast is shown.
        if (ConnectionUtil.isConnected(getActivity()))
            GetGuiderHome();
        else {
            GetBuffer();
            ToastUtil.showNoNetwork(getActivity());
        }
        // A stored guider code of "000000" or "0" is replaced by "1"; any other code is kept.
        String guiderCode = GuiderCodeHelper.getGuiderCode(getActivity());
        if (guiderCode.equals("000000") || guiderCode.equals("0")) {
            GuiderCodeHelper.setGuiderCode(getActivity(), "1");
        }
        isIniting = false;
    }


    /**
     * Builds a full-screen overlay from activity_main_help. show() is called before setContentView
     * because AlertDialog installs its own content when it is shown; content set earlier would be
     * replaced.
     */
    private void showHelp() {
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        Window mWindow = alertDialog.getWindow();
        alertDialog.show();
        // AlertDialog may set FLAG_ALT_FOCUSABLE_IM on its window; clearing it lets the custom
        // content use the soft keyboard.
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // The content is sized to the display, e.g. 1080 by 1920 pixels, so the overlay covers the
        // whole screen. DrawerLayout.LayoutParams serves here as a plain width and height pair.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        DrawerLayout.LayoutParams layoutParams = new DrawerLayout.LayoutParams(width, height);
        View view01 = View.inflate(getActivity(), R.layout.activity_main_help, null);
        mWindow.setContentView(view01, layoutParams);

        // Tapping the rl_remind area is the overlay's close action.
        mWindow.findViewById(R.id.rl_remind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Every id looked up here must exist in fragment_main; otherwise findViewById returns null and
     * setOnClickListener throws a NullPointerException. Drawer entries are hooked through the
     * fields set in initView.
     */
    public void setListener() {
        findViewById(R.id.llyt_shop_manage).setOnClickListener(onClickListener);
        findViewById(R.id.llyt_write_dynamic).setOnClickListener(onClickListener);
        findViewById(R.id.llyt_invite_customer).setOnClickListener(onClickListener);
        findViewById(R.id.llyt_wholesale_market).setOnClickListener(onClickListener);
        findViewById(R.id.llyt_my_performance).setOnClickListener(onClickListener);

        findViewById(R.id.tv_ranking).setOnClickListener(onClickListener);
        findViewById(R.id.ll_rangking).setOnClickListener(onClickListener);

        findViewById(R.id.tv_thisMonthTotalFee_title).setOnClickListener(onClickListener);
        findViewById(R.id.tv_thisMonthTotalFee).setOnClickListener(onClickListener);
        findViewById(R.id.llyt_thisMonthCommission).setOnClickListener(onClickListener);

        findViewById(R.id.llyt_customer_count).setOnClickListener(onClickListener);
        findViewById(R.id.llyt_customer_count_today).setOnClickListener(onClickListener);

        findViewById(R.id.llyt_my_income).setOnClickListener(onClickListener);
        findViewById(R.id.data_analysis_ll).setOnClickListener(onClickListener);


        rivUserLogo.setOnClickListener(onClickListener);
        rivMeUserLogo.setOnClickListener(onClickListener);
        ivMeEditInfo.setOnClickListener(onClickListener);
        rlytCustomersOderList.setOnClickListener(onClickListener);

        rlytMeMsg.setOnClickListener(onClickListener);

        rlytMeQuestions.setOnClickListener(onClickListener);
        rlytMeFeedback.setOnClickListener(onClickListener);
        rlytMeSettings.setOnClickListener(onClickListener);
        rlytMeBankCard.setOnClickListener(onClickListener);
    }

    /**
     * On success, LoadDate runs with isInternet true, which also refreshes the cache; on failure,
     * the cached copy is shown instead.
     */
    public void GetGuiderHome() {
        GuiderApi.getInstance().getGuiderHome(guiderId, new ActivityJsonListener(getActivity()) {
            @Override
            public void onSuccess(JSONObject response) {
                Logger.error(TAG, "GetGuiderHome:" + response.toString());
                LoadDate(response, true);
            }

            @Override
            public void onFailure(VolleyError error) {
                GetBuffer();
            }
        });
    }

    /**
     * The same logo URL goes into the header and drawer avatars, with the default image as
     * placeholder.
     */
    public void loadGuiderPrivateInfo() {
        ImageLoader.getInstance().displayImage(AppConfig.guider.getGuiderLogo(), rivUserLogo, options);
        ImageLoader.getInstance().displayImage(AppConfig.guider.getGuiderLogo(), rivMeUserLogo, options);
        tvMeUserName.setText(GuiderNameHelper.getGuiderDisplayName());
    }

    /**
     * Nothing changes unless Code is "000"; any other code leaves the screen as it was. isInternet
     * is true only for live replies, which also save goods tags, VIP level and brand data and are
     * written to the cache at the end; replays skip these steps. A missing Code or Result field
     * raises JSONException, which ends in the catch block.
     */
    public void LoadDate(JSONObject response, boolean isInternet) {
        try {
            if ("000".equals(response.getString("Code"))) {
                if (isInternet) {
                    new GoodsTagWork(getActivity()).saveGoodsTag(response.getString("Result"));
                    ApiResult apiResult = new ApiResult(response);
                    AppConfig.setMaxVipLevel(getActivity(), apiResult.getResultInt("maxVIPLevel"));
                    AppConfig.saveOpenBrand(apiResult);
                }
                // Result is read as a string and parsed again as an object, so a Result that is
                // not a JSON object text throws and is handled by the catch block.
                JSONObject result = new JSONObject(response.getString("Result").toString());
                double thisMonthTotalFee = result.optDouble("thisMonthTotalFee", 0);//本月业绩
                double commissionTmp = result.optDouble("thisMonthCommission", 0);//本月佣金
                // A zero commission shows "0.00"; otherwise it is formatted, e.g. 12.3 becomes
                // "12.30".
                String thisMonthCommission = "0.00";
                if (commissionTmp != 0) {
                    thisMonthCommission = df.format(commissionTmp);
                }
                // The flag arrives as text and is converted to an int; it is also persisted under
                // the same key for other screens.
                haveWX = NumberUtil.toInt(result.optString("isBindWechatPulic"));
                Logger.debug(TAG, "isBindWechatPulic haveWX=" + haveWX);
                //保存绑定公众号数据
                PreferenceUtil.putInt(getActivity(), "isBindWechatPulic", haveWX);
                // The rank is read with getInt, so a missing rank throws and skips every later
                // update. It is shown only when the month's total is above 0, e.g. a total of 0
                // with rank 5 shows "暂无".
                int rangking = result.getInt("rangking");//当前排名
                // customerNum 客户总数 customerTodayNum今日新增
                if (thisMonthTotalFee > 0) {
                    tvRangking.setText("" + rangking);
                } else {
                    tvRangking.setText("暂无");
                }
                int customerNum = 0;
                // The key test searches the whole serialized result text; whichever way it goes,
                // an absent or non-numeric value leaves the count at 0.
                if (result.toString().contains("customerNum"))
                    customerNum = result.optInt("customerNum"); //客户总数
                int customerTodayNum = 0;
                if (result.toString().contains("customerTodayNum"))
                    customerTodayNum = result.optInt("customerTodayNum");
                tvCustomerCount.setText("" + customerNum);
                tvCustomerCountToday.setText("" + customerTodayNum);

                //0：未绑定 1：已绑定
                isBindTaoBao = result.optInt("isBindTaoBao", 0);
                // Absent flags count as 0, meaning unbound or not self-order trade.
                isBindBank = result.optInt("isBindBank", 0);
                int isSelfOrderTrade = result.optInt("isSelfOrderTrade", 0);
                // The TaoBao prompt appears when the account neither uses self-order trade nor has
                // TaoBao bound. It runs on every successful load, including cached replays and
                // each onResume, as long as both stay 0.
                if (isSelfOrderTrade == 0 && isBindTaoBao == 0) {
                    showBindDialog(0);
                }
                // Only self-order trade accounts see the bank-card entry. showBindDialog(1) for an
                // unbound bank only adjusts the bank dialog's layouts.
                if (isSelfOrderTrade == 1) {
                    if (isBindBank == 0) {
                        showBindDialog(1);
                    }
                    rlytMeBankCard.setVisibility(View.VISIBLE);
                } else {
                    rlytMeBankCard.setVisibility(View.GONE);
                }
                // Absent fields default to 0 or empty strings, and those defaults are stored too,
                // overwriting earlier values.
                int appType = result.optInt("appType", 0);//应用类型
                String appName = result.optString("appName", "");
                String appLogo = result.optString("appLogo", "");
                String storeName = result.optString("storeName", "");
                String majorBusines = result.optString("majorBusines", "");
                String appDownloadUrl = result.optString("appDownloadUrl", "");
                String guiderAlis = result.optString("guiderAlias", "");//导购其他名称
                // optInt gives 0 for an absent key, so the wholesale entry is hidden unless the
                // server sends a nonzero value.
                int isShowWholesaleMall = result.optInt("isShowWholesaleMall");//是否显示批发市场 0-隐藏

                PreferenceUtil.putInt(getActivity(), "appType", appType);
                PreferenceUtil.putString(getActivity(), "appName", appName);
                PreferenceUtil.putString(getActivity(), "storeName", storeName);
                PreferenceUtil.putString(getActivity(), "majorBusines", majorBusines);
                PreferenceUtil.putString(getActivity(), "appDownloadUrl", appDownloadUrl);
                // The saved alias is what initView reads for its label.
                AppConfig.setGuiderAlias(getActivity(), guiderAlis);
                IMSessionManager.saveUnionServiceFlag(result.optString("customerServiceType"));
                PreferenceUtil.putString(getActivity(), "appLogo", appLogo);
                PreferenceUtil.putInt(getActivity(), "isSelfOrderTrade", isSelfOrderTrade);
                PreferenceUtil.putInt(getActivity(), "isBindTaoBao", isBindTaoBao);
                App.getContext().setAppType(appType);
                App.getContext().setAppLogo(appLogo);

                // The wholesale entry and llyt_other are always shown or hidden together.
                if (isShowWholesaleMall == 0) {
                    findViewById(R.id.llyt_wholesale_market).setVisibility(View.GONE);
                    findViewById(R.id.llyt_other).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.llyt_wholesale_market).setVisibility(View.VISIBLE);
                    findViewById(R.id.llyt_other).setVisibility(View.VISIBLE);
                }

                // The bottom block is revealed here, in the catch block and in the empty-cache
                // path, so it shows whenever a load attempt ends without an error escaping.
                findViewById(R.id.llyt_bottom).setVisibility(View.VISIBLE);
                // 0 shows performance first, 1 shows commission first; any other value leaves the
                // figures and titles as they were. setTextSize is only called for values above
                // 9999, e.g. 12345.6 shows "12345.60" at size 30, so the smaller size from an
                // earlier large value remains on later loads.
                guiderType = result.optInt("guiderType", 0);//导购类型
                switch (guiderType) {
                    case 0:
                        monthTotalPerformanceTitleView.setText("本月业绩(元)");
                        monthCommissionTitleView.setText("本月佣金");
                        tvThisMonthTotalFee.setText("" + df.format(thisMonthTotalFee));
                        if (thisMonthTotalFee > 9999) {
                            tvThisMonthTotalFee.setTextSize(30);
                        }
                        tvThisMonthCommission.setText("" + thisMonthCommission); //本月佣金
                        break;
                    // The headline takes the commission text, already "0.00" or formatted, and the
                    // secondary figure takes the formatted total.
                    case 1:
                        monthTotalPerformanceTitleView.setText("本月佣金(元)");
                        monthCommissionTitleView.setText("本月业绩");
                        tvThisMonthTotalFee.setText("" + thisMonthCommission);
                        // The numeric commission is compared directly, because the formatted
                        // string follows the device locale's decimal separator.
                        if (commissionTmp > 9999) {
                            tvThisMonthTotalFee.setTextSize(30);
                        }
                        tvThisMonthCommission.setText("" + df.format(thisMonthTotalFee)); //本月业绩
                        break;
                }
                //业务内容
                String businessName = "";
                // The title shows the business name only when the stored guider profile is
                // complete, and is empty otherwise; the drawer always shows the storeName from the
                // response.
                if (!AppConfig.isGuiderIncomplete(getActivity())) {
                    businessName = AppConfig.guider.getBusinessName();
                }
                titleStoreView.setText(businessName);
                meStoreView.setText(storeName);

                //未读消息数
                int totalCommentMsgCount = result.optInt("noReadCommentMessageCount", 0);
                // The badge is hidden at 0, shows the number up to 99 and "99+" above that, e.g.
                // 150 shows "99+".
                if (totalCommentMsgCount == 0) {
                    totalCommentMsgCountView.setVisibility(View.GONE);
                } else {
                    totalCommentMsgCountView.setVisibility(View.VISIBLE);
                    if (totalCommentMsgCount > 99) {
                        totalCommentMsgCountView.setText("99+");
                    } else {
                        totalCommentMsgCountView.setText(totalCommentMsgCount + "");
                    }
                }

                // Only live replies are written to the cache, so a replay never rewrites its own
                // source.
                if (isInternet) {
                    DataBuffer(response);
                }
            }
        } catch (JSONException e) {
            // The bottom block is still revealed so the screen is usable; views updated before the
            // failing field keep their new values.
            findViewById(R.id.llyt_bottom).setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }

    /**
     * The receiver is registered in onAttach, before initView, so a close broadcast can arrive
     * while mDrawerLayout is still null.
     */
    public void closeDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(llytMeDrawer);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // By the time of onResume the view is built, so the drawer can be closed without a null
        // check.
        mDrawerLayout.closeDrawer(llytMeDrawer);
        // The reload is skipped while the guider profile is incomplete; together with the
        // isIniting guard, each resume starts a fresh load.
        if (!AppConfig.isGuiderIncomplete(getActivity())) {
            initData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void DataBuffer(JSONObject response) {
        // Stores the whole reply, including Code, so that a replay passes the same "000" check.
        LocalDbCache.getInstance(App.getContext()).saveHomepageJson(response);
    }

    private void GetBuffer() {
        // Only the first cached entry is replayed; a null or empty list just reveals the bottom
        // block and leaves the figures as the layout defines them.
        ArrayList<JSONObject> jsonList = LocalDbCache.getInstance(App.getContext()).loadHomepageJsonList();
        if (jsonList != null && jsonList.size() > 0) {
            LoadDate(jsonList.get(0), false);
        } else {
            findViewById(R.id.llyt_bottom).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1, from the profile screens, is handled; RESULT_OK reloads the avatar,
        // name and data, and any other result is ignored.
        switch (requestCode) {
            case 1:
                if (resultCode == getActivity().RESULT_OK) {
                    initData();
                }
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The receiver is tied to the host activity's context, so onDetach must unregister it
        // through that same activity.
        this.activity = (MainActivity) activity;
        receiver = new RefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // The first action reloads the data; the second closes the drawer.
        filter.addAction("com.sylarix.shop.fragment.mainFragment");
        filter.addAction("ACTION_CLOSE_DRAWER");
        activity.registerReceiver(receiver, filter);
        super.onAttach(activity);
        Logger.print("..................onAttach..........>");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the field after unregistering means a second detach does not unregister again.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRefresh() {
        // This BaseFragment callback only dismisses the TaoBao prompt; it does not reload any
        // data.
        taoBaoDialog.dismiss();
    }

    /**
     * View references are assigned in initView and stay null until it runs.
     */
    private TextView titleTv;
    /**
     * Shows performance when guiderType is 0 and commission when it is 1.
     */
    private TextView tvThisMonthTotalFee;//本月业绩
    /**
     * Shows the figure opposite to the headline, chosen by guiderType.
     */
    private TextView tvThisMonthCommission;//本月佣金
    private TextView tvCustomerCount;
    private TextView tvCustomerCountToday;
    private TextView tvRangking;
    private RoundedImageView rivUserLogo;

    private DrawerLayout mDrawerLayout;
    private LinearLayout llytMeDrawer;
    private RoundedImageView rivMeUserLogo;
    private ImageView ivMeEditInfo;
    private TextView tvMeUserName;
    private RelativeLayout rlytMeMsg;

    private RelativeLayout rlytMeQuestions;
    private RelativeLayout rlytMeFeedback;
    private RelativeLayout rlytMeSettings;
    private RelativeLayout rlytCustomersOderList;
    /**
     * Visible only when the last loaded result had isSelfOrderTrade 1.
     */
    private RelativeLayout rlytMeBankCard;
    private TextView monthTotalPerformanceTitleView;
    private TextView monthCommissionTitleView;
    private TextView meStoreView;//个人中心门店名称
    private TextView titleStoreView;//标题门店

    // 未读消息
    private TextView totalCommentMsgCountView;

    private BaseDialog bankDialog;
    /**
     * Assigned inside the bank dialog's initView; showBindDialog dereferences both this field and
     * taobaoPayLayout.
     */
    private LinearLayout bindBankLayout;

    private LinearLayout taobaoPayLayout;


    /**
     * Builds the bank prompt: "go" dismisses it and opens card binding, "no" dismisses it with a
     * toast saying binding stays possible from the drawer, and close just dismisses it.
     */
    private void initBankDialog() {
        bankDialog = new BaseDialog(getActivity(), R.layout.dialog_bind_bank, R.style.dialog_common) {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.go_bind_bank_btn:
                        bankDialog.dismiss();
                        startActivity(new Intent(getActivity(), BindBankCardActivity.class), false);
                        break;
                    case R.id.no_bind_bank_btn:
                        bankDialog.dismiss();
                        ToastUtil.show(getActivity(), "仍可以在个人中心绑定银行卡");
                        break;
                    case R.id.confirm_dialog_close_btn:
                        bankDialog.dismiss();
                        break;
                }
            }

            @Override
            public void initView() {
                super.initView();
                findViewById(R.id.go_bind_bank_btn).setOnClickListener(this);
                findViewById(R.id.no_bind_bank_btn).setOnClickListener(this);
                findViewById(R.id.confirm_dialog_close_btn).setOnClickListener(this);
                bindBankLayout = (LinearLayout) findViewById(R.id.bind_bank_layout_ll);
                taobaoPayLayout = (LinearLayout) findViewById(R.id.taobao_paysplit_ll);
                // This writes to the fragment's title field, so titleTv must already be assigned,
                // which initView does before calling this method.
                StringUtils2.setText(titleTv, getActivity().getResources().getString(R.string.app_name));
            }
        };
        // The dialog's own setup, which includes the initView above, runs from init.
        bankDialog.init();
    }

    private BindTaoBaoDialog taoBaoDialog;

    /**
     * The dialog's confirm button is routed to clickListener, and the fixed prompt text is set
     * here.
     */
    private void initBindTaobaoDialog() {
        taoBaoDialog = new BindTaoBaoDialog(getActivity());
        taoBaoDialog.setConfirmListener(clickListener);
        taoBaoDialog.setText("为了不影响佣金的到账\n需要绑定您的淘宝账号~");
    }

    /**
     * Dismisses the TaoBao prompt and asks the host to show its login dialog; the cast requires a
     * MainActivity host.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            taoBaoDialog.dismiss();
            ((MainActivity) getActivity()).showLoginDialog();

        }
    };

    /**
     * LoadDate passes 0 for the TaoBao case and 1 for the unbound-bank case. Both branches set the
     * same layout visibilities, and only 0 shows a dialog.
     */
    public void showBindDialog(int isSelfOrderTrade) {
        if (isSelfOrderTrade == 0) {
            bindBankLayout.setVisibility(View.VISIBLE);
            taobaoPayLayout.setVisibility(View.GONE);
            taoBaoDialog.show();
        } else {
            bindBankLayout.setVisibility(View.VISIBLE);
            taobaoPayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The two actions are checked separately, and the reload still goes through the isIniting
     * guard in initData.
     */
    class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.sylarix.shop.fragment.mainFragment".equals(action)) {
                initData();
            }
            if ("ACTION_CLOSE_DRAWER".equals(action)) {
                closeDrawer();//收缩抽屉
            }
        }
    }

    /**
     * Created and registered in onAttach; unregistered and nulled in onDetach.
     */
    private RefreshBroadcastReceiver receiver;


}
