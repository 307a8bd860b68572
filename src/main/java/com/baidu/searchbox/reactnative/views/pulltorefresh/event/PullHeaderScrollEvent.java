/*
 * Carries a vertical scroll offset from native code to JavaScript as a "pullHeaderScroll" event.
 * Callers construct it with a view tag and set the offset, and dispatch serializes the offset into
 * a map under "pullHeaderScrollY".
 */
package com.baidu.searchbox.reactnative.views.pulltorefresh.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class PullHeaderScrollEvent extends Event<com.baidu.searchbox.reactnative.views.pulltorefresh.event.PullHeaderScrollEvent> {

    /**
     * Defaults to 0 if setScrollY is never called before dispatch.
     */
    private int scrollY;

    @Override
    public String getEventName() {
        return "pullHeaderScroll";
    }

    public PullHeaderScrollEvent(int viewTag) {
        super(viewTag);
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // A null emitter drops the event silently instead of throwing.
        if (rctEventEmitter == null) return;
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    private WritableMap serializeEventData() {
        WritableMap map = Arguments.createMap();
        map.putInt("pullHeaderScrollY", scrollY);
        return map;
    }

}
