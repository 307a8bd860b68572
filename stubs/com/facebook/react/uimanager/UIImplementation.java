package com.facebook.react.uimanager;

/*
 * Stand-in for the React Native engine (com.facebook.react), which is not rebuilt here: a plain
 * replacement with only the members the app calls, so that the app's own code can run.
 */
/** The UI side of an instance: its operation queue. */
public class UIImplementation {
    private final UIViewOperationQueue mOperationsQueue = new UIViewOperationQueue();

    public UIViewOperationQueue getUIViewOperationQueue() {
        return mOperationsQueue;
    }
}
