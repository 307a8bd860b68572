/*
 * Callback passed to the plugin's createPlayer call; both result overloads are empty, so the
 * plugin's reply is discarded.
 */
package com.baidu.searchbox.video.pageplay;

import com.baidu.searchbox.plugin.api.ObjectInvokeCallback;

class PlayerCreateCallback extends ObjectInvokeCallback {
    /**
     * Player that made this callback; neither onResult reads it.
     */
    final ZeusVideoPlayer owner;

    PlayerCreateCallback(ZeusVideoPlayer zeusvideoplayer) {
        owner = zeusvideoplayer;
    }

    @Override
    public void onResult(int result, String msg) {
    }

    @Override
    public void onResult(int result, Object objects[]) {
    }
}
