/*
 * Runnable that moves the activity's chapter list view to the position fixed at construction, then
 * invalidates the view so it redraws.
 */
package com.baidu.searchbox.discovery.novel;

class SelectPositionRunnable implements Runnable {
    final DiscoveryNovelDetailActivity activity;
    final int position;

    SelectPositionRunnable(DiscoveryNovelDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.chapterListView.setSelection(position);
        activity.chapterListView.invalidate();
    }
}
