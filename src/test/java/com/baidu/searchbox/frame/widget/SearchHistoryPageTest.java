/*
 * Seeds the history with one clicked suggestion, "weather today", before each test, and waits
 * until a query for "weat" finds it. Each test opens the search activity, waits for that entry to
 * show, and acts on its row. Helpers climb from a shown text view to the ancestor holding a given
 * id, so row controls are reached without knowing the list's layout. Stored history is written and
 * cleared off the calling thread, so checks on it poll for up to five seconds, while checks on
 * views idle the main looper. tearDown clears the history and closes the server if a test started
 * one.
 */
package com.baidu.searchbox.frame.widget;

import static com.baidu.searchbox.config.TextViews.findShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchActivity;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.database.HistoryControl;
import com.baidu.searchbox.database.Suggestion;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The search page's history page: searches from the box are listed in the local history, which
 * the search page opened with an empty box shows; a tap on an entry searches it again, its arrow
 * puts it in the box, a sideways swipe deletes it, the more-settings button opens its popup, whose
 * switch is ticked and labelled as keeping history while history is kept, and clearing asks first
 * and then empties it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryPageTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The history singleton that the page writes to and these checks query.
     */
    private HistoryControl history;
    private TestServer server;

    /** The search page as the app opens it, once its history has loaded. */
    private SearchActivity openSearch() throws Exception {
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class))
                .setup().get();
        View root = page.getWindow().getDecorView();
        // Waits up to ten seconds for the seeded entry; the page is returned either way, so a
        // missing entry fails in the test's own checks.
        long end = System.currentTimeMillis() + 10000;
        while (findShown(root, "weather today") == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return page;
    }

    /** The view with that id in the row that shows the history entry. */
    private static View inEntryRow(SearchActivity page, int id) {
        return inRow(findShown(page.getWindow().getDecorView(), "weather today"), id);
    }

    /** The view with that id in the row that holds the given view. */
    private static View inRow(View row, int id) {
        // Walks up through parents until one contains a view with the id, so the match comes from
        // the nearest enclosing row.
        assertNotNull(row);
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    @Before
    public void setUp() throws Exception {
        history = HistoryControl.getInstance(app);
        // The suggestion gets its text, user query, intent query, source and version code before
        // recordClick stores it.
        Suggestion clicked = new Suggestion();
        clicked.setText1("weather today");
        clicked.setUserQuery("weather today");
        clicked.setIntentQuery("weather today");
        clicked.setSourceName("web");
        clicked.setVersionCode("1");
        history.recordClick(clicked);
        // queryHistory returns null until the record is stored, so this polls up to 100 times at
        // 50 ms.
        for (int i = 0; i < 100 && history.queryHistory("weat", "all", 0, 10) == null; i++) {
            Thread.sleep(50);
        }
    }

    @After
    public void tearDown() {
        history.clearHistory();
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void twoSearchesFromTheBoxAreListedAndATapSearchesOneAgain() throws Exception {
        // Each word is typed into a fresh search page and submitted by tapping the
        // search-or-cancel button.
        for (String word : new String[] {"green tea", "black coffee"}) {
            SearchActivity page = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class))
                    .setup().get();
            ((EditText) page.findViewById(R.id.SearchTextInput)).setText(word);
            ShadowLooper.idleMainLooper();
            Taps.tap(page.findViewById(R.id.float_search_or_cancel));
        }
        // Waits on the second search's word; the first is checked on screen below.
        for (int i = 0; i < 100 && history.queryHistory("black", "all", 0, 10) == null; i++) {
            Thread.sleep(50);
        }
        SearchActivity page = openSearch();
        View root = page.getWindow().getDecorView();
        assertNotNull(findShown(root, "black coffee"));
        assertNotNull(findShown(root, "green tea"));
        // Clears activities started earlier so only those after the tap are scanned.
        Shadows.shadowOf(app).clearNextStartedActivities();
        Taps.tap(inRow(findShown(root, "green tea"), R.id.suggestion_item_click_area));

        Intent search = Shadows.shadowOf(app).getNextStartedActivity();
        // Skips started activities until the browser action; its intent must carry the text as
        // typed and a URL containing it.
        while (search != null && !"com.baidu.searchbox.action.BROWSER".equals(search.getAction())) {
            search = Shadows.shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(search);
        assertEquals("green tea", search.getStringExtra("key_user_input"));
        assertTrue(search.getStringExtra("key_url"), search.getStringExtra("key_url").contains("green"));
    }

    @Test
    public void aSwipeOnAnEntryDeletesIt() throws Exception {
        SearchActivity page = openSearch();
        // The swipe starts at the centre of the entry's click area in window coordinates, because
        // the events go to the decor view.
        View area = inEntryRow(page, R.id.suggestion_item_click_area);
        int[] at = new int[2];
        area.getLocationInWindow(at);
        float x = at[0] + area.getWidth() / 2f;
        float y = at[1] + area.getHeight() / 2f;
        View root = page.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // Ten moves of 20 px carry the touch 200 px right over 200 ms, and the up lands at x + 200
        // after 300 ms; every event shares the down time, so they form one gesture.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * step, MotionEvent.ACTION_MOVE, x + 20 * step, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, x + 200, y, 0));
        ShadowLooper.idleMainLooper();

        // The row leaves the view at once, but the stored record is deleted on another thread,
        // hence the poll that follows.
        assertNull(findShown(root, "weather today"));
        for (int i = 0; i < 100 && history.queryHistory("weat", "all", 0, 10) != null; i++) {
            Thread.sleep(50);
        }
        assertNull(history.queryHistory("weat", "all", 0, 10));
    }

    @Test
    public void moreSettingsOpensItsPopupByATap() throws Exception {
        SearchActivity page = openSearch();
        Taps.tap(page.findViewById(R.id.suggestion_more_setting));

        // The latest popup is the one the tap opened; it must be showing and hold the
        // more-settings panel.
        PopupWindow popup = Shadows.shadowOf(app).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        assertNotNull(popup.getContentView().findViewById(R.id.more_settings));
        assertEquals("Keep search history",
                ((TextView) popup.getContentView().findViewById(R.id.search_privacy_text)).getText().toString());
        assertTrue(((CheckBox) popup.getContentView().findViewById(R.id.search_privacy_mode_setting)).isChecked());
    }

    @Test
    public void entryArrowPutsItsTextInTheBox() throws Exception {
        // The text in the box asks for suggestions; the suggestion service has none.
        server = TestServer.start("{\"s\":[]}");
        // Points SEARCH_BOX_HOST at the local server so the suggestion request made for the filled
        // box goes there.
        server.pointConfig("SEARCH_BOX_HOST");
        SearchActivity page = openSearch();
        // Clicking icon2 in the entry's row fills the box with the entry's text rather than
        // starting a search.
        inEntryRow(page, R.id.suggestion_item_icon2).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("weather today", ((EditText) page.findViewById(R.id.SearchTextInput)).getText().toString());
    }

    @Test
    public void clearingAsksFirstThenEmptiesTheHistory() throws Exception {
        SearchActivity page = openSearch();
        // The clear button only opens a confirmation dialog, so the stored record must still exist
        // until the dialog is confirmed.
        page.findViewById(R.id.suggestion_clear_history).performClick();
        ShadowLooper.idleMainLooper();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(history.queryHistory("weat", "all", 0, 10));
        // The confirm button is found by its shown text, the app's confirm_clean string, inside
        // the dialog's window.
        findShown(confirm.getWindow().getDecorView(), app.getString(R.string.confirm_clean)).performClick();
        ShadowLooper.idleMainLooper();

        // The history is cleared on its control's own thread.
        for (int i = 0; i < 100 && history.queryHistory("weat", "all", 0, 10) != null; i++) {
            Thread.sleep(50);
        }
        assertNull(history.queryHistory("weat", "all", 0, 10));
        // After clearing, the page no longer lists the entry.
        assertNull(findShown(page.getWindow().getDecorView(), "weather today"));
    }
}
