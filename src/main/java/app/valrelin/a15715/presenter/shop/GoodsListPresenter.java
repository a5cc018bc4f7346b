/*
 * Mosby presenter for GoodsListActivity that loads a page of goods and the brand list. attachView,
 * or a direct initView call, stores the activity and obtains GoodsListWork for it. After that,
 * each load method maps the model's JSON string to a list of beans, binds the subscription to the
 * activity's lifecycle and passes the list to the activity on the main thread. getGoodsCount reads
 * the total held by the model.
 */
package app.valrelin.a15715.presenter.shop;

import app.valrelin.a15715.model.javabean.store.GoodsAllBrandBean;
import app.valrelin.a15715.model.javabean.store.GoodsBean;
import app.valrelin.a15715.model.modelWork.store.GoodsListWork;
import app.valrelin.client.view.store.GoodsListActivity;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.sylarix.module.common.JsonBeanParser;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GoodsListPresenter implements MvpPresenter {
    private GoodsListActivity view;
    private GoodsListWork model;

    /**
     * The attached view must be a GoodsListActivity; any other MvpView fails the cast with a
     * ClassCastException.
     */
    @Override
    public void attachView(MvpView view) {
        initView((GoodsListActivity)view);
    }

    @Override
    public void detachView(boolean retainInstance) {

    }
    /**
     * view and model stay null until this runs, so getGoodsCount and both load methods throw
     * NullPointerException if called first.
     */
    public void  initView(GoodsListActivity view){
        this.view = view;
        model = GoodsListWork.getInstance(view);
    }
    public int getGoodsCount() {
        return model.getTotal();
    }

    public void loadGoods(int pageIndex,String keyword, int status, int shopId, String sortField, int sortType, String startTime, String endTime) {
        // Every filter and sort argument is forwarded unchanged; fromJsonList turns the JSON array
        // into GoodsBean objects.
        model.loadGoodsList( pageIndex, keyword,status, shopId, sortField,sortType,startTime,endTime)
                .map(new Func1<String, List<GoodsBean>>() {
            @Override
            public List<GoodsBean> call(String s) {
                return new JsonBeanParser().fromJsonList(s, GoodsBean.class);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindToLifecycle())
                .subscribe(new Action1<List<GoodsBean>>() {
                    @Override
                    public void call(List<GoodsBean> goodses) {
                        view.loadGoodsBean(goodses);
                    }
                });
    }

    public void loadBrands() {
        model.loadBrands().map(new Func1<String, List<GoodsAllBrandBean>>() {
            @Override
            public List<GoodsAllBrandBean> call(String s) {
                return new JsonBeanParser().fromJsonList(s, GoodsAllBrandBean.class);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindToLifecycle())
                .subscribe(new Action1<List<GoodsAllBrandBean>>() {
                    @Override
                    public void call(List<GoodsAllBrandBean> brands) {
                        view.loadBrandBean(brands);
                    }
                });
    }
}
