/*
 * Sets the page's location text to a string fixed when the runnable is built, unlike
 * RefreshLocationRunnable, which reads the stored text when it runs.
 */
package com.baidu.searchbox.frame.widget;

class SetLocationTextRunnable implements Runnable {
    final NeighborLocationListener owner;
    final String text;

    SetLocationTextRunnable(NeighborLocationListener callback, String string) {
        owner = callback;
        text = string;
    }

    @Override
    public void run() {
        owner.pageView.setLocationText(text);
    }
}
