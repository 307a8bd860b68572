package com.baidu.searchbox.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The search history store as the suggestion list uses it: a clicked web suggestion is kept and
 * comes back for a matching prefix of the signed-out user's history, and not for another prefix.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryControlTest {

    @Test
    public void clickedSuggestionComesBackByPrefix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HistoryControl history = HistoryControl.getInstance(app);
        Suggestion clicked = new Suggestion();
        clicked.setText1("weather today");
        clicked.setUserQuery("weather today");
        clicked.setIntentQuery("weather today");
        clicked.setSourceName("web");
        clicked.setVersionCode("1");
        history.recordClick(clicked);

        Cursor found = null;
        for (int i = 0; i < 100 && found == null; i++) {
            Thread.sleep(50);
            found = history.queryHistory("weat", "all", 0, 10);
        }
        assertNotNull("the clicked query is in the history", found);
        try {
            found.moveToFirst();
            assertEquals("weather today", found.getString(found.getColumnIndex("suggest_text_1")));
        } finally {
            found.close();
        }
        assertNull(history.queryHistory("rain", "all", 0, 10));
        history.clearHistory();
    }
}
