/*
 * Declares the WeChat callback activity, adding nothing to what WXCallbackActivity supplies.
 */
package app.valrelin.a15715.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
