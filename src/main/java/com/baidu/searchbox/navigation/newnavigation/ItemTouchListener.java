/*
 * Turns a press followed by a move on a main-area item into a drag. Down, up and cancel record the
 * touch point and time on the adapter's shared fields. A later move compares against that time and
 * starts the drag through the adapter's ItemTouchHelper.
 */
package com.baidu.searchbox.navigation.newnavigation;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

class ItemTouchListener implements View.OnTouchListener {
    final NavigationEditAdapter.ItemViewHolder holder;
    final NavigationEditAdapter adapter;

    ItemTouchListener(NavigationEditAdapter.ItemViewHolder holder, NavigationEditAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int position = holder.getAdapterPosition();
        // Only main items (view type 1) with a current position can be dragged; touches on other
        // items fall through untouched.
        if (position >= 0 && holder.getItemViewType() == 1) {
            switch (MotionEventCompat.getActionMasked(event)) {
                case MotionEvent.ACTION_DOWN:
                    adapter.touchDownX = (int) event.getX();
                    adapter.touchDownY = (int) event.getY();
                    adapter.lastTouchTime=System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dx = (int) event.getX();
                    int dy = (int) event.getY();
                    if(System.currentTimeMillis()-adapter.lastTouchTime>60)//按下超过60ms后开始拖拽
                        adapter.dragCallback.startDrag(holder);
                    break;
                case MotionEvent.ACTION_CANCEL:
                // Up and cancel record the same values as down, so the stored time always belongs
                // to the latest event.
                case MotionEvent.ACTION_UP:
                    adapter.touchDownX = (int) event.getX();
                    adapter.touchDownY = (int) event.getY();
                    adapter.lastTouchTime=System.currentTimeMillis();
                    break;
            }
        }
        // Returning false leaves the event to the view, so a short tap still reaches
        // ItemClickListener's onClick.
        return false;
    }
}
