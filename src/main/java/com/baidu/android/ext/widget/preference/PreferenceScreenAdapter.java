/*
 * Builds a flat list of rows from a preference group in pre-order, so each child comes before its
 * own rows; a group whose children show on another screen stays one row. The adapter registers as
 * the internal change listener of the group and of every row: a plain change only redraws, while a
 * hierarchy change rebuilds the whole list.
 */
package com.baidu.android.ext.widget.preference;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the rows of a preference group: each child, and the children of groups that show on the
 * same screen, flattened in order. Rebuilds itself when a row is added or removed.
 */
class PreferenceScreenAdapter extends BaseAdapter implements Preference.OnPreferenceChangeInternalListener {

    private final PreferenceGroup mPreferenceGroup;

    private List<Preference> mPreferenceList = new ArrayList<Preference>();

    PreferenceScreenAdapter(PreferenceGroup preferenceGroup) {
        mPreferenceGroup = preferenceGroup;
        mPreferenceGroup.setOnPreferenceChangeInternalListener(this);
        syncMyPreferences();
    }

    private void syncMyPreferences() {
        // The old size is only a capacity hint; the new list replaces the old one whole before
        // listeners are told.
        List<Preference> newPreferenceList = new ArrayList<Preference>(mPreferenceList.size());
        flattenPreferenceGroup(newPreferenceList, mPreferenceGroup);
        mPreferenceList = newPreferenceList;
        notifyDataSetChanged();
    }

    private void flattenPreferenceGroup(List<Preference> preferences, PreferenceGroup group) {
        if (!group.isOrderingAsAdded()) {
            group.sortPreferences();
        }
        int groupSize = group.getPreferenceCount();
        for (int i = 0; i < groupSize; i++) {
            Preference preference = group.getPreference(i);
            preferences.add(preference);
            // Example: children A, G and D, where G holds B and C on the same screen, give rows A,
            // G, B, C, D.
            if (preference instanceof PreferenceGroup) {
                PreferenceGroup preferenceAsGroup = (PreferenceGroup) preference;
                if (preferenceAsGroup.isOnSameScreenAsChildren()) {
                    flattenPreferenceGroup(preferences, preferenceAsGroup);
                }
            }
            // Every listed row is hooked here, so its changes reach this adapter even after a
            // rebuild.
            preference.setOnPreferenceChangeInternalListener(this);
        }
    }

    @Override
    public int getCount() {
        return mPreferenceList.size();
    }

    @Override
    public Preference getItem(int position) {
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return mPreferenceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, which shift when rows are added or removed, hence hasStableIds
        // returns false.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItem(position).getView(convertView, parent);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Some rows may not be selectable, so the list must ask isEnabled for each position.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        if (position < 0 || position >= getCount()) {
            return true;
        }
        return getItem(position).isSelectable();
    }

    /** Rows have different layouts, so none is handed to another row for reuse. */
    @Override
    public int getItemViewType(int position) {
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void onPreferenceChange(Preference preference) {
        notifyDataSetChanged();
    }

    @Override
    public void onPreferenceHierarchyChange(Preference preference) {
        syncMyPreferences();
    }
}
