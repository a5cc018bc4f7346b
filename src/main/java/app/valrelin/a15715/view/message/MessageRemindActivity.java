/*
 * Loads one guider's message-reminder settings from the server, shows each as an on/off switch
 * image, and sends the edited set back when the activity finishes. initView binds the views.
 * initData covers the form and starts the request. The result callback stores four 0/1 flags and
 * the quiet-hours window, then sets isGetdata. Clicks flip the flags or open an hour/minute picker
 * popup that writes startTime or endTime. finish() clears the times if quiet mode is off and posts
 * the settings only after a successful load. A separate helper uses reflection on AppOpsManager to
 * check whether the app may post notifications.
 */
package app.valrelin.a15715.view.message;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.client.model.javabean.message.MySysmessageInfoBean;
import app.valrelin.client.view.ValrelinBaseActivity;

import com.android.volley.VolleyError;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseActivity;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The activity is its own listener for clicks, picker formatting, scroll and value events, and the
 * dialog's two buttons; the scroll and value-change handlers do nothing.
 */
public class MessageRemindActivity extends ValrelinBaseActivity implements View.OnClickListener, NumberPicker.Formatter, NumberPicker.OnScrollListener, NumberPicker.OnValueChangeListener, MessageDialog.DialogOnclik {

    private TextView tvTitle;//标题
    private ImageView ivNewMemberMassage;//新会员消息
    /**
     * Each *IsTurnOn field holds 1 for on or 0 for off, matches its switch image, and is sent back
     * unchanged by setBusinessMsgTips.
     */
    private int freshMemberIsTurnOn;  //新会员消息是否打开

    private ImageView ivUpgradeMassage;//会员升级消息
    private int memberUpdateIsTurnOn; //会员升级消息是否打开

    private ImageView ivBirthdayMassage;//生日关怀消息

    private int memberBirthdayIsTurnOn; //生日消息是否打开

    private ImageView ivNewOrderMassage;//新订单消息

    private int freshOrderIsTurnOn;//新订单消息是否打开

    private ImageView ivMassage;//免打扰消息
    private int noDisturbIsTurnOn;  //免打扰消息是否打开
    private LinearLayout llMessageTime;//时间
    private RelativeLayout rlStartTime;//开始时间
    private RelativeLayout rlToast;//我的设置提醒
    private RelativeLayout rlEndTime;//结束时间
    private TextView tvStartTime;
    private TextView tvEndTime;
    /**
     * Quiet-hours bounds as "HH:mm" text. showTimeChoosePopWindow splits them on ':' to seed the
     * pickers, and finish() blanks them when quiet mode is off.
     */
    private String startTime;
    private String endTime;
    private View layoutShade;//遮罩层

    private final static int TURNON = 1;  //打开
    private final static int TURNOFF = 0;  //关闭

    private PopupWindow popup;
    private NumberPicker hours;  //小时
    private NumberPicker minutes; //分钟

    private TextView okBtn; //确定按钮

    private ViewGroup view;  //弹出框布局
    /**
     * Set by the start-row or end-row click; both the popup title and the OK handler read it to
     * decide which bound is written.
     */
    private boolean isStartTime; //点击是开始还是结束时间

    private boolean isGetdata = false; //是否获取到了数据

    /**
     * Names looked up by reflection on AppOpsManager in isNotificationEnabled: a check method and
     * the static field holding the notification op code.
     */
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    private MessageDialog valreLinDailog; //通知栏开启提醒


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_message_remind, R.layout.title_default);
        setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
    }

    @Override
    public void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.ibt_back).setOnClickListener(this);
        ivNewMemberMassage = (ImageView) findViewById(R.id.iv_new_member_massage);
        ivNewMemberMassage.setOnClickListener(this);
        ivUpgradeMassage = (ImageView) findViewById(R.id.iv_upgrade_massage);
        ivUpgradeMassage.setOnClickListener(this);
        ivBirthdayMassage = (ImageView) findViewById(R.id.iv_birthday_massage);
        ivBirthdayMassage.setOnClickListener(this);
        ivNewOrderMassage = (ImageView) findViewById(R.id.iv_new_order_massage);
        ivNewOrderMassage.setOnClickListener(this);
        ivMassage = (ImageView) findViewById(R.id.iv_massage);
        ivMassage.setOnClickListener(this);
        llMessageTime = (LinearLayout) findViewById(R.id.ll_message_time);
        rlStartTime = (RelativeLayout) findViewById(R.id.rl_start_time);
        rlStartTime.setOnClickListener(this);
        rlToast = (RelativeLayout) findViewById(R.id.rl_my_modification_toast);
        rlToast.setOnClickListener(this);
        // The custom-reminder row has a click handler but is hidden from the start, so its click
        // case cannot fire while it stays gone.
        rlToast.setVisibility(View.GONE);
        rlEndTime = (RelativeLayout) findViewById(R.id.rl_end_time);
        rlEndTime.setOnClickListener(this);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        layoutShade = findViewById(R.id.layout_shade);
        // The dialog is built once here and reused by showDialog; the activity receives its yes/no
        // callbacks.
        valreLinDailog = new MessageDialog(this);
        valreLinDailog.setValreLinOnclik(this);
    }

    @Override
    public void initData() {
        // Until the reply arrives, an opaque white shade covers the form and the title shows a
        // loading text, so the default switch states are never seen.
        startLoading();
        tvTitle.setText("正在加载网络配置信息");
        layoutShade.setBackgroundColor(Color.WHITE);
        layoutShade.setVisibility(View.VISIBLE);
        getBusinessMsgTips(String.valueOf(AppConfig.guider.getGuiderId()));
    }

    /**
     * 获取营业消息提示是否开启接口
     *
     * @param guiderId
     */
    private void getBusinessMsgTips(String guiderId) {
        GuiderApi.getInstance().getBusinessMsgTips(guiderId, callback);
    }

    /**
     * 消息提示的弹框
     */
    private void showDialog() {
        valreLinDailog.setMessageRemind("您现在无法接受到消息提醒通知，请到“系统设置”-“应用”-“示例应用”中开启");
        valreLinDailog.setEnterContent("取消");
        valreLinDailog.setCancelContent("确定");
        valreLinDailog.show();
    }


    /**
     * 接口回调
     */
    private ResultCallback callback = new ResultCallback(this) {
        @Override
        public void onResult(ApiResult apiResult) throws Exception {
            // The bean is parsed before any view or field changes; if parsing or applying throws,
            // isGetdata stays false.
            MySysmessageInfoBean mMySysmessageInfoBean = new JsonBeanParser<MySysmessageInfoBean>().fromJson(apiResult.getResult(),MySysmessageInfoBean.class);
            applyMessageSettings(mMySysmessageInfoBean);
            // Set once the settings are applied, so finish() never sends fields a failed reply left unset.
            isGetdata = true;
            tvTitle.setText("消息提醒设置");
            // After loading, the shade becomes a hidden translucent layer that is shown again
            // behind the time popup, and a click on it closes the popup.
            layoutShade.setVisibility(View.INVISIBLE);
            layoutShade.setBackgroundColor(Color.parseColor("#50000000"));
            layoutShade.setOnClickListener(MessageRemindActivity.this);
        }

        // Errors are not handled: the white shade and loading title stay, and because isGetdata
        // stays false, finish() sends nothing.
        @Override
        public void onError(int errorCode) {

        }

        private void applyMessageSettings(MySysmessageInfoBean mMySysmessageInfoBean) {
            Log.i(BaseActivity.TAG, mMySysmessageInfoBean.toString());
            // Each flag is stored exactly as the server sent it, and the click toggles depend on
            // it being 0 or 1.
            turnOnOrOff(mMySysmessageInfoBean.getFreshMember(), ivNewMemberMassage);
            freshMemberIsTurnOn = mMySysmessageInfoBean.getFreshMember(); //新会员提醒

            turnOnOrOff(mMySysmessageInfoBean.getMemberUpdate(), ivUpgradeMassage);
            memberUpdateIsTurnOn = mMySysmessageInfoBean.getMemberUpdate();//会员升级提醒

            turnOnOrOff(mMySysmessageInfoBean.getMemberBirthday(), ivBirthdayMassage);
            memberBirthdayIsTurnOn = mMySysmessageInfoBean.getMemberBirthday();//生日关怀提醒

            turnOnOrOff(mMySysmessageInfoBean.getFreshOrder(), ivNewOrderMassage);
            freshOrderIsTurnOn = mMySysmessageInfoBean.getFreshOrder();//新订单提醒

            // Quiet mode counts as off only when both times are null. The 08:00–12:00 defaults
            // then give the pickers a parseable value if the user switches the mode on.
            if (mMySysmessageInfoBean.getStartTime() == null && mMySysmessageInfoBean.getEndTime() == null) {
                llMessageTime.setVisibility(View.GONE);
                ivMassage.setImageResource(R.drawable.btn_off);
                setTime("08:00", "12:00");
                noDisturbIsTurnOn = TURNOFF;
            } else {
                ivMassage.setImageResource(R.drawable.btn_on);
                setTime(mMySysmessageInfoBean.getStartTime(), mMySysmessageInfoBean.getEndTime());
                noDisturbIsTurnOn = TURNON;
            }

        }

    };

    /**
     * 设置时间
     *
     * @param startTime
     * @param endTime
     */
    private void setTime(String startTime, String endTime) {
        // Keeps the labels and the fields in step; every change to the times passes through here.
        tvStartTime.setText(startTime);
        tvEndTime.setText(endTime);
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_shade://点击遮罩层
                // The shade is made visible only just before a popup is shown, so popup is
                // non-null when this case runs.
                popup.dismiss();
                layoutShade.setVisibility(View.GONE);
                break;
            case R.id.ibt_back: //返回
                finishAnimation();
                break;
            /**消息开启或关闭**/
            case R.id.iv_new_member_massage://新会员

                // 1 - x swaps 0 and 1, so 0 → 1 → 0; the image is then redrawn from the new value.
                freshMemberIsTurnOn = 1 - freshMemberIsTurnOn;
                turnOnOrOff(freshMemberIsTurnOn, ivNewMemberMassage);
                break;
            case R.id.iv_upgrade_massage: //会员升级
                memberUpdateIsTurnOn = 1 - memberUpdateIsTurnOn;
                turnOnOrOff(memberUpdateIsTurnOn, ivUpgradeMassage);
                break;
            case R.id.iv_birthday_massage://生日关怀
                memberBirthdayIsTurnOn = 1 - memberBirthdayIsTurnOn;
                turnOnOrOff(memberBirthdayIsTurnOn, ivBirthdayMassage);
                break;
            case R.id.iv_new_order_massage://新订单
                freshOrderIsTurnOn = 1 - freshOrderIsTurnOn;
                turnOnOrOff(freshOrderIsTurnOn, ivNewOrderMassage);
                break;
            case R.id.iv_massage: //是否被打扰
                noDisturbIsTurnOn = 1 - noDisturbIsTurnOn;
                // Turning quiet mode on shows the time rows and closes any open picker. Turning it
                // off only hides the rows; the last times stay in memory until finish() blanks
                // them.
                if (TURNON == noDisturbIsTurnOn) {
                    ivMassage.setImageResource(R.drawable.btn_on);
                    llMessageTime.setVisibility(View.VISIBLE);
                    if (popup != null) {
                        popup.dismiss();
                        layoutShade.setVisibility(View.GONE);
                    }
                } else {
                    ivMassage.setImageResource(R.drawable.btn_off);
                    llMessageTime.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_start_time:  //开始时间
                isStartTime = true;
                // The shade is shown before the popup so that taps outside the popup land on it
                // and close the popup.
                layoutShade.setVisibility(View.VISIBLE);
                showTimeChoosePopWindow();
                break;
            case R.id.rl_end_time: //结束时间
                isStartTime = false;
                layoutShade.setVisibility(View.VISIBLE);
                showTimeChoosePopWindow();
                break;

            case R.id.rl_my_modification_toast: //打开我的设置提醒
                startActivity(new Intent(this, CustomRemindActivity.class), false);
                break;

            case R.id.ok:  //选择时间确定按钮
                String hour;
                // Both values are padded to two digits, e.g. hour 7 and minute 5 give "07:05";
                // isStartTime decides which single bound changes.
                if (hours.getValue() < 10) {
                    hour = "0" + hours.getValue();
                } else {
                    hour = "" + hours.getValue();
                }

                String minute;
                if (minutes.getValue() < 10) {
                    minute = "0" + minutes.getValue();
                } else {
                    minute = "" + minutes.getValue();
                }

                if (isStartTime) {
                    startTime = hour + ":" + minute;
                } else {
                    endTime = hour + ":" + minute;
                }
                // setTime redraws both labels, and then the popup and the shade close.
                setTime(startTime, endTime);
                popup.dismiss();
                layoutShade.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }


    /**
     * 切换开启或关闭的图标
     *
     * @param isOn  0或1  1打开  0关闭
     * @param image
     */
    public void turnOnOrOff(int isOn, ImageView image) {
        // Any value other than 1, not only 0, shows the off image.
        if (1 == isOn) {
            image.setImageResource(R.drawable.btn_on);
        } else {
            image.setImageResource(R.drawable.btn_off);
        }
    }

    /**
     * 时间选择
     */
    public void showTimeChoosePopWindow() {
        // Reads the chosen bound, e.g. "08:00" splits into hour 8 and minute 0, then builds or
        // reuses the popup before setting the picker values.
        int nowHour, nowMinute;
        view = (ViewGroup) LayoutInflater.from(this).inflate(
                R.layout.pop_choose_time, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        if (isStartTime) {
            tvTitle.setText("开始时间");
            String str[] = this.startTime.split(":");
            nowHour = Integer.valueOf(str[0]);
            nowMinute = Integer.valueOf(str[1]);
        } else {
            tvTitle.setText("结束时间");
            String str[] = this.endTime.split(":");
            nowHour = Integer.valueOf(str[0]);
            nowMinute = Integer.valueOf(str[1]);
        }

        // setUpViews must run first because it assigns hours and minutes, which setUpData then
        // configures.
        setUpViews();
        setUpData(nowHour, nowMinute);
    }

    /**
     * 获取控件对象
     */
    private void setUpViews() {
        // A new popup is built from the newly inflated view when none exists or the last one is no
        // longer showing; otherwise the open popup and its pickers stay in use.
        if (popup == null || !popup.isShowing()) {
            popup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popup.setAnimationStyle(R.style.PopupAnimation);
            // The popup is anchored below the quiet-hours row.
            popup.showAsDropDown(findViewById(R.id.rl_message_time));
            hours = (NumberPicker) view.findViewById(R.id.id_hours);
            minutes = (NumberPicker) view.findViewById(R.id.id_minutes);
            okBtn = (TextView) view.findViewById(R.id.ok);
            okBtn.setOnClickListener(this);
        }

    }

    /**
     * 设置初始值
     *
     * @param nowHour
     * @param nowMinute
     */
    private void setUpData(int nowHour, int nowMinute) {

        hours.setFormatter(this);
        hours.setOnValueChangedListener(this);
        hours.setOnScrollListener(this);
        // The ranges 0–23 for hours and 0–59 for minutes are set before setValue, so the seeded
        // values fall inside them.
        hours.setMaxValue(23);
        hours.setMinValue(0);
        hours.setValue(nowHour);

        minutes.setFormatter(this);
        minutes.setOnValueChangedListener(this);
        minutes.setOnScrollListener(this);
        minutes.setMaxValue(59);
        minutes.setMinValue(0);
        minutes.setValue(nowMinute);
    }


    @Override
    public String format(int value) {
        String str = String.valueOf(value);
        if (value < 10) {
            str = "0" + str;
        }
        return str;
    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {

    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

    }

    @Override
    public void finish() {
        // With quiet mode off, both times are sent as empty strings instead of the last chosen
        // values.
        if (noDisturbIsTurnOn != TURNON) {
            startTime = "";
            endTime = "";
        }
        // The settings are posted just before the activity closes; the reply is only logged.
        setBusinessMsgTips();
        super.finish();
    }

    /**
     * 设置营业消息提示是否开启
     */
    private void setBusinessMsgTips() {
        // Guard that pairs with the flag set in the load callback, so the field defaults are never
        // posted.
        if (isGetdata) {
            Log.i(TAG, "" + freshMemberIsTurnOn + "--" + (memberUpdateIsTurnOn) + "--" + memberBirthdayIsTurnOn + "--" + freshOrderIsTurnOn + "--" + startTime + "--" + endTime);
            GuiderApi.getInstance().setBusinessMsgTips(String.valueOf(AppConfig.guider.getGuiderId()), freshMemberIsTurnOn, memberUpdateIsTurnOn, memberBirthdayIsTurnOn, freshOrderIsTurnOn, startTime, endTime, new ActivityJsonListener(this) {
                @Override
                public void onSuccess(JSONObject response) {
                    Logger.d("MessageRemindActivity", response.toString());
                }

                @Override
                public void onFailure(VolleyError arg0) {
                    Logger.d("MessageRemindActivity", arg0.toString());

                }
            });
        }
    }


    @Override
    public void yes(MessageDialog mMessageDialog) {
        mMessageDialog.dismiss();
        Logger.d("", "tv_cancel_daogoudia确定" + mMessageDialog);
    }

    @Override
    public void no(MessageDialog mMessageDialog) {
        Logger.d("", "tv_cancel_daogoudia取消" + mMessageDialog);
    }

    /**
     * Shows a toast when notifications are allowed; otherwise it opens the dialog that points the
     * user to the system app settings.
     */
    private void checkNotiPermission() {
        if (isNotificationEnabled(this)) {
            //你的通知栏可用

            ToastUtil.show(this, "通知栏消息可用");
        } else {
            showDialog();
            //你的通知栏不可用　去打开
        }
    }


    public boolean isNotificationEnabled(Context context) {

        // The app's uid and package name are the two values the op check needs beside the op code.
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            // Finds checkOpNoThrow(int, int, String) and the notification op field. Because the
            // field is static, get() ignores its argument.
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            int value = (int)opPostNotificationValue.get(Integer.class);
            // True only when the mode returned for this uid and package equals MODE_ALLOWED.
            return ((int)checkOpNoThrowMethod.invoke(mAppOps,value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // If any reflection step throws, the check reports notifications as enabled.
        return true;
    }


}
