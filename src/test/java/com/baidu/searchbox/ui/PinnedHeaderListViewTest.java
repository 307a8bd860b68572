/*
 * Fills visit history with 24 visits over two days and opens the history tab of the
 * bookmark-history page. It waits for the list to fill, then moves the list with setSelection and
 * reads the pinned header's title through the private mHeaderView field. tearDown clears all
 * history, so these visits do not carry into later tests.
 */
package com.baidu.searchbox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.bookmark.BookmarkHistoryActivity;
import com.baidu.searchbox.sync.business.history.VisitHistoryManager;
import com.baidu.searchbox.sync.business.history.model.VisitHistoryModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * The history tab's pinned list: the header at its top names the day of the first visible row,
 * and names the next day once the list is moved into that day's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class PinnedHeaderListViewTest {

    @After
    public void tearDown() {
        VisitHistoryManager.getInstance().clearAll();
    }

    private static void visit(String url, int day) {
        Calendar time = Calendar.getInstance();
        // Noon on the given day of March 2020, local time. Seconds are set to zero, but
        // milliseconds keep the current clock's value.
        time.set(2020, Calendar.MARCH, day, 12, 0, 0);
        VisitHistoryModel model = new VisitHistoryModel();
        model.tplId = "website";
        model.url = url;
        model.title = url;
        model.syncTime = String.valueOf(time.getTimeInMillis() + url.length());
        VisitHistoryManager.getInstance().insertVisit(model);
    }

    @Test
    public void pinnedHeaderNamesTheDayOfTheFirstVisibleRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Twelve visits on the 5th and twelve on the 4th. With one header row per day, the list
        // should hold 12 + 1 + 12 + 1 = 26 rows.
        for (int i = 0; i < 12; i++) {
            visit("http://new.example/" + i, 5);
            visit("http://old.example/" + i, 4);
        }
        Intent intent = new Intent(app, BookmarkHistoryActivity.class).putExtra(BookmarkHistoryActivity.EXTRA_TAB, 1);
        Activity activity = Robolectric.buildActivity(BookmarkHistoryActivity.class, intent).setup().get();
        PinnedHeaderListView list = null;
        // Polls up to 100 times, 50 ms apart and idling the main looper each time, until the list
        // view exists and has 26 rows.
        for (int i = 0; i < 100 && (list == null || list.getCount() < 26); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            list = (PinnedHeaderListView) activity.findViewById(R.id.pinned_listview_id);
        }
        assertNotNull(list);
        assertEquals(26, list.getCount());
        // The header view is private, so it is read by reflection. Its section title view is the
        // one that the assertions follow.
        Field field = PinnedHeaderListView.class.getDeclaredField("mHeaderView");
        field.setAccessible(true);
        TextView title = (TextView) ((View) field.get(list)).findViewById(R.id.visit_history_section_title);

        // Row 0 is the header of the newer day, so row 1 is its first visit and the header names
        // 2020-03-05.
        list.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals("2020-03-05", title.getText().toString());

        // Row 14 is the first visit of the older day (its header is row 13).
        list.setSelection(14);
        ShadowLooper.idleMainLooper();
        // Checks that the list really moved to row 14 before the header title is read.
        assertEquals(14, list.getFirstVisiblePosition());
        assertEquals("2020-03-04", title.getText().toString());
    }
}
