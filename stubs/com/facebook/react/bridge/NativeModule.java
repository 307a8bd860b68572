package com.facebook.react.bridge;

/*
 * Stand-in for the React Native engine (com.facebook.react), which is not rebuilt here: a plain
 * replacement with only the members the app calls, so that the app's own code can run.
 */
/** A Java module exposed to JS under its name. */
public interface NativeModule {
    String getName();

    void initialize();

    boolean canOverrideExistingModule();

    void onCatalystInstanceDestroy();
}
