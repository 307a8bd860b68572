package com.baidu.searchbox.frame;

/**
 * Fallback posted 1.5 s after the view is created: it runs the frame's init when no layout state
 * change has done so.
 */
class SearchFrameInitRunnable implements Runnable {
    final SearchFrame searchFrame;

    SearchFrameInitRunnable(SearchFrame searchFrame) {
        this.searchFrame = searchFrame;
    }

    @Override
    public void run() {
        searchFrame.init();
    }
}
