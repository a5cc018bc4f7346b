/*
 * Wraps the guider tag submission request in an RxJava Observable whose single String item is the
 * raw response content. Nothing is sent until subscription. Each subscription sends its own
 * request with the current guider's id and numeric business id.
 */
package app.valrelin.a15715.model.modelWork.custom;

import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;

import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseActivity;

import rx.Observable;
import rx.Subscriber;

public class CustomGoodsWork{

	public Observable<String> loadCustomGoods(final BaseActivity activity) {
		return Observable.create(new Observable.OnSubscribe<String>() {

			@Override
			public void call(final Subscriber<? super String> subscriber) {
				ResultCallback resultCallback = new ResultCallback(activity) {
					// Error codes are passed on to the subscriber through onError.
					@Override
					public void onError(int code) {
						subscriber.onError(new RuntimeException("request failed with code " + code));
					}

					@Override
					public void onResult(ApiResult result) throws Exception {
						Logger.debug("CustomGoodsWork", "CustomGoodsBean=" + result.getContent());
						// The raw content is emitted unchanged and the stream then completes, so a
						// successful request yields exactly one item.
						subscriber.onNext(result.getContent());
						subscriber.onCompleted();
					}
				};
				// The business id is held as text in the config and parsed into a number here
				// before sending.
				GuiderApi.getInstance().submitGuiderTag(AppConfig.guider.getGuiderId(), NumberUtil.parse(AppConfig.guider.getBusinessId()), (ActivityJsonListener) resultCallback);
			}
			
		});
	}

}
