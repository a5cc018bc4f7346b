/*
 * Builds the guider's settings screen and routes every registered tap through the single onClick
 * handler. On start it measures the image cache on a background task and loads the guider's
 * profile from the server. That profile decides whether the customer-service phone row appears and
 * which image the comment switch shows. Clearing the cache, toggling comments, checking for a new
 * version and logging out each go through a dialog or a server call. The cache size, the profile
 * bean and the update info are kept in fields so later steps can reuse them: the progress text,
 * the switch toggle and the APK download.
 */
package app.valrelin.a15715.view.settting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.helper.CallPhoneHelper;
import app.valrelin.core.App;
import app.valrelin.core.AppConfig;
import app.valrelin.core.LocalDbCache;
import app.valrelin.core.TBaoAuthUtil;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.a15715.model.javabean.UpdateInfoBean;
import app.valrelin.a15715.model.javabean.guider.MyInfoBean;
import app.valrelin.a15715.model.response.BaseResponse;
import app.valrelin.a15715.presenter.H5.WebPageNavigator;
import app.valrelin.customer.sdk.IM.AfterSaleFeature;
import app.valrelin.client.view.ValrelinBaseActivity;
import app.valrelin.client.view.VersionUpdateDialog;
import app.valrelin.client.view.comment.CommentBlackListActivity;
import app.valrelin.a15715.view.login.LoginActivity;
import app.valrelin.a15715.view.login.LoginPasswordSetActivity;
import app.valrelin.a15715.view.message.MessageRemindActivity;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.sylarix.androidframe.common.file.FileSizeUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.androidframe.framework.model.preference.PreferenceUtil;
import com.sylarix.businessframe.framework.model.request.DownloadUtil;
import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import welrevio.umengcenter.push.PushCenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统设置
 * 
 */
public class MySettingActivity extends ValrelinBaseActivity implements View.OnClickListener {

    public static final String EXIT_LOGIN = "exit";

    /**
     * Filled by the profile request in initData; showCallCenter reads both, so it must only run
     * after they are set.
     */
    private String businessMobile, businessName;// 电话，名称

    /**
     * Assigned only in showCallCenter; showPhoneCallDialog reads them, which holds because the
     * phone row gets its click listener in that same method.
     */
    private TextView callCenter, csPhone;

    private ImageView ivCommentSwitch;//评论开关

    private RelativeLayout checkVersionRl, logout, about, mySettingMessage, mySettingHelp, mySettingBlackList;

    private TextView cacehSizeTv, versionNum;// 缓存大小&版本号

    /**
     * Formatted total size of the cache directory, written by CacheSizeTask; the clear-cache
     * progress text uses it as the denominator.
     */
    private String cacheSize = "";

    /**
     * Set by GetVersionInfo when the server reports an update; showUpdateDialog and the download
     * thread both read this field.
     */
    private UpdateInfoBean info;// 版本

    /**
     * Time in milliseconds of the last accepted version check; starting at 0 makes the first tap
     * always pass the 3000 ms gap test in onClick.
     */
    private long checkVersionTime = 0;// 防止连续点击

    /**
     * Starts as an empty bean so the comment switch handler has an object to read before the
     * profile response arrives; it is replaced on a successful load.
     */
    private MyInfoBean myInfo = new MyInfoBean();

    /**
     * True from the moment a comment-switch request is sent until its callback runs, whether that
     * is success or error.
     */
    private boolean isSetting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_my_setting, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText("");
        tv.setTextSize(20);
        ImageButton back = (ImageButton) findViewById(R.id.ibt_back);
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        ImageView share = (ImageView) findViewById(R.id.iv_share);
        share.setVisibility(View.INVISIBLE);
        RelativeLayout modifyPassword = (RelativeLayout) findViewById(R.id.rl_my_modification_password);
        modifyPassword.setOnClickListener(this);
        RelativeLayout deleCache = (RelativeLayout) findViewById(R.id.my_setting_clear_cache);
        deleCache.setOnClickListener(this);
        cacehSizeTv = (TextView) findViewById(R.id.cache_size);
        checkVersionRl = (RelativeLayout) findViewById(R.id.my_setting_check_version);
        checkVersionRl.setOnClickListener(this);
        versionNum = (TextView) findViewById(R.id.version_num);
        logout = (RelativeLayout) findViewById(R.id.btn_loginout);
        logout.setOnClickListener(this);
        about = (RelativeLayout) findViewById(R.id.rl_my_setting_about);
        about.setOnClickListener(this);
        mySettingMessage = (RelativeLayout) findViewById(R.id.rl_my_setting_message);
        mySettingMessage.setOnClickListener(this);
        ivCommentSwitch = (ImageView) findViewById(R.id.iv_comment_switch);
        ivCommentSwitch.setOnClickListener(this);
        mySettingBlackList = (RelativeLayout) findViewById(R.id.rl_my_setting_blacklist);
        mySettingBlackList.setOnClickListener(this);

        TextView evaluateTipTv = (TextView) findViewById(R.id.my_setting_evaluate_tip_tv);
        evaluateTipTv.setText("(开启评论后，顾客可评论" + AppConfig.getGuiderAlias(this) + "");
        setFirstLoading(false);
    }

    @Override
    public void initData() {
        super.initData();
        // Measures the cache off the main thread; the result reaches cacheSize and cacehSizeTv
        // through CacheSizeTask.showCacheSize.
        new CacheSizeTask().execute(new Void[0]);// 加载缓存大小
        // Requests the current guider's profile; because onError is empty, an empty payload or a
        // parse failure leaves the screen as laid out.
        GuiderApi.getInstance().getGuiderMine(AppConfig.guider.getGuiderId(), new ResultCallback(this) {
            @Override
            public void onResult(ApiResult result) throws Exception {
                try {
                    JsonBeanParser<MyInfoBean> myInfo;
                    myInfo = new JsonBeanParser<>();
                    if (!StringUtils2.isEmpty(result.getData())) {
                        businessMobile = result.getString("businessMobile");
                        businessName = result.getString("businessName");
                        AppConfig.setBusinessMobile(MySettingActivity.this, businessMobile);
                        // With no mobile number the phone row is hidden, so showCallCenter never
                        // runs and the row never gets a click listener.
                        if (!StringUtils2.isEmpty(businessMobile)) {
                            showCallCenter();
                        } else {
                            findViewById(R.id.rl_my_setting_csphone).setVisibility(View.GONE);
                        }
                        //设置客服H5url
                        AfterSaleFeature.saveConfig(result);
                        String h5Url = result.getString("");
                        AppConfig.setH5Url(h5Url);

                        // Parses the whole data payload into the bean; the switch shows on only
                        // when the comment flag equals 1, and off for any other value.
                        MySettingActivity.this.myInfo = myInfo.fromJson(result.getData(), MyInfoBean.class);
                        if (MySettingActivity.this.myInfo.getIsOpenComment() == 1) {
                            ivCommentSwitch.setImageResource(R.drawable.btn_on);
                        } else {
                            ivCommentSwitch.setImageResource(R.drawable.btn_off);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception in the block lands here and goes to the empty onError, so a
                    // failed parse leaves the switch image unchanged.
                    this.onError(1);
                }
            }

            @Override
            public void onError(int errorCode) {
            }
        });
    }

    /**
     * Shows the phone row and wires its click handler; the name span colours every character
     * except the last four, e.g. a 10-character string is coloured at indexes 0 to 5.
     */
    private void showCallCenter() {
        findViewById(R.id.rl_my_setting_csphone).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_my_setting_csphone).setOnClickListener(this);
        csPhone = (TextView) findViewById(R.id.my_setting_csphone);
        callCenter = (TextView) findViewById(R.id.tv_callcenter);
        SpannableString sp = new SpannableString(businessName + "");
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, sp.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StringUtils2.setText(csPhone, businessMobile);
        callCenter.setText(sp);
    }

    /**
     * Deletes the files directly inside the image cache directory on a background task while a
     * horizontal progress dialog counts them; subdirectories are skipped.
     */
    protected void deleteImageCache() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] args) {
                // The cast works because execute is called with a Void[], which a raw AsyncTask
                // receives as the args array itself.
                return this.deleteFiles((Void[]) args);
            }

            @Override
            protected void onPostExecute(Object result) {
                dismissAndClear((String) result);
            }

            @Override
            protected void onProgressUpdate(Object[] values) {
                // publishProgress is given a String[], so values arrives as that same array and
                // the cast holds.
                updateProgress((String[]) values);
            }

            protected String deleteFiles(Void... params) {
                File appDir = StorageUtils.getCacheDirectory(MySettingActivity.this);
                // Running byte total of the files attempted; each length is added before its
                // delete call, so a file that fails to delete still counts.
                long deleteSize = 0;
                File[] files = appDir.listFiles();
                if (files != null) {
                    int length = files.length;
                    // The maximum is the number of entries, directories included, while progress
                    // only advances on successful file deletes, so the bar can end below its
                    // maximum.
                    dialog.setMax(length);
                    int progress = 0;
                    for (File file : files) {
                        if (file.isFile()) {
                            deleteSize += (int) file.length();
                            if (file.delete()) {
                                dialog.setProgress(++progress);
                                // Example: files of 1024, 2048 and 4096 bytes, all deleted, give
                                // progress 1, 2, 3 and published totals of 1024, 3072 and 7168
                                // bytes, each formatted by FileSizeUtil.
                                this.publishProgress(new String[]{FileSizeUtil.formatFileSize(deleteSize)});
                            }
                        }
                    }
                }
                // Returns null, so onPostExecute hands null to dismissAndClear, which does not
                // read it.
                return null;
            }

            // Runs on the main thread after the background work, so it may dismiss the dialog and
            // update the size label.
            protected void dismissAndClear(String result) {
                super.onPostExecute(result);
                dialog.dismiss();
                MySettingActivity.this.cacehSizeTv.setText("");
            }

            protected void updateProgress(String... values) {
                super.onProgressUpdate(values);
                if (!StringUtils2.isEmpty(values[0])) {
                    // Shows progress as deleted-so-far over total, taking the total from
                    // cacheSize; if CacheSizeTask has not finished, the total is whatever
                    // cacheSize holds at that moment.
                    dialog.setProgressNumberFormat(values[0] + "/" + cacheSize);
                }
            }
        }.execute(new Void[0]);
    }

    /**
     * Only the positive button starts deleteImageCache; the negative button just closes the
     * dialog.
     */
    private void showClearCacheDialog() {
        new AlertDialog.Builder(this).setTitle("").setMessage("")
                .setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteImageCache();
                    }
                }).setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        // Every view registered in initView or showCallCenter shares this listener, and each case
        // tells them apart by id.
        switch (v.getId()) {
            case R.id.ibt_back:
                this.onBackPressed();
                break;
            case R.id.rl_my_setting_message:
                startActivity(new Intent(this, MessageRemindActivity.class));
                break;
            case R.id.iv_comment_switch://评论开关操作
                // Sends 1 when the stored flag is not 1 or an earlier switch request is still
                // pending, otherwise sends 0; the image and myInfo change only when the server
                // callback succeeds.
                if (myInfo.getIsOpenComment() != 1 || isSetting) {
                    saveCommentSwitchSetting(1);
                    isSetting = true;
                } else {
                    saveCommentSwitchSetting(0);
                    isSetting = true;
                }
                break;
            case R.id.rl_my_setting_blacklist:
                startActivity(new Intent(this, CommentBlackListActivity.class));
                break;
            case R.id.rl_my_modification_password:
                Intent i3 = new Intent();
                i3.setClass(this, LoginPasswordSetActivity.class);
                // The password screen receives the guider's mobile and the value modification
                // under the isState key.
                i3.putExtra("mobile", AppConfig.guider.getMobile());
                i3.putExtra("isState", "modification");
                startActivity(i3);
                break;
            case R.id.my_setting_clear_cache:
                // The analytics event fires on every tap, even if the user then cancels the
                // confirmation dialog.
                MobclickAgent.onEvent(this, "GuiderSystemSettingClearTmpPicsEvent");
                showClearCacheDialog();
                break;
            case R.id.my_setting_check_version:
                // Ignores taps within 3000 ms of the last accepted one; e.g. after a tap accepted
                // at 10000 ms, a tap at 12000 ms is dropped and one at 13500 ms goes through.
                if (System.currentTimeMillis() - checkVersionTime > 3000) {
                    checkVersionTime = System.currentTimeMillis();
                    try {
                        // getVersionName throws if the package lookup fails; the catch keeps the
                        // tap from crashing and skips the check.
                        GetVersionInfo(getVersionName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.rl_my_setting_csphone: {
                // Reachable only after showCallCenter has attached this listener, so callCenter
                // and csPhone are set by then.
                showPhoneCallDialog();
            }
            break;
            case R.id.rl_my_setting_about:
                MobclickAgent.onEvent(this, "GuiderSystemSettingAboutGuiderEvent");
                WebPageNavigator navigator = new WebPageNavigator(this);
                navigator.openCurrentActivity();
                break;
            case R.id.btn_loginout:
                MobclickAgent.onEvent(this, "GuiderSystemSettingLoginOutEvent");
                // The event is recorded before the confirmation dialog, so it counts taps rather
                // than confirmed logouts.
                loginOut();
                break;
        }
    }

    /**
     * setContentView comes after show(), so the AlertDialog's own layout, installed when the
     * dialog is first shown, does not replace the custom one.
     */
    private void showPhoneCallDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(MySettingActivity.this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_callphone);
        TextView tvtitle = (TextView) dialog.getWindow().findViewById(R.id.tv_title);
        TextView tvphone = (TextView) dialog.getWindow().findViewById(R.id.tv_phone);
        SpannableString sp = new SpannableString("" + callCenter.getText());
        // The title is coloured from index 2 up to four characters before the end, e.g. a
        // 12-character text is coloured at indexes 2 to 7.
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("")), 2, sp.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvtitle.setText(sp);
        StringUtils2.setText(tvphone, csPhone.getText().toString());

        dialog.getWindow().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallPhoneHelper callPhoneHelper = new CallPhoneHelper(MySettingActivity.this);
                callPhoneHelper.setMode(2);
                // Dials the number shown in the settings row, which showCallCenter filled from
                // businessMobile.
                callPhoneHelper.call(csPhone.getText().toString());
                dialog.dismiss();
            }
        });
    }

    /**
     * 保存评论开关设置
     */
    public void saveCommentSwitchSetting(final int openState) {
        // Submits the chosen state for the current guider; on success the bean stores openState as
        // a string and the switch image follows openState. isSetting is cleared in both callbacks,
        // so the next tap reads the stored flag again.
        GuiderApi.getInstance().submitCommentSet(AppConfig.guider.getGuiderId(), openState,
                new ResultCallback(this) {
                    @Override
                    public void onResult(ApiResult result) throws Exception {
                        myInfo.setIsOpenComment(openState + "");
                        if (openState == 1) {
                            ivCommentSwitch.setImageResource(R.drawable.btn_on);
                        } else {
                            ivCommentSwitch.setImageResource(R.drawable.btn_off);
                        }
                        isSetting = false;
                    }

                    @Override
                    public void onError(int errorCode) {
                        isSetting = false;
                    }
                });

    }

    /**
     * The positive button performs the whole logout; the negative button only closes the dialog.
     */
    private void loginOut() {
        new AlertDialog.Builder(this).setTitle("确定退出登录？").setIcon(R.drawable.ic_launcher_valrelin)
                .setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The steps run in this order: mark re-login, sign out through TBaoAuthUtil only
                // when an int preference equals 1, clear push state, delete every row of the local
                // customerinfo table, then drop the in-memory guider.
                App.getContext().setIsReLogin(true);
                if (PreferenceUtil.getInt(MySettingActivity.this, "") == 1) {
                    TBaoAuthUtil.logout(MySettingActivity.this);
                } else {
                    ToastUtil.show(MySettingActivity.this, "");
                }
                PushCenter pushCenter = new PushCenter(MySettingActivity.this);
                pushCenter.clear();
                SQLiteDatabase database = LocalDbCache.getInstance(MySettingActivity.this.getApplication()).getDatabase();
                String sql = "delete from customerinfo ";
                database.execSQL(sql);
                // Cleared after every step that needs the guider; any later read of
                // AppConfig.guider would get null, and nothing below this line reads it.
                AppConfig.guider = null;

                Intent intent = new Intent(MySettingActivity.this, LoginActivity.class);
                startActivity(intent);
                MySettingActivity.this.finishAnimation();
                sendBroadcast(new Intent("CLOSE_MAINACTIVITY_FOR_RELOGIN"));
            }
        }).create().show();

    }

    /**
     * Reads versionName of this app's own package; a failed lookup throws
     * PackageManager.NameNotFoundException, which the method passes up to its caller.
     */
    private String getVersionName() throws Exception {
        PackageManager pm = getPackageManager();
        PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
        return pi.versionName;
    }

    // 检查APP版本
    public void GetVersionInfo(String currentVersion) {

        // Sends the installed version and the platform name. A reply that is not a success is
        // ignored without any message, while network failures and JSON errors both show the same
        // retry toast.
        GuiderApi.getInstance().getGuiderVersionInfo(currentVersion, "android",
                new ActivityJsonListener(this) {

                    @Override
                    public void onSuccess(JSONObject json) {
                        BaseResponse res = new BaseResponse(
                                json);
                        if (res.isSuccess()) {
                            try {
                                JsonBeanParser<UpdateInfoBean> info = new JsonBeanParser<>();
                                // The update data sits under the Result key of the reply; the
                                // parsed bean replaces the info field that showUpdateDialog and
                                // the download read.
                                MySettingActivity.this.info = info.fromJson(json.getString("Result"), UpdateInfoBean.class);
                                if (MySettingActivity.this.info.getUpdateFlag()) {
                                    showUpdateDialog();
                                    versionNum.setText("" + MySettingActivity.this.info.getVersionCode());
                                } else {
                                    ToastUtil.showText(MySettingActivity.this, "当前安装版本已是最新版本");
                                    versionNum.setText("当前已为最新版本");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.showText(MySettingActivity.this, "获取版本信息失败，请重新操作");
                            }
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        ToastUtil.showText(MySettingActivity.this, "获取版本信息失败，请重新操作");
                    }
                });
    }

    /**
     * The listener's onUpdate ignores its argument and downloads using the info field, which is
     * the same bean given to the dialog here.
     */
    private void showUpdateDialog() {
        VersionUpdateDialog versionDialog = new VersionUpdateDialog(this,
                info);
        versionDialog.setOnUpdateListener(new VersionUpdateDialog.OnUpdateListener() {

            @Override
            public void onUpdate(UpdateInfoBean info) {
                downLoadApk();
            }

            @Override
            public void onCancel() {
            }
        });
        if (!versionDialog.isShowing()) {
            versionDialog.show();
        }
    }

    /**
     * Runs the download on its own thread and passes the progress dialog into
     * DownloadUtil.downloadFile. When the file returns, the thread waits 3000 ms, starts the
     * installer, then dismisses the dialog; any exception dismisses it and shows a failure toast.
     */
    protected void downLoadApk() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载更新");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        new Thread() {
            public void run() {
                try {
                    Logger.log("" + info.getUpdateUrl());
                    File file = DownloadUtil.downloadFile(info.getUpdateUrl(), progressDialog);
                    sleep(3000);
                    installApk(file);
                    progressDialog.dismiss(); // 结束掉进度条对话框

                } catch (Exception e) {
                    progressDialog.dismiss(); // 结束掉进度条对话框
                    ToastUtil.showText(MySettingActivity.this, "下载新版本失败");
                    e.printStackTrace();
                }
            }

            ;
        }.start();
    }

    /**
     * Opens the downloaded file through ACTION_VIEW with the package-archive MIME type and a Uri
     * from Uri.fromFile, then finishes this activity.
     */
    protected void installApk(File file) {
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        startActivity(intent);
        MySettingActivity.this.finish();
    }

    /**
     * Measures the cache directory in the background and shows the size; as a raw AsyncTask, it
     * receives execute's Void[] in doInBackground as the array itself.
     */
    private class CacheSizeTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] args) {
            return this.loadCacheSize((Void[]) args);
        }

        @Override
        protected void onPostExecute(Object result) {
            this.showCacheSize((String) result);
        }

        protected String loadCacheSize(Void... params) {
            // This local long shadows the outer String field of the same name; only showCacheSize
            // sets the field.
            long cacheSize = FileSizeUtil.getFolderSize(StorageUtils
                    .getCacheDirectory(MySettingActivity.this));
            return FileSizeUtil.formatFileSize(cacheSize);
        }

        protected void showCacheSize(String result) {
            super.onPostExecute(result);
            // A blank result leaves both the field and the label untouched.
            if (!StringUtils2.isBlank(result)) {
                cacheSize = result;
                if (cacheSize.equals("")) {
                    cacheSize = "";
                }
                cacehSizeTv.setText(cacheSize);
            }
        }
    }
}
