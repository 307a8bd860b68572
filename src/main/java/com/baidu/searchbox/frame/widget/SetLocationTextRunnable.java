package com.baidu.searchbox.frame.widget;

/**
 * Carries the text captured at creation to the neighbor page.
 */
class SetLocationTextRunnable implements Runnable {
    final NeighborLocationCallback owner;
    final String text;

    SetLocationTextRunnable(NeighborLocationCallback callback, String string) {
        owner = callback;
        text = string;
    }

    @Override
    public void run() {
        owner.neighborPage.setLocationText(text);
    }
}
