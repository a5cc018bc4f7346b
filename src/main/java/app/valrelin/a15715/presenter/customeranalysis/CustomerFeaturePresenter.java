/*
 * Loads a customer's feature analysis and tag list for CustomerFeatureAnalysisView. Each load
 * shows the loading indicator and subscribes to a CustomerAnalysisFetcher Observable bound to the
 * view's activity lifecycle. It then parses the emitted JSON string on the main thread and hands
 * the result to the view. Success and error both hide the indicator, and errors are not otherwise
 * reported to the user.
 */
package app.valrelin.a15715.presenter.customeranalysis;

import app.valrelin.client.model.javabean.customerAnalysis.CustomerFeatureAnalysisBean;
import app.valrelin.client.model.javabean.customerAnalysis.LabelBean;
import app.valrelin.a15715.view.customerAnalysis.CustomerFeatureAnalysisView;

import com.sylarix.module.common.JsonBeanParser;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 消费能力与特征Presenter类
 */
public class CustomerFeaturePresenter{

    private CustomerFeatureAnalysisView view;

    private CustomerAnalysisFetcher model;

    public CustomerFeaturePresenter(CustomerFeatureAnalysisView view){

        this.view = view;
        model = new CustomerAnalysisFetcher();
    }

    public void loadFeatureAnalysis(String customerId,String type){

        // showLoading runs before subscribing so the indicator covers the whole request; every
        // outcome below calls hideLoading.
        view.showLoading();
        model.fetchFeatureAnalysis(view.getAppContext(),customerId,type).compose(view.getAppContext().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>(){

                    // A failed request is handled by the error callback below, which hides the loading indicator.
                    @Override
                    public void call(String s){

                        view.hideLoading();
                        // Parsing runs on the main thread because it follows observeOn.
                        CustomerFeatureAnalysisBean customerFeatureAnalysisBean = new JsonBeanParser<CustomerFeatureAnalysisBean>().fromJson(s,CustomerFeatureAnalysisBean.class);
                        view.showCustomerFeatureInfo(customerFeatureAnalysisBean);

                    }
                },new Action1<Throwable>(){

                    @Override
                    public void call(Throwable throwable){

                        // Only the indicator is hidden; the user sees no error message.
                        view.hideLoading();
                    }
                });

    }

    public void loadTagList(String customerId){

        view.showLoading();
        model.fetchTagLabels(view.getAppContext(),customerId).compose(view.getAppContext().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>(){

                    @Override
                    public void call(String str){

                        // The tag JSON is an array, parsed with fromJsonList. If parsing throws,
                        // RxJava routes the exception to the error action, which still hides the
                        // indicator.
                        List<LabelBean> labels = new JsonBeanParser().fromJsonList(str,LabelBean.class);
                        view.showTagList(labels);
                        view.hideLoading();
                    }
                },new Action1<Throwable>(){

                    @Override
                    public void call(Throwable throwable){

                        view.hideLoading();
                    }
                });
    }

}
