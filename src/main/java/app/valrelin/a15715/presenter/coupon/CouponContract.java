/*
 * Defines the three roles of the coupon-detail screen: the View shows a CouponDetailBean or a
 * toast and supplies its BaseActivity, the Presenter takes request arguments, and the Model turns
 * them into an Observable that emits one CouponDetailBean.
 */
package app.valrelin.a15715.presenter.coupon;

import app.valrelin.a15715.model.javabean.coupon.CouponDetailBean;

import com.sylarix.module.base.BaseActivity;

import rx.Observable;

/**
 * 优惠券契约
 */
public interface CouponContract {

    interface View{
        void showCouponDetailData(CouponDetailBean couponDetailBean);

        void toast(String message);

        /**
         * CouponPresenter passes this activity to every Model call and also uses it for the
         * lifecycle binding.
         */
        BaseActivity getAppContext();
    }

    interface Presenter{

         void getGuiderCouponInfo(int couponId,String userId);

        void getCustomerCouponDetail(String couponId, String shopId, String customerId, double longitude, double latitude);
    }

    interface Model{
        Observable<CouponDetailBean> getGuiderCouponInfo(BaseActivity activity, int couponId,String userId);

        Observable<CouponDetailBean> getCustomerCouponDetail(BaseActivity activity,String couponId,String shopId, String customerId, double longitude,double latitude);
    }

}
