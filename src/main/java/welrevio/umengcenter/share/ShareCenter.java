/*
 * Routes a share request to a per-platform engine, either directly for a chosen platform or after
 * the user picks one in a share UI, and reports the result. The single instance keeps a
 * platform-to-engine map filled with nine built-in engines, plus the current context, content and
 * caller callback; each request overwrites these fields and a finished or timed-out request clears
 * them. Engines report through InternalCallback, which cancels the pending timeout, passes the
 * result (0 success, 1 failure, 2 cancel) on or shows a toast, then resets. For five platforms,
 * content with a view-to-bitmap hook is first rendered to an image by the client.
 */
package welrevio.umengcenter.share;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.module.common.Logger;

import java.util.HashMap;
import java.util.Map;

import welrevio.umengcenter.share.engine.CopyUrlShareEngine;
import welrevio.umengcenter.share.engine.IShareEngine;
import welrevio.umengcenter.share.engine.MultiImageShareEngine;
import welrevio.umengcenter.share.engine.QQShareEngine;
import welrevio.umengcenter.share.engine.QZoneShareEngine;
import welrevio.umengcenter.share.engine.QrCodeShareEngine;
import welrevio.umengcenter.share.engine.SinaShareEngine;
import welrevio.umengcenter.share.engine.SmsShareEngine;
import welrevio.umengcenter.share.engine.WeChatCircleShareEngine;
import welrevio.umengcenter.share.engine.WeChatShareEngine;
import welrevio.umengcenter.share.view.DefaultShareUi;
import welrevio.umengcenter.share.view.DefaultShareUiStyle;
import welrevio.umengcenter.share.view.IShareUi;
import welrevio.umengcenter.share.view.OnShareItemClickListener;

/**
 * 分享中心 <br>
 * <p/>调用方式：
 * <ol>
 * 	<li>调用registerEngine() 将全部需要分享的平台注册(微信，QQ，新浪等)
 * 	<li>准备ShareContent内容，调用{@link #share(Context, ShareContent,ShareCallback)}中的任何一个接口进行分享
 * 	<li>在分享结果监听器中接收分享结果
 * </ol>
 * <p/>该类非线程安全，请在主线程调用
 *
 */
public class ShareCenter {

    private final static String TAG = "ShareCenter";

    /**重要：分享超时时间，单位毫秒*/
    private final static Long TIMEOUT_MILLIS = 300000L; //5分钟

    /**
     * Runs on the main-looper handler after 300000 ms. If the request is still tied to a live
     * Activity, it posts itself again for another full period, so the state is kept while the page
     * exists. A destroyed Activity or a non-Activity context clears the state at once. isDestroyed
     * needs API 17, hence the annotation.
     */
    private Runnable timeoutRunnable =new Runnable() {

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void run() {

            //如果当前页面不存在了，就不再弹窗
            if(context!=null && context instanceof Activity){
                Activity act =(Activity)context;
                if(act.isDestroyed()){
                    reset();//页面不存在了，这是也不需要延迟，直接重置好了
                }else{
                    handler.postDelayed(timeoutRunnable, TIMEOUT_MILLIS);
                }
            }else{
                reset();
            }
        }
    };

    /**
     * Field initializers run before this body, so the engine map already exists here;
     * registerEngine later replaces any of these entries, since the map keeps one engine per
     * platform.
     */
    private ShareCenter() {
        engines.put(Platform.WECHAT_MULTI,new MultiImageShareEngine());
        engines.put(Platform.QQ,new QQShareEngine());
        engines.put(Platform.QZONE,new QZoneShareEngine());
        engines.put(Platform.WEIXIN,new WeChatShareEngine());
        engines.put(Platform.WEIXIN_CIRCLE,new WeChatCircleShareEngine());
        engines.put(Platform.QRCODE,new QrCodeShareEngine());
        engines.put(Platform.SINA,new SinaShareEngine());
        engines.put(Platform.SMS,new SmsShareEngine());
        engines.put(Platform.COPY_URL,new CopyUrlShareEngine());
    }

    private static ShareCenter instance;

    /**
     * The class lock stops two first callers from building two instances; the static field then
     * keeps the one instance.
     */
    public static ShareCenter getInstance() {
        synchronized (ShareCenter.class) {
            if (instance == null) {
                instance = new ShareCenter();
            }
        }
        return instance;
    }

    /**
     * Request state read by the UI listener, the timeout and InternalCallback; a second request
     * replaces the first one's values.
     */
    private Context context;
    private ShareContent params;
    private ShareCallback callback;

    /**
     * Runs when the user picks a platform in the share UI; it reads context and params stored by
     * showShareUi, so it only works after that call.
     */
    private OnShareItemClickListener itemClickListener = new OnShareItemClickListener() {
        @Override
        public void onShareItemClick(final Platform platform) {

            final IShareEngine engine = engines.get(platform);
            if (engine == null) {
                if (internalCallback != null) {
                    Logger.error(ShareCenter.class.getSimpleName(), "没找到对应的分享引擎");
                    internalCallback.onShareComplete(
                            1,//分享失败
                            platform);
                }
            } else {

                // Only these five platforms may swap the content for an image rendered by the
                // client; any other platform, or content without a view-to-bitmap hook, is shared
                // as given.
                boolean isNeedPrepareShareImage = platform.equals(Platform.QQ) || platform.equals(Platform.QZONE) || platform.equals(Platform.SINA)
                        ||platform.equals(Platform.WEIXIN)||platform.equals(Platform.WEIXIN_CIRCLE);
                if (!isNeedPrepareShareImage || params.getViewToBitmapCallback()==null){//不需要将视图转图片的情况

                    engine.share(context, params, internalCallback);
                }else{//需要将视图转图片

                    // prepare asks the client to render; the share continues only when the client
                    // calls onEnd on the end callback attached next, so nothing is sent before
                    // that.
                    params.getViewToBitmapCallback().prepare(platform);
                    params.getViewToBitmapCallback().setEndCallback(new ViewToBitmapCallback.ViewToBitmapEndCallback() {
                        @Override
                        public void onEnd(boolean isSuccess, String bitmapPath) {

                            if (!isSuccess) {//转换失败，仍然按照分享URL进行分享，跟默认设置一致
                                engine.share(context, params, internalCallback);
                                Logger.debug("viewToBitmap", "onNormalShare onEnd");
                            }else if(isSuccess && !StringUtils2.isEmpty(bitmapPath)){//转换成功，就按照分享图片进行分享

                                // The rendered file replaces URL, title and text, so only the
                                // image is sent; with the URL empty the engines add no platformId
                                // and UMShareAction skips withTargetUrl.
                                params.setImagePath(bitmapPath);
                                params.setTargetUrl("");
                                params.setTitle("");
                                params.setText("");
                                engine.share(context, params, internalCallback);
                                Logger.debug("viewToBitmap", "onViewToBitmapShare onEnd");
                            }else{
                                // A success with an empty path only shows a toast and reports no
                                // result, so the request stays open until the timeout handles it.
                                ToastUtil.show(context,"图片生成失败");

                            }

                        }
                    });
                }

            }
        }
    };
    /**分享结果的回调*/
    private ShareCallback internalCallback = new InternalCallback();


    private Handler handler = new Handler(Looper.getMainLooper());


    private Map<Platform, IShareEngine> engines = new HashMap<>();

    /**重要：注册分享引擎*/
    public void registerEngine(Platform platform, IShareEngine engine) {
        engines.put(platform, engine);
    }

    /**分享某个平台*/
    public void shareOn(Context context, Platform shareChannel, final ShareContent shareParam, final ShareCallback shareCallback) {
        // Posts another timeout without removing earlier ones; removeCallbacks in InternalCallback
        // drops every pending copy at once.
        handler.postDelayed(timeoutRunnable, TIMEOUT_MILLIS);

        // Unlike showShareUi, this leaves the params field untouched and works on shareParam
        // directly.
        final IShareEngine engine = engines.get(shareChannel);
        this.callback=shareCallback;
        this.context = context;
        if (engine == null) {
            Logger.error(ShareCenter.class.getSimpleName(), "没找到对应的分享引擎");
            internalCallback.onShareComplete(
                    1,//分享失败
                    shareChannel);
        } else {

            boolean isNeedPrepareShareImage = shareChannel.equals(Platform.QQ) || shareChannel.equals(Platform.QZONE) || shareChannel.equals(Platform.SINA)
                    ||shareChannel.equals(Platform.WEIXIN)||shareChannel.equals(Platform.WEIXIN_CIRCLE);
            if (!isNeedPrepareShareImage || shareParam.getViewToBitmapCallback()==null){//不需要将视图转图片的情况

                engine.share(context, shareParam, internalCallback);
            }else{//需要将视图转图片

                shareParam.getViewToBitmapCallback().prepare(shareChannel);
                shareParam.getViewToBitmapCallback().setEndCallback(new ViewToBitmapCallback.ViewToBitmapEndCallback() {
                    @Override
                    public void onEnd(boolean isSuccess, String bitmapPath) {

                        if (!isSuccess) {//转换失败，仍然按照分享URL进行分享，跟默认设置一致
                            engine.share(context, shareParam, internalCallback);

                        }else if(isSuccess && !StringUtils2.isEmpty(bitmapPath)){//转换成功，就按照分享图片进行分享

                            shareParam.setImagePath(bitmapPath);
                            shareParam.setTargetUrl("");
                            shareParam.setTitle("");
                            shareParam.setText("");
                            engine.share(context, shareParam, internalCallback);

                        }else{
                            ToastUtil.show(context,"图片生成失败");

                        }

                    }
                });
            }

        }

    }

    /**分享，弹出分享UI，使用默认提供的UI*/
    public void share(Context context, ShareContent shareParam, ShareCallback shareCallback) {
        Platform[] platforms = DefaultPlatforms.getPlatforms();
        showShareUi(context, shareParam, platforms, null, shareCallback);
    }


    /**分享，弹出分享UI，使用默认提供的UI，UI中排除部分平台*/
    public void shareExcluding(Context context, ShareContent shareParam, Platform[] excludePlatform, IShareUi shareUi, ShareCallback shareCallback) {
        // The result array has room for all platforms minus the excluded count and is filled in
        // enum order, stopping once full; e.g. with 9 values and 2 excluded, the other 7 fill the
        // 7 slots in declaration order.
        Platform[] allPlatforms = Platform.values();
        int validPlatformCount = allPlatforms.length - excludePlatform.length;
        Platform[] validPlatforms = new Platform[validPlatformCount];
        int i = 0;
        for (Platform platform : allPlatforms) {
            boolean valid = true;
            for (Platform excluded : excludePlatform) {
                if (excluded == platform) {
                    valid = false;
                    break;
                }
            }
            if (valid) {
                validPlatforms[i++] = platform;
                if (i == validPlatformCount) {
                    break;
                }
            }
        }
        showShareUi(context, shareParam, validPlatforms, shareUi, shareCallback);
    }

    /**在默认的样式下分享，排除部分平台*/
    public void shareExcludingDefaultUi(Context context, ShareContent shareParam, Platform[] excludePlatform, final ShareCallback shareCallback) {
        shareExcluding(context,shareParam,excludePlatform,null,shareCallback);
    }



    /**显示分享UI */
    public void showShareUi(Context context, ShareContent shareParam, Platform[] platforms, IShareUi shareUi, final ShareCallback shareCallback) {
        handler.postDelayed(timeoutRunnable, TIMEOUT_MILLIS);
        this.context = context;
        params = shareParam;
        callback = shareCallback;
        // With no platform to show, the request fails at once with code 1 and a null platform
        // instead of opening an empty UI.
        if (platforms == null || platforms.length == 0) {
            Logger.error(ShareCenter.class.getSimpleName(), "没有可分享的平台");
            internalCallback.onShareComplete(1, null);
        } else {
            if (shareUi == null) {
                shareUi = new DefaultShareUi(context, new DefaultShareUiStyle());
            }
            shareUi.setOnShareItemClickListener(itemClickListener);
            shareUi.show(platforms);
        }
    }

    private void reset() {
        context = null;
        params = null;
        callback = null;
    }

    /**
     * Engines receive this object instead of the caller's callback, so each result cancels the
     * timeout and clears the shared state.
     */
    final class InternalCallback implements ShareCallback {
        @Override
        public void onShareComplete(int result, Platform platform) {
            handler.removeCallbacks(timeoutRunnable);
            if (callback != null) {
                callback.onShareComplete(result, platform);
            } else {
                // Without a caller callback the codes map to toasts: 0 success, 2 cancelled, 1
                // failure; any other value shows nothing.
                if (result == 0) {
                    ToastUtil.show(context,"分享成功");
                } else if (result == 2) {
                    ToastUtil.show(context,"取消分享");
                } else if (result == 1) {
                    ToastUtil.show(context,"分享失败");

                }
            }

            // Reset comes last because the toast above still needs the context.
            reset();
        }
    }

}
