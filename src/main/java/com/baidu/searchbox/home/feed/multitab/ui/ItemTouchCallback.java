/*
 * Supplies ItemTouchHelper's drag rules for the tab grid. Only added, movable tabs may be dragged,
 * in all four directions, and no holder can be swiped. Long press never starts a drag, so drags
 * begin only where startDrag is called. Each accepted move is reported to the ItemMoveListener,
 * which reorders the data, and drawing clamps the dragged view so it cannot rise above the list's
 * top.
 */
package com.baidu.searchbox.home.feed.multitab.ui;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.baidu.searchbox.navigation.newnavigation.ItemMoveListener;

public class ItemTouchCallback extends ItemTouchHelper.Callback {

    ItemMoveListener moveListener;

    public void setMoveListener(ItemMoveListener listener) {
        this.moveListener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Refusing a target of another view type keeps a dragged tab from swapping places with a
        // header, a fixed tab or a candidate.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        if (moveListener != null) {
            moveListener.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        }
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder p) {
        return p.getItemViewType() == MultiTabAdapter.TYPE_ADDED_ITEM
                ? makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0)
                : makeMovementFlags(0, 0);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Keep the dragged item from moving above the top of the list
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null
                && ((viewHolder.itemView.getTop() + dY) <= 0)) {
            // Example: a top of 40 and a dY of -60 give 40 - 60 = -20, so dY becomes -40 and the
            // view is drawn at top 0.
            dY = 0 - viewHolder.itemView.getTop();
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
