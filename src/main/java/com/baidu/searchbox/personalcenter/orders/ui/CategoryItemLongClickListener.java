/*
 * Forwards a long press on a list row, with the row view and its position, to the order list
 * fragment that owns the list.
 */
package com.baidu.searchbox.personalcenter.orders.ui;

import android.view.View;
import android.widget.AdapterView;

class CategoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final OrderCenterActivity.OrderListFragment category;

    CategoryItemLongClickListener(OrderCenterActivity.OrderListFragment category) {
        this.category = category;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        category.onItemLongClick(view, position);
        // Returning true consumes the long press.
        return true;
    }
}
