/*
 * Base presenter that forwards list, object and failure results to an IBaseView, along with an int
 * code that it passes through unchanged.
 */
package app.valrelin.guider.presenter.guiderStation;

import app.valrelin.a15715.view.guiderStation.IBaseView;

import java.util.List;

public class ViewDataPresenter<V extends IBaseView, T> {

    /**
     * Stored as IBaseView, so only the three view methods below can be reached here.
     */
    private IBaseView view;

    public ViewDataPresenter(V view){
        this.view = view;
    }

    public void showListData(List<T> list, int defined) {
        view.loadListData(list, defined);
    }

    public void showObjectData(T t, int defined) {
        view.loadObjectData(t, defined);
    }

    public void showFailure(int defined) {
        view.loadFailure(defined);
    }
}
