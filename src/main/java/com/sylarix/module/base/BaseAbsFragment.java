package com.sylarix.module.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.sylarix.module.pulltorefresh.PullToRefreshAdapterViewBase;
import com.sylarix.module.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment showing a paged list in a pull-to-refresh view of type T; works like
 * {@link BaseAbsActivity}: {@link #initData()} loads page 1, a pull down reloads it, reaching the
 * last row loads the next page until all rows are there.
 */
public abstract class BaseAbsFragment<T extends PullToRefreshAdapterViewBase> extends BaseFragment
        implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {

    protected T pullToRefreshAdapterViewBase;
    protected U1CityAdapter adapter;
    /** The page requested last (1-based). */
    protected int indexPage = 1;

    private int loadedPage;
    private int pageSize = 20;
    private int totalCount;
    private boolean loadAll;
    private LinearLayout footerLl;
    private View customEmptyView;

    /** Requests the page {@link #getIndexPage()}; isDrawDown: it replaces the list. */
    protected abstract void onDataPrepare(boolean isDrawDown);

    /** Row view for the default adapter made by {@link #initAdapter()}. */
    public abstract View onGetView(int position, View convertView, ViewGroup parent);

    @Override
    public void initView() {
        super.initView();
        // initView must run before initData and initAdapter, which both use this view.
        pullToRefreshAdapterViewBase = PagedListViews.findOrCreate(this, BaseAbsFragment.class, getActivity(), rootView);
        pullToRefreshAdapterViewBase.setOnRefreshListener(this);
        pullToRefreshAdapterViewBase.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadNextPage();
            }
        });
        footerLl = PagedListViews.createFooter(getActivity());
        pullToRefreshAdapterViewBase.addFooterView(footerLl);
        customEmptyView = PagedListViews.createEmptyView(getActivity());
        pullToRefreshAdapterViewBase.setEmptyView(customEmptyView);
    }

    @Override
    public void initData() {
        // A list shows its refreshing header for the first load, not the loading dialog.
        boolean first = firstLoading;
        // Cleared before super.initData() runs, so the base class already sees false; first keeps
        // the old value for the choice below.
        firstLoading = false;
        super.initData();
        // When pulling is disabled, page 1 is requested directly.
        if (first && pullToRefreshAdapterViewBase.getMode() != PullToRefreshBase.Mode.DISABLED) {
            // It calls onPullDownToRefresh, which loads page 1.
            pullToRefreshAdapterViewBase.setRefreshing();
        } else {
            getData(true);
        }
    }

    /** An adapter whose rows come from {@link #onGetView(int, View, ViewGroup)}. */
    public void initAdapter() {
        U1CityAdapter defaultAdapter = new U1CityAdapter(getActivity());
        defaultAdapter.setOnGetViewListener(new U1CityAdapter.OnGetViewListener() {
            @Override
            public View onGetView(int position, View convertView, ViewGroup parent) {
                return BaseAbsFragment.this.onGetView(position, convertView, parent);
            }
        });
        initAdapter(defaultAdapter);
    }

    /**
     * Call this after initView and before the first page arrives; without an adapter, pages are
     * dropped and paging counts as finished.
     */
    public void initAdapter(U1CityAdapter adapter) {
        this.adapter = adapter;
        pullToRefreshAdapterViewBase.setAdapter(adapter);
    }

    /** Loads page 1 (isDrawDown) or the page after the last one loaded. */
    public void getData(boolean isDrawDown) {
        // Unlike in BaseAbsActivity, the flag is not stored; only onDataPrepare gets it. e.g.
        // after page 2 arrived, a next-page request asks for 3.
        indexPage = isDrawDown ? 1 : loadedPage + 1;
        onDataPrepare(isDrawDown);
    }

    private void loadNextPage() {
        // Only when the last request is answered and more rows remain.
        if (!loadAll && indexPage == loadedPage && getCount() > 0) {
            getData(false);
        }
    }

    /**
     * A page arrived.
     *
     * @param total      number of rows of the whole list
     * @param isDrawDown the page replaces the list (else it is appended)
     */
    protected void executeOnLoadDataSuccess(List<?> list, int total, boolean isDrawDown) {
        totalCount = total;
        if (adapter != null) {
            // A new list is built, so the adapter's current list is not changed in place.
            // Appending expects adapter.getModels() not to be null.
            List models = new ArrayList();
            if (!isDrawDown) {
                models.addAll(adapter.getModels());
            }
            if (list != null) {
                models.addAll(list);
            }
            adapter.setModels(models);
        }
        // This is recorded even for an empty page, so no request counts as pending afterwards.
        loadedPage = indexPage;
        // e.g. total 30 and page size 20: after page 2 the adapter holds 30 rows, so loadAll is
        // true. An empty or null page also ends paging.
        loadAll = list == null || list.isEmpty() || getModels() == null || getModels().size() >= total;
        viewHandler();
    }

    /** The request ended without a new page (e.g. it failed). */
    protected void executeOnLoadFinish() {
        viewHandler();
    }

    /** Ends the loading state and shows the footer / empty view for the current rows. */
    protected void viewHandler() {
        stopLoading();
        // A failed request leaves the page index where the last answer put it.
        indexPage = Math.max(loadedPage, 1);
        // Before initView has run, only the loading state and the page index are updated.
        if (pullToRefreshAdapterViewBase == null) {
            return;
        }
        pullToRefreshAdapterViewBase.onRefreshComplete();
        // The footer shows only when paging is over and there are rows; an empty list gets the
        // empty view.
        footerLl.setVisibility(loadAll && getCount() > 0 ? View.VISIBLE : View.GONE);
        pullToRefreshAdapterViewBase.updateEmptyView();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // With everything loaded, a pull-up only ends its spinner.
        if (loadAll) {
            pullToRefreshAdapterViewBase.onRefreshComplete();
        } else if (indexPage == loadedPage || loadedPage == 0) {
            getData(false);
        } else {
            // A page request is still pending; its answer adds the page.
            pullToRefreshAdapterViewBase.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /** Replaces what the footer row shows (and shows it). */
    public void setFooter(View view) {
        PagedListViews.setFooter(footerLl, view);
    }

    /** @param colorId a colour resource */
    public void setFooterViewBgColor(int colorId) {
        footerLl.setBackgroundColor(getResources().getColor(colorId));
    }

    public T getPullToRefreshAdapterViewBase() {
        return pullToRefreshAdapterViewBase;
    }

    public U1CityAdapter getAdapter() {
        return adapter;
    }

    public List getModels() {
        return adapter == null ? null : adapter.getModels();
    }

    /** Number of rows in the adapter. */
    public int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getIndexPage() {
        return indexPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Subclasses read it through getPageSize() when requesting; set it before initData for page 1
     * to use it.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
