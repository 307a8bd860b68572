package com.facebook.react.uimanager;

/*
 * Stand-in for the React Native engine (com.facebook.react), which is not rebuilt here: a plain
 * replacement with only the members the app calls, so that the app's own code can run.
 */
import android.view.View;
import android.view.ViewGroup;

/** A view manager whose views hold children. */
public abstract class ViewGroupManager<T extends View> extends ViewManager<T> {
    public void addView(T parent, View child, int index) {
        ((ViewGroup) parent).addView(child, index);
    }

    public int getChildCount(T parent) {
        return ((ViewGroup) parent).getChildCount();
    }

    public View getChildAt(T parent, int index) {
        return ((ViewGroup) parent).getChildAt(index);
    }

    public void removeViewAt(T parent, int index) {
        ((ViewGroup) parent).removeViewAt(index);
    }
}
