// Stand-in for the Alibaba OpenIM SDK (not served by any registry): a small working in-memory replacement.
package com.alibaba.mobileim.login;

import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * Log-in is a plain stand-in: there is no server, so it always succeeds.
 */
public class IYWLoginService {

    /**
     * The param is ignored in this stub, unlike the SDK, which logs in as the account it names.
     */
    public void login(YWLoginParam param, IWxCallback callback) {
        callback.onSuccess();
    }

    public void logout(IWxCallback callback) {
        callback.onSuccess();
    }
}
