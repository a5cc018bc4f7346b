/*
 * Loads custom goods data for CustomGoodsActivity. CustomGoodsWork supplies an Observable of a
 * JSON string, which is logged and parsed into a CustomGoodsBean. The bean is delivered on the
 * main thread through the activity's loadObjectData, or loadFailure is called on error. The
 * activity is held both by the ViewDataPresenter superclass and in this class's own field.
 */
package app.valrelin.a15715.presenter.customgoods;

import app.valrelin.client.model.javabean.message.CustomGoodsBean;
import app.valrelin.a15715.model.javabean.store.MyStoreProductTypeBean;
import app.valrelin.a15715.model.modelWork.custom.CustomGoodsWork;
import app.valrelin.guider.presenter.guiderStation.ViewDataPresenter;
import app.valrelin.a15715.view.message.CustomGoodsActivity;

import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.Logger;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CustomGoodsPresenter extends ViewDataPresenter<CustomGoodsActivity, MyStoreProductTypeBean> {

    private CustomGoodsActivity view2;
    private CustomGoodsWork model;

    public CustomGoodsPresenter(CustomGoodsActivity view2) {
        super(view2);
        this.view2 = view2;
        if (model == null) {
            model = new CustomGoodsWork();
        }
    }

    public void loadCustomGoods() {
        // map sits before subscribeOn and observeOn, so logging and parsing run on the thread that
        // emits the string, not on the main thread.
        model.loadCustomGoods(view2).map(new Func1<String, CustomGoodsBean>() {
            @Override
            public CustomGoodsBean call(String s) {
                Logger.log("CustomGoodsPresenter", "CustomGoodsBean="+s);
                return new JsonBeanParser<CustomGoodsBean>().fromJson(s, CustomGoodsBean.class);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view2.bindToLifecycle())
                .subscribe(new Action1<CustomGoodsBean>() {

                    @Override
                    public void call(CustomGoodsBean customGoodsBean) {
                        view2.loadObjectData(customGoodsBean, 0);
                    }

                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        // A parse failure in the map above also ends here, because RxJava forwards
                        // exceptions thrown inside map to onError.
                        view2.loadFailure(0);
                    }
                });
    }
}
