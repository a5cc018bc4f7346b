// Stand-in for the Alibaba OpenIM SDK (not served by any registry): a small working in-memory replacement.
package com.alibaba.mobileim.aop.model;

/**
 * Goods card shown for a link in a message (only passed around, never filled by the stand-in).
 */
public class GoodsInfo {
}
