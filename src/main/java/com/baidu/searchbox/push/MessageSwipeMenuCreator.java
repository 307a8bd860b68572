/*
 * Builds the swipe menu for each message row. The menu has a single delete item whose background
 * drawable, width, label and text size all come from resources of the shared state's context, with
 * white label text. SwipeMenuItemListener deletes on any menu click, so this item is the only
 * action offered.
 */
package com.baidu.searchbox.push;

import android.graphics.Color;

import com.baidu.searchbox.R;
import com.baidu.searchbox.ui.swipe.SwipeMenu;
import com.baidu.searchbox.ui.swipe.SwipeMenuCreator;
import com.baidu.searchbox.ui.swipe.SwipeMenuItem;

class MessageSwipeMenuCreator implements SwipeMenuCreator {
    final MyMessageMainState mainState;

    MessageSwipeMenuCreator(MyMessageMainState mainstate) {
        mainState = mainstate;
    }
    
    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(mainState.getContext());
        deleteItem
                .setIcon(R.drawable.launcher_red_backgroud);
        deleteItem.setWidth(mainState.getContext().getResources().
                getDimensionPixelSize(R.dimen.im_list_swipe_delete_item_width));
        deleteItem.setTitle(mainState.getContext().getResources().getString(R.string.im_list_swipt_delete_item_name));
        deleteItem.setTitleSize(mainState.getContext().getResources().getDimension(R.dimen.im_list_swipe_delete_text_size));
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
    }
}
