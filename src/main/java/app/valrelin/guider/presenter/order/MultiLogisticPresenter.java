/*
 * Presenter contract: set the order id, then request logistics per express number.
 */
package app.valrelin.guider.presenter.order;

public interface MultiLogisticPresenter<M> {

    boolean DEBUG = false;

    void requestLogisticInfo(String expressNo);

    void setOrderId(String orderId);
}
