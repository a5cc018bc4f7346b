/*
 * Contract for a view that shows one logistic id's model, a loading state or an error.
 */
package app.valrelin.client.view.order;

public interface MultiLogisticView<M> {

    void showContent(String logisticId, M model);

    void showLoadingView();

    void showErrorView(String msg);

    void stopLoadingView();
}
