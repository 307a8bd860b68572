package com.baidu.searchbox.frame.widget;

/**
 * Applies locationText as it is when run, not when created.
 */
class RefreshLocationRunnable implements Runnable {
    final NeighborLocationCallback owner;

    RefreshLocationRunnable(NeighborLocationCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        owner.neighborPage.setLocationText(owner.neighborPage.locationText);
    }
}
