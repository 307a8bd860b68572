package com.facebook.react;

/*
 * Stand-in for the React Native engine (com.facebook.react), which is not rebuilt here: a plain
 * replacement with only the members the app calls, so that the app's own code can run.
 */
/** Told when a sub-bundle has been loaded into a running instance. */
public interface ReactBundleLoaderListener {
    void onTargetBundleLoaded(boolean success);

    ReactBundleInfo getReactBundleInfo();
}
