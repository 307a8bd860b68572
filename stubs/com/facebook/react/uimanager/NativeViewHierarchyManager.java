package com.facebook.react.uimanager;

/*
 * Stand-in for the React Native engine (com.facebook.react), which is not rebuilt here: a plain
 * replacement with only the members the app calls, so that the app's own code can run.
 */
import android.util.SparseArray;
import android.view.View;

/** Keeps the native views by their React tag. */
public class NativeViewHierarchyManager {
    private final SparseArray<View> mTagsToViews = new SparseArray<View>();

    public synchronized void addView(int tag, View view) {
        mTagsToViews.put(tag, view);
    }

    public synchronized void dropView(int tag) {
        mTagsToViews.remove(tag);
    }

    public synchronized View resolveView(int tag) {
        View view = mTagsToViews.get(tag);
        if (view == null) {
            throw new IllegalViewOperationException("Trying to resolve view with tag " + tag
                    + " which doesn't exist");
        }
        return view;
    }
}
