// Stand-in for the old WeChat open SDK (not served by any registry): a request from WeChat to the app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
