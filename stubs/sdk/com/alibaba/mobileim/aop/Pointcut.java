// Stand-in for the Alibaba OpenIM SDK (not served by any registry): a small working in-memory replacement.
package com.alibaba.mobileim.aop;

/**
 * A page that advices are attached to (the chat screen's fragment).
 */
public interface Pointcut {
}
