/*
 * Handles raw touches on a tab cell's container to give pressed feedback and to start drags by
 * hand. On press the title gets the holder's pressed background and pressed text colour, and on
 * release or cancel it gets the normal pair back. For an added, movable tab, a move that comes
 * more than 60 ms after the press hands the holder to the adapter's ItemTouchHelper. Other view
 * types get no drag. The method always returns false, so the container's own click handling, and
 * with it ItemClickListener, still runs.
 */
package com.baidu.searchbox.home.feed.multitab.ui;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.searchbox.R;

class DragTouchListener implements View.OnTouchListener {
    final MultiTabAdapter.ItemViewHolder itemHolder;
    final MultiTabAdapter adapter;

    DragTouchListener(MultiTabAdapter.ItemViewHolder itemViewHolder, MultiTabAdapter adapter) {
        this.itemHolder = itemViewHolder;
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAdapterPosition returns a negative value (NO_POSITION) while the holder has no
        // settled row, and touches on such a holder are ignored.
        if (itemHolder.getAdapterPosition() >= 0) {
            if (itemHolder.viewType == MultiTabAdapter.TYPE_ADDED_ITEM) {
                switch (MotionEventCompat.getActionMasked(event)) {
                    case MotionEvent.ACTION_DOWN:
                        // The press time is kept on the holder so that the move case can measure
                        // how long the finger has been down.
                        itemHolder.lastTouchTime = System.currentTimeMillis();
                        itemHolder.titleView.setBackground(itemHolder.pressedBackground);
                        itemHolder.titleView.setTextColor(itemHolder.titleView.getContext().getResources().getColor(R.color.feed_multi_tab_manager_item_text_pressed_color));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Start dragging only once the finger has been down for a short while
                        long dragTimeout = 60L;
                        // With a press at 1000 ms, a move at 1040 ms does nothing and a move at
                        // 1080 ms starts the drag; startDrag is needed here because
                        // ItemTouchCallback turns long-press dragging off.
                        if ((System.currentTimeMillis() - itemHolder.lastTouchTime) > dragTimeout) {
                            adapter.itemTouchHelper.startDrag(itemHolder);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        itemHolder.lastTouchTime = System.currentTimeMillis();
                        itemHolder.titleView.setBackground(itemHolder.normalBackground);
                        itemHolder.titleView.setTextColor(itemHolder.titleView.getContext().getResources().getColor(R.color.feed_multi_tab_manager_item_text_color));
                        break;
                }
            } else if (itemHolder.viewType == MultiTabAdapter.TYPE_CAN_ADD_ITEM) {
                switch (MotionEventCompat.getActionMasked(event)) {
                    case MotionEvent.ACTION_DOWN:
                        itemHolder.titleView.setBackground(itemHolder.pressedBackground);
                        itemHolder.titleView.setTextColor(itemHolder.titleView.getContext().getResources().getColor(R.color.feed_multi_tab_manager_item_text_pressed_color));
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        itemHolder.titleView.setBackground(itemHolder.normalBackground);
                        itemHolder.titleView.setTextColor(itemHolder.titleView.getContext().getResources().getColor(R.color.feed_multi_tab_manager_item_text_color));
                        break;
                }
            }
        }
        return false;
    }
}
