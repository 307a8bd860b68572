/*
 * Sends one player info string as {"playerInfo": info} to the JS side under the event name
 * VideoPlayerInfoEvent, aimed at the view tag given to the constructor. setPlayerInfo must run
 * before dispatch, because the map is built from the field at that moment.
 */
package com.baidu.searchbox.reactnative.views.video.events;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class VideoPlayerInfoEvent extends Event<VideoPlayerEvent> {

    private String playerInfo;

    public VideoPlayerInfoEvent(int viewId) {
        super(viewId);
    }

    @Override
    public String getEventName() {
        return "VideoPlayerInfoEvent";
    }

    @Override
    public void dispatch(RCTEventEmitter emitter) {
        // Nothing is sent when the emitter is null.
        if (emitter != null) {
            emitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
        }
    }

    public void setPlayerInfo(String playerInfo) {
        this.playerInfo = playerInfo;
    }

    private WritableMap serializeEventData() {
        final WritableMap payload = Arguments.createMap();
        payload.putString("playerInfo", playerInfo);
        return payload;
    }
}
