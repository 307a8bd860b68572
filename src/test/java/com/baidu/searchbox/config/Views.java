package com.baidu.searchbox.config;

import android.view.View;
import android.view.ViewGroup;

/** Test support: finds a view by its id among those on screen, as a finger finds it. */
public final class Views {

    private Views() {
    }

    /** The shown view with that id, the last one in drawing order (the one on top), or null. */
    public static View findShown(View view, int id) {
        View found = view.getId() == id && view.isShown() ? view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = findShown(((ViewGroup) view).getChildAt(i), id);
                if (child != null) {
                    found = child;
                }
            }
        }
        return found;
    }
}
