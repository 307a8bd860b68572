package com.baidu.searchbox.frame;

import android.os.Handler;
import android.os.Message;

/**
 * The frame's handler on the thread that created its view. It runs the frame's posted tasks
 * (suggestion debounce, init fallback); message 1001 (show more local results) refreshes the
 * suggestion list for the current query.
 */
class SearchFrameHandler extends Handler {
    final SearchFrame searchFrame;

    SearchFrameHandler(SearchFrame searchFrame) {
        this.searchFrame = searchFrame;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1001) {
            searchFrame.updateSuggestions();
        }
    }
}
