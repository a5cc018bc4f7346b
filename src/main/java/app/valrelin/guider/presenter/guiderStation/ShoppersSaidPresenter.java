/*
 * Presents a shopper guide's profile, activity feed and photo album on ShoppersSaidActivity. Each
 * load method takes a JSON string stream from ShoppersSaidModel, parses it into a bean and hands
 * the bean to the matching activity callback. All three loads share the same threading and
 * lifecycle chain and the same logging error handler. Nothing is cached: every call starts a fresh
 * request.
 */
package app.valrelin.guider.presenter.guiderStation;

import app.valrelin.a15715.model.javabean.guider.MyInfoBean;
import app.valrelin.client.model.javabean.guiderStation.ShoppersDynamicBean;
import app.valrelin.client.model.javabean.guiderStation.ShoppersPhotosBean;
import app.valrelin.a15715.model.modelWork.guiderStation.ShoppersSaidModel;
import app.valrelin.a15715.view.guiderStation.ShoppersSaidActivity;

import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.Logger;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class ShoppersSaidPresenter extends ViewDataPresenter<ShoppersSaidActivity, MyInfoBean> {
    private static final String TAG = "ShoppersSaidPresenter";

    /**
     * Shared model obtained through getInstance with the activity. It supplies the raw JSON
     * streams for all three loads.
     */
    private final ShoppersSaidModel model;

    /**
     * Typed reference kept besides the base-class view. It is needed for bindToLifecycle and for
     * the list callbacks that IBaseView does not declare.
     */
    private ShoppersSaidActivity activity;

    /**
     * Shared failure handler for all three loads. It only logs the throwable, so the activity gets
     * no failure callback and keeps whatever it showed before.
     */
    private final Action1<Throwable> onLoadError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            Logger.debug(TAG, "load failed: " + throwable);
        }
    };

    /**
     * The same activity goes to the base presenter, is kept for lifecycle binding and is used to
     * obtain the model instance.
     */
    public ShoppersSaidPresenter(ShoppersSaidActivity activity) {
        super(activity);
        this.activity = activity;
        model = ShoppersSaidModel.getInstance(activity);
    }

    /**
     * 加载导购个人信息
     */
    public void loadGuiderPrivateInfo() {
        // The request runs on the scheduler given to subscribeOn. Results are delivered on the
        // main thread and stop at the activity's lifecycle end through bindToLifecycle. A failed
        // request or parse is passed to the error callback, which logs it.
        model.getGuiderPrivateInfo()
                .map(new Func1<String, MyInfoBean>() {
                    @Override
                    public MyInfoBean call(String json) {
                        Logger.debug(TAG,"getGuiderPrivateInfo=" + json);
                        // Parsing runs inside map, so it happens on the io thread. A parse
                        // exception ends the stream and reaches onLoadError.
                        return new JsonBeanParser<MyInfoBean>().fromJson(json, MyInfoBean.class);
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(new Action1<MyInfoBean>() {
                    @Override
                    public void call(MyInfoBean myInfoBean) {
                        showMyInfo(myInfoBean);
                    }
                }, onLoadError);
    }

    private void showMyInfo(MyInfoBean myInfoBean) {
        // Passes 0 as the code that the activity receives with the profile object.
        activity.loadObjectData(myInfoBean,0);
    }

    /**
     * 加载导购动态列表
     */
    public void loadGuiderDynamicList(int page, int pageSize) {
        // The page and pageSize values go to the model unchanged. This load uses the same io,
        // main-thread and lifecycle chain as the profile load.
        model.getGuiderDynamicList(page, pageSize).map(new Func1<String, ShoppersDynamicBean>() {
            @Override
            public ShoppersDynamicBean call(String json) {
                Logger.debug(TAG,"getGuiderDynamicList=" + json);
                return new JsonBeanParser<ShoppersDynamicBean>().fromJson(json, ShoppersDynamicBean.class);
            }
        })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(new Action1<ShoppersDynamicBean>() {
                    @Override
                    public void call(ShoppersDynamicBean shoppersDynamicBean) {
                        // Runs on the main thread, so the activity can update its views directly.
                        showDynamic(shoppersDynamicBean);
                    }
                }, onLoadError);
    }

    private void showDynamic(ShoppersDynamicBean shoppersDynamicBean) {
        activity.loadListDynamicData(shoppersDynamicBean);
    }

    /**
     * 加载风采相册列表
     */
    public void loadGuiderPhotoList(int page, int pageSize) {
        // Paged like the feed load. The parsed album bean is delivered through loadListPhotoData.
        model.getGuiderPhotoList(page, pageSize).map(new Func1<String, ShoppersPhotosBean>() {
            @Override
            public ShoppersPhotosBean call(String json) {
                // This log line reuses the feed label with a photos suffix, so album responses are
                // told apart by that suffix.
                Logger.debug(TAG,"getGuiderDynamicList photos=" + json);
                return new JsonBeanParser<ShoppersPhotosBean>().fromJson(json, ShoppersPhotosBean.class);
            }
        })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(new Action1<ShoppersPhotosBean>() {
                    @Override
                    public void call(ShoppersPhotosBean shoppersPhotosBeans) {
                        showPhotos(shoppersPhotosBeans);
                    }
                }, onLoadError);
    }

    private void showPhotos(ShoppersPhotosBean shoppersPhotosBeans) {
        activity.loadListPhotoData(shoppersPhotosBeans);
    }

}
