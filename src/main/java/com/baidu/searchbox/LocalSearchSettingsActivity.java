/*
 * Shows a settings screen that lists each local search source as a checkbox. The activity supplies
 * the title and a SearchSourceFragment bound to its main handler. The fragment loads a static
 * preference layout, then fills the local-search category through a task run by TaskScheduler.
 * Each checkbox click stores its state under the source's key and marks the source manager as
 * changed, so later searches can pick up the new set of enabled sources.
 */
package com.baidu.searchbox;

import android.os.Bundle;
import android.os.Handler;

import com.baidu.android.ext.widget.preference.CheckBoxPreference;
import com.baidu.android.ext.widget.preference.Preference;
import com.baidu.android.ext.widget.preference.PreferenceCategory;
import com.baidu.android.ext.widget.preference.PreferenceFragment;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.search.SearchAggregator;
import com.baidu.searchbox.search.source.SearchQuery;
import com.baidu.searchbox.search.source.SearchSourceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LocalSearchSettingsActivity extends 
        BasePreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transition resources are registered before super.onCreate runs.
        setPendingTransition(0, 0, R.anim.hold, R.anim.slide_out_to_bottom);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected CharSequence getActionBarTitle() {
        return this.getString(R.string.local_search_setting);
    }

    @Override
    protected PreferenceFragment createSettingsFragment() {
        SearchSourceFragment fragment = new SearchSourceFragment();
        // The handler is only stored by setHandler; it is given before the fragment is attached to
        // the activity.
        fragment.setHandler(getMainHandler());
        return fragment;
    }

    public static class SearchSourceFragment extends PreferenceFragment implements
            Preference.OnPreferenceClickListener {

        Handler mHandler;

        public void setHandler(Handler handler) {
            mHandler = handler;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.local_search_settings);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            // The category is looked up by key in the XML loaded in onCreate, so this must run
            // after that layout is inflated. Filling happens in a scheduled task, so the
            // checkboxes can appear after the screen does.
            populateSourcePreferences((PreferenceCategory) findPreference(
                   "pref_key_category_local_search"));
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Clicks on preferences that are not checkboxes are ignored. A checkbox state is saved
            // under the preference's own key, which buildSourcePreferenceList sets to the source's
            // enabled key.
            if (preference instanceof CheckBoxPreference) {
                String key = preference.getKey();
                CheckBoxPreference checkBoxPref = (CheckBoxPreference) preference;
                BasePreferenceActivity.setBooleanSetting(getActivity(),
                        key, checkBoxPref.isChecked());
                SearchSourceManager.getInstance(getActivity()).markChanged(true);
            }
            // Returning false leaves the click unconsumed.
            return false;
        }

        private void populateSourcePreferences(final PreferenceCategory category) {
            // The fragment and category are handed to a PreferenceCategoryUpdater, which
            // TaskScheduler executes under the name "populateSourcePreference".
            TaskScheduler.execute(new PreferenceCategoryUpdater(this, category),
                    "populateSourcePreference");
        }

        /**
         * Builds one checkbox per source returned by the manager, in that collection's order, with
         * this fragment as click listener. The list is presized to the source count, and an empty
         * collection yields an empty list.
         */
        final List<Preference> buildSourcePreferenceList() {
            Collection<SearchQuery> sources = SearchSourceManager.getInstance(getActivity()).getSources();
            List<Preference> preferences = new ArrayList<Preference>(sources.size());

            for (SearchQuery source : sources) {
                CheckBoxPreference pref = new CheckBoxPreference(getActivity());
                String key = SearchAggregator.sourceEnabledKey(source.getAuthority());
                pref.setKey(key);
                pref.setTitle(source.getLabel());
                pref.setOnPreferenceClickListener(this);
                // With no stored value, a source starts checked only if
                // SearchAggregator.isDefaultSource reports its key as a default.
                pref.setChecked(BasePreferenceActivity.getBooleanSetting(getActivity(), key,
                            SearchAggregator.isDefaultSource(key)));
                preferences.add(pref);
            }

            return preferences;
        }
    }
}
