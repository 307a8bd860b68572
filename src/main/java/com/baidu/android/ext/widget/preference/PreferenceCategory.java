package com.baidu.android.ext.widget.preference;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.searchbox.R;

/**
 * A header row that groups the preferences after it; it cannot be clicked and cannot hold a
 * nested category.
 */
public class PreferenceCategory extends PreferenceGroup {

    public PreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Set after the super constructor, so it replaces any layout that constructor set,
        // including one read from the XML layout attribute.
        setLayoutResource(R.layout.ext_preference_category);
    }

    public PreferenceCategory(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreferenceCategory(Context context) {
        this(context, null);
    }

    @Override
    protected boolean onPrepareAddPreference(Preference preference) {
        if (preference instanceof PreferenceCategory) {
            throw new IllegalArgumentException("Cannot add a PreferenceCategory directly to a PreferenceCategory");
        }
        return super.onPrepareAddPreference(preference);
    }

    /**
     * Always false, so performClick returns at once and the header never reacts to a click, and
     * shouldDisableDependents tells any dependents to disable.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }
}
