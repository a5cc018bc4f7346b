// Stand-in for the Umeng social share SDK (not served by any registry): the WeChat callback page.
// The real one hands WeChat's answer to the share SDK and closes; with no WeChat app behind this
// stand-in there is nothing to hand over, so it just closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
