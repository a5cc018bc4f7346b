/*
 * Registers the four chat-screen and conversation-list customisation helpers with the IM SDK's
 * aspect binder, pairing each pointcut with its helper class. IMInitializer calls bindAllAdvices
 * before the kit is created, so the bindings exist when those screens are built.
 */
package app.valrelin.customer.sdk.IM;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;

public class IMAdviceRegistry {

    public static void bindAllAdvices() {
        // 绑定聊天页面ui操作切面,例如自定义标题或者底部工具栏，插入自定义消息
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT,
                IMChatUICustomHelper.class);
        // 绑定聊天页面操作回调切面,例如聊天页面头像点击回调、自定义转发、转发返回结果回调等
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT,
                IMChatOperationCustomHelper.class);
        // 绑定消息列表界面ui操作切面,例如自定义消息列表标题栏、自定义图片等
        AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT,
                ConversationListUICustomHelper.class);
        // 绑定消息列表界面操作回调切面
        AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT,
                ConversationListOperationCustomHelper.class);
    }
}
