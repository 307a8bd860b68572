/*
 * Requests a fresh layout pass of the HorizontalListView when run.
 */
package com.baidu.searchbox.liveshow.view;

class LayoutRunnable implements Runnable {

    final HorizontalListView listView;

    LayoutRunnable(HorizontalListView view) {
        listView = view;
    }

    @Override
    public void run() {
        listView.requestLayout();
    }
}
