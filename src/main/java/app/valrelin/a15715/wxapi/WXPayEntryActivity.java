/*
 * Receives WeChat Pay results and passes them on as an integer code to the pay callback held in
 * PayCallbackRegistry. initView builds the IWXAPI for AppConfig.appId and hands it the launching
 * intent. onNewIntent does the same for later intents, so it relies on initView having set m_WXApi
 * first. The SDK then calls onResp, which maps the result to 0 for success, -2 for a user cancel
 * and -1 for any other error. It shows toasts for cancel and communication errors, notifies any
 * registered callback and closes the screen.
 */
package app.valrelin.a15715.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import app.valrelin.client.R;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.sdk.pay.IPayCallBack;
import app.valrelin.a15715.sdk.pay.PayCallbackRegistry;
import app.valrelin.client.view.ValrelinBaseActivity;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.sylarix.androidframe.common.toast.ToastUtil;

import org.apache.commons.lang.StringUtils;

public class WXPayEntryActivity extends ValrelinBaseActivity implements
        IWXAPIEventHandler {

    private IWXAPI m_WXApi;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_wxpay_entry, R.layout.title_default);
    }

    @Override
    public void initView() {
        context = this;
        m_WXApi = WXAPIFactory.createWXAPI(this, AppConfig.appId);
        m_WXApi.handleIntent(getIntent(), this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this newest intent, not the one
        // that first launched the activity.
        setIntent(intent);
        m_WXApi.handleIntent(intent, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.wxpay_entry, menu);
        return true;
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // -2 survives only for a user cancel; the success branch and the error branch both
            // overwrite it.
            int errorCode = -2;
            if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtil.showToast(context, "您取消了支付");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                errorCode = 0;
            } else {
                errorCode = -1;
            }

            // ERR_COMM already got -1 from the else branch above; this block adds a toast with the
            // SDK's error text, or a fixed message when errStr is null or empty
            // (StringUtils.isEmpty treats both alike).
            if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
                String errString;
                if (StringUtils.isEmpty(resp.errStr)) {
                    errString = "微信登录错误，请重新登录";
                } else {
                    errString = resp.errStr;
                }
                ToastUtil.showToast(context, "支付失败:" + errString);
                errorCode = -1;
            }

            IPayCallBack iPayCallBack = PayCallbackRegistry.getPayCallBack();
            // With no registered callback the result is only shown to the user and never
            // delivered.
            if (iPayCallBack != null) {
                iPayCallBack.payCallBack(errorCode);
            }

            // Only pay responses reach this close; responses of any other type leave the activity
            // open.
            finishAnimation();
        }
    }
}
