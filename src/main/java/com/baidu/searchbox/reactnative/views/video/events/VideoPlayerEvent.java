/*
 * A React Native UI event that carries one player status string to the JS side of the view whose
 * tag was given to the constructor. The caller sets the status before dispatch, because the
 * payload map {"playerStatus": status} is built from the field at dispatch time.
 */
package com.baidu.searchbox.reactnative.views.video.events;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class VideoPlayerEvent extends Event<VideoPlayerEvent> {

    private String playerStatus;

    public VideoPlayerEvent(int viewId) {
        super(viewId);
    }

    @Override
    public String getEventName() {
        return "VideoPlayerEvent";
    }

    @Override
    public void dispatch(RCTEventEmitter emitter) {
        // When the emitter is null, dispatch does nothing.
        if (emitter != null) {
            emitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
        }
    }

    public void setPlayerStatus(String status) {
        playerStatus = status;
    }

    private WritableMap serializeEventData() {
        final WritableMap payload = Arguments.createMap();
        payload.putString("playerStatus", playerStatus);
        return payload;
    }
}
