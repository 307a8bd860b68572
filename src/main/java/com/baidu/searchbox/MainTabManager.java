package com.baidu.searchbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.searchbox.home.feed.widget.HomeFeedView;
import com.baidu.searchbox.ui.HomeView;

/**
 * Holds the home tab's view, so that other screens reach the home feed and the home tool view can
 * reuse a view inflated ahead of it. Runs on the main thread only.
 */
public final class MainTabManager {

    private static View sHomeView;

    private MainTabManager() {
    }

    /**
     * Inflates the home view from the layout and keeps it as the current one.
     */
    public static View inflateView(Context context, int layoutId) {
        sHomeView = LayoutInflater.from(context).inflate(layoutId, null);
        return sHomeView;
    }

    public static boolean hasInstance() {
        return sHomeView != null;
    }

    /** The kept home view, or null. */
    public static View getPreinflatedView() {
        return sHomeView;
    }

    /** Forgets the kept view. */
    public static void releaseInstance() {
        sHomeView = null;
    }

    /**
     * Forgets the kept view when it belongs to the given context, which is being destroyed.
     */
    public static void clear(Context context) {
        if (sHomeView != null && sHomeView.getContext() == context) {
            sHomeView = null;
        }
    }

    /** The home view when it is one, else null. */
    public static HomeView getHomeView() {
        return sHomeView instanceof HomeView ? (HomeView) sHomeView : null;
    }

    public static HomeView getHomeFeedView() {
        return getHomeView();
    }

    public static boolean isHomeViewReady() {
        return getHomeView() != null;
    }

    /**
     * The home shows the feed unless its view is another kind.
     */
    public static boolean isFeedMode() {
        return sHomeView == null || sHomeView instanceof HomeFeedView;
    }
}
