/*
 * Rx action that stops the frame view's text-to-speech playback whenever a StopTTSEvent arrives;
 * the event's contents are not read.
 */
package com.baidu.browser.framework;

import com.baidu.searchbox.speech.StopTTSEvent;

import rx.functions.Action1;

/*package */class StopTtsAction implements Action1<StopTTSEvent> {
    final BdFrameView frameView;

    StopTtsAction(final BdFrameView host) {
        frameView = host;
    }

    @Override
    public void call(StopTTSEvent stopTTSEvent) {
        onStopTts(stopTTSEvent);
    }

    public void onStopTts(final StopTTSEvent stopTTSEvent) {
        frameView.stopTts();
    }
}
