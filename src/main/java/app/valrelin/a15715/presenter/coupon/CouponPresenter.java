/*
 * Drives the coupon-detail screen. Each request method takes the activity from the View, asks
 * CouponModel for an Observable, binds it with bindToLifecycle, runs the subscription on an io
 * thread and delivers results on the Android main thread. A parsed CouponDetailBean goes to
 * showCouponDetailData, and any error's message goes to toast. No state is kept beyond the View
 * and Model references.
 */
package app.valrelin.a15715.presenter.coupon;

import app.valrelin.a15715.model.javabean.coupon.CouponDetailBean;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 我的优惠券Presenter
 */
public class CouponPresenter implements CouponContract.Presenter {

    private CouponContract.View view;

    private CouponContract.Model model;


    /**
     * The View must be able to return its activity whenever a request method runs, because each
     * request reads it twice: once for the Model and once for the lifecycle binding.
     */
    public CouponPresenter(CouponContract.View view) {
        this.view = view;
        model = new CouponModel();
    }

    @Override
    public void getGuiderCouponInfo(int couponId, String shopId) {
        // observeOn(mainThread) makes both callbacks below run on the UI thread, so they may touch
        // the View directly.
        model.getGuiderCouponInfo(view.getAppContext(),couponId,shopId).compose(view.getAppContext().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CouponDetailBean>(){

                    @Override
                    public void call(CouponDetailBean couponDetailBean){

                        view.showCouponDetailData(couponDetailBean);

                    }
                },new Action1<Throwable>(){

                    @Override
                    public void call(Throwable throwable){
                        // The message is either the server's message or the "status code N" text
                        // built by CouponModel.
                        view.toast(throwable.getMessage());
                    }
                });
    }

    @Override
    public void getCustomerCouponDetail( String couponId, String shopId, String customerId, double longitude, double latitude) {
        model.getCustomerCouponDetail(view.getAppContext(),couponId,shopId, customerId, longitude,latitude).compose(view.getAppContext().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CouponDetailBean>(){

                    @Override
                    public void call(CouponDetailBean couponDetailBean){

                        view.showCouponDetailData(couponDetailBean);

                    }
                },new Action1<Throwable>(){

                    @Override
                    public void call(Throwable throwable){
                        view.toast(throwable.getMessage());
                    }
                });

    }

}
