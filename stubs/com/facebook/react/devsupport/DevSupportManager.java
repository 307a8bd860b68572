package com.facebook.react.devsupport;

/*
 * Stand-in for the React Native engine (com.facebook.react), which is not rebuilt here: a plain
 * replacement with only the members the app calls, so that the app's own code can run.
 */
/** Developer menu of an instance; enabled when the builder asked for developer support. */
public class DevSupportManager {
    private final boolean mEnabled;

    public DevSupportManager(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean getDevSupportEnabled() {
        return mEnabled;
    }
}
