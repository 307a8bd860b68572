/*
 * Runnable that ends a tap on a list item. It clears the pressed state of the item and the list,
 * and posts the pending click only if the list's data has not changed since the tap. It then
 * resets the pressed state and sets the touch mode to -1.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.view.View;

class TapPressRunnable implements Runnable {
    final BdAbsListView listView;
    final View pressedView;
    final BdAbsListView.PerformClick pendingAction;

    TapPressRunnable(BdAbsListView listView, View pressedView, BdAbsListView.PerformClick pendingAction) {
        this.listView = listView;
        this.pressedView = pressedView;
        this.pendingAction = pendingAction;
    }

    @Override
    public void run() {
        pressedView.setPressed(false);
        listView.setPressed(false);

        if (!listView.mDataChanged) {
            listView.post(pendingAction);
        }

        listView.resetPressedState();
        listView.mTouchMode = -1;
    }
}
