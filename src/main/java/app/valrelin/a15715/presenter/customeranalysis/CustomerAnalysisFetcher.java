/*
 * Turns two customer-analysis requests to GuiderApi into RxJava Observables that emit the raw
 * response data string, leaving JSON parsing to CustomerFeaturePresenter. Each Observable sends
 * its request when subscribed. On success it emits the data once and completes; on a status-code
 * failure it signals an Exception.
 */
package app.valrelin.a15715.presenter.customeranalysis;

import android.app.Activity;

import app.valrelin.a15715.api.GuiderApi;

import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.ResultCallback;

import rx.Observable;
import rx.Subscriber;

public class CustomerAnalysisFetcher{

    public Observable<String> fetchFeatureAnalysis(final Activity activity, final String customerId, final String type){

        return Observable.create(new Observable.OnSubscribe<String>(){

            @Override
            public void call(final Subscriber<? super String> subscriber){

                GuiderApi.getInstance().getCustomerCharacterAnalysis(customerId,type,new ResultCallback(activity,true,true){

                    @Override
                    public void onResult(ApiResult result) throws Exception{

                        // The string is emitted unparsed; CustomerFeaturePresenter parses this
                        // response into a single bean and the tag response into a LabelBean list.
                        subscriber.onNext(result.getData());
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(int statusCode){

                        // The exception text is only the status digits, so 404 becomes "404"; the
                        // presenter does not display it.
                        subscriber.onError(new Exception(statusCode + ""));
                    }
                });
            }
        });

    }

    public Observable<String> fetchTagLabels(final Activity activity, final String customerId){

        return Observable.create(new Observable.OnSubscribe<String>(){

            @Override
            public void call(final Subscriber<? super String> subscriber){

                // Same contract as the analysis request, but only the customer id is sent and
                // there is no type argument.
                GuiderApi.getInstance().getCustomerTagInfo(customerId,new ResultCallback(activity,true,true){

                    @Override
                    public void onResult(ApiResult result) throws Exception{

                        subscriber.onNext(result.getData());
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(int statusCode){

                        subscriber.onError(new Exception(statusCode + ""));
                    }
                });
            }
        });
    }
}
