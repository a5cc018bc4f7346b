/*
 * Adds separate deliveries for dynamic data and photo data to the base view callbacks.
 */
package app.valrelin.a15715.view.guiderStation;

public interface IShoppersSaidView<D,P,V> extends IBaseView<V> {

    void loadListDynamicData(D dynamicBean);

    void loadListPhotoData(P photoBean);
}
