/*
 * Fetches data for the shop screen: filtered shop goods, the store's goods categories and the
 * brand list. Each is a cold Observable that sends its request on subscription and emits one raw
 * JSON string. A single shared instance holds the screen last passed to getInstance. On server
 * errors the callbacks call that screen's loadFailure, with 0 for shop goods and 1 for categories
 * and brands.
 */
package app.valrelin.a15715.model.modelWork.store;

import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.client.view.store.MyShopActivity;

import com.sylarix.androidframe.framework.model.request.ModelError;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.ResultCallback;

import rx.Observable;
import rx.Subscriber;

/**
 * 掌柜门店数据处理
 * 
 */
public class ShopWork {

	private static ShopWork	  instance;
	private MyShopActivity	  activity;

	private ShopWork(MyShopActivity activity) {
		this.activity = activity;
	}

	/**
	 * The instance is kept for the whole process; each call replaces the held activity with
	 * the one passed in.
	 */
	public static ShopWork getInstance(MyShopActivity activity) {
		if (instance == null) {
			instance = new ShopWork(activity);
		}
		instance.activity = activity;
		return instance;
	}
	
	// 加载掌柜店铺商品信息
	public Observable<String> loadShopInfo(final int type, final int pageNo, final String itemTypeId, final String keyword, final String sort) {
		return Observable.create(new Observable.OnSubscribe<String>() {

			@Override
			public void call(final Subscriber<? super String> subscriber) {
				ResultCallback resultCallback = new ResultCallback(activity, false, false) {
					// Like the onError(ApiResult) override, this reports failure to the activity
					// instead of the subscriber.
					@Override
					public void onError(int code) {
						activity.loadFailure(0);
					}

					@Override
					public void onResult(ApiResult result) throws Exception {
						// The whole response content is passed on, unlike loadBrands, which emits
						// only the brandList field.
						subscriber.onNext(result.getContent());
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
				// The guider id is read from AppConfig at subscription time, so a later
				// subscription uses whichever guider is set there then.
				GuiderApi.getInstance().getGuiderShopInfoByFilter(AppConfig.guider.getGuiderId(), type, pageNo, itemTypeId, keyword, sort, resultCallback);
			}
		});
	}
	
	/**
	 * 门店商品分类信息
	 */
	public Observable<String> loadShopCategory(final String storeId, final String itemTypeCode) {
		return Observable.create(new Observable.OnSubscribe<String>() {

			@Override
			public void call(final Subscriber<? super String> subscriber) {
				ResultCallback resultCallback = new ResultCallback(activity, false, false) {
					@Override
					public void onError(int code) {
					}

					@Override
					public void onResult(ApiResult result) throws Exception {
						// As with shop goods, the whole response content is emitted rather than a
						// single field.
						subscriber.onNext(result.getContent());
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

				// storeId and itemTypeCode narrow the category list. The guider id again comes
				// from AppConfig.
				GuiderApi.getInstance().getItemCategoryList(AppConfig.guider.getGuiderId(), storeId, itemTypeCode, resultCallback);
			}
		});
	}
	
	// 加载品牌数据
	public Observable<String> loadBrands(){
		return Observable.create(new Observable.OnSubscribe<String>() {

			@Override
			public void call(final Subscriber<? super String> subscriber) {
				ResultCallback resultCallback = new ResultCallback(activity, false, false) {
					@Override
					public void onError(int code) {
					}

					@Override
					public void onResult(ApiResult result) throws Exception {
						// Only the brandList field is emitted, matching GoodsListWork.loadBrands,
						// which sends the same request.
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
				// The numeric guider id is turned into a String by concatenation because this call
				// is given text.
				GuiderApi.getInstance().getAllBrandList(AppConfig.guider.getGuiderId()+ "", resultCallback);
			}
		});
	}
}
