/*
 * Tests the settings screen, which is held in a PreferenceFragment tagged "Settings". The first
 * test finds rows by preference key in the fragment's list adapter and clicks them. One row must
 * start the ad-block settings activity. A switch row must flip the boolean stored under its key.
 * The second test recreates the activity, as on a configuration change, and checks that the
 * fragment container holds exactly one child.
 */
package com.baidu.searchbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.android.ext.widget.preference.Preference;
import com.baidu.android.ext.widget.preference.PreferenceFragment;
import com.baidu.searchbox.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The settings screen lists its rows from res/xml/settings.xml; a switch row stores its value.
 * Turned, the screen still shows one settings page.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchBoxSettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void rowsShowAndSwitchesAreStored() {
        SearchBoxSettingsActivity activity = Robolectric.buildActivity(SearchBoxSettingsActivity.class,
                new Intent(app, SearchBoxSettingsActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        // Empties the queue of started activities, so the next one read after the ad-block click
        // can only come from that click.
        Shadows.shadowOf(app).clearNextStartedActivities();
        PreferenceFragment fragment = (PreferenceFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("Settings");
        ListView list = fragment.getListView();

        assertEquals(app.getString(R.string.settings_row_ad_block), fragment.findPreference("pref_key_ad_block").getTitle().toString());
        clickRow(list, "pref_key_ad_block");
        assertEquals("com.baidu.browser.abblock.AdBlockSettingActivity",
                Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Reads the current value, with false when nothing is stored, so the check works from
        // either starting value. For example, false before the click must read true after it.
        boolean before = PreferenceUtils.getBoolean("pref_key_https_search", false);
        clickRow(list, "pref_key_https_search");
        // The default here is the old value, so if the click stored nothing the read returns that
        // value and the check fails.
        assertEquals(!before, PreferenceUtils.getBoolean("pref_key_https_search", before));
    }

    @Test
    public void turningThePhoneKeepsOneSettingsPage() {
        SearchBoxSettingsActivity activity = Robolectric.buildActivity(SearchBoxSettingsActivity.class,
                new Intent(app, SearchBoxSettingsActivity.class)).setup().recreate().get();
        ShadowLooper.idleMainLooper();
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.settings_fragment);
        assertEquals(1, container.getChildCount());
    }

    /**
     * Finds the adapter position of the Preference whose key matches and clicks it there.
     * Positions of items that are not preferences are skipped but still counted, so the index
     * matches the list's own positions. If no row has the key, the AssertionError names that key.
     */
    private static void clickRow(ListView list, String key) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // The view is null and the position is used as the row id. performItemClick
                // returns true only when an item click listener handled the click.
                assertTrue(list.performItemClick(null, i, i));
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }
}
