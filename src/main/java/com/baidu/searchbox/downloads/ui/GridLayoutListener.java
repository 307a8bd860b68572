/*
 * Runs once after the images grid lays out. It removes itself as a listener, and if the date strip
 * has no children yet, it posts ScrollToPositionRunnable to fill the strip from the visible range.
 */
package com.baidu.searchbox.downloads.ui;

class GridLayoutListener implements ImagesGridView.LayoutListener {
    final RefreshFollowupRunnable owner;
    GridLayoutListener(RefreshFollowupRunnable mR) {
        this.owner = mR;
    }
    @Override
    public void onLayoutDone() {
        owner.owner.activity.imagesGrid.removeLayoutListener(this);
        if (owner.owner.activity.dateStrip.getChildCount() == 0) {
            owner.owner.activity.mHandler.post(new ScrollToPositionRunnable(this));
        }
    }
}
