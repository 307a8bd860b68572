package com.baidu.bainuosdk.local.city;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Flattens sections into one list, where each section is a header row followed by its items.
 * Counts [2,3] give: position 0 is a header, 1–2 are items 0–1 of section 0, 3 is a header, 4–6
 * are items 0–2 of section 1. getCount is 7.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    /**
     * Static and never changed, so every instance reports type 0 for items and type 0 for headers
     * before the offset in getItemViewType.
     */
    private static int sectionViewType = 0;
    private static int itemViewType = 0;

    /**
     * Per-position and per-section results stay cached until notifyDataSetChanged or
     * notifyDataSetInvalidated is called. One of these must be called whenever section or item
     * counts change, or lookups return stale values.
     */
    private SparseArray<Integer> sectionCache = new SparseArray<Integer>();
    private SparseArray<Integer> itemCache = new SparseArray<Integer>();
    private SparseArray<Integer> sectionItemCountCache = new SparseArray<Integer>();

    /**
     * -1 marks a count that has not been computed yet.
     */
    private int mCount = -1;
    private int sectionCount = -1;

    @Override
    public void notifyDataSetChanged() {
        sectionCache.clear();
        itemCache.clear();
        sectionItemCountCache.clear();
        mCount = -1;
        sectionCount = -1;
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        sectionCache.clear();
        itemCache.clear();
        sectionItemCountCache.clear();
        mCount = -1;
        sectionCount = -1;
        super.notifyDataSetInvalidated();
    }

    @Override
    public final int getCount() {
        if (mCount >= 0) {
            return mCount;
        }

        int total = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            total += getSectionItemCount(i) + 1; // Add number of items in section and the section view
        }

        return mCount = total;
    }

    /**
     * Returns the item object at the given list position.
     */
    @Override
    public final Object getItem(int position) {
        // A header position has an in-section index of -1, so getItemObject and getItemRowId must
        // accept -1.
        return getItemObject(getSectionForPosition(position), getPositionInSection(position));
    }

    /**
     * Returns the row id of the item at the given list position.
     */
    @Override
    public final long getItemId(int position) {
        return getItemRowId(getSectionForPosition(position), getPositionInSection(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return isSectionHeader(position) ?
                getSectionView(getSectionForPosition(position), convertView, parent) :
                getItemView(getSectionForPosition(position), getPositionInSection(position),
                        convertView, parent);
    }

    @Override
    public final int getItemViewType(int position) {
        // Header types are offset by the section type count. With the defaults, items are type 0
        // and headers type 1, out of 2 types.
        return isSectionHeader(position) ?
                getSectionViewTypeCount() + getSectionViewType(getSectionForPosition(position))
                : getSectionItemViewType(getSectionForPosition(position),
                        getPositionInSection(position));
    }

    @Override
    public final int getViewTypeCount() {
        return getSectionViewTypeCount() + getItemViewTypeCount();
    }

    public final int getSectionForPosition(int position) {
        Integer section = sectionCache.get(position, null);
        if (section != null) {
            return section;
        }

        int sectionStart = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int sectionEnd = sectionStart + getSectionItemCount(i) + 1; // Add number of items in section and the section view
            if (position >= sectionStart && position < sectionEnd) {
                sectionCache.put(position, i);
                return i;
            }
            sectionStart = sectionEnd;
        }
        // Positions past the last row map to section 0.
        return 0;
    }

    public int getPositionInSection(int position) {
        Integer index = itemCache.get(position, null);
        if (index != null) {
            return index;
        }

        int sectionStart = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int sectionEnd = sectionStart + getSectionItemCount(i) + 1;
            if (position >= sectionStart && position < sectionEnd) {
                // Subtracts the header row, so a header gives -1 and the first item gives 0.
                int _index = position - sectionStart - 1;
                itemCache.put(position, _index);
                return _index;
            }
            sectionStart = sectionEnd;
        }
        // Positions out of range give 0.
        return 0;
    }

    /**
     * Not cached. It walks the section starts and stops early once it passes the position.
     */
    public final boolean isSectionHeader(int position) {
        boolean isSection = false;
        int sectionStart = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            if (position == sectionStart) {
                isSection = true;
                return isSection;
            } else if (position < sectionStart) {
                return isSection;
            }
            sectionStart += getSectionItemCount(i) + 1; // Add number of items in section and the section view
        }
        return false;
    }

    /**
     * Get the number of item view types that the adapter uses.
     * 
     * @return The number of different item view types used by the adapter.
     */
    public int getItemViewTypeCount() {
        return 1;
    }

    /**
     * Get the type number for an item in a section.
     * 
     * @param section The section to find the element from.
     * @param position The position of the item within the section.
     * @return The type number for an item.
     */
    public int getSectionItemViewType(int section, int position) {
        return itemViewType;
    }

    /**
     * Get the number of section header view types that the adapter uses.
     * 
     * @return The number of different section header view types used by the adapter.
     */
    public int getSectionViewTypeCount() {
        return 1;
    }

    /**
     * Get the type number of a section header view.
     * 
     * @param section The position of the section header view to get the type
     *            number of.
     * @return The type number for a header view.
     */
    public int getSectionViewType(int section) {
        return sectionViewType;
    }

    /**
     * Get the View that displays the item at the specified position
     * within a section.
     * 
     * @param section The section to find the element from.
     * @param position The position of the item within the section.
     * @param convertView The old view to reuse, if possible.
     * @param parent The parent that this view will eventually be attached to.
     * @return A View corresponding to the data at the specified position.
     */
    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);


    /**
     * Get a View that displays the section view of the data set at
     * specified position.
     * 
     * @param section The section to find the element from.
     * @param convertView The old view to reuse, if possible.
     * @param parent The parent that this view will eventually be attached to.
     * @return A View corresponding to the data at the specified position.
     */
    public abstract View getSectionView(int section, View convertView, ViewGroup parent);


    /**
     * Get the object from the item view.
     * 
     * @param section The section to find the element from.
     * @param position The position of the item within the section.
     * @return The object from the item view.
     */
    public abstract Object getItemObject(int section, int position);

    /**
     * Get the row id associated with the specified position in the list.
     * 
     * @param section The section to find the element from.
     * @param position The position of the item within the section.
     * @return The id of the item at the specified position.
     */
    public abstract long getItemRowId(int section, int position);

    /**
     * Get the number of sections that are in the Adapter.
     * 
     * @return The number of sections.
     */
    public abstract int computeSectionCount();

    /**
     * Get the number of objects in section.
     * 
     * @param section The section of the items to return.
     * @return The number of objects in section.
     */
    public abstract int computeItemCount(int section);


    // ---------------------------------------------------------
    // Private Helpers
    // ---------------------------------------------------------

    private int getSectionItemCount(int section) {
        // computeItemCount runs once per section between invalidations.
        Integer value = sectionItemCountCache.get(section, null);
        if (value != null) {
            return value;
        }

        int count = computeItemCount(section);
        sectionItemCountCache.put(section, count);
        return count;
    }

    /**
     * computeSectionCount runs once between invalidations.
     */
    private int getSectionCount() {
        if (sectionCount >= 0) {
            return sectionCount;
        }

        return sectionCount = computeSectionCount();
    }
}
