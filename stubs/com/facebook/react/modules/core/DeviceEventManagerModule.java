package com.facebook.react.modules.core;

/*
 * Stand-in for the React Native engine (com.facebook.react), which is not rebuilt here: a plain
 * replacement with only the members the app calls, so that the app's own code can run.
 */
import com.facebook.react.bridge.JavaScriptModule;

/** Holds the JS module that receives device events. */
public class DeviceEventManagerModule {
    /** JS event emitter: emit(eventName, data). */
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
