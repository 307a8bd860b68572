package com.baidu.searchbox.ui.pullrefresh;

/**
 * What a pull-to-refresh header or footer shows: its state, the height of its content and how
 * far the user has pulled.
 */
public interface ILoadingLayout {

    /** The steps of a pull, from rest through refreshing and back. */
    enum State {
        /** Not set yet. */
        NONE,
        /** At rest, hidden. */
        RESET,
        /** Pulled, but not far enough to refresh on release. */
        PULL_TO_REFRESH,
        /** Pulled far enough; releasing starts a refresh. */
        RELEASE_TO_REFRESH,
        /** Refreshing. */
        REFRESHING,
        /** Loading more rows at the end. */
        LOADING,
        /** There are no more rows to load. */
        NO_MORE_DATA,
    }

    void setState(State state);

    State getState();

    /** The height of the visible content, which a pull must pass to refresh. */
    int getContentSize();

    /** Tells how far the view is pulled, as a fraction of the content size. */
    void onPull(float scale);
}
