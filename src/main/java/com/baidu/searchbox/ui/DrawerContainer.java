package com.baidu.searchbox.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * A container that keeps a top region above its drawer (the scrolling content). At rest it is
 * scrolled by the top region's length, so only the drawer shows. When the drawer is at its top, a
 * pull down scrolls the container to uncover the region; released past the refresh bound it
 * springs back and reports the pull, otherwise it just springs back.
 */
public class DrawerContainer extends FrameLayout {

    /** Told when a pull is released past the refresh bound, as the header starts to spring back. */
    public interface DrawerOpenCallback {
        void onDrawerOpened(int index);
    }

    /** Told about the drawer's states and scrolling. */
    public interface DrawerStateCallback {
        void onDrawerStateChanged(int state, int previousState);

        void onDrawerScrolled();

        void onDrawerClosed(int drawerIndex);
    }

    /** The drawer at rest, covering the top region. */
    public static final int STATE_IDLE = 0;

    /** The user is pulling the top region into sight. */
    public static final int STATE_DRAGGING = 1;

    /** The container scrolls on its own, back to rest or to an offset. */
    public static final int STATE_SETTLING = 2;

    private static final int SCROLL_DURATION = 300;

    /** The scrolling content below the top region. */
    protected KeyInterceptor drawer;

    private int mTopDrawerLength;

    private int mRefreshDownBound;

    private int mRefreshUpBound;

    private boolean mDisallowIntercept;

    private int mState = STATE_IDLE;

    private float mLastY;

    private float mDownY;

    private boolean mDragging;

    private final int mTouchSlop;

    private final Scroller mScroller;

    private DrawerOpenCallback mOpenCallback;

    private DrawerStateCallback mStateCallback;

    public DrawerContainer(Context context) {
        this(context, null);
    }

    public DrawerContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    /** Sets the scrolling content, a child of this container. */
    public void setDrawer(KeyInterceptor drawerView) {
        drawer = drawerView;
    }

    public void setDrawerListener(DrawerStateCallback callback) {
        mStateCallback = callback;
    }

    public void setHeaderStartSpringBackListener(DrawerOpenCallback callback) {
        mOpenCallback = callback;
    }

    /** The length of the top region, which the container is scrolled by at rest. */
    public int getTopDrawerLength() {
        return mTopDrawerLength;
    }

    /**
     * Takes a new top region length; true when it changed, so that the caller scrolls the
     * container back to rest.
     */
    protected boolean shouldScrollToTop(int topDrawerLength) {
        if (topDrawerLength != mTopDrawerLength) {
            mTopDrawerLength = topDrawerLength;
            return true;
        }
        return false;
    }

    /** A release counts as a refresh when the pull lies between the two bounds, in pixels. */
    protected void setRefreshBounds(int downBound, int upBound) {
        mRefreshDownBound = downBound;
        mRefreshUpBound = upBound;
    }

    /** Whether the current pull is far enough to refresh. */
    protected boolean canRefresh() {
        int pulled = mTopDrawerLength - getScrollY();
        return pulled >= Math.min(mRefreshDownBound, mRefreshUpBound) && pulled > 0;
    }

    /** True while any part of the top region shows. */
    public boolean isDrawerOpened() {
        return getScrollY() < mTopDrawerLength;
    }

    /** Keeps the container from taking touches from its children, e.g. while a banner is swiped. */
    public void setDisallowIntercept(boolean disallow) {
        mDisallowIntercept = disallow;
    }

    /** Scrolls the container to the offset, smoothly or at once. */
    public void scrollToOffset(int offset, boolean smooth) {
        mScroller.forceFinished(true);
        if (smooth) {
            setState(STATE_SETTLING);
            mScroller.startScroll(0, getScrollY(), 0, offset - getScrollY(), SCROLL_DURATION);
            postInvalidateOnAnimation();
        } else {
            scrollTo(0, offset);
            setState(STATE_IDLE);
        }
    }

    /** Makes a pull slower the further it goes; subclasses give their own curve. */
    protected float computeDampedDelta(float deltaY) {
        return deltaY / 2f;
    }

    /** Called on every scroll of the container with its new position. */
    public void onDrawerScroll(int x, int y) {
        if (mStateCallback != null) {
            mStateCallback.onDrawerScrolled();
        }
    }

    /** Told by the content when it scrolls, so that a pull starts only from its top. */
    public void onContentScrollChanged(int oldY, int y) {
    }

    private boolean isDrawerAtTop() {
        if (!(drawer instanceof View)) {
            return true;
        }
        return !((View) drawer).canScrollVertically(-1);
    }

    private void setState(int state) {
        if (state != mState) {
            int previous = mState;
            mState = state;
            if (mStateCallback != null) {
                mStateCallback.onDrawerStateChanged(state, previous);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        onDrawerScroll(l, t);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (mState == STATE_SETTLING) {
            setState(STATE_IDLE);
            if (getScrollY() >= mTopDrawerLength && mStateCallback != null) {
                mStateCallback.onDrawerClosed(0);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mDisallowIntercept) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && ((dy > 0 && isDrawerAtTop()) || isDrawerOpened())) {
                    mDragging = true;
                    mLastY = ev.getY();
                    setState(STATE_DRAGGING);
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float delta = computeDampedDelta(ev.getY() - mLastY);
                mLastY = ev.getY();
                int target = Math.max(0, Math.min(mTopDrawerLength, (int) (getScrollY() - delta)));
                scrollTo(0, target);
                setState(STATE_DRAGGING);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (canRefresh() && mOpenCallback != null) {
                    mOpenCallback.onDrawerOpened(0);
                }
                scrollToOffset(mTopDrawerLength, true);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
