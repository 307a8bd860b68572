/*
 * Rebuilds the display list, redraws the grid and refreshes the empty state. Unless the page is
 * finishing, it then registers a GridLayoutListener to act after the next grid layout.
 */
package com.baidu.searchbox.downloads.ui;

class RefreshFollowupRunnable implements Runnable {
    final PictureRefreshRunnable owner;

    RefreshFollowupRunnable(PictureRefreshRunnable mR) {
        this.owner = mR;

    }
    @Override
    public void run() {
        owner.activity.rebuildDisplayList();
        owner.activity.gridAdapter.notifyDataSetChanged();
        owner.activity.updateEmptyState();
        // A finishing page gets no layout listener, so no date strip work is posted after close.
        if (owner.activity.isFinishing()) {
            return;
        }
        owner.activity.imagesGrid.addLayoutListener(new GridLayoutListener(this));
    }
}
