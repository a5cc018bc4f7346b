/*
 * Flattens a list of data groups into one adapter row sequence, where each group has an optional
 * header row, a subclass-chosen number of center rows and an optional footer row. getCount,
 * getItemViewType, getTopIndex and getCenterItemIndex each walk the groups from the start, adding
 * or subtracting group sizes, to map a row position back to its group and to its offset inside
 * that group. getView sends each row to the abstract header, center or footer builder and tags the
 * result with its row type. ViewCachePool reads that tag back when subclasses recycle views
 * through releaseItem and fetch them through getItemFromCache. The header and footer flags change
 * the size of every group, so toggling them shifts every position mapping.
 */
package app.valrelin.client.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sylarix.module.base.U1CityAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiViewTypeAdapter<T> extends U1CityAdapter<T> {
    /**
     * The three row types are also the getItemViewType results, so they must stay within
     * 0..getViewTypeCount()-1.
     */
    public static final int VIEW_HEADER = 0;
    public static final int VIEW_CENTER_ITEM = 1;
    public static final int VIEW_FOOTER = 2;
    /**
     * Tag key under which getView stores each row's type and recycle reads it back.
     */
    public static final int TYPE_KEY = 0x80000000;

    private boolean enableHeader = true;
    private boolean enableFooter = true;

    private ViewCachePool cachePool = new ViewCachePool();

    /**
     * Keeps at most POOL_SIZE spare views per row type; recycle drops extras, and obtain hands
     * views out oldest first, returning null when that type's list is empty or the type is
     * unknown.
     */
    public static class ViewCachePool {
        private static final int POOL_SIZE = 3;
        private List<View> headerViews = new ArrayList<>(POOL_SIZE);
        private List<View> footerViews = new ArrayList<>(POOL_SIZE);
        private List<View> centerViews = new ArrayList<>(POOL_SIZE);

        public void recycle(View convertView) {
            if (convertView != null) {
                // Relies on the TYPE_KEY tag that getView sets; an integer outside the three types
                // leaves the view unpooled.
                int type = (Integer) convertView.getTag(TYPE_KEY);
                if (type == VIEW_CENTER_ITEM) {
                    if (centerViews.size() < POOL_SIZE) {
                        centerViews.add(convertView);
                    }
                } else if (type == VIEW_FOOTER) {
                    if (footerViews.size() < POOL_SIZE) {
                        footerViews.add(convertView);
                    }
                } else if (type == VIEW_HEADER) {
                    if (headerViews.size() < POOL_SIZE) {
                        headerViews.add(convertView);
                    }
                }
            }
        }


        public View obtain(int viewType) {
            if (viewType == VIEW_HEADER) {
                if (headerViews.size() > 0) {
                    return headerViews.remove(0);
                }
            } else if (viewType == VIEW_FOOTER) {
                if (footerViews.size() > 0) {
                    return footerViews.remove(0);
                }
            } else if (viewType == VIEW_CENTER_ITEM) {
                if (centerViews.size() > 0) {
                    return centerViews.remove(0);
                }
            }
            return null;
        }
    }


    public MultiViewTypeAdapter() {
    }

    public MultiViewTypeAdapter(Context context) {
        super(context);
    }

    public MultiViewTypeAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    public void releaseItem(View convertView) {
        cachePool.recycle(convertView);
    }

    public View getItemFromCache(int viewType) {
        return cachePool.obtain(viewType);
    }

    public abstract View getHeaderView(int position, View convertView, ViewGroup parent);

    public abstract View getFooterView(int position, View convertView, ViewGroup parent);

    public abstract View getCenterItemView(int position, int centerItemIndex, View convertView, ViewGroup parent);

    /**
     * Called with a group index, meaning the position in the data list, and returns that group's
     * center row count; results must not change between getCount and the position lookups, or rows
     * map to the wrong group.
     */
    public abstract int getCenterItemsCount(int headerCount);

    public boolean isEnableHead() {
        return enableHeader;
    }

    public void setEnableHead(boolean enableHeader) {
        this.enableHeader = enableHeader;
    }

    public boolean isEnableFooter() {
        return enableFooter;
    }

    public void setEnableFooter(boolean enableFooter) {
        this.enableFooter = enableFooter;
    }

    /**
     * Returns 0, 1 or 2: the fixed rows each group adds besides its center rows.
     */
    private int getHeaderAndFooterCount() {
        int count = 0;
        if (enableHeader) {
            count = 1;
        }
        if (enableFooter) {
            count = count + 1;
        }
        return count;
    }

    @Override
    public final int getCount() {
        int count = 0;

        int headerAndFooterCount = getHeaderAndFooterCount();
        // Each data entry is one group; e.g. with both flags on and groups of 3 and 2 center rows
        // the total is 5 + 4 = 9.
        for (int i = 0; i < datas.size(); i++) {
            count = count + headerAndFooterCount + getCenterItemsCount(i);
        }
        return count;
    }

    /**
     * Finds a row's group by subtracting group sizes from position+1 until nothing is left. With
     * both flags on and center counts 3 and 2, position 6 starts at remain 7, drops to 2 after
     * group 0 and to -2 after group 1, giving group 1.
     */
    private int getTopIndex(int seatPosition) {
        int headerCount = -1;
        int remain = seatPosition + 1;
        int headerAndFooterCount = getHeaderAndFooterCount();
        for (int i = 0; i < datas.size(); i++) {
            headerCount++;
            int centerItemsCount = getCenterItemsCount(i);
            remain = remain - headerAndFooterCount - centerItemsCount;
            if (remain <= 0) {
                break;
            }
        }

        return headerCount;
    }

    /**
     * Offset from the group's first center row: start skips the header, if any, plus every earlier
     * full group. For position 6 above, start is 1 + 5 = 6, so the index is 0; header rows give -1
     * and footer rows give the center count, so the value only means something for center rows.
     */
    private int getCenterItemIndex(int seatPosition, int headerCount) {
        int start = 0;
        if (enableHeader) {
            start = 1;
        }

        int headerAndFooterCount = getHeaderAndFooterCount();
        for (int i = 0; i < headerCount; i++) {
            int centerItemsCount = getCenterItemsCount(i);
            start = start + headerAndFooterCount + centerItemsCount;
        }

        return seatPosition - start;
    }

    @Override
    public final int getItemViewType(int seatPosition) {
        // Header is the fallback whenever the remainder matches neither footer nor center.
        int viewType = VIEW_HEADER;

        //头尾即header和footer的个数
        int headerAndFooterCount = getHeaderAndFooterCount();
        //逐组扣减后剩余的位置数
        int remain = seatPosition + 1;

        int centerItemsCount = 0;

        for (int i = 0; i < datas.size(); i++) {
            //remain<=0时即定位到所在的组，centerItemsCount为该组中间项个数
            centerItemsCount = getCenterItemsCount(i);
            // After the break, remain is position+1 minus the total size through the located
            // group, so 0 marks that group's last row and more negative values move toward its
            // first row.
            remain = remain - headerAndFooterCount - centerItemsCount;
            if (remain <= 0) {
                break;
            }
        }

        // With a group of c center rows, remain runs from -(c+1) up to 0: -(c+1) is the header, 0
        // the footer, the rest center rows. E.g. c=2 at positions 5..8 gives -3, -2, -1, 0 for
        // header, center, center, footer.
        if (enableFooter && enableHeader) {
            if (remain == 0) {
                viewType = VIEW_FOOTER;
            } else if (remain < 0 && remain > (-centerItemsCount - 1)) {
                viewType = VIEW_CENTER_ITEM;
            }
        } else if (enableHeader && !enableFooter) {
            if (remain <= 0 && remain > (-centerItemsCount)) {
                viewType = VIEW_CENTER_ITEM;
            }
        } else if (enableFooter && !enableHeader) {
            if (remain == 0) {
                viewType = VIEW_FOOTER;
            } else {
                viewType = VIEW_CENTER_ITEM;
            }
        } else {
            viewType = VIEW_CENTER_ITEM;
        }
        return viewType;
    }

    @Override
    public final View getView(int seatPosition, View convertView, ViewGroup parent) {
        // All three lookups scan the groups from the start, so each row costs time proportional to
        // the number of groups.
        int type = getItemViewType(seatPosition);
        int headerCount = getTopIndex(seatPosition);
        int centerItemIndex = getCenterItemIndex(seatPosition, headerCount);

        View view;

        if (type == VIEW_HEADER) {
            view = getHeaderView(headerCount, convertView, parent);
        } else if (type == VIEW_CENTER_ITEM) {
            view = getCenterItemView(headerCount, centerItemIndex, convertView, parent);
        } else {
            view = getFooterView(headerCount, convertView, parent);
        }

        // Records the type so ViewCachePool can sort the view when the subclass passes it to
        // releaseItem.
        view.setTag(TYPE_KEY, type);
        return view;
    }

    @Override
    public final int getViewTypeCount() {
        // Matches the three types 0, 1 and 2.
        return VIEW_FOOTER + 1;
    }

    @Override
    public final T getItem(int position) {
        // Every row of a group, header and footer included, returns that group's data item.
        return super.getItem(getTopIndex(position));
    }

    /**
     * Final so subclasses keep the base list handling that the position math reads.
     */
    @Override
    public final void addItem(T data) {
        super.addItem(data);
    }

    @Override
    public final void addItem(int index, T data) {
        super.addItem(index, data);
    }

    @Override
    public final void removeItem(T data) {
        super.removeItem(data);
    }
}
