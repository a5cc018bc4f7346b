package com.sylarix.module.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of models. Rows come from {@link #getView} of a subclass, or from the
 * {@link OnGetViewListener} given to a plain instance.
 */
public class U1CityAdapter<T> extends BaseAdapter {

    /** Builds the row view for a position (for adapters that are not subclassed). */
    public interface OnGetViewListener {
        View onGetView(int position, View convertView, ViewGroup parent);
    }

    // Private, so inner adapter classes still see their outer class's own "context".
    private Context context;
    protected LayoutInflater inflater;
    protected List<T> datas = new ArrayList<T>();
    private OnGetViewListener onGetViewListener;

    /**
     * Leaves context and inflater null.
     */
    public U1CityAdapter() {
    }

    public U1CityAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public U1CityAdapter(Context context, List<T> datas) {
        this(context);
        if (datas != null) {
            // The given list itself becomes the adapter's list; the caller's later changes show
            // after notifyDataSetChanged.
            this.datas = datas;
        }
    }

    public Context getContext() {
        return context;
    }

    public void setOnGetViewListener(OnGetViewListener listener) {
        this.onGetViewListener = listener;
    }

    /** The adapter's own list (changes to it show after {@link #notifyDataSetChanged()}). */
    public List<T> getModels() {
        return datas;
    }

    /** Uses the given list as the adapter's list. */
    public void setModels(List<T> models) {
        // Null gives a new empty list, so getCount still has a list.
        datas = models != null ? models : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return datas;
    }

    public void setData(List<T> models) {
        setModels(models);
    }

    /** Appends the given models. */
    public void addModel(List<T> models) {
        if (models != null) {
            datas.addAll(models);
        }
        // Notifies even when models is null.
        notifyDataSetChanged();
    }

    public void addData(List<T> models) {
        addModel(models);
    }

    public void addItem(T item) {
        datas.add(item);
        notifyDataSetChanged();
    }

    public void addItem(int index, T item) {
        // An index outside 0..size throws IndexOutOfBoundsException.
        datas.add(index, item);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        // Removes the first item that equals the given one.
        datas.remove(item);
        notifyDataSetChanged();
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        // Out of range gives null instead of throwing.
        return position >= 0 && position < datas.size() ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (onGetViewListener != null) {
            return onGetViewListener.onGetView(position, convertView, parent);
        }
        // Without a listener, a plain adapter shows blank rows.
        return convertView != null ? convertView : new View(parent.getContext());
    }
}
