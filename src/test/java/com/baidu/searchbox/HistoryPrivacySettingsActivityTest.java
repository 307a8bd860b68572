/*
 * Records one search click in the history store, opens the history and privacy settings, taps the
 * clear-history row and confirms the dialog, then expects the store to be empty. hasHistory is the
 * probe for both states: it reads up to five recent web clicks. The test polls it both before and
 * after the clearing.
 */
package com.baidu.searchbox;

import static com.baidu.searchbox.config.TextViews.find;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.android.ext.widget.preference.Preference;
import com.baidu.android.ext.widget.preference.PreferenceFragment;
import com.baidu.searchbox.config.Contrast;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.database.HistoryControl;
import com.baidu.searchbox.database.Suggestion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The history and privacy settings: "clear search history", tapped, asks first in a dialog that reads
 * clearly, and confirming empties the recorded searches.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryPrivacySettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private boolean hasHistory() {
        // A null cursor counts as no history. The cursor is closed in finally whether moveToFirst
        // returns or throws.
        Cursor cursor = HistoryControl.getInstance(app).queryRecentWebClicks(5);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * NATIVE graphics mode makes Robolectric draw with real graphics code rather than stubs, for
     * the contrast check of the dialog's texts.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void confirmedClearEmptiesSearchHistory() throws Exception {
        Suggestion searched = new Suggestion();
        searched.setText1("weather today");
        searched.setUserQuery("weather today");
        searched.setIntentQuery("weather today");
        searched.setSourceName("web");
        searched.setVersionCode("1");
        HistoryControl.getInstance(app).recordClick(searched);
        // Waits up to 100 × 20 ms, two seconds in all, for the click to become readable; the
        // assertion then fails if it never appears.
        for (int i = 0; i < 100 && !hasHistory(); i++) {
            Thread.sleep(20);
        }
        assertTrue(hasHistory());

        HistoryPrivacySettingsActivity page = Robolectric.buildActivity(HistoryPrivacySettingsActivity.class,
                new Intent(app, HistoryPrivacySettingsActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        // The settings list lives in the fragment tagged "Settings", and its adapter holds
        // Preference items identified by key.
        PreferenceFragment fragment = (PreferenceFragment) page.getSupportFragmentManager().findFragmentByTag("Settings");
        ListView list = fragment.getListView();
        ListAdapter adapter = list.getAdapter();
        View row = null;
        for (int i = 0; i < adapter.getCount() && row == null; i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && "pref_key_clear_history".equals(((Preference) item).getKey())) {
                // ListView children cover only the visible rows, so adapter position i is child i
                // minus the first visible position. For example, position 3 with first visible 0
                // is child 3.
                row = list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        Taps.tap(row);
        // Lets the work posted by the tap, including showing the dialog, run within up to one
        // second of looper time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        // Every text of the dialog, its "Clear" too, reads clearly.
        List<String> unclear = Contrast.unclear(ask.getWindow().getDecorView());
        assertTrue(unclear.toString(), unclear.isEmpty());
        // The confirm button is found by its text, the confirm_clean string.
        View confirm = find(ask.getWindow().getDecorView(), app.getString(R.string.confirm_clean));
        assertNotNull(confirm);
        Taps.tap(confirm);
        // Polls for up to two seconds for the store to empty, idling the main looper on each pass
        // so the work posted by the confirm runs.
        for (int i = 0; i < 100 && hasHistory(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(hasHistory());
    }
}
