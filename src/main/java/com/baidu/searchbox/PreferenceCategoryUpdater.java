/*
 * Builds the search-source preference list from the presenter. It then posts a PreferenceAddTask
 * to presenter.mHandler, which adds the entries to the category.
 */
package com.baidu.searchbox;

import com.baidu.android.ext.widget.preference.PreferenceCategory;

import java.util.List;

class PreferenceCategoryUpdater implements Runnable {
    final PreferenceCategory category;
    final LocalSearchSettingsActivity.SearchSourceFragment presenter;

    PreferenceCategoryUpdater(LocalSearchSettingsActivity.SearchSourceFragment presenter, PreferenceCategory category) {
        this.presenter = presenter;
        this.category = category;
    }

    public void run() {
        List buildSourcePreferenceList = this.presenter.buildSourcePreferenceList();
        // A null or empty list posts nothing, so the category is left unchanged.
        if (buildSourcePreferenceList != null && buildSourcePreferenceList.size() > 0) {
            this.presenter.mHandler.post(new PreferenceAddTask(this, buildSourcePreferenceList));
        }
    }
}
