package com.sylarix.module.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;

import com.sylarix.module.base.U1CityAdapter;

/**
 * Adapter of a list made of sections: each section is one header row followed by its item rows.
 * Subclasses give the section count, each section's size and the header / item views.
 */
public abstract class SectionedBaseAdapter extends U1CityAdapter {

    /**
     * Headers and items use separate view types, so a header view is never handed back as an
     * item's convertView.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        // Each section adds one header row: sections of 2 and 0 items give 3 + 1 = 4 rows.
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int section = getSectionForPosition(position);
        int index = getPositionInSectionForPosition(position);
        // A header row has no item: null here, and -1 from getItemId.
        return index < 0 ? null : getItem(section, index);
    }

    @Override
    public long getItemId(int position) {
        int section = getSectionForPosition(position);
        int index = getPositionInSectionForPosition(position);
        return index < 0 ? -1 : getItemId(section, index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        int index = getPositionInSectionForPosition(position);
        if (index < 0) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, index, convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /** @return whether the row at this adapter position is a section header */
    public boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) < 0;
    }

    /** @return the section the row at this adapter position belongs to */
    public int getSectionForPosition(int position) {
        // A linear scan over the sections on every call, so each row lookup costs one pass over
        // the sections.
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            if (position >= start && position < end) {
                return i;
            }
            start = end;
        }
        // A position past the end maps to the last section, or to 0 when there are no sections.
        return Math.max(0, getSectionCount() - 1);
    }

    /** @return the item index inside its section, or -1 for a section header */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            if (position >= start && position < end) {
                // Offset 0 is the header, so it yields -1. With sections of 2 items, position 3
                // gives -1 (section 1's header) and position 4 gives item 0.
                return position - start - 1;
            }
            start = end;
        }
        // A position past the end reads as a header here, while getSectionForPosition maps it to
        // the last section.
        return -1;
    }
}
