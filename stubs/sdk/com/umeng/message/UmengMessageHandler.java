// Stand-in for the Umeng push SDK (not served by any registry): receives pushed messages, none here.
package com.umeng.message;

public class UmengMessageHandler {
}
