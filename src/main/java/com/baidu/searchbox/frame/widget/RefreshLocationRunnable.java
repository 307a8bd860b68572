/*
 * Re-applies the page's stored location text, which is read when the runnable runs rather than
 * when it is created.
 */
package com.baidu.searchbox.frame.widget;

class RefreshLocationRunnable implements Runnable {
    final NeighborLocationListener owner;

    RefreshLocationRunnable(NeighborLocationListener callback) {
        owner = callback;
    }

    @Override
    public void run() {
        owner.pageView.setLocationText(owner.pageView.locationText);
    }
}
