/*
 * Tests TimePickerPreference hosted in a PreferenceFragment. Its value is a string of milliseconds
 * after midnight, and its summary shows that time as HH:mm. A row tap opens a dialog whose
 * BdTimePicker wheels are set directly and whose OK button is clicked. The new value must then
 * appear in the preference, in its summary and in the manager's SharedPreferences.
 */
package com.baidu.android.ext.widget.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.baidu.searchbox.ui.BdTimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The reader's night-mode timer row: the wheels' time is saved as milliseconds after midnight. */
@RunWith(RobolectricTestRunner.class)
public class TimePickerPreferenceTest {

    /**
     * Depth-first search that returns the first view of the given type, or null if none matches.
     * When text is non-null the view is cast to Button to compare its label, so text may only be
     * passed with Button or a subclass as the type.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((Button) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pickedTimeIsSavedAndShown() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        PreferenceFragment fragment = new PreferenceFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        PreferenceScreen screen = new PreferenceScreen(activity, null);
        screen.onAttachedToHierarchy(fragment.getPreferenceManager());
        TimePickerPreference night = new TimePickerPreference(activity, null);
        night.setKey("pref_key_auto_switch_night");
        night.setTitle("Night mode from");
        screen.addPreference(night);
        fragment.setPreferenceScreen(screen);
        // 84600000 ms is 23 × 3600000 plus 30 × 60000, which the summary shows as 23:30.
        night.setValue("84600000");
        assertEquals("23:30", night.getSummary().toString());

        fragment.getListView().performItemClick(null, 0, 0);
        // The row tap shows a dialog, and ShadowDialog hands back the most recently shown one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View content = dialog.getWindow().getDecorView();
        BdTimePicker picker = find(content, BdTimePicker.class, null);
        picker.setHour(6);
        picker.setMinute(15);
        // The OK button is found by the platform's ok string, the label it shows on screen.
        find(content, Button.class, activity.getString(android.R.string.ok)).performClick();

        // 6 h × 3600000 plus 15 min × 60000 gives 22500000, the value expected in every place it
        // is stored.
        assertEquals("22500000", night.getValue());
        assertEquals("06:15", night.getSummary().toString());
        assertEquals("22500000", fragment.getPreferenceManager().getSharedPreferences()
                .getString("pref_key_auto_switch_night", null));
    }
}
