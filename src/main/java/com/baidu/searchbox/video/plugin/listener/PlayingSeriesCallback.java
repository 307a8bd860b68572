/*
 * Receives the getPlayingSeries plugin result that StatisticsListener.onStopVideo requests;
 * onResult ignores both the code and the result.
 */
package com.baidu.searchbox.video.plugin.listener;

import com.baidu.searchbox.plugin.api.InvokeCallback;

class PlayingSeriesCallback implements InvokeCallback {
    final StatisticsListener owner;

    PlayingSeriesCallback(StatisticsListener listener) {
        owner = listener;
    }

    @Override
    public void onResult(int code, String result) {
    }
}
