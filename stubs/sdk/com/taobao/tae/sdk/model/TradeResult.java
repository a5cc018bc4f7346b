// Stand-in for the Taobao TAE SDK (not served by any registry): result of a paid trade (never produced: no trade can be paid here).
package com.taobao.tae.sdk.model;

public class TradeResult {
}
