/*
 * RxJava action that casts each emitted item to PlaylistPayload and passes its source, play mode,
 * start index, items and callback to the frame view's music player.
 */
package com.baidu.browser.framework;

import com.baidu.searchbox.music.PlaylistPayload;

import rx.functions.Action1;

class MusicPlayerCallback implements Action1 {

    private final BdFrameView frameView;

    MusicPlayerCallback(BdFrameView frameView) {
        this.frameView = frameView;
    }

    @Override
    public void call(Object o__) {
        // An item of any other type throws ClassCastException here.
        PlaylistPayload payload = (PlaylistPayload)o__;
        playMusic(payload);
    }

    public void playMusic(PlaylistPayload payload) {
        frameView.callMusicPlayer(payload.source, payload.playMode, payload.startIndex, payload.items, payload.mCallback);
    }
}
