/*
 * Presents header views, then the wrapped adapter's items, then footer views as one list, and maps
 * each position to its section by counting headers first and then items. Each header and footer
 * gets its own view type, counted up from one of two fixed base values, so onCreateViewHolder can
 * recover which stored view to wrap in a plain holder. Every other type, and all binding, goes to
 * the wrapped adapter with the header count subtracted from the position. The constructor
 * subscribes to the wrapped adapter, so any change there triggers a full refresh, as does adding a
 * header or footer.
 */
package app.valrelin.a15715.view.guiderStation;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a RecyclerView adapter and shows header views above and footer views below its items.
 * Changes reported by the wrapped adapter refresh the whole list.
 */
public class WrapAdapter<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** View types of headers and footers, far from the wrapped adapter's own types. */
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
    /**
     * Headers use types from Integer.MIN_VALUE upward and footers from Integer.MIN_VALUE / 2
     * (-1073741824) upward. For example, two headers get MIN_VALUE and MIN_VALUE + 1, and the
     * first footer gets MIN_VALUE / 2.
     */
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;

    private T adapter;
    private List<View> headerViews = new ArrayList<View>();
    private List<View> footerViews = new ArrayList<View>();

    public WrapAdapter(T adapter) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + adapter.getItemCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = headerViews.size();
        if (position < headerCount) {
            // The type encodes the header's index, which onCreateViewHolder reads back. Because
            // each header has a distinct type, RecyclerView never reuses one header's holder for
            // another header.
            return TYPE_HEADER_BASE + position;
        }
        int itemCount = adapter.getItemCount();
        if (position < headerCount + itemCount) {
            // The wrapped adapter sees positions counted from its first item. With 2 headers,
            // position 3 is its item 1.
            return adapter.getItemViewType(position - headerCount);
        }
        // With 2 headers and 5 items, position 7 is footer 0 and gets TYPE_FOOTER_BASE exactly.
        return TYPE_FOOTER_BASE + (position - headerCount - itemCount);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The range check both identifies a header type and turns it back into an index into
        // headerViews.
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
            return new FixedViewHolder(detach(headerViews.get(viewType - TYPE_HEADER_BASE)));
        }
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + footerViews.size()) {
            return new FixedViewHolder(detach(footerViews.get(viewType - TYPE_FOOTER_BASE)));
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FixedViewHolder) {
            // Header and footer holders already show their view, so there is nothing to bind.
            return;
        }
        // The wrapped adapter is a raw type here, which is why the unchecked warning is
        // suppressed. The position is shifted past the headers before binding.
        adapter.onBindViewHolder(holder, position - headerViews.size());
    }

    /** A header or footer view can sit in only one parent; a new holder takes it over. */
    private static View detach(View view) {
        // A view still attached to an earlier parent is removed from it first, because Android
        // will not add a view that already has a parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
