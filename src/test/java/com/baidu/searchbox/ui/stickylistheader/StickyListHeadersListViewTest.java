/*
 * Robolectric test that fills a sticky-header list with 30 fixed-height rows in three sections of
 * ten, turns on fast scroll for its wrapped list and lays it out at 480 by 800. One down event
 * near the right edge, inside the index strip, must move the first visible row to the start of
 * section C. LetterAdapter derives every section value from position / 10, so its item, header and
 * index methods agree with each other.
 */
package com.baidu.searchbox.ui.stickylistheader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An indexed list: touching a letter of the side index jumps the list to that section. */
@RunWith(RobolectricTestRunner.class)
public class StickyListHeadersListViewTest {

    /** 30 rows in sections A, B and C of ten rows each. */
    static class LetterAdapter extends BaseAdapter implements SectionIndexer, StickyHeaderAdapter {
        /**
         * Indexed by position / 10, so the count of 30 needs exactly three entries.
         */
        static final String[] SECTIONS = {"A", "B", "C"};

        @Override
        public int getCount() {
            return 30;
        }

        @Override
        public Object getItem(int position) {
            // Item text is the section letter followed by the position, e.g. position 23 gives
            // C23.
            return SECTIONS[position / 10] + position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView text = new TextView(parent.getContext());
            text.setText((String) getItem(position));
            // Each row is 100 px tall, so eight rows fill the 800 px height.
            text.setHeight(100);
            return text;
        }

        @Override
        public Object[] getSections() {
            return SECTIONS;
        }

        @Override
        public int getPositionForSection(int section) {
            // Section 2 (C) starts at position 20.
            return section * 10;
        }

        @Override
        public int getSectionForPosition(int position) {
            return position / 10;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            TextView text = new TextView(parent.getContext());
            text.setText(SECTIONS[position / 10]);
            return text;
        }

        @Override
        public long getHeaderId(int position) {
            // Rows of the same section share an id, so ten rows share each header.
            return position / 10;
        }
    }

    @Test
    public void touchOnIndexJumpsToSection() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        StickyListHeadersListView list = new StickyListHeadersListView(activity);
        list.setAdapter(new LetterAdapter());
        // Fast scroll is turned on for the wrapped list, the list that takes the index touch
        // below.
        list.getWrappedList().setFastScrollEnabled(true);
        activity.setContentView(list);
        WrapperViewList wrapped = list.getWrappedList();
        // Measured and laid out by hand so the rows and the index strip have real positions before
        // any touch.
        wrapped.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        wrapped.layout(0, 0, 480, 800);
        wrapped.refreshSections();
        assertEquals(0, wrapped.getFirstVisiblePosition());

        // The strip is centred: 3 rows of 16 px at density 1 start at (800 - 48) / 2 = 376.
        long now = SystemClock.uptimeMillis();
        // x = 475 is 5 px from the right edge; y = 376 + 40 = 416 lies in the third 16 px band of
        // the strip (A 376 to 392, B 392 to 408, C 408 to 424).
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 475, 376 + 40, 0);
        // The list must consume the down event for the jump to take place.
        assertTrue(wrapped.dispatchTouchEvent(down));
        // A second measure and layout apply the scroll the touch caused before the first visible
        // row is read.
        wrapped.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        wrapped.layout(0, 0, 480, 800);
        // Section C begins at position 20, from getPositionForSection(2) = 2 * 10.
        assertEquals(20, wrapped.getFirstVisiblePosition());
    }
}
