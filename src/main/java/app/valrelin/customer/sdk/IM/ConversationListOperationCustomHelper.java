package app.valrelin.customer.sdk.IM;

import com.alibaba.mobileim.aop.Pointcut;

/**
 * Advice bound to the IM conversation-list operation point cut (see IMAdviceRegistry). The list
 * keeps the SDK's own behaviour, so nothing is customised here.
 */
public class ConversationListOperationCustomHelper {

    /**
     * The point cut is accepted but never used.
     */
    public ConversationListOperationCustomHelper(Pointcut pointcut) {
    }
}
