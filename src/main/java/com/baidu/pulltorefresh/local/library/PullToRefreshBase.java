/*
 * Adapts the app's own pull-to-refresh widget to a Mode and State API with three listener kinds.
 * The constructor installs one listener on the parent that passes each end's refresh on to
 * whichever local refresh listener is set. setMode switches the parent's pull-refresh (start) and
 * pull-load (end) on or off. The pull overrides and start hooks turn the header's and footer's
 * loading-layout state into a State and report each change, with its end, to the pull event
 * listener. onRefreshComplete finishes both ends and resets the state.
 */
package com.baidu.pulltorefresh.local.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.searchbox.ui.pullrefresh.ILoadingLayout;

/**
 * The pull-to-refresh of the local-services pages: the app's pull-to-refresh with pull modes, a
 * listener for a refresh from either end, and pull events that tell the state of the header.
 *
 * @param <T> the type of the refreshable view
 */
public abstract class PullToRefreshBase<T extends View> extends com.baidu.searchbox.ui.pullrefresh.PullToRefreshBase<T> {

    /** Which ends may be pulled. */
    public enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH,
    }

    /** The steps of a pull. */
    public enum State {
        RESET,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING,
    }

    /** Gets a refresh from either end. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Gets a refresh from the start and from the end apart. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Hears each change of the pull's state, with the end being pulled. */
    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    /**
     * Starts as PULL_FROM_START and is set again by the constructor, so the parent's switches
     * match it from the start.
     */
    private Mode mMode = Mode.PULL_FROM_START;

    /**
     * Written only by setState, which sends an event only when the value actually changes.
     */
    private State mState = State.RESET;

    private OnRefreshListener<T> mOnRefreshListener;

    private OnRefreshListener2<T> mOnRefreshListener2;

    private OnPullEventListener<T> mOnPullEventListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses the parent's setter to install the bridge that forwards the parent's refresh calls
        // to the local listeners.
        super.setOnRefreshListener(new com.baidu.searchbox.ui.pullrefresh.PullToRefreshBase.OnRefreshListener<T>() {
            @Override
            public void onPullDownToRefresh(com.baidu.searchbox.ui.pullrefresh.PullToRefreshBase<T> refreshView) {
                // The one-callback listener is tried first and the two-callback one only when it
                // is absent, though the setters keep just one of them at a time.
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh(PullToRefreshBase.this);
                } else if (mOnRefreshListener2 != null) {
                    mOnRefreshListener2.onPullDownToRefresh(PullToRefreshBase.this);
                }
            }

            @Override
            public void onPullUpToRefresh(com.baidu.searchbox.ui.pullrefresh.PullToRefreshBase<T> refreshView) {
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh(PullToRefreshBase.this);
                } else if (mOnRefreshListener2 != null) {
                    mOnRefreshListener2.onPullUpToRefresh(PullToRefreshBase.this);
                }
            }
        });
        // Turns pull-refresh on and pull-load off.
        setMode(Mode.PULL_FROM_START);
    }

    public void setMode(Mode mode) {
        mMode = mode;
        // Start maps to the parent's pull-refresh and end to its pull-load; for example BOTH turns
        // both on and DISABLED turns both off.
        setPullRefreshEnabled(mode == Mode.PULL_FROM_START || mode == Mode.BOTH);
        setPullLoadEnabled(mode == Mode.PULL_FROM_END || mode == Mode.BOTH);
    }

    public Mode getMode() {
        return mMode;
    }

    public State getState() {
        return mState;
    }

    /** This pull-to-refresh draws no side indicator, so there is nothing to show or hide. */
    public void setShowIndicator(boolean showIndicator) {
    }

    /**
     * Setting one listener kind clears the other, so only the last one set gets refreshes.
     */
    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        mOnPullEventListener = listener;
    }

    /** Ends a refresh from either end. */
    public void onRefreshComplete() {
        // Finishes both ends because this method is not told which one refreshed; the RESET event
        // always carries PULL_FROM_START as its direction.
        onPullDownRefreshComplete();
        onPullUpRefreshComplete();
        setState(State.RESET, Mode.PULL_FROM_START);
    }

    public boolean isRefreshing() {
        // Read from the parent's flags, so it does not depend on mState.
        return isPullRefreshing() || isPullLoading();
    }

    private void setState(State state, Mode direction) {
        // A repeated state is dropped, so the listener hears each transition once even though
        // pulls call this on every move.
        if (state != mState) {
            mState = state;
            if (mOnPullEventListener != null) {
                mOnPullEventListener.onPullEvent(this, state, direction);
            }
        }
    }

    private static State toState(ILoadingLayout.State state) {
        switch (state) {
            case PULL_TO_REFRESH:
                return State.PULL_TO_REFRESH;
            case RELEASE_TO_REFRESH:
                return State.RELEASE_TO_REFRESH;
            case REFRESHING:
                return State.REFRESHING;
            // Any other loading-layout state maps to RESET.
            default:
                return State.RESET;
        }
    }

    @Override
    protected void pullHeaderLayout(float delta) {
        // The parent runs first, so the header's state already reflects this pull step when it is
        // read.
        super.pullHeaderLayout(delta);
        // Without a header layout, pulls from the start send no events.
        if (getHeaderLoadingLayout() != null) {
            setState(toState(getHeaderLoadingLayout().getState()), Mode.PULL_FROM_START);
        }
    }

    @Override
    protected void pullFooterLayout(float delta) {
        super.pullFooterLayout(delta);
        if (getFooterLoadingLayout() != null) {
            setState(toState(getFooterLoadingLayout().getState()), Mode.PULL_FROM_END);
        }
    }

    @Override
    protected void startRefreshing() {
        super.startRefreshing();
        // Runs after the parent has started refreshing. If a pull already set REFRESHING, setState
        // sends nothing more.
        setState(State.REFRESHING, Mode.PULL_FROM_START);
    }

    @Override
    protected void startLoading() {
        super.startLoading();
        setState(State.REFRESHING, Mode.PULL_FROM_END);
    }
}
