/*
 * Loads paged goods lists and the brand list for the goods list screen. Each load is a cold
 * Observable that emits one raw JSON string taken from the response. A single shared instance
 * holds the screen last bound through getInstance, and the callbacks read that field when the
 * response arrives, not when the request was made. Successful list responses also store the result
 * count in total for getTotal. Failures go to the screen's loadFailure rather than to the
 * subscriber, with 0 for lists and 1 for brands.
 */
package app.valrelin.a15715.model.modelWork.store;

import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.client.view.store.GoodsListActivity;

import com.sylarix.androidframe.framework.model.request.ModelError;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.ResultCallback;

import rx.Observable;
import rx.Subscriber;

public class GoodsListWork{

	private static GoodsListWork instance;
	private GoodsListActivity    activity;
	/**
	 * Overwritten by every successful list response before the item is emitted, so a subscriber
	 * reading getTotal in onNext sees the count for that page. It stays 0 until the first
	 * response.
	 */
	private int 				 total;
	
	private GoodsListWork(GoodsListActivity activity){
		this.activity = activity;
	}
	
	/**
	 * One instance is kept for the life of the process; each call returns it bound to the
	 * activity passed in.
	 */
	public static GoodsListWork getInstance(GoodsListActivity activity){
		if(instance == null){
			instance = new GoodsListWork(activity);
		}
		instance.activity = activity;
		return instance;
	}
	
	public int getTotal(){
		return total;
	}
	
	public Observable<String> loadGoodsList(final int type, final String brandId, final int pageNo, final int pageSize, 
			final String keyword, final int sort, final String itemTypeCode, final String itemTypeId){
		return Observable.create(new Observable.OnSubscribe<String>() {
			@Override
			public void call(final Subscriber<? super String> subscriber) {
				
				ResultCallback resultCallback = new ResultCallback(activity, false, false) {
					@Override
					public void onError(int code) {
						activity.loadFailure(0);
					}

					@Override
					public void onResult(ApiResult result) throws Exception {
						total = result.getInt("total");
						// A type 0 request answers with the array under list and any other type
						// under itemList, so this branch must match the request branch chosen
						// below.
						if (type == 0) {
							subscriber.onNext(result.getString("list"));
						} else {
							subscriber.onNext(result.getString("itemList"));
						}
						subscriber.onCompleted();
					}
					
					@Override
					public void onError(ApiResult result) {
						ModelError modelError = new ModelError();
						modelError.setType(1);
						modelError.setMessage(result.getMessage());
						activity.loadFailure(0);
					}

				};

				// Type 0 asks for the product list with an empty second argument and with
				// itemTypeId. Other types ask for coupon-record items filtered by brandId and sort
				// instead.
				if (type == 0) {
					GuiderApi.getInstance().getProductList(AppConfig.guider.getGuiderId(), "", pageNo, pageSize,  itemTypeId, keyword, itemTypeCode, resultCallback);
				} else {
					GuiderApi.getInstance().getItemListByCouponRecord(AppConfig.guider.getGuiderId(), brandId, pageNo, pageSize, keyword, sort, itemTypeCode, resultCallback);
				}
			}
		});
	}

	public Observable<String> loadBrands(){
		return Observable.create(new Observable.OnSubscribe<String>() {
			@Override
			public void call(final Subscriber<? super String> subscriber) {
				
				ResultCallback resultCallback = new ResultCallback(activity, false, false) {
					@Override
					public void onError(int code) {
						activity.loadFailure(1);
					}

					@Override
					public void onResult(ApiResult result) throws Exception {
						subscriber.onNext(result.getString("brandList"));
						subscriber.onCompleted();
					}
					
					@Override
					public void onError(ApiResult result) {
						ModelError modelError = new ModelError();
						modelError.setType(2);
						modelError.setMessage(result.getMessage());
						activity.loadFailure(1);
					}

				};
				
				GuiderApi.getInstance().getAllBrandList(AppConfig.guider.getGuiderId() + "", resultCallback);
			}
		});
	}
	
}
