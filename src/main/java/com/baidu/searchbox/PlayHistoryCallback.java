/*
 * HistoryChangeListener that holds the play history activity and declares no methods itself.
 */
package com.baidu.searchbox;

class PlayHistoryCallback implements VideoPlayHistoryActivity.HistoryChangeListener {

    final VideoPlayHistoryActivity activity;

    PlayHistoryCallback(VideoPlayHistoryActivity a) {
        activity = a;
    }
}
