package com.facebook.react.bridge;

/*
 * Stand-in for the React Native engine (com.facebook.react), which is not rebuilt here: a plain
 * replacement with only the members the app calls, so that the app's own code can run.
 */
import com.facebook.react.ReactBundleInfo;

/** The running JS instance of a context; here it only knows which bundle it runs. */
public class CatalystInstance {
    private ReactBundleInfo mBundleInfo;

    public CatalystInstance(ReactBundleInfo bundleInfo) {
        mBundleInfo = bundleInfo;
    }

    public ReactBundleInfo getReactBundleInfo() {
        return mBundleInfo;
    }

    public void setReactBundleInfo(ReactBundleInfo bundleInfo) {
        mBundleInfo = bundleInfo;
    }
}
