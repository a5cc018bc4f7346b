/*
 * Wraps three GuiderApi requests for the current guider as RxJava 1 Observables that emit the
 * response's data string once and then complete. Each request is sent when the Observable is
 * subscribed, not when the method is called, and each subscription sends a new one. The listener
 * is built with whatever activity the shared instance holds at that moment. fetchH5Url also stores
 * the H5 base URL that WebPageFactory reads.
 */
package app.valrelin.a15715.model.modelWork.shoppersSaid;

import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.customer.sdk.IM.AfterSaleFeature;
import app.valrelin.a15715.view.guiderStation.ShoppersSaidActivity;

import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.ApiResult;

import rx.Observable;
import rx.Subscriber;

/**
 * Holds one instance for the process; each getInstance call binds it to the activity passed in.
 */
public class ShoppersSaidWork {
	
	private final static String TAG = "ShoppersSaidWork";
	private static ShoppersSaidWork instance;
	/**
	 * Read when a subscription builds its listener, so it is whichever activity getInstance
	 * received last.
	 */
	private ShoppersSaidActivity activity;

	private ShoppersSaidWork(ShoppersSaidActivity activity) {
		this.activity = activity;
	}
	
	public static ShoppersSaidWork getInstance(ShoppersSaidActivity activity) {
		if (instance == null) {
			instance = new ShoppersSaidWork(activity);
		}
		instance.activity = activity;
		return instance;
	}

	public Observable<String> fetchH5Url() {
		return Observable.create(new Observable.OnSubscribe<String>() {
	        @Override
	        public void call(final Subscriber<? super String> subscriber) {

	        	ActivityJsonListener resultCallback = new ActivityJsonListener(activity) {

	        		@Override
	        		public void onError(int statusCode) {

	        		}

	        		@Override
	        		public void onResult(ApiResult apiResult) throws Exception {
	        			// The URL and after-sale config are stored before onNext, so subscribers
	        			// see them already set.
	        			AppConfig.setH5Url(apiResult.getString("ldyHtml5Url"));
	    				AfterSaleFeature.saveConfig(apiResult);
	    				subscriber.onNext(apiResult.getData());
	    				subscriber.onCompleted();
	        		}

	        	};
	    		// AppConfig.guider must already be set when subscribing, since its id is read
	    		// here.
	    		GuiderApi.getInstance().getGuiderPrivateInfo(AppConfig.guider.getGuiderId(), resultCallback);
	        }
	    });
	}

	public Observable<String> fetchShoppersSaid(final int pageIndex, final int pageSize) {
		return Observable.create(new Observable.OnSubscribe<String>() {
			@Override
			public void call(final Subscriber<? super String> subscriber) {
				ActivityJsonListener resultCallback = new ActivityJsonListener(activity) {
					@Override
					public void onError(int statusCode) {

					}
					@Override
					public void onResult(ApiResult apiResult) throws Exception {
						subscriber.onNext(apiResult.getData());
						subscriber.onCompleted();
					}
				};
				// The guider id goes as a string here; pageIndex and pageSize pass through
				// unchanged.
				GuiderApi.getInstance().getGuiderDynamics("" + AppConfig.guider.getGuiderId(), pageIndex,
						pageSize, resultCallback);
			}
		});
	}

	public Observable<String> fetchShoppersSaidAlbums(final int pageIndex, final int pageSize) {
		return Observable.create(new Observable.OnSubscribe<String>() {
			@Override
			public void call(final Subscriber<? super String> subscriber) {
				ActivityJsonListener resultCallback = new ActivityJsonListener(activity) {
					@Override
					public void onError(int statusCode) {

					}
					@Override
					public void onResult(ApiResult apiResult) throws Exception {
						subscriber.onNext(apiResult.getData());
						subscriber.onCompleted();
					}
				};
				// Same shape as fetchShoppersSaid, but the guider id is passed as an int.
				GuiderApi.getInstance().getGuiderAlbums(AppConfig.guider.getGuiderId(), pageIndex, pageSize, resultCallback);
			}
		});
	}
}
