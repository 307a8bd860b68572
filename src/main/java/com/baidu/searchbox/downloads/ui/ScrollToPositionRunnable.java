/*
 * Fills the date strip from the images grid's first and last visible positions, reaching the page
 * through the chain of owning listeners.
 */
package com.baidu.searchbox.downloads.ui;

class ScrollToPositionRunnable implements Runnable {
    final GridLayoutListener owner;

    ScrollToPositionRunnable(GridLayoutListener mList) {
        this.owner = mList;

    }
    @Override
    public void run() {
        owner.owner.owner.activity.updateDateStrip(owner.owner.owner.activity.imagesGrid.getFirstVisiblePosition(),
                owner.owner.owner.activity.imagesGrid.getLastVisiblePosition());
    }
}
