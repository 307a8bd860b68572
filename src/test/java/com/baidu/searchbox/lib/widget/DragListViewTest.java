package com.baidu.searchbox.lib.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The pull-to-refresh list: its load-more footer sits once at the end of the list, also after the
 * list is given a new adapter to swap its data.
 */
@RunWith(RobolectricTestRunner.class)
public class DragListViewTest {

    @Test
    public void newAdapterKeepsOneFooter() {
        Context context = RuntimeEnvironment.getApplication();
        DragListView list = new DragListView(context, false) {
            @Override public void updateHeaderViewByState(int state) { }
            @Override public void updateFooterViewByState(int state) { }
            @Override public View initHeaderView(Context c) { return new TextView(c); }
            @Override public View initFooterView(Context c) { return new TextView(c); }
        };
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new String[] {"a"}));
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new String[] {"b"}));

        assertEquals(1, list.getFooterViewsCount());
        assertEquals(3, list.getAdapter().getCount());
    }
}
