package app.valrelin.customer.sdk.IM;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.core.App;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.model.javabean.ContactInfoBean;
import app.valrelin.a15715.model.javabean.customer.CustomerBean;
import app.valrelin.a15715.model.javabean.send.IMMessageBean;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.androidframe.framework.model.preference.PreferenceUtil;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.Logger;
import com.sylarix.module.util.ConnectionUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IMSessionManager {

    private static final String TAG = IMSessionManager.class.getSimpleName();

    /**
     * Set by forceLogin and never cleared in this class, so after the first forced relogin, later
     * login errors no longer trigger another retry.
     */
    public static boolean reLoginInProgress = false;

    public static void login(final Context context) {
        // The contact, profile callback and kit configuration must be refreshed before login,
        // because login2 reads the guider contact that updateGuiderContact loads.
        ChatContactManager.getInstance().updateGuiderContact();
        IMContactProfileSetter.setProfileCallback();
        IMKitConfigurer.configureKit();

        ContactInfoBean contact = ChatContactManager.getInstance().getGuiderContact();
        if (contact != null) {
            IMKitHolder.getInstance().login2(contact.getUserId(), contact.getPassword(), new IWxCallback() {
                @Override
                public void onSuccess(Object... arg0) {
                    // ISLOGIN_IM records the last login result. openChat relies on it to decide
                    // whether to open chat or retry the login.
                    PreferenceUtil.putBoolean(context, "ISLOGIN_IM", true);
                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onError(int errCode, String description) {
                    PreferenceUtil.putBoolean(context, "ISLOGIN_IM", false);
                    if (!reLoginInProgress) {
                        // Retries login only once: forceLogin sets the flag first, so the nested
                        // login attempt cannot recurse.
                        forceLogin(context);
                    }
                }
            });
        }
    }

    public static void forceLogin(Context context) {
        reLoginInProgress = true;
        IMKitHolder.getInstance().init(App.getContext());
        login(context);
    }

    public static void reLogin() {
        IMKitHolder.getInstance().logout2();
        IMKitHolder.getInstance().init(App.getContext());
        login(App.getContext());
        // The relogin flag is cleared as soon as login starts, not when it finishes.
        App.getContext().setIsReLogin(false);
    }

    public static void saveUnionServiceFlag(String status) {
        PreferenceUtil.putString(App.getContext(), "GUIDER_USE_UNION_SERVICE_ONLY", status);
    }

    public static boolean isUnionServiceOnly() {
        int status = NumberUtil.toInt(PreferenceUtil.getString(App.getContext(), "GUIDER_USE_UNION_SERVICE_ONLY"));
        // The stored flag is a string. Only the value "2" means union-service-only mode; a missing
        // or non-numeric value does not count.
        return status == 2;
    }

    public static void openChat(CustomerBean customerBean, Context context, boolean isFromCustomerInfo) {
        if (isUnionServiceOnly()) {
            showUnionServiceDialog(context);
        } else {
            if (ConnectionUtil.isNetworkAvailable(context)) {
                // When not logged in, this checks that the account exists and starts a login but
                // does not open the chat, so the user has to tap again. The context must be a
                // BaseActivity here.
                if (!PreferenceUtil.getBoolean(context, "ISLOGIN_IM", false)) {
                    if (AppConfig.guider != null) {
                        IMAccountCreator creator = new IMAccountCreator((BaseActivity) context);
                        creator.checkIMAccount(AppConfig.guider.getGuiderId() + "");
                    }
                    forceLogin(context);
                } else {
                    if (customerBean != null) {
                        ChatContactManager.getInstance().updateCustomerContact(customerBean);
                        String contactId = ChatContactManager.getInstance().getCustomerContact().getUserId();
                        Intent chattingActivityIntent = IMKitHolder.getInstance().getKit().getChattingActivityIntent(contactId, AppConfig.guider.getTargetAppKey());
                        chattingActivityIntent.putExtra("FROM_CUSTOMER_INFO", isFromCustomerInfo);
                        context.startActivity(chattingActivityIntent);
                    }
                }
            } else {
                ToastUtil.show(context, "亲，您的网络不太给力哟，稍后再试吧~");
            }
        }
    }

    public static void showUnionServiceDialog(Context context) {
        AlertDialog builder = new AlertDialog.Builder(context).create();
        Window dialog = builder.getWindow();
        // show() must run before setContentView on the window. Clearing ALT_FOCUSABLE_IM lets the
        // dialog's window take the soft keyboard.
        builder.show();
        dialog.clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setContentView(R.layout.dialog_refund_apply_success);

        TextView titleTv = (TextView) dialog.findViewById(R.id.tv_refund_apply_title);
        titleTv.setTextColor(Color.parseColor("#444444"));
        titleTv.setText("当前为统一客服模式不能给顾客发送任何信息");
        TextView confirmTv = (TextView) dialog.findViewById(R.id.tv_apply_ok);
        confirmTv.setTextColor(Color.parseColor("#444444"));
        confirmTv.setText("我知道了");
        dialog.findViewById(R.id.tv_apply_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
    }

    public static void openChat(CustomerBean customerBean, Context context) {
        openChat(customerBean, context, false);
    }

    /**
     * 单独打开会话列表
     */
    public void openConversationList(Context activity) {
        activity.startActivity(IMKitHolder.getInstance().getKit().getConversationActivityIntent());
    }

    public static ContactInfoBean getContactInfo(int type) {
        ContactInfoBean contactInfo = ChatContactManager.getInstance().getCustomerContact();
        // Type 0 returns the stored customer contact unchanged. Any other type builds a copy whose
        // ID is the number after "_". For example, "ldy_123" gives ID "123", and an ID with no "_"
        // gives "0".
        if (type != 0) {
            String showName = contactInfo.getShowName();
            String user = contactInfo.getUserId();
            int userId = 0;
            if (!StringUtils2.isEmpty(user)) {
                String[] split = user.split("_");
                if (split.length > 1) {
                    userId = NumberUtil.toInt(split[1]);
                }
            }

            ContactInfoBean contact = new ContactInfoBean();
            contact.setNickName(showName);
            contact.setId(userId + "");
            contact.setDistance(contactInfo.getDistance());
            contact.setMobile(contactInfo.getMobile());
            return contact;
        }
        return contactInfo;
    }

    public static CustomerBean getCustomerFromConversation(YWConversation conversation) {
        // Only valid for P2P conversations, because the cast assumes a one-to-one body. The key is
        // the part after the first "_", and an ID with no underscore looks up "".
        String userId = ((YWP2PConversationBody) conversation.getConversationBody()).getContact().getUserId();
        Logger.info("im", "getCustomer:" + userId);
        String[] split = userId.split("_");
        String id = "";
        if (split != null) {
            if (split.length > 1)
                id = split[1];
        }
        HashMap<String, CustomerBean> customers = App.getContext().getImChatCustomers();
        CustomerBean customer = null;
        if (customers != null)
            customer = customers.get(id);
        return customer;
    }

    public static IMMessageBean parseMessage(YWMessage message) {
        String content = message.getMessageBody().getContent();
        IMMessageBean messageBody = new IMMessageBean();
        try {
            // Missing fields default to 0 or "". On malformed JSON, the bean comes back with only
            // the fields set before the failure.
            JSONObject json = new JSONObject(content);
            int userId = json.optInt("id");
            int modelType = json.optInt("type");
            String picUrl = json.optString("pic");
            String url = json.optString("url");
            String title = json.optString("title");
            int itemType = json.optInt("itemType");
            messageBody.setId(userId);
            messageBody.setType(modelType);
            messageBody.setPicUrl(picUrl);
            messageBody.setUrl(url);
            messageBody.setTitle(title);
            messageBody.setPrice(json.optString("price"));
            messageBody.setItemType(itemType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messageBody;
    }

    public static int getUnreadCountFor(int customerId) {
        int unreadCount = 0;
        List<YWConversation> conversationList = IMKitHolder.getInstance().getConversationService().getConversationList();
        for (YWConversation conversation : conversationList) {
            // Matching uses substring containment, so customer 12 also matches "ldy_123". If
            // several conversations match, the last one in the list wins.
            if (conversation.getConversationId().contains("ldy_" + customerId))
                unreadCount = conversation.getUnreadCount();
        }
        return unreadCount;
    }

    public static String getLatestContentFor(String customerId) {
        String latestContent = "";
        List<YWConversation> conversationList = IMKitHolder.getInstance().getConversationService().getConversationList();
        for (YWConversation conversation : conversationList) {
            if (conversation.getConversationId().contains("ldy_" + customerId))
                latestContent = conversation.getLatestContent();
        }
        return latestContent;
    }

    public static int getAllUnreadCount2() {
        return IMKitHolder.getInstance().getConversationService().getAllUnreadCount();
    }
}
