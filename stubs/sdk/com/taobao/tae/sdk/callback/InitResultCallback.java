// Stand-in for the Taobao TAE SDK (not served by any registry): SDK init result.
package com.taobao.tae.sdk.callback;

public interface InitResultCallback {

    void onSuccess();

    void onFailure(int code, String msg);
}
