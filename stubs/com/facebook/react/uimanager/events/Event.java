package com.facebook.react.uimanager.events;

/*
 * Stand-in for the React Native engine (com.facebook.react), which is not rebuilt here: a plain
 * replacement with only the members the app calls, so that the app's own code can run.
 */
/** An event of one native view, sent to JS by {@link EventDispatcher}. */
public abstract class Event<T extends Event> {
    private final int mViewTag;
    private final long mTimestampMs;

    protected Event(int viewTag) {
        mViewTag = viewTag;
        mTimestampMs = android.os.SystemClock.uptimeMillis();
    }

    public final int getViewTag() {
        return mViewTag;
    }

    public final long getTimestampMs() {
        return mTimestampMs;
    }

    public abstract String getEventName();

    public abstract void dispatch(RCTEventEmitter rctEventEmitter);
}
