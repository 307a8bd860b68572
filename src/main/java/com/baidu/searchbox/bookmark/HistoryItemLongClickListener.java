/*
 * Handles a long press on a visit row that has a URL by storing its key as the pending delete
 * target and opening the item menu.
 */
package com.baidu.searchbox.bookmark;

import android.view.View;
import android.widget.AdapterView;

class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final HistoryFragment fragment;

    HistoryItemLongClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean result = false;
        HistoryFragment.HistoryItem item = fragment.adapter.getHistoryItem(position);
        if(item != null && !item.isSection && item.visitModel != null && item.visitModel.url != null){
            fragment.pendingDeleteKey = item.visitModel.key;
            fragment.showItemMenu(view);
            // Returning true consumes the long press; section rows and rows without a URL return
            // false.
            result =  true;
        }
        return  result;
    }
}
