/*
 * Holds the app-wide IM kit and its conversation service in an eagerly created singleton and
 * drives their setup. init starts the SDK with AppConfig.openImAppKey. prepareIM creates the kit
 * for the cached guider's user id, then installs the profile callback and the kit settings. login2
 * and logout2 act on that kit. Callers must check getKit for null, because the kit exists only
 * after a guider with a non-empty user id was found.
 */
package app.valrelin.customer.sdk.IM;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.valrelin.client.R;
import app.valrelin.core.App;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.model.javabean.ContactInfoBean;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.sylarix.androidframe.common.text.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class IMKitHolder {
    private static IMKitHolder INSTANCE = new IMKitHolder();

    private Context context;

    public static IMKitHolder getInstance() {
        return INSTANCE;
    }

    private YWIMKit imKit;

    public YWIMKit getKit() {
        return imKit;
    }

    public void init(Application application) {
        YWAPI.init(application, AppConfig.openImAppKey);
        prepareIM();
    }

    public void prepareIM() {
        /**设置当前用户**/
        if (AppConfig.guider == null) {
            // Loads the guider from stored config when nothing is cached yet. If that still leaves
            // it null, no channel or kit is set up.
            AppConfig.loadGuider(App.getContext());
        }
        if (AppConfig.guider != null) {
            // The channel uses the guider's target app key, while createKit uses
            // AppConfig.openImAppKey.
            YWChannel.prepare(App.getContext(), AppConfig.guider.getTargetAppKey());
            // Refreshes the cached guider contact before its user id is read below.
            ChatContactManager.getInstance().updateGuiderContact();
            ContactInfoBean guiderBean = ChatContactManager.getInstance().getGuiderContact();
            if (guiderBean != null && !StringUtils2.isEmpty(guiderBean.getUserId())) {
                createKit(guiderBean.getUserId());
            }
        }
        // These two run even when no kit was created, and both return early in that case.
        IMContactProfileSetter.setProfileCallback();
        IMKitConfigurer.configureKit();
    }

    private IYWConversationService conversationService;

    public IYWConversationService getConversationService() {
        return conversationService;
    }

    public void createKit(String userId) {
        imKit = (YWIMKit) YWAPI.getIMKitInstance(userId, AppConfig.openImAppKey);
        // Replaces any earlier kit and caches its conversation service, so getConversationService
        // returns null until a kit exists.
        conversationService = imKit.getConversationService();
    }

    public void login2(String userId, String password, IWxCallback callback) {
        if (imKit != null) {
            // A new listener is added on every login call, so repeated logins stack listeners that
            // all react to the same disconnect.
            registerConnectionListener();
            YWLoginParam param = YWLoginParam.createLoginParam(userId, password);
            imKit.getLoginService().login(param, callback);
        }
    }

    private void registerConnectionListener() {
        if (imKit != null) {
            imKit.getIMCore().addConnectionListener(new IYWConnectionListener() {

                @Override
                public void onReConnecting() {
                    // SDK正在重连
                }

                @Override
                public void onReConnected() {
                    // SDK重连成功

                }

                @Override
                public void onDisconnect(int code, String info) {
                    // SDK连接断开
                    if (code == -3 && "true".equals(App.getContext().getString(R.string.IM_RELEASE))) {
                        showLogoutDialog(App.getContext());
                    }
                }
            });
        }
    }

    public void logout2() {
        if (imKit != null) {
            // All three result callbacks are empty, so the caller cannot tell success from
            // failure.
            imKit.getLoginService().logout(new IWxCallback() {
                @Override
                public void onSuccess(Object... arg0) {
                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onError(int errCode, String description) {
                }
            });
        }
    }

    /**
     * Splits on single spaces, and null input returns null rather than an empty list. Consecutive
     * spaces give empty entries and trailing ones are dropped, e.g. "a  b " gives [a, "", b].
     */
    public static List<String> splitToList(String composeString) {
        List<String> list = null;
        if (composeString != null) {
            String[] ids = composeString.split(" ");
            list = new ArrayList<String>();
            for (int i = 0; i < ids.length; i++) {
                list.add(ids[i]);
            }
        }
        return list;
    }

    private void showLogoutDialog(final Context context) {
        // new Handler() binds to the calling thread's looper, so this must run on a thread that
        // has one. The broadcast goes out 100 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction("ACTION_SHOW_LOGIN_OUT_DIALOG");
                context.sendBroadcast(intent);
            }
        }, 100);
    }
}
