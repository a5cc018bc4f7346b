package app.valrelin.client.view.store;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

/**
 * View of the shop screens fed by the shop presenters.
 *
 * @param <T> shop or goods item type
 * @param <C> category type
 * @param <B> brand type
 */
public interface IMyShopView<T, C, B> extends MvpView {

    /**
     * Each load method receives one kind of result, and loadFailure receives an error code.
     */
    void loadMyShopBean(T bean);

    void loadShopCategoryBean(C bean);

    void loadBrandBean(List<B> dataList);

    void loadGoodsBean(List<T> dataList);

    void loadFailure(int errorCode);
}
