/*
 * Abstract fragment that implements the scroll-tab holder contract and keeps an outer holder,
 * supplied by setter, for subclasses to reach.
 */
package app.valrelin.client.view.store;

import android.support.v4.app.Fragment;

public abstract class ScrollTabHolderFragment extends Fragment
        implements ScrollTabHolder{

    protected ScrollTabHolder mScrollTabHolder;

    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        mScrollTabHolder = scrollTabHolder;
    }

}
