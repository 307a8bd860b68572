/*
 * Robolectric test that builds a swipe list of three text rows, each given one Delete item 120 px
 * wide by the menu creator, and lays it out at 480 by 800. It opens the second row's menu by
 * scrolling the row by the menu's width, clicks Delete and checks both the arguments the listener
 * recorded and that the row scrolled back.
 */
package com.baidu.searchbox.ui.swipe;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Message rows with a swipe menu: the delete button reports its row and closes the menu. */
@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {

    @Test
    public void menuButtonReportsRowAndIndex() {
        final Activity activity = Robolectric.setupActivity(Activity.class);
        SwipeMenuListView list = new SwipeMenuListView(activity);
        // The creator adds a single item per menu, so the click below is expected at index 0.
        list.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem delete = new SwipeMenuItem(activity);
                delete.setTitle("Delete");
                delete.setWidth(120);
                menu.addMenuItem(delete);
            }
        });
        // Each click records the list position, the menu's own position and the item index, in
        // that order.
        final List<int[]> clicks = new ArrayList<int[]>();
        list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                clicks.add(new int[] {position, menu.getPosition(), index});
                // The listener returns false; the test then expects the row's scroll back at 0
                // after the click.
                return false;
            }
        });
        list.setAdapter(new SwipeAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object getItem(int position) {
                return "message " + position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = new TextView(parent.getContext());
                text.setText((String) getItem(position));
                return text;
            }
        });
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Measuring and laying out by hand gives the list its rows as children without waiting for
        // a frame.
        list.layout(0, 0, 480, 800);

        // Child 1 is the row at position 1, since the list is at the top with no scroll.
        ViewGroup row = (ViewGroup) list.getChildAt(1);
        assertEquals("message 1", ((TextView) row.getChildAt(0)).getText().toString());
        // Each row is expected to hold the adapter's view at child 0 and the menu at child 1,
        // whose first child is the Delete item.
        TextView delete = (TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(0);
        assertEquals("Delete", delete.getText().toString());
        // Scrolling by 120 px, the menu's width, shows the menu as a swipe would.
        row.scrollTo(120, 0);
        delete.performClick();
        assertEquals(1, clicks.size());
        // Position 1 from the list, 1 from the menu itself, and index 0 for the only item.
        assertEquals(1, clicks.get(0)[0]);
        assertEquals(1, clicks.get(0)[1]);
        assertEquals(0, clicks.get(0)[2]);
        // A scroll back to 0 shows the menu closed after the click.
        assertEquals(0, row.getScrollX());
    }
}
