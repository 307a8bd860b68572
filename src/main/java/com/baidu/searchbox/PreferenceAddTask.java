/*
 * Adds each Preference in the list to the parent updater's category, in list order.
 * PreferenceCategoryUpdater creates it after building the list.
 */
package com.baidu.searchbox;

import com.baidu.android.ext.widget.preference.Preference;

import java.util.List;

class PreferenceAddTask implements Runnable {
    final List list;
    final PreferenceCategoryUpdater parent;

    PreferenceAddTask(PreferenceCategoryUpdater preferenceCategoryUpdater, List list) {
        this.parent = preferenceCategoryUpdater;
        this.list = list;
    }

    public void run() {
        // The raw list is cast without a check. A non-Preference element throws ClassCastException
        // partway through the adds.
        for (Preference preference : (List<Preference>) this.list) {
            this.parent.category.addPreference(preference);
        }
    }
}
