// Stand-in for the Taobao TAE SDK (not served by any registry): look of the SDK's trade web page.
package com.taobao.tae.sdk.webview;

public class TaeWebViewUiSettings {

    public String title;
}
