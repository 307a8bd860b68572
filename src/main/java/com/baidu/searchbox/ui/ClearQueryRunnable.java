package com.baidu.searchbox.ui;

/** Empties the query of the box and shows the hint again. */
class ClearQueryRunnable implements Runnable {

    final SimpleFloatSearchBoxLayout layout;

    ClearQueryRunnable(SimpleFloatSearchBoxLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.setQuery("");
    }
}
