/*
 * Edits either the guider nickname or the signature, chosen by the "valueType" extra ("nick" or
 * "signature"), and returns the result under "resultValue" with result code 1. initView reads the
 * extras and then runs initTitle, initMainView and setValue in that order, because setValue writes
 * to the title view and the fields the first two look up. A shared text watcher enforces a
 * character limit (15 for nick, 30 for signature) and updates a remaining counter. A nickname is
 * sent to the server with the logo, background and signature passed in, and the local guider copy
 * is updated. A signature is returned directly without a request.
 */
package app.valrelin.a15715.view.guiderStation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.model.javabean.login.GuiderBean;
import app.valrelin.a15715.model.response.BaseResponse;
import app.valrelin.client.view.ValrelinBaseActivity;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.core.LocalDbCache;
import app.valrelin.customer.sdk.IM.ChatContactManager;

import com.android.volley.VolleyError;
import com.sylarix.androidframe.common.util.PhoneUtils;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.Logger;

import org.json.JSONObject;

public class InfoEditActivity extends ValrelinBaseActivity implements View.OnClickListener {
    private TextView titleTv;// 上方标题
    private EditText nameEt;//内容编辑框
    private View nickView;
    private View signatureView;
    private EditText signatureEt;

    private TextView numberTv;//字数
    /**
     * Every branch in this class tests for exactly "nick" or "signature".
     */
    private String valueType;//类型判断
    private String value;
    private Intent intent;
    /**
     * 底层的EditText
     */
    private EditText allEt = null;
    /**
     * The text seen by beforeTextChanged, measured in afterTextChanged against limitWord.
     */
    private CharSequence temp = "";
    private int limitWord;

    private String logoImg;
    private String backImg;
    private String guiderSignature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_infoedit, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        intent = getIntent();
        valueType = intent.getStringExtra("valueType");
        value = intent.getStringExtra("value");
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                stopLoading();
            }
        };
        // stopLoading is queued on this thread's handler, so it runs after the views below are set
        // up.
        handler.postDelayed(runnable,400);// 打开定时器，400ms后执行runnable操作
        initTitle();
        initMainView();
        setValue();
    }

    private void initMainView() {
        nameEt = (EditText) findViewById(R.id.et_name);
        signatureEt = (EditText) findViewById(R.id.signature_edit_et);
        findViewById(R.id.iv_close).setOnClickListener(this);
        nickView =  findViewById(R.id.ll_name_edit);
        signatureView = findViewById(R.id.ll_signature_edit);
        numberTv = (TextView) findViewById(R.id.signature_number_tv);

        // Nick mode keeps the logo, background and signature extras only so upLoading can resend
        // them unchanged with the new nickname.
        if (valueType.equals("nick")) {
            logoImg = intent.getStringExtra("logoImg");
            backImg = intent.getStringExtra("backImg");
            guiderSignature = intent.getStringExtra("guiderSignature");
            allEt = nameEt;
            limitWord = 15;
        } else if (valueType.equals("signature")) {
            allEt = signatureEt;
            limitWord = 30;
        }
        // The watcher is attached before setValue fills the field. The initial value therefore
        // passes through afterTextChanged and uses up the one-time reduced limit.
        allEt.addTextChangedListener(textWatcher);
    }

    private void setValue() {
        if (valueType.equals("nick")) {
            nickView.setVisibility(View.VISIBLE);
            signatureView.setVisibility(View.GONE);
            StringUtils2.setText(titleTv,"");
            nameEt.setText(value);
        } else if (valueType.equals("signature")) {
            nickView.setVisibility(View.GONE);
            signatureView.setVisibility(View.VISIBLE);
            StringUtils2.setText(titleTv,"");
            signatureEt.setText(value);
        }
    }

    //顶部
    private void initTitle() {
        findViewById(R.id.ibt_back).setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("");
        TextView doneTv = (TextView) findViewById(R.id.tv_rightBtn);
        doneTv.setOnClickListener(this);
        doneTv.setVisibility(View.VISIBLE);
        doneTv.setText("");
    }

    private void setDone(){
        // In nick mode, an empty name or one with characters other than Chinese, digits or letters
        // is rejected with a message, and a valid name goes to the server. In signature mode only
        // emptiness is checked, and the text is returned at once.
        if (valueType.equals("nick")) {
            final String resultStr = nameEt.getText().toString().trim();
            if(StringUtils2.isEmpty(resultStr)){
                nameEt.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showMessage(InfoEditActivity.this,"");
                    }
                });
            }else if(!PhoneUtils.isChineseOrAlphanumeric(resultStr)){
                ToastUtil.showMessage(this,"昵称仅支持中文、数字、字母");
            }else{
                upLoading(resultStr,guiderSignature);
            }
        }else if (valueType.equals("signature")) {
            final String resultStr = signatureEt.getText().toString().trim();
            if(StringUtils2.isEmpty(resultStr)){
                ToastUtil.showMessage(this,"");
            }else{
                toActivity(resultStr);
            }
        }
    }

    private void upLoading(final String nickName, String Signature) {
        Logger.error(TAG, "logo="+logoImg + ";backImg="+backImg);
        // Sends the guider id from AppConfig.guider, the unchanged logo, background and signature
        // extras, and the new nickname.
        GuiderApi.getInstance().updateGuiderStation(AppConfig.guider.getGuiderId(),logoImg,backImg,nickName,Signature, new ActivityJsonListener(this) {
            @Override
            public void onSuccess(JSONObject content) {
                BaseResponse response = new BaseResponse(content);
                if (response.isSuccess()) {
                    //更新本地缓存用户
                    if (!StringUtils2.isEmpty(logoImg)){
                        uploadGuiderLogoToLocal(nickName);
                    }
                    ToastUtil.showToast(InfoEditActivity.this, "");
                    toActivity(nickName);
                } else if (response.isWarning()) {
                    ToastUtil.showMessage(getApplicationContext(), response.getMessage());

                }
            }

            @Override
            public void onFailure(VolleyError error) {
            }
        });
    }

    /**
     * Both modes end here, with result code 1 and the trimmed text under "resultValue".
     */
    private void toActivity(final String resultStr){
        Intent intent = new Intent();
        intent.putExtra("resultValue", resultStr);
        setResult(1, intent);
        finishAnimation();
    }


    /**
     * Changes AppConfig.guider in place and writes it to the local database cache before calling
     * AppConfig.loadGuider. It then refreshes the chat contact entry. Nothing happens when no
     * guider is loaded.
     */
    private void uploadGuiderLogoToLocal(String nickName) {
        GuiderBean localGuider = AppConfig.guider;
        if (localGuider != null) {
            localGuider.setGuiderNick(nickName);
            localGuider.setGuiderLogo(logoImg);
            LocalDbCache.getInstance(this).updateCustomerInfo(localGuider);//同步修改本地缓存的信息
            AppConfig.loadGuider(this); // 加载本地信息
            ChatContactManager.getInstance().updateGuiderContact();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The clear button only empties the nickname field, whatever the mode.
            case R.id.iv_close:
                nameEt.setText("");
                break;
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.tv_rightBtn:
                setDone();
                break;
            default:
                break;
        }
    }

    /**
     * One-shot flags: the first text change in each mode uses the limit minus the initial value's
     * length, and later changes use the full limit.
     */
    private boolean first = true;
    private boolean firstNike = true;
    TextWatcher textWatcher = new TextWatcher() {
        /**
         * 光标开始位置
         */
        private int selectionStart = 0;
        /**
         * 光标结束位置
         */
        private int selectionEnd = 0;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // For example, in nick mode with the initial value "Alex", the first call sets
            // limitWord to 15 - 4 = 11; every later call uses 15.
            if (valueType.equals("nick")) {
                allEt = nameEt;
                if(firstNike){
                    limitWord = 15 - value.length();
                    firstNike = false;
                }else{
                    limitWord = 15;
                }
            } else if (valueType.equals("signature")) {
                allEt = signatureEt;
                if(first){
                    limitWord = 30 - value.length();
                    first = false;
                }else {
                    limitWord = 30;
                }
            }
            selectionStart = allEt.getSelectionStart();
            selectionEnd = allEt.getSelectionEnd();
            Logger.debug("main", "selectionStart" + selectionStart);
            // When the measured text is longer than the limit, the character before the cursor is
            // deleted and the text is set again. The cursor is then put back at the position it
            // had before the deletion. Setting the text runs this watcher again, which recounts
            // the shortened text.
            if (temp.length() > limitWord) {
                ToastUtil.showToast(InfoEditActivity.this, limitWord + "");
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart;
                allEt.setText(s);
                allEt.setSelection(tempSelection);
            }
            // The counter shows the limit minus the measured length; a limit of 30 with 12
            // characters shows 18.
            numberTv.setText((limitWord - temp.length()) + "");
        }
    };

}
