package app.valrelin.customer.sdk.IM;

import com.alibaba.mobileim.aop.Pointcut;

/**
 * Advice bound to the IM conversation-list UI point cut (see IMAdviceRegistry). The list keeps
 * the SDK's own look, so nothing is customised here.
 */
public class ConversationListUICustomHelper {

    /**
     * The point cut is accepted but never used.
     */
    public ConversationListUICustomHelper(Pointcut pointcut) {
    }
}
