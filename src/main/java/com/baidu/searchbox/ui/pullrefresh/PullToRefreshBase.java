package com.baidu.searchbox.ui.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A vertical container that puts a header above and a footer below a refreshable view. Pulling
 * down at the top shows the header and, once pulled past its content height and released, calls
 * {@link OnRefreshListener#onPullDownToRefresh}; pulling up at the end does the same with the
 * footer and {@link OnRefreshListener#onPullUpToRefresh}. The header and footer are moved into
 * sight by scrolling this container.
 *
 * @param <T> the type of the refreshable view
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Gets the refresh requests of a pull. */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** A pull moves the view by the finger's travel divided by this. */
    private static final float OFFSET_RADIO = 2.5f;

    /** Milliseconds of the scroll that hides or shows a header. */
    private static final int SCROLL_DURATION = 150;

    OnRefreshListener<T> refreshListener;

    LoadingLayout headerLayout;

    LoadingLayout footerLayout;

    int headerHeight;

    int footerHeight;

    T refreshableView;

    private FrameLayout mRefreshableViewWrapper;

    private boolean mPullRefreshEnabled = true;

    private boolean mPullLoadEnabled = false;

    private boolean mScrollLoadEnabled = false;

    private boolean mInterceptEventEnable = true;

    private boolean mIsHandledTouchEvent = false;

    private boolean mScrollingEnabled = true;

    private final int mTouchSlop;

    private float mLastMotionY = -1;

    private ILoadingLayout.State mPullDownState = ILoadingLayout.State.NONE;

    private ILoadingLayout.State mPullUpState = ILoadingLayout.State.NONE;

    private SmoothScrollRunnable mSmoothScrollRunnable;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        headerLayout = createLoadingLayout(context, attrs);
        footerLayout = createFooterLoadingLayout(context, attrs);
        refreshableView = createRefreshableView(context, attrs);
        if (refreshableView == null) {
            throw new NullPointerException("Refreshable view can not be null.");
        }
        addRefreshableView(context, refreshableView);
        addHeaderAndFooter(context);

        getViewTreeObserver().addOnGlobalLayoutListener(new LayoutOnceListener(this));
    }

    /** Makes the view that refreshes, such as a list. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view is at its top, so that a pull down shows the header. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view is at its end, so that a pull up shows the footer. */
    protected abstract boolean isReadyForPullEnd();

    /** Makes the header; subclasses return their own. */
    protected LoadingLayout createLoadingLayout(Context context, AttributeSet attrs) {
        return new RotateLoadingLayout(context);
    }

    /** Makes the footer; subclasses return their own. */
    protected LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        return new FooterLoadingLayout(context);
    }

    private void addRefreshableView(Context context, T view) {
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mRefreshableViewWrapper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
    }

    private void addHeaderAndFooter(Context context) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (headerLayout != null) {
            if (this == headerLayout.getParent()) {
                removeView(headerLayout);
            }
            addView(headerLayout, 0, params);
        }
        if (footerLayout != null) {
            if (this == footerLayout.getParent()) {
                removeView(footerLayout);
            }
            addView(footerLayout, -1, params);
        }
    }

    /** Measures the header and footer and hides them above and below the view with padding. */
    void refreshLoadingViewsSize() {
        int headerSize = (headerLayout != null) ? headerLayout.getContentSize() : 0;
        int footerSize = (footerLayout != null) ? footerLayout.getContentSize() : 0;
        if (headerSize < 0) {
            headerSize = 0;
        }
        if (footerSize < 0) {
            footerSize = 0;
        }
        headerHeight = headerSize;
        footerHeight = footerSize;
        headerSize = (headerLayout != null) ? headerLayout.getMeasuredHeight() : 0;
        footerSize = (footerLayout != null) ? footerLayout.getMeasuredHeight() : 0;
        if (footerSize == 0) {
            footerSize = footerHeight;
        }
        setPadding(getPaddingLeft(), -headerSize, getPaddingRight(), -footerSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshLoadingViewsSize();
        // The refreshable view fills this container's own height.
        ViewGroup.LayoutParams lp = mRefreshableViewWrapper.getLayoutParams();
        if (lp.height != h) {
            lp.height = h;
            mRefreshableViewWrapper.requestLayout();
            post(new RequestLayoutTask(this));
        }
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public LoadingLayout getHeaderLoadingLayout() {
        return headerLayout;
    }

    public LoadingLayout getFooterLoadingLayout() {
        return footerLayout;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    public boolean isPullRefreshEnabled() {
        return mPullRefreshEnabled && headerLayout != null;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    public boolean isPullLoadEnabled() {
        return mPullLoadEnabled && footerLayout != null;
    }

    /** Loads more when the view is scrolled to its end, instead of by pulling up. */
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        mScrollLoadEnabled = scrollLoadEnabled;
    }

    public boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        if (headerLayout != null) {
            headerLayout.setLastUpdatedLabel(label);
        }
        if (footerLayout != null) {
            footerLayout.setLastUpdatedLabel(label);
        }
    }

    public void setHeaderBackgroundResource(int resId) {
        if (headerLayout != null) {
            headerLayout.setBackgroundResource(resId);
        }
    }

    /** Whether this view may take touch events away from the refreshable view. */
    public void setInterceptTouchEventEnabled(boolean enabled) {
        mInterceptEventEnable = enabled;
    }

    boolean isInterceptTouchEventEnabled() {
        return mInterceptEventEnable;
    }

    /** Whether a pull may move the view; off while a refresh finishes. */
    public void setScrollingEnabled(boolean enabled) {
        mScrollingEnabled = enabled;
    }

    public boolean isPullRefreshing() {
        return mPullDownState == ILoadingLayout.State.REFRESHING;
    }

    public boolean isPullLoading() {
        return mPullUpState == ILoadingLayout.State.REFRESHING;
    }

    /** Ends a pull-down refresh: the header shows it is done and scrolls away. */
    public void onPullDownRefreshComplete() {
        if (isPullRefreshing()) {
            mPullDownState = ILoadingLayout.State.RESET;
            if (headerLayout != null) {
                headerLayout.onRefreshComplete();
            }
            postDelayed(new ResetHeaderTask(this), getSmoothScrollDuration());
            resetHeaderLayout();
            setInterceptTouchEventEnabled(false);
        }
    }

    /** Ends a pull-up load: the footer goes back to rest. */
    public void onPullUpRefreshComplete() {
        if (isPullLoading()) {
            mPullUpState = ILoadingLayout.State.RESET;
            postDelayed(new ResetFooterTask(this), getSmoothScrollDuration());
            resetFooterLayout();
            setInterceptTouchEventEnabled(false);
        }
    }

    /** Shows the header and starts a refresh as if the user had pulled, after the delay. */
    public void doPullRefreshing(final boolean smoothScroll, final long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                int newScrollValue = -headerHeight;
                int duration = smoothScroll ? SCROLL_DURATION : 0;
                startRefreshing();
                smoothScrollTo(newScrollValue, duration, 0);
            }
        }, delayMillis);
    }

    protected long getSmoothScrollDuration() {
        return SCROLL_DURATION;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isInterceptTouchEventEnabled()) {
            return false;
        }
        if (!isPullLoadEnabled() && !isPullRefreshEnabled()) {
            return false;
        }
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsHandledTouchEvent = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsHandledTouchEvent) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = event.getY();
                mIsHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = event.getY() - mLastMotionY;
                final float absDiff = Math.abs(deltaY);
                // Only a vertical move past the touch slop starts a pull.
                if (absDiff > mTouchSlop || isPullRefreshing() || isPullLoading()) {
                    mLastMotionY = event.getY();
                    if (isPullRefreshEnabled() && isReadyForPullStart()) {
                        mIsHandledTouchEvent = (Math.abs(getScrollYValue()) > 0 || deltaY > 0.5f);
                        if (mIsHandledTouchEvent) {
                            refreshableView.onTouchEvent(event);
                        }
                    } else if (isPullLoadEnabled() && isReadyForPullEnd()) {
                        mIsHandledTouchEvent = (Math.abs(getScrollYValue()) > 0 || deltaY < -0.5f);
                    }
                }
                break;
            default:
                break;
        }
        return mIsHandledTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = ev.getY();
                mIsHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getY() - mLastMotionY;
                mLastMotionY = ev.getY();
                if (isPullRefreshEnabled() && isReadyForPullStart()) {
                    pullHeaderLayout(deltaY / OFFSET_RADIO);
                    handled = true;
                } else if (isPullLoadEnabled() && isReadyForPullEnd()) {
                    pullFooterLayout(deltaY / OFFSET_RADIO);
                    handled = true;
                } else {
                    mIsHandledTouchEvent = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsHandledTouchEvent) {
                    mIsHandledTouchEvent = false;
                    if (isReadyForPullStart()) {
                        if (mPullRefreshEnabled && (mPullDownState == ILoadingLayout.State.RELEASE_TO_REFRESH)) {
                            startRefreshing();
                            handled = true;
                        }
                        resetHeaderLayout();
                    } else if (isReadyForPullEnd()) {
                        if (isPullLoadEnabled() && (mPullUpState == ILoadingLayout.State.RELEASE_TO_REFRESH)) {
                            startLoading();
                            handled = true;
                        }
                        resetFooterLayout();
                    }
                }
                break;
            default:
                break;
        }
        return handled;
    }

    /** Moves the header by delta pixels and updates its state from how far it is out. */
    protected void pullHeaderLayout(float delta) {
        int oldScrollY = getScrollYValue();
        if (delta < 0 && (oldScrollY - delta) >= 0) {
            setScrollTo(0, 0);
            return;
        }
        setScrollBy(0, -(int) delta);
        if (headerLayout != null && headerHeight != 0) {
            float scale = Math.abs(getScrollYValue()) / (float) headerHeight;
            headerLayout.onPull(scale);
        }
        int scrollY = Math.abs(getScrollYValue());
        if (isPullRefreshEnabled() && !isPullRefreshing()) {
            if (scrollY > headerHeight) {
                mPullDownState = ILoadingLayout.State.RELEASE_TO_REFRESH;
            } else {
                mPullDownState = ILoadingLayout.State.PULL_TO_REFRESH;
            }
            headerLayout.setState(mPullDownState);
        }
    }

    /** Moves the footer by delta pixels and updates its state from how far it is out. */
    protected void pullFooterLayout(float delta) {
        int oldScrollY = getScrollYValue();
        if (delta > 0 && (oldScrollY - delta) <= 0) {
            setScrollTo(0, 0);
            return;
        }
        setScrollBy(0, -(int) delta);
        if (footerLayout != null && footerHeight != 0) {
            float scale = Math.abs(getScrollYValue()) / (float) footerHeight;
            footerLayout.onPull(scale);
        }
        int scrollY = Math.abs(getScrollYValue());
        if (isPullLoadEnabled() && !isPullLoading()) {
            if (scrollY > footerHeight) {
                mPullUpState = ILoadingLayout.State.RELEASE_TO_REFRESH;
            } else {
                mPullUpState = ILoadingLayout.State.PULL_TO_REFRESH;
            }
            footerLayout.setState(mPullUpState);
        }
    }

    /** Scrolls the header back: fully out while refreshing, else out of sight. */
    protected void resetHeaderLayout() {
        final int scrollY = Math.abs(getScrollYValue());
        final boolean refreshing = isPullRefreshing();
        if (refreshing && scrollY <= headerHeight) {
            smoothScrollTo(0, SCROLL_DURATION, 0);
            return;
        }
        if (refreshing) {
            smoothScrollTo(-headerHeight, SCROLL_DURATION, 0);
        } else {
            smoothScrollTo(0, SCROLL_DURATION, 0);
        }
    }

    /** Scrolls the footer back: fully out while loading, else out of sight. */
    protected void resetFooterLayout() {
        int scrollY = Math.abs(getScrollYValue());
        boolean loading = isPullLoading();
        if (loading && scrollY <= footerHeight) {
            smoothScrollTo(0, SCROLL_DURATION, 0);
            return;
        }
        if (loading) {
            smoothScrollTo(footerHeight, SCROLL_DURATION, 0);
        } else {
            smoothScrollTo(0, SCROLL_DURATION, 0);
        }
    }

    /** Puts the header into the refreshing state and asks the listener to refresh. */
    protected void startRefreshing() {
        if (isPullRefreshing()) {
            return;
        }
        mPullDownState = ILoadingLayout.State.REFRESHING;
        if (headerLayout != null) {
            headerLayout.setState(ILoadingLayout.State.REFRESHING);
        }
        if (refreshListener != null) {
            postDelayed(new PullDownRefreshTask(this), getSmoothScrollDuration());
        }
    }

    /** Puts the footer into the refreshing state and asks the listener to load more. */
    protected void startLoading() {
        if (isPullLoading()) {
            return;
        }
        mPullUpState = ILoadingLayout.State.REFRESHING;
        if (footerLayout != null) {
            footerLayout.setState(ILoadingLayout.State.REFRESHING);
        }
        if (refreshListener != null) {
            postDelayed(new PullUpRefreshTask(this), getSmoothScrollDuration());
        }
    }

    private void setScrollTo(int x, int y) {
        if (mScrollingEnabled) {
            scrollTo(x, y);
        }
    }

    private void setScrollBy(int x, int y) {
        if (mScrollingEnabled) {
            scrollBy(x, y);
        }
    }

    private int getScrollYValue() {
        return getScrollY();
    }

    /** Stops a running smooth scroll where it is. */
    void cancelScroll() {
        if (mSmoothScrollRunnable != null) {
            mSmoothScrollRunnable.stop();
            mSmoothScrollRunnable = null;
        }
    }

    /** Scrolls to newScrollValue over duration ms, starting after delayMillis. */
    void smoothScrollTo(int newScrollValue, long duration, long delayMillis) {
        cancelScroll();
        int oldScrollValue = getScrollYValue();
        if (oldScrollValue == newScrollValue) {
            return;
        }
        if (duration <= 0) {
            scrollTo(0, newScrollValue);
            return;
        }
        mSmoothScrollRunnable = new SmoothScrollRunnable(oldScrollValue, newScrollValue, duration);
        if (delayMillis > 0) {
            postDelayed(mSmoothScrollRunnable, delayMillis);
        } else {
            post(mSmoothScrollRunnable);
        }
    }

    /** Moves the scroll position a frame at a time towards its target. */
    private final class SmoothScrollRunnable implements Runnable {
        private final Interpolator mInterpolator = new DecelerateInterpolator();
        private final int mScrollToY;
        private final int mScrollFromY;
        private final long mDuration;
        private boolean mContinueRunning = true;
        private long mStartTime = -1;

        SmoothScrollRunnable(int fromY, int toY, long duration) {
            mScrollFromY = fromY;
            mScrollToY = toY;
            mDuration = duration;
        }

        @Override
        public void run() {
            if (mDuration <= 0) {
                scrollTo(0, mScrollToY);
                return;
            }
            int currentY;
            if (mStartTime == -1) {
                mStartTime = System.currentTimeMillis();
                currentY = mScrollFromY;
            } else {
                long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime)) / mDuration;
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
                int deltaY = Math.round((mScrollFromY - mScrollToY)
                        * mInterpolator.getInterpolation(normalizedTime / 1000f));
                currentY = mScrollFromY - deltaY;
            }
            scrollTo(0, currentY);
            if (mContinueRunning && mScrollToY != currentY) {
                PullToRefreshBase.this.postDelayed(this, 16);
            }
        }

        void stop() {
            mContinueRunning = false;
            removeCallbacks(this);
        }
    }
}
