/*
 * Fills each swipe menu of the aggregate list with a single delete item styled from resources.
 * MenuItemClickListener relies on that item being the only one.
 */
package com.baidu.searchbox.push.home;

import com.baidu.searchbox.R;
import com.baidu.searchbox.ui.swipe.SwipeMenu;
import com.baidu.searchbox.ui.swipe.SwipeMenuCreator;
import com.baidu.searchbox.ui.swipe.SwipeMenuItem;

class SwipeMenuCreatorImpl implements SwipeMenuCreator {

    final MessageAggregateState owner;

    SwipeMenuCreatorImpl(MessageAggregateState owner) {
        this.owner = owner;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(owner.getContext());
        deleteItem.setBackground(R.drawable.launcher_red_backgroud);
        // Width comes from a dimension resource converted to whole pixels, while the text size
        // keeps its fractional pixel value.
        deleteItem.setWidth(owner.getContext().getResources()
                .getDimensionPixelSize(R.dimen.im_list_swipe_delete_item_width));
        deleteItem.setTitle(owner.getContext().getResources().getString(R.string.im_list_swipt_delete_item_name));
        deleteItem.setTitleSize(owner.getContext().getResources().getDimension(R.dimen.im_list_swipe_delete_text_size));
        // 0xffffffff is fully opaque white in ARGB.
        deleteItem.setTitleColor(0xffffffff);
        menu.addMenuItem(deleteItem);
    }
}
