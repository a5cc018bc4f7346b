/*
 * Hosts the member-invitation screen: a ViewPager with a DownAppFragment page and, when the haveWX
 * flag is non-zero, a FocusOfficialFragment page under a tab strip. initView reads that flag (from
 * the intent when online, from preferences when offline), may show BindTaoBaoDialog, sets the
 * title and registers a receiver that closes the screen on a message-sent broadcast, then builds
 * the pager. Fragments reach shared behaviour through the activity. DownAppInfoProvider loads and
 * memoises the download-app response from the server or the local cache, and shareApp and
 * shareFocus open the share UI.
 */
package app.valrelin.client.view.customerDevelop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.helper.GoodsDetailHelper;
import app.valrelin.core.TBaoAuthUtil;
import app.valrelin.core.AppConfig;
import app.valrelin.core.LocalDbCache;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.a15715.model.response.BaseResponse;
import app.valrelin.a15715.model.modelWork.webPage.ShareUrlBuilder;
import app.valrelin.client.view.BindTaoBaoDialog;

import com.android.volley.VolleyError;
import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.androidframe.customView.PagerSlidingTabStrip;
import com.sylarix.androidframe.framework.model.preference.PreferenceUtil;
import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.Logger;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.util.NetUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import welrevio.umengcenter.share.DefaultPlatforms;
import welrevio.umengcenter.share.Platform;
import welrevio.umengcenter.share.ShareCenter;
import welrevio.umengcenter.share.ShareContent;

import org.json.JSONObject;

public class DownShareActivity extends BaseActivity implements TBaoAuthUtil.TAuthCallBack {
    private static final String TAG = "DownShareActivity";

    /**
     * Public flag set by registerBroadcast. initView registers the receiver only while it is
     * false.
     */
    public boolean isRegister = false;
    /**
     * Backs MyPagerAdapter, and its order must match tabTitle: index 0 is the download page and
     * index 1 is the official-account page.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] tabTitle = {"下载APP", "关注公众号"};
    /**
     * Zero means only the download page is kept and the tab strip is hidden.
     */
    private int isBindWX;
    private BindTaoBaoDialog taoBaoDialog;
    /**
     * One provider per activity, so its memoised response lasts as long as the activity and is
     * shared by every fragment that asks for it.
     */
    private DownAppInfoProvider downAppInfoProvider = new DownAppInfoProvider(this);

    public static final class DownAppInfoProvider {

        private DownShareActivity activity;
        /**
         * Null until a server reply or a cache read succeeds. After that it is replaced on each
         * successful load.
         */
        private BaseResponse latestInfo;

        public DownAppInfoProvider(DownShareActivity activity) {
            this.activity = activity;
        }

        /**
         * With forceServer false and a memoised response, onSuccess is called synchronously.
         * Otherwise the network check chooses the server, which answers asynchronously, or the
         * local cache. Callers therefore must not assume either timing.
         */
        public void loadDownAppInfo(final boolean forceServer, final DownAppInfoCallback callback) {
            if (forceServer || latestInfo == null) {
                if (NetUtil.isNetworkAvailable(activity)) {
                    loadFromServer(callback);

                } else {
                    loadFromCache(callback);
                }
            } else {
                callback.onSuccess(latestInfo);
            }
        }

        private void loadFromCache(DownAppInfoCallback callback) {
            ArrayList<JSONObject> serverResponseJsons = LocalDbCache.getInstance(activity).loadTwoDimensionJsonList();
            // Only the first stored JSON is used. A null or empty cache list is reported as an
            // error with the offline message.
            if (serverResponseJsons != null && serverResponseJsons.size() > 0) {
                JSONObject json = serverResponseJsons.get(0);
                latestInfo = new BaseResponse(json);
                callback.onSuccess(latestInfo);

            } else {
                callback.onError("网络连接不可用");

            }
        }

        private void loadFromServer(final DownAppInfoCallback callback) {
            GuiderApi.getInstance().getDownloadAppInfo(AppConfig.guider.getGuiderId(), new ActivityJsonListener(activity) {
                @Override
                public void onSuccess(JSONObject json) {
                    // The raw reply is stored in the local cache before parsing, so later offline
                    // loads can reuse it.
                    LocalDbCache.getInstance(context).saveTwoDimensionJson(json);

                    latestInfo = new BaseResponse(json);
                    callback.onSuccess(latestInfo);
                }

                // Server failures are reported to the caller through onError.
                @Override
                public void onFailure(VolleyError error) {
                    callback.onError("网络请求失败");
                }
            });
        }
    }

    /**
     * Also declares the JSON keys read from the response with getResultString. Implementations
     * inherit them, as DownAppFragment does for QR_CODE_URL.
     */
    public interface DownAppInfoCallback {
        String QR_CODE_URL = "qrCodeUrl";
        String WECHAT_PUBLIC_QR_CODE = "wechatPulicQRCode";
        String GUIDER_CODE = "guiderCode";

        void onSuccess(BaseResponse response);

        void onError(String msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_downshare_layout, R.layout.title_default);

    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initView() {
        super.initView();

        // Must run before the pager is built, because isBindWX decides whether the second page
        // exists.
        collectIntentData();

        showBindTBDialogIfNeeded();

        initTitle();

        if (!isRegister) {
            registerBroadcast();
        }


        ViewPager vp_invitation_detail = (ViewPager) findViewById(R.id.vp_invitation_detail);
        PagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());

        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
        tabStrip.setIndicatorColor(Color.argb(255, 242, 93, 86));
        tabStrip.setCurrentTabTextColor(Color.argb(255, 242, 93, 86));
        tabStrip.setTextSize(DisplayUtil.dpToPx(this, 14.0F));
        tabStrip.setTextColor(Color.argb(255, 68, 68, 68));


        DownAppFragment downAppFragment = new DownAppFragment();
        FocusOfficialFragment focusOfficialFragment = new FocusOfficialFragment();
        fragments.add(downAppFragment);
        fragments.add(focusOfficialFragment);
        // A zero flag removes the second fragment and hides the tabs. notifyDataSetChanged is
        // called before the adapter is attached, so the pager sees a count of 1 from the start.
        if (isBindWX == 0) {
            tabStrip.setVisibility(View.GONE);
            fragments.remove(focusOfficialFragment);
            adapter.notifyDataSetChanged();
        }
        vp_invitation_detail.setAdapter(adapter);
        // Attached after setAdapter, so the pager already has its adapter when the strip is linked
        // to it.
        tabStrip.setViewPager(vp_invitation_detail);
        findViewById(R.id.ibt_back).setOnClickListener(onclickListener);
    }

    public DownAppInfoProvider getDownAppInfoProvider() {
        return downAppInfoProvider;
    }

    private void collectIntentData() {
        Intent intent = getIntent();
        // The intent extra defaults to 0. When online it is stored for later use, and when offline
        // the last stored value replaces it.
        isBindWX = intent.getIntExtra("haveWX", 0);
        if (NetUtil.isNetworkAvailable(this)) {//有网
            PreferenceUtil.putInt(this, "haveWX", isBindWX);
        } else {//无网
            isBindWX = PreferenceUtil.getInt(this, "haveWX");
        }
    }

    private void showBindTBDialogIfNeeded() {

        int isBindTaoBao = PreferenceUtil.getInt(DownShareActivity.this, "isBindTaoBao");
        int isSelfOrderTrade = PreferenceUtil.getInt(DownShareActivity.this, "isSelfOrderTrade");
        // The binding prompt appears only when both preference flags are 0.
        if (isBindTaoBao == 0 && isSelfOrderTrade == 0) {
            taoBaoDialog = new BindTaoBaoDialog(DownShareActivity.this);
            taoBaoDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    taoBaoDialog.dismiss();
                    // The dialog is closed before login starts. This activity receives the outcome
                    // through the TAuthCallBack methods at the end.
                    TBaoAuthUtil.loginByUserId(DownShareActivity.this, AppConfig.guider.getGuiderId(), DownShareActivity.this);
                }
            });
            taoBaoDialog.setText("为了不影响佣金的到账" + "\n" + "需要绑定您的淘宝账号~");
            taoBaoDialog.show();

        }
    }

    /**
     * Shared by the back button and the iv_share prompt icon that initTitle sets up.
     */
    private View.OnClickListener onclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ibt_back: {
                    finish();

                }
                break;
                case R.id.iv_share:
                    GoodsDetailHelper.openCouponsPage(DownShareActivity.this);
                    break;
            }
        }
    };

    private void initTitle() {
        ((TextView) findViewById(R.id.tv_title)).setText("邀请会员");
        ImageView showDescriptionImageView = (ImageView) findViewById(R.id.iv_share);
        showDescriptionImageView.setBackgroundResource(R.drawable.ic_prompt1);
        showDescriptionImageView.setOnClickListener(onclickListener);
        showDescriptionImageView.setVisibility(View.VISIBLE);
    }

    public void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_send_message_success");
        registerReceiver(msgSuccessReceiver, filter);
        isRegister = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    private BroadcastReceiver msgSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("action_send_message_success")) {
                finish();
            }
        }
    };

    /**
     * getCount follows the fragments list, so removing the second fragment drops its tab. Titles
     * are indexed by position in the two-entry tabTitle array.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitle[position];
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {

            // Each fragment receives its page index under "type": 0 for the download page, 1 for
            // the official-account page.
            Bundle args = new Bundle();
            args.putInt("type", position);
            fragments.get(position).setArguments(args);
            return fragments.get(position);
        }

    }

    public void shareApp() {

        MobclickAgent.onEvent(DownShareActivity.this, "DownLaiDianYiTabShareEvent");

        String appLogo = AppConfig.getLogoUrl();
        // The default logo from AppConfig is used unless the "appType" preference is non-zero, in
        // which case the stored "appLogo" is used.
        int type = PreferenceUtil.readInt(this, "appType", 0);
        if (type != 0) {
            appLogo = PreferenceUtil.readString(this, "appLogo");
        }
        ShareContent shareContent = new ShareContent();
        shareContent.setTitle("重要的事只说一遍！“" + AppConfig.guider.getBusinessName() + "”会员身份限量领取啦！");
        shareContent.setContent("领特殊身份，享会员特权，还能召唤暖暖的专属导购哦！");
        shareContent.setImageUrl(appLogo);
        // The share link is the H5 base URL plus /downShare with the guider id, then passed
        // through ShareUrlBuilder.appendParams.
        String url = AppConfig.getH5Url() + "/downShare?guideId=" + AppConfig.guider.getGuiderId();
        shareContent.setUrl(ShareUrlBuilder.appendParams(url, false));
        Platform[] platforms = DefaultPlatforms.getAppSharePlatforms();
        ShareCenter.getInstance().showShareUi(DownShareActivity.this, shareContent, platforms, null, null);
    }

    /**
     * Shares only the given image, offered on the image-share platforms, with no title, text or
     * link.
     */
    public void shareFocus(String headPic) {
        ShareContent shareContent = new ShareContent();
        shareContent.setImageUrl(headPic);
        Platform[] platforms = DefaultPlatforms.getImageSharePlatforms();
        ShareCenter.getInstance().showShareUi(DownShareActivity.this, shareContent, platforms, null, null);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is cleared after it is unregistered, so this block can run only once.
        if (msgSuccessReceiver != null) {
            unregisterReceiver(msgSuccessReceiver);
            msgSuccessReceiver = null;
        }

    }

    @Override
    public void onLoginTaobaoSucess(int userId, int guiderId, String nick) {
        Logger.d(TAG, "nick=" + nick);
    }

    @Override
    public void onLoginTaobaoFailure() {

    }
}
