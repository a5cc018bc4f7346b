// Stand-in for the Taobao TAE SDK (not served by any registry): Taobao sign-in result.
package com.taobao.tae.sdk.callback;

import com.taobao.tae.sdk.model.Session;

public interface LoginCallback {

    void onSuccess(Session session);

    void onFailure(int code, String msg);
}
