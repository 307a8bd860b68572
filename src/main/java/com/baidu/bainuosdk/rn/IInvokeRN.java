package com.baidu.bainuosdk.rn;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;

/**
 * Lets native code of the group-buying SDK send an event to the JavaScript side of its bundle.
 */
public interface IInvokeRN {

    /**
     * Emits the event with its params through the given React context.
     */
    void sendEvent(ReactContext reactContext, String eventName, WritableMap params);
}
