/*
 * Mosby presenter for MyShopActivity that loads the shop's goods page, a shop category and the
 * brand list. initView, reached through attachView, stores the activity and obtains ShopWork for
 * it. Each load method then parses the model's JSON string with JsonBeanParser and binds to the
 * activity's lifecycle. On the main thread it hands the bean or list to the matching activity
 * method.
 */
package app.valrelin.a15715.presenter.shop;

import app.valrelin.a15715.model.javabean.store.GoodsAllBrandBean;
import app.valrelin.a15715.model.javabean.store.GoodsCategoryBean;
import app.valrelin.a15715.model.javabean.store.MyShopBean;
import app.valrelin.a15715.model.modelWork.store.ShopWork;
import app.valrelin.client.view.store.MyShopActivity;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.sylarix.module.common.JsonBeanParser;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MyShopPresenter implements MvpPresenter {
    private MyShopActivity view;
    private ShopWork model;

    @Override
    public void attachView(MvpView view) {
        // The attached view must be a MyShopActivity, or the cast throws ClassCastException.
        initView((MyShopActivity)view);
    }

    @Override
    public void detachView(boolean retainInstance) {

    }


    /**
     * Expects initView to have run, since model and view are null before it. The response is one
     * JSON object, parsed into a MyShopBean.
     */
    public void loadMyShop(int pageIndex, int sortType, String categoryCode, String startTime, String endTime) {
       model.loadShopInfo( pageIndex, sortType, categoryCode,startTime,endTime)
                .map(new Func1<String, MyShopBean>() {
                    @Override
                    public MyShopBean call(String s) {
                        return new JsonBeanParser<MyShopBean>().fromJson(s, MyShopBean.class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindToLifecycle())
                .subscribe(new Action1<MyShopBean>() {
                    @Override
                    public void call(MyShopBean myShop) {
                        view.loadMyShopBean(myShop);
                    }
                });
    }

    /**
     * shopId and categoryCode are passed through as strings; the response is a single object
     * parsed into a GoodsCategoryBean.
     */
    public void loadShopCategory(String shopId, String categoryCode) {
        model.loadShopCategory( shopId, categoryCode )
                .map(new Func1<String, GoodsCategoryBean>() {
                    @Override
                    public GoodsCategoryBean call(String s) {
                        return new JsonBeanParser<GoodsCategoryBean>().fromJson(s, GoodsCategoryBean.class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindToLifecycle())
                .subscribe(new Action1<GoodsCategoryBean>() {
                    @Override
                    public void call(GoodsCategoryBean goodsCategory) {
                        view.loadShopCategoryBean(goodsCategory);
                    }
                });

    }

    /**
     * A JSON array becomes a GoodsAllBrandBean list for loadBrandBean, the same parsing as in
     * GoodsListPresenter.
     */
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

    /**
     * Called by attachView; the ShopWork obtained here is used by all three load methods.
     */
    public void  initView(MyShopActivity view){
        this.view = view;
        model = ShopWork.getInstance(view);
    }
}
