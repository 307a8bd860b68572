package com.facebook.react.modules.core;

/*
 * Stand-in for the React Native engine (com.facebook.react), which is not rebuilt here: a plain
 * replacement with only the members the app calls, so that the app's own code can run.
 */
/** Called when JS does not handle the back key. */
public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
