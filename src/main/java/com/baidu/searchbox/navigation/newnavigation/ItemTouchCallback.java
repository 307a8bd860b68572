/*
 * Drives drag reordering in the edit grid through ItemTouchHelper. Only view type 1 items can be
 * dragged, in all four directions, and no item can be swiped. Long-press dragging is off, so a
 * drag starts only when code asks the helper to start one. Each move accepted between two items of
 * the same view type is passed to the ItemMoveListener with the source and target adapter
 * positions.
 */
package com.baidu.searchbox.navigation.newnavigation;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemTouchCallback extends ItemTouchHelper.Callback {

    ItemMoveListener moveListener;

    public ItemTouchCallback() {
        super();
    }

    public void setMoveListener(ItemMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder.getItemViewType() == 1) {
            final int dragFlags = ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN |
            ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            return dragFlags;
        }
        // Other view types get no drag or swipe directions, so they stay in place.
        return makeMovementFlags(0,0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                      RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int viewTypeSource = source.getItemViewType();
        int viewTypeTarget = target.getItemViewType();
        // Returning false refuses a drop onto an item of another view type, and the listener is
        // not told about it.
        if (viewTypeSource != viewTypeTarget) {
            return false;
        }
        if (moveListener != null) {
            moveListener.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        }
        return true;
    }

    @Override
    public void onChildDraw(Canvas canvas,
                        RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dx, float dy,
                        int actionState, boolean isCurrentlyActive) {
        // keep a dragged item from moving above the top of the list
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            if (viewHolder != null && (viewHolder.itemView.getTop() + dy) <=
                    recyclerView.getTop()) {
                // Clamps dy so the item's top lands exactly on the list's top. With item top 40,
                // list top 0 and dy -60, the check gives 40 - 60 = -20 <= 0, so dy becomes 0 - 40
                // = -40.
                dy = recyclerView.getTop() - viewHolder.itemView.getTop();
            }
        }
        super.onChildDraw(canvas, recyclerView, viewHolder, dx, dy, actionState,
                isCurrentlyActive);
    }

    /**
     * No swipe direction is ever granted, so there is nothing to handle here.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

}
