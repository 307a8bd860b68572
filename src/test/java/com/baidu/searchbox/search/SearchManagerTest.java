package com.baidu.searchbox.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

/**
 * A search that a suggestion starts: the browser is opened on the result URL of the query with
 * its source, and the query is written to the search history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearHistory() {
        HistoryControl.getInstance(app).clearHistory();
    }

    @Test
    public void launchedSearchOpensResultPageAndIsRecorded() throws Exception {
        SearchManager.launchSearch(app, "weather today", "sug", false);
        ShadowLooper.idleMainLooper();

        Intent browser = shadowOf(app).getNextStartedActivity();
        assertNotNull(browser);
        Uri url = Uri.parse(browser.getStringExtra("key_url"));
        assertTrue(url.toString(), url.toString().contains("weather+today") || url.toString().contains("weather%20today"));
        assertEquals("sug", url.getQueryParameter("sa"));
        assertEquals("weather today", browser.getStringExtra("key_user_input"));

        String recorded = null;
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
}
