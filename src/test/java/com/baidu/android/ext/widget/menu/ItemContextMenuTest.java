/*
 * Tests ItemContextMenu, anchored to a FrameLayout that is the activity's content. Items are added
 * by id, with either a string resource or a plain title. A listener records each item it is
 * handed, and the menu's onItemClicked is called directly instead of tapping a row. The first test
 * expects the clicked item to reach the listener once and the menu to close. The second expects a
 * disabled item to reach no listener, and a removed id to be no longer found.
 */
package com.baidu.android.ext.widget.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.baidu.searchbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A long-press menu: it shows its items, hands the picked one to the listener and closes. */
@RunWith(RobolectricTestRunner.class)
public class ItemContextMenuTest {

    @Test
    public void pickedItemReachesListenerAndMenuCloses() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout anchor = new FrameLayout(activity);
        // The anchor is placed in the activity's content so the menu has a window to show against.
        activity.setContentView(anchor);
        ItemContextMenu menu = new ItemContextMenu(anchor);
        menu.addItem(1, R.string.ext_dialog_permission_button, 0);
        menu.addItem(2, "Share", 0);
        final List<ContextMenuItem> picked = new ArrayList<ContextMenuItem>();
        menu.setOnItemClickListener(new ContextMenuItem.MenuItemClickListener() {
            @Override
            public void onMenuItemClick(ContextMenuItem item) {
                picked.add(item);
            }
        });
        menu.show();
        assertTrue(menu.isShowing());

        // findMenuItem looks an item up by the id given to addItem, here 2, not by its position in
        // the menu.
        ContextMenuItem share = menu.findMenuItem(2);
        assertEquals("Share", share.getTitle().toString());
        assertSame(menu, share.getMenu());
        // Calls the menu's click handler directly, bypassing row views; the handler is expected
        // both to dispatch to the listener and to dismiss the menu.
        menu.onItemClicked(share);
        assertFalse(menu.isShowing());
        assertEquals(1, picked.size());
        assertEquals(2, picked.get(0).getItemId());
    }

    @Test
    public void disabledOrRemovedItemIsNotDispatched() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout anchor = new FrameLayout(activity);
        activity.setContentView(anchor);
        ItemContextMenu menu = new ItemContextMenu(anchor);
        final List<ContextMenuItem> picked = new ArrayList<ContextMenuItem>();
        menu.setOnItemClickListener(new ContextMenuItem.MenuItemClickListener() {
            @Override
            public void onMenuItemClick(ContextMenuItem item) {
                picked.add(item);
            }
        });
        ContextMenuItem item = menu.addItem(7, "Delete", 0);
        item.setEnabled(false);
        // The item was disabled just before, so the listener must not be called and picked stays
        // empty.
        menu.onItemClicked(item);
        assertTrue(picked.isEmpty());
        // removeItem takes the item id 7, the same id that findMenuItem then answers null for.
        menu.removeItem(7);
        assertEquals(null, menu.findMenuItem(7));
    }
}
