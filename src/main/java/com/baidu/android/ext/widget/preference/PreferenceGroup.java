/*
 * Keeps a group's children in one list sorted by Preference's natural ordering, inserting each new
 * child at its binary-search position. Adding, removing and clearing children call
 * notifyHierarchyChanged. Attach, activity, dependency and saved-state calls are passed down to
 * every child in list order. A child added after the group is attached gets those attach calls at
 * once.
 */
package com.baidu.android.ext.widget.preference;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A preference that holds other preferences, kept in their order (by order, then title when
 * ordering as added is turned off).
 */
public abstract class PreferenceGroup extends Preference {

    private final List<Preference> mPreferenceList = new ArrayList<Preference>();

    private boolean mOrderingAsAdded = true;

    /**
     * Next order given to a child that has none of its own; it starts at 0 and grows by one, so
     * three such children get 0, 1 and 2.
     */
    private int mCurrentPreferenceOrder = 0;

    /**
     * Set once this group gets onAttachedToActivity, so children added later are attached to the
     * activity right away.
     */
    private boolean mAttachedToActivity = false;

    public PreferenceGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PreferenceGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /** Whether children keep the order they were added in (true) or sort by order and title. */
    public void setOrderingAsAdded(boolean orderingAsAdded) {
        mOrderingAsAdded = orderingAsAdded;
    }

    public boolean isOrderingAsAdded() {
        return mOrderingAsAdded;
    }

    public int getPreferenceCount() {
        return mPreferenceList.size();
    }

    public Preference getPreference(int index) {
        return mPreferenceList.get(index);
    }

    /** Adds a child, attaching it to this group's manager; false when it was already there. */
    public boolean addPreference(Preference preference) {
        if (mPreferenceList.contains(preference)) {
            // A child already in the list is not added again, and the call still returns true.
            return true;
        }
        // Only a child whose order is still Integer.MAX_VALUE gets a counter value and inherits
        // this group's ordering mode; an explicit order is kept.
        if (preference.getOrder() == Integer.MAX_VALUE) {
            if (mOrderingAsAdded) {
                preference.setOrder(mCurrentPreferenceOrder++);
            }
            if (preference instanceof PreferenceGroup) {
                ((PreferenceGroup) preference).setOrderingAsAdded(mOrderingAsAdded);
            }
        }
        // binarySearch returns -(insertion point) - 1 when no equal child exists, so a result of
        // -3 becomes index 2; a non-negative result inserts beside the equal child.
        int insertionIndex = Collections.binarySearch(mPreferenceList, preference);
        if (insertionIndex < 0) {
            insertionIndex = insertionIndex * -1 - 1;
        }
        // The subclass hook runs before the list changes, so a refused child leaves the group
        // untouched.
        if (!onPrepareAddPreference(preference)) {
            return false;
        }
        synchronized (this) {
            mPreferenceList.add(insertionIndex, preference);
        }
        if (getPreferenceManager() != null) {
            preference.onAttachedToHierarchy(getPreferenceManager());
        }
        if (mAttachedToActivity) {
            preference.onAttachedToActivity();
        }
        notifyHierarchyChanged();
        return true;
    }

    /** Lets a group refuse a child; a disabled group disables the child it takes. */
    protected boolean onPrepareAddPreference(Preference preference) {
        if (!super.isEnabled()) {
            preference.setEnabled(false);
        }
        return true;
    }

    public boolean removePreference(Preference preference) {
        boolean removed;
        synchronized (this) {
            removed = mPreferenceList.remove(preference);
        }
        notifyHierarchyChanged();
        return removed;
    }

    public void removeAll() {
        synchronized (this) {
            mPreferenceList.clear();
        }
        notifyHierarchyChanged();
    }

    /** Finds this group or a descendant by key. */
    public Preference findPreference(CharSequence key) {
        // Depth-first: the group's own key is checked first, then each child's key before that
        // child's descendants, so the first match in list order wins; null when nothing matches.
        if (TextUtils.equals(getKey(), key)) {
            return this;
        }
        for (Preference preference : mPreferenceList) {
            if (TextUtils.equals(preference.getKey(), key)) {
                return preference;
            }
            if (preference instanceof PreferenceGroup) {
                Preference found = ((PreferenceGroup) preference).findPreference(key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** True when the children are shown in the same list as the group itself. */
    protected boolean isOnSameScreenAsChildren() {
        return true;
    }

    @Override
    protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        super.onAttachedToHierarchy(preferenceManager);
        for (Preference preference : mPreferenceList) {
            preference.onAttachedToHierarchy(preferenceManager);
        }
    }

    @Override
    protected void onAttachedToActivity() {
        super.onAttachedToActivity();
        mAttachedToActivity = true;
        for (Preference preference : mPreferenceList) {
            preference.onAttachedToActivity();
        }
    }

    @Override
    public void notifyDependencyChange(boolean disableDependents) {
        super.notifyDependencyChange(disableDependents);
        for (Preference preference : mPreferenceList) {
            preference.onDependencyChanged(this, disableDependents);
        }
    }

    /**
     * Re-sorts the children in place; the adapter calls this before listing a group that does not
     * keep add order.
     */
    void sortPreferences() {
        synchronized (this) {
            Collections.sort(mPreferenceList);
        }
    }

    @Override
    void saveHierarchyState(Bundle container) {
        // Every child writes into and reads from the same container as the group, so the whole
        // tree's state shares one bundle.
        super.saveHierarchyState(container);
        for (Preference preference : mPreferenceList) {
            preference.saveHierarchyState(container);
        }
    }

    @Override
    void restoreHierarchyState(Bundle container) {
        super.restoreHierarchyState(container);
        for (Preference preference : mPreferenceList) {
            preference.restoreHierarchyState(container);
        }
    }
}
