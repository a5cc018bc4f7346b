// Stand-in for the old WeChat open SDK (not served by any registry): a plain stand-in for WeChat pay.
// There is no WeChat app behind it, so nothing is ever paid: an answer read from an intent is
// "not paid" (ERR_COMM) unless the intent itself carries another result code (a test's own call
// sets it with the extras below, the keys WeChat uses).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

    static final String KEY_COMMAND_TYPE = "_wxapi_command_type";
    static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";
    static final String KEY_ERR_STR = "_wxapi_baseresp_errstr";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(KEY_COMMAND_TYPE)) {
                    return false;
                }
                Resp resp = new Resp(intent.getIntExtra(KEY_COMMAND_TYPE, 0));
                resp.errCode = intent.getIntExtra(KEY_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
                resp.errStr = intent.getStringExtra(KEY_ERR_STR);
                if (handler != null) {
                    handler.onResp(resp);
                }
                return true;
            }
        };
    }

    private static final class Resp extends BaseResp {

        private final int type;

        Resp(int type) {
            this.type = type;
        }

        @Override
        public int getType() {
            return type;
        }
    }
}
