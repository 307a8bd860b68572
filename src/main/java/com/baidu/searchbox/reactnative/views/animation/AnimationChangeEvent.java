/*
 * Carries an animation lifecycle notification for one view to JavaScript, emitting the animation
 * id and a type string as a map under a fixed event name.
 */
package com.baidu.searchbox.reactnative.views.animation;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class AnimationChangeEvent extends Event<AnimationChangeEvent> {

    private String animId;
    private String mType;


    public AnimationChangeEvent(int viewId, String animId, String type) {
        super(viewId);
        this.animId = animId;
        this.mType = type;
    }

    @Override
    public String getEventName() {
        return "topAnimationChange";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {

        WritableMap map = Arguments.createMap();
        map.putString("animId",animId);
        map.putString("type",mType);

        // The viewId given to the constructor becomes the view tag, which routes the map to the
        // matching JS component.
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), map);

    }
}
