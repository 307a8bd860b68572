/*
 * Starts searches through SearchManager.launchSearch with the source "sug". It reads the browser
 * intent that was started, then polls the history database until the query is written, sleeping
 * and running the main looper. A blank query must start nothing. A query made while
 * SearchHistoryWriter is in private mode must start the page but leave no row, and a later query
 * is used as a marker that all earlier writes are done. History is cleared after each test, so
 * rows never carry over between tests.
 */
package com.baidu.searchbox.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.baidu.searchbox.database.HistoryControl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * A search that a suggestion starts: the browser is opened on the result URL of the query with
 * its source, and the query is written to the search history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearHistory() {
        // Clears history after each test, so the other test's row checks see only their own
        // queries.
        HistoryControl.getInstance(app).clearHistory();
    }

    @Test
    public void launchedSearchOpensResultPageAndIsRecorded() throws Exception {
        SearchManager.launchSearch(app, "weather today", "sug", false);
        ShadowLooper.idleMainLooper();

        Intent browser = shadowOf(app).getNextStartedActivity();
        assertNotNull(browser);
        Uri url = Uri.parse(browser.getStringExtra("key_url"));
        // The space in the query may be encoded as either + or %20, so both forms pass.
        assertTrue(url.toString(), url.toString().contains("weather+today") || url.toString().contains("weather%20today"));
        // The source given to launchSearch comes back as the result URL's sa parameter.
        assertEquals("sug", url.getQueryParameter("sa"));
        assertEquals("weather today", browser.getStringExtra("key_user_input"));

        String recorded = null;
        // Polls up to 100 times at 50 ms. A null cursor is taken to mean the row has not been
        // written yet, so the test sleeps and runs the main looper before asking again.
        for (int i = 0; i < 100 && recorded == null; i++) {
            Cursor cursor = HistoryControl.getInstance(app).queryRecentWebClicks(1);
            if (cursor != null) {
                cursor.moveToFirst();
                recorded = cursor.getString(0);
                cursor.close();
            } else {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
        }
        assertEquals("weather today", recorded);
    }

    /** A blank query opens nothing; in private mode the page opens but the query is not kept. */
    @Test
    public void blankQueryOpensNothingAndPrivateModeKeepsNoHistory() throws Exception {
        // A query made only of spaces starts no activity.
        SearchManager.launchSearch(app, "   ", "sug", false);
        assertNull(shadowOf(app).getNextStartedActivity());

        SearchHistoryWriter.setPrivateMode(true);
        // Private mode is switched off in finally, so a failed launch cannot leave it on for the
        // rest of the test.
        try {
            SearchManager.launchSearch(app, "secret gift", "sug", false);
        } finally {
            SearchHistoryWriter.setPrivateMode(false);
        }
        // In private mode the result page is still opened.
        assertNotNull(shadowOf(app).getNextStartedActivity());
        // History rows are written in order, so once this later query is there, so would be the
        // private one.
        SearchManager.launchSearch(app, "weather", "sug", false);
        // Refilled on each poll from up to five recent rows, until the later query "weather" shows
        // up.
        List<String> recorded = new ArrayList<String>();
        for (int i = 0; i < 100 && !recorded.contains("weather"); i++) {
            Thread.sleep(50);
            recorded.clear();
            Cursor cursor = HistoryControl.getInstance(app).queryRecentWebClicks(5);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    recorded.add(cursor.getString(0));
                }
                cursor.close();
            }
        }
        // Once "weather" is there, the query made earlier in private mode would have been there
        // too, so its absence shows it was never written.
        assertTrue(recorded.toString(), recorded.contains("weather") && !recorded.contains("secret gift"));
    }
}
