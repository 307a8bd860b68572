/*
 * Hosts a PreferenceFragment in a FragmentActivity and gives it a PreferenceScreen holding one
 * CheckBoxPreference keyed "prefs_no_image_setting". Rows are tapped through the fragment's
 * ListView. Results are read back from the preference, from the manager's SharedPreferences and
 * from a row view built by the list's adapter. The second test installs a change listener that
 * refuses every value, then adds a dependent preference. It checks that a refused change is
 * neither applied nor stored, and that the dependent's enabled state follows the parent's checked
 * state.
 */
package com.baidu.android.ext.widget.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.searchbox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Settings rows: a tap on a check box row saves its state and shows it; listeners and dependencies rule it. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceFragmentTest {

    /**
     * Built again by setUp before each test, so every test starts with a fresh fragment, screen
     * and unchecked check box.
     */
    private PreferenceFragment fragment;
    private PreferenceScreen screen;
    private CheckBoxPreference noImage;

    @Before
    public void setUp() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        fragment = new PreferenceFragment();
        // commitNow attaches the fragment synchronously, so its list view and preference manager
        // exist before the screen is built below.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        screen = new PreferenceScreen(activity, null);
        // The screen is attached to the fragment's manager before the preference is added, which
        // gives the preference the manager's SharedPreferences to store its value in.
        screen.onAttachedToHierarchy(fragment.getPreferenceManager());
        noImage = new CheckBoxPreference(activity);
        noImage.setKey("prefs_no_image_setting");
        noImage.setTitle("No images");
        screen.addPreference(noImage);
        fragment.setPreferenceScreen(screen);
    }

    private void tapRow(int position) {
        ListView list = fragment.getListView();
        // Clicks the row at this position without passing a row view; the position is also given
        // as the row id.
        list.performItemClick(null, position, position);
    }

    @Test
    public void tapTogglesSavesAndShowsCheckbox() {
        // The first tap on the unchecked row must check it and store true under its key.
        tapRow(0);
        assertTrue(noImage.isChecked());
        assertTrue(fragment.getPreferenceManager().getSharedPreferences()
                .getBoolean("prefs_no_image_setting", false));
        ListView list = fragment.getListView();
        // Builds a fresh row view from the adapter, so the check covers what the row displays and
        // not only the preference's state.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("No images", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertTrue(((CheckBox) row.findViewById(R.id.checkbox)).isChecked());
        // A second tap toggles back; the lookup's default of true means a false result proves a
        // stored false rather than a missing key.
        tapRow(0);
        assertFalse(fragment.getPreferenceManager().getSharedPreferences()
                .getBoolean("prefs_no_image_setting", true));
    }

    @Test
    public void refusedChangeIsNotSavedAndDependentFollowsParent() {
        noImage.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                return false;
            }
        });
        tapRow(0);
        assertFalse(noImage.isChecked());
        // contains being false shows that nothing was written at all, not merely that false was
        // written.
        assertFalse(fragment.getPreferenceManager().getSharedPreferences().contains("prefs_no_image_setting"));

        CheckBoxPreference compress = new CheckBoxPreference(fragment.getActivity());
        compress.setKey("prefs_image_compress_setting");
        screen.addPreference(compress);
        compress.setDependency("prefs_no_image_setting");
        // The dependency is set after compress joins the screen, and the test calls
        // onAttachedToActivity itself before reading isEnabled.
        compress.onAttachedToActivity();
        // An unchecked parent disables its dependents; checking it enables them.
        assertFalse(compress.isEnabled());
        // Removing the refusing listener lets the next tap check the parent, which is expected to
        // enable compress.
        noImage.setOnPreferenceChangeListener(null);
        tapRow(0);
        assertTrue(compress.isEnabled());
    }
}
