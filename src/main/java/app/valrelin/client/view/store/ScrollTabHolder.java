/*
 * Declares callbacks for syncing a tab header with list scrolling: scroll adjustment, list scroll
 * events with pager position, and position info.
 */
package app.valrelin.client.view.store;

import android.widget.AbsListView;

public interface ScrollTabHolder {
    void adjustScroll(int scrollHeight);

    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagerPosition);

    void setInfo(int shall,int yourShall, int currentY, int minY);
}
