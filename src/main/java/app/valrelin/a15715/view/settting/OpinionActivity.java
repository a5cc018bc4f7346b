/*
 * Runs the feedback screen. A text watcher shows how many characters remain against a
 * 250-character limit. The submit button, throttled by FastClickAvoider, checks the trimmed text
 * and sends it with device and app details, but only when ConnectionUtil reports a connection. A
 * successful reply closes the screen.
 */
package app.valrelin.a15715.view.settting;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.a15715.model.response.BaseResponse;
import app.valrelin.client.view.ValrelinBaseActivity;

import com.android.volley.VolleyError;
import com.sylarix.androidframe.common.FastClickAvoider;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.util.ConnectionUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 意见反馈
 */
public class OpinionActivity extends ValrelinBaseActivity {

    private TextView title;
    private TextView submit;//提交
    private EditText content;
    private EditText phone;

    /**
     * Guards submit so that a tap judged too fast after the previous one does not send a second
     * request.
     */
    private FastClickAvoider fastClickAvoider = new FastClickAvoider();
    private TextView etOutOfBound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_opinion,
                R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        title = (TextView) this.findViewById(R.id.tv_title);
        title.setText("");

        this.findViewById(R.id.ibt_back).setOnClickListener(onClickListener);
        submit = (TextView) findViewById(R.id.tv_rightBtn);
        submit.setVisibility(View.VISIBLE);
        submit.setText("");
        submit.setTextSize(15);
        submit.setTextColor(Color.parseColor(""));
        submit.setOnClickListener(onClickListener);
        // Counter label: empty at 240 characters or fewer, otherwise it shows the remaining count,
        // which turns negative past 250.
        etOutOfBound = (TextView) findViewById(R.id.tv_etoutofbound);

        content = (EditText) findViewById(R.id.et_opinion_content);

        content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: 245 characters show 5 in gray, 250 show 0 in gray and 255 show -5 in
                // red; at 240 the label is cleared.
                if (content.getText().length() > (250 - 10)) {
                    int moreCount = 250 - content.getText().length();
                    etOutOfBound.setText(String.valueOf(moreCount));
                } else {
                    etOutOfBound.setText("");
                }

                if (content.getText().length() > 250) {
                    etOutOfBound.setTextColor(Color.RED);
                } else {
                    etOutOfBound.setTextColor(Color.GRAY);
                }
            }
        });

        phone = (EditText) findViewById(R.id.et_phone_num);
        setFirstLoading(false);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.ibt_back:
                    OpinionActivity.this.finishAnimation();
                    break;
                case R.id.tv_rightBtn:
                    if (!fastClickAvoider.isFastClick()) {
                        saveData();
                    }
                    break;
            }
        }
    };

    private void saveData() {

        // Both inputs are trimmed, so the 250 limit applies to the trimmed text: surrounding
        // spaces count in the on-screen counter but not in this check.
        String contentStr = content.getText().toString().trim();
        String phoneStr = phone.getText().toString().trim();
        int customerId = AppConfig.guider.getGuiderId();
        if (StringUtils2.isEmpty(contentStr)) {
            ToastUtil.show(OpinionActivity.this, "");
            return;
        } else if (contentStr.length() > 250) {
            ToastUtil.showText(OpinionActivity.this, "");
            return;
        }

        String device1 = android.os.Build.MODEL;
        String os_version = android.os.Build.VERSION.RELEASE;
        // Stays null if the package lookup throws, and the request is then sent with a null
        // version.
        String verCode = null;
        try {
            verCode = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_ACTIVITIES).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Checked before startLoading, so an offline tap shows only the no-network toast and sends
        // nothing.
        if (ConnectionUtil.isConnected(this)) {
            startLoading();
            // An empty phone field falls back to the guider's stored mobile number.
            GuiderApi.getInstance().submitGuiderAdvice(
                    customerId,
                    contentStr,
                    StringUtils2.isEmpty(phoneStr) ? AppConfig.guider.getMobile() : phoneStr, "", device1, "", os_version, verCode,
                    new ActivityJsonListener(this) {

                        @Override
                        public void onSuccess(JSONObject json) {
                            BaseResponse res = new BaseResponse(json);
                            if (res.isSuccess()) {
                                ToastUtil.show(OpinionActivity.this, "");
                                OpinionActivity.this.finishAnimation();
                            } else {
                                ToastUtil.show(OpinionActivity.this, "");
                            }
                        }

                        @Override
                        public void onFailure(VolleyError arg0) {
                            // On failure, connectivity is checked again, and the toast shown
                            // depends on whether the device is still connected.
                            if (ConnectionUtil.isConnected(OpinionActivity.this)) {
                                ToastUtil.show(OpinionActivity.this, "");
                            } else {
                                ToastUtil.show(OpinionActivity.this, "");
                            }
                        }
                    });
        } else {
            ToastUtil.showNoNetwork(this);
        }
    }

    // 判断是否为手机号
    public static boolean isMobileNO(String mobiles) {

        // mobiles must be non-null. The && order matters: length 11 is checked first, so
        // substring(0, 1) only runs on 11-character strings and never on an empty one.
        Pattern p = Pattern.compile("");
        Matcher m = p.matcher(mobiles);
        return ((mobiles.length() == 11)
                && ("".equals(mobiles.substring(0, 1)))
                && m.matches());
    }
}
