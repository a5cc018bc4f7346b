package app.valrelin.a15715.model.modelWork.guiderStation;

import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.a15715.view.guiderStation.ShoppersSaidActivity;
import app.valrelin.core.AppConfig;

import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.ApiResult;

import rx.Observable;
import rx.Subscriber;

/**
 * Requests behind the guider station screen: the guider's own profile, the dynamic feed and the
 * photo album. Each Observable sends its request when subscribed and emits the Result JSON.
 */
public class ShoppersSaidModel {

    /**
     * One shared instance serves the whole process. It keeps a reference to the last screen passed
     * to getInstance.
     */
    private static ShoppersSaidModel instance;
    private ShoppersSaidActivity activity;

    private ShoppersSaidModel(ShoppersSaidActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call binds the model to the given screen, so replies go to the current screen.
     */
    public static ShoppersSaidModel getInstance(ShoppersSaidActivity activity) {
        if (instance == null) {
            instance = new ShoppersSaidModel(activity);
        }
        // Rebinding reaches only requests subscribed afterwards. A listener already created keeps
        // the screen it was built with.
        instance.activity = activity;
        return instance;
    }

    public Observable<String> getGuiderPrivateInfo() {
        // Nothing is sent until subscription, and each subscription sends a new request.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                // AppConfig.guider must be loaded when this is subscribed. The id is read at that
                // moment, not when the Observable is built.
                GuiderApi.getInstance().getGuiderPrivateInfo(AppConfig.guider.getGuiderId(),
                        new ResultListener(activity, subscriber));
            }
        });
    }

    public Observable<String> getGuiderDynamicList(final int pageIndex, final int pageSize) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                // The dynamics call takes the guider id as text.
                GuiderApi.getInstance().getGuiderDynamics(AppConfig.guider.getGuiderId() + "", pageIndex, pageSize,
                        new ResultListener(activity, subscriber));
            }
        });
    }

    public Observable<String> getGuiderPhotoList(final int pageIndex, final int pageSize) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                GuiderApi.getInstance().getGuiderAlbums(AppConfig.guider.getGuiderId(), pageIndex, pageSize,
                        new ResultListener(activity, subscriber));
            }
        });
    }

    /**
     * Emits the Result of a successful reply and completes; a failed request emits nothing.
     */
    private static class ResultListener extends ActivityJsonListener {

        private Subscriber<? super String> subscriber;

        ResultListener(ShoppersSaidActivity activity, Subscriber<? super String> subscriber) {
            super(activity);
            this.subscriber = subscriber;
        }

        @Override
        public void onResult(ApiResult apiResult) throws Exception {
            // The listener emits one item and then completes, so each subscription yields at most
            // one reply.
            subscriber.onNext(apiResult.getData());
            subscriber.onCompleted();
        }

        @Override
        public void onError(int statusCode) {
        }
    }
}
