package com.baidu.searchbox.ui.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Base of the headers and footers of {@link PullToRefreshBase}: holds the view made by
 * {@link #createInnerView} and turns each state change into one of the on* hooks.
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

    private View mContainer;

    private State mCurState = State.NONE;

    private State mPreState = State.NONE;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContainer = createInnerView(context, this, attrs);
        if (mContainer != null) {
            addView(mContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Makes the layout's content; the parent only supplies layout params. */
    protected abstract View createInnerView(Context context, ViewGroup parent, AttributeSet attrs);

    /** Shows or hides the content, keeping the layout itself in place. */
    public void show(boolean show) {
        if (mContainer != null) {
            mContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** Sets the "last updated" text; the default layout has none. */
    public void setLastUpdatedLabel(CharSequence label) {
    }

    @Override
    public void setState(State state) {
        if (mCurState != state) {
            mPreState = mCurState;
            mCurState = state;
            onStateChanged(state, mPreState);
        }
    }

    @Override
    public State getState() {
        return mCurState;
    }

    protected State getPreState() {
        return mPreState;
    }

    @Override
    public void onPull(float scale) {
    }

    /** Calls the hook of the new state. */
    protected void onStateChanged(State curState, State oldState) {
        switch (curState) {
            case RESET:
                onReset();
                break;
            case RELEASE_TO_REFRESH:
                onReleaseToRefresh();
                break;
            case PULL_TO_REFRESH:
                onPullNormal();
                break;
            case REFRESHING:
                onRefreshing();
                break;
            case LOADING:
                onLoading();
                break;
            case NO_MORE_DATA:
                onNoMoreData();
                break;
            default:
                break;
        }
    }

    protected void onReset() {
    }

    protected void onPullNormal() {
    }

    protected void onReleaseToRefresh() {
    }

    protected void onRefreshing() {
    }

    /** Called when a refresh has finished, just before the layout is hidden again. */
    protected void onRefreshComplete() {
    }

    protected void onLoading() {
    }

    protected void onNoMoreData() {
    }
}
