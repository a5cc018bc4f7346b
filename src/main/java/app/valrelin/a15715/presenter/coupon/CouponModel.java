/*
 * Wraps the two coupon-detail requests to GuiderApi in RxJava Observables for CouponPresenter.
 * Each Observable sends its request when subscribed and bridges the ResultCallback into the
 * subscriber. On a result, the data string is parsed by JsonBeanParser into one CouponDetailBean,
 * emitted and completed. On a failure, an Exception goes to onError. The calling activity is
 * handed to each ResultCallback.
 */
package app.valrelin.a15715.presenter.coupon;

import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.model.javabean.coupon.CouponDetailBean;

import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseActivity;

import rx.Observable;
import rx.Subscriber;

/**
 * 优惠券Model
 */
public class CouponModel implements CouponContract.Model {

    @Override
    public Observable<CouponDetailBean> getGuiderCouponInfo( final BaseActivity activity, final int couponId,  final String shopId) {

        // Observable.create defers the request until subscription, so each subscribe sends a fresh
        // request; with the presenter's subscribeOn(Schedulers.io()) this body runs on an io
        // thread.
        return Observable.create(new Observable.OnSubscribe<CouponDetailBean>() {
            @Override
            public void call(final Subscriber<? super CouponDetailBean> subscriber) {

                // Errors reach the subscriber through onError; an ApiResult error carries the
                // server message as the exception text.
                GuiderApi.getInstance().getGuiderCouponInfo(couponId, shopId, new ResultCallback(activity,true,false){

                    @Override
                    public void onResult(ApiResult result) throws Exception {
                        // result.getData() holds the JSON payload; exactly one bean is emitted and
                        // is followed by onCompleted, so each request yields a single value.
                        CouponDetailBean couponDetailBean = new JsonBeanParser<CouponDetailBean>().fromJson(result.getData(),CouponDetailBean.class);
                        subscriber.onNext(couponDetailBean);
                        subscriber.onCompleted();
                    }

                    // This status-code overload passes the status code to the subscriber as an error.
                    @Override
                    public void onError(int statusCode){
                        // For example, a status of 500 yields the message "status code 500", which
                        // CouponPresenter shows unchanged as a toast.
                        subscriber.onError(new Exception("status code " + statusCode));
                    }

                    @Override
                    public void onError(ApiResult result){
                        subscriber.onError(new Exception(result.getMessage()));
                    }
                });

            }
        });
    }

    @Override
    public Observable<CouponDetailBean> getCustomerCouponDetail(final BaseActivity activity, final String couponId,final String shopId,final String customerId,final double longitude,final double latitude) {
        return Observable.create(new Observable.OnSubscribe<CouponDetailBean>() {
            @Override
            public void call(final Subscriber<? super CouponDetailBean> subscriber) {

                // The second argument is the current guider's id from AppConfig, turned into a
                // String by concatenation, so an id of 42 is sent as "42"; customerId and the
                // coordinates are passed through as given.
                GuiderApi.getInstance().getCustomerCouponDetail(couponId,AppConfig.guider.getGuiderId() + "",customerId,longitude,latitude, new ResultCallback(activity,true,false){

                    @Override
                    public void onResult(ApiResult result) throws Exception {
                        // Same parsing and single-emission contract as the guider request, so the
                        // presenter handles both Observables in the same way.
                        CouponDetailBean couponDetailBean = new JsonBeanParser<CouponDetailBean>().fromJson(result.getData(),CouponDetailBean.class);
                        subscriber.onNext(couponDetailBean);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(int statusCode){
                        subscriber.onError(new Exception("status code " + statusCode));
                    }

                    @Override
                    public void onError(ApiResult result){
                        subscriber.onError(new Exception(result.getMessage()));
                    }
                });

            }
        });
    }
}
