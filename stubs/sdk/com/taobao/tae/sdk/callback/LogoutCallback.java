// Stand-in for the Taobao TAE SDK (not served by any registry): Taobao sign-out result.
package com.taobao.tae.sdk.callback;

public interface LogoutCallback {

    void onSuccess();

    void onFailure(int code, String msg);
}
