// Stand-in for the hongyang FlowLayout library (not served by any registry): a small working replacement.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Tags of a TagFlowLayout, read from the given list (kept, not copied: change the list and call
 * notifyDataChanged).
 */
public abstract class TagAdapter<T> {

    interface OnDataChangedListener {
        void onChanged();
    }

    private final List<T> tagDatas;
    private OnDataChangedListener onDataChangedListener;

    public TagAdapter(List<T> datas) {
        tagDatas = datas;
    }

    public int getCount() {
        return tagDatas == null ? 0 : tagDatas.size();
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        onDataChangedListener = listener;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * @return true when the tag is shown selected from the start
     */
    public boolean setSelected(int position, T t) {
        return false;
    }
}
