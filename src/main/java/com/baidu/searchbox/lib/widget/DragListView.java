/*
 * A ListView base class with pull-down-to-refresh on a header and pull-up-to-load-more on a
 * footer, both driven by touch moves. Each side moves through four states, from inactive to
 * entering pull, over-pull and refresh ongoing. A compute method picks the next state from the
 * per-event finger delta and current padding, and an apply method stores it, sets the padding that
 * reveals the header or footer, and calls the subclass's abstract update hook. Scroll callbacks
 * record the visible range, which sets mAtTop and mReachedBottom for the touch code. Releasing the
 * finger either collapses the header or footer or starts refresh or loadMore. The
 * onRefreshComplete and onLoadMoreComplete callbacks then reset it.
 */
package com.baidu.searchbox.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.searchbox.AppRuntime;

public abstract class DragListView extends ListView implements AbsListView.OnScrollListener {
    private static final String TAG = DragListView.class.getSimpleName();
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    public static final int STATE_INACTIVE = 0;
    public static final int STATE_ENTER_PULL = 1;
    public static final int STATE_OVER_PULL = 2;
    public static final int STATE_REFRESH_ONGOING = 3;
    public static final int LOAD_MORE_NO_MORE = 0;
    public static final int LOAD_MORE_COMPLETE = 1;
    public static final int LOAD_MORE_FAIL = 2;
    public static final int LOAD_MORE_RESET = 3;
    /**
     * Holds one of the STATE_ constants; mFooterState uses the same values.
     */
    private int mHeaderState = STATE_INACTIVE;
    private int mFooterState = STATE_INACTIVE;

    /**
     * The caller's listener. The list registers itself as the real scroll listener and forwards
     * every event here.
     */
    private AbsListView.OnScrollListener mScrollListener;
    private OnRefreshOrLoadMoreListener mRefreshListener = null;
    private int mFirstVisibleItem = 0;
    private int mLastVisibleItem = 0;
    private ImageView mArrowImageView = null;
    private View mHeaderView;
    private View mFooterView;
    private int mHeaderHeight;
    private int mFooterHeight;
    /**
     * Holds the Y of the previous touch event, not just the down event, so each move yields the
     * delta since the last move.
     */
    private int mDownY;
    private int mMoveY;
    private boolean mReachedBottom = false;
    private boolean mAtTop = true;
    /**
     * Damping applied past the full-reveal point: a 20 px move adds only 4 px of padding in
     * over-pull.
     */
    private float mPullRatio = 0.2f;
    private Animation mAnimation;
    private Animation mRotateUpAnimation;
    private int mArrowImageResId = 0;
    /**
     * Load-more only triggers when the adapter count exceeds this, so a list shorter than a screen
     * never loads more.
     */
    private int mItemNumPerScreen = 0;
    /**
     * While false, onTouchEvent consumes touches without letting the list scroll, so pushing back
     * shrinks the header or footer instead.
     */
    private boolean mIsListScrollEnabled = true;
    private boolean mEnableLoadMore = false;
    /**
     * Set when a load-more reports LOAD_MORE_NO_MORE; it blocks further load-more and keeps the
     * inactive footer visible at padding 0.
     */
    private boolean mLoadMoreCompleteFlag = false;

    public DragListView(Context context, AttributeSet attrs, boolean enableLoadMore) {
        super(context, attrs, 0);
        initDragListView(context, enableLoadMore);
    }

    public DragListView(Context context, boolean enableLoadMore) {
        super(context);
        initDragListView(context, enableLoadMore);
    }

    public void setRefreshOrLoadListener(OnRefreshOrLoadMoreListener listener) {
        mRefreshListener = listener;
    }

    @Override
    public final void setOnScrollListener(AbsListView.OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (mFirstVisibleItem == 0) {
                mAtTop = true;
            } else {
                mAtTop = false;
            }

            // when user reach the bottom,should show the load more view.
            if (mLastVisibleItem >= getAdapter().getCount() - 2) {
                mReachedBottom = true;
            } else {
                mReachedBottom = false;
            }

            // load more item,only support listview now.
            if (!mEnableLoadMore
                    && !mLoadMoreCompleteFlag
                    && mReachedBottom
                    && getAdapter().getCount() > mItemNumPerScreen
                    && mFooterState != STATE_REFRESH_ONGOING) {
                applyFooterState(STATE_REFRESH_ONGOING, 0);
                loadMore();
            }
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Add footer view only support listView now. A footer added by an earlier call is taken
        // off first, so a new adapter keeps a single footer.
        this.removeFooterView(mFooterView);
        this.addFooterView(mFooterView, null, false);
        applyFooterState(STATE_INACTIVE, 0);
        super.setAdapter(adapter);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        mFirstVisibleItem = firstVisibleItem;
        // For first 5 with 4 visible rows, the last visible position is 8.
        mLastVisibleItem = mFirstVisibleItem + visibleItemCount - 1;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mDownY = (int) ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            handleTouchMove(ev);
            break;
        case MotionEvent.ACTION_UP:
            doActionUp(ev);
            break;
        default:
            break;
        }
        // Still passes the event to ListView unless a pull has disabled list scrolling.
        return mIsListScrollEnabled ? super.onTouchEvent(ev) : true;
    }

    void handleTouchMove(MotionEvent ev) {
        mMoveY = (int) ev.getY();
        // The delta is since the previous event: down at 100 and moves to 112 then 118 give diffs
        // of 12 and 6.
        int diff = mMoveY - mDownY;
        mDownY = mMoveY;

        if (mAtTop) {
            // when refreshing,cannot pull,should not respond touch event.
            // when touchY is <0 & >200,should not respond.
            if (mHeaderState == STATE_REFRESH_ONGOING
                    || Math.abs(diff) < 0 || Math.abs(diff) > 200) {
                return;
            }
            // The header is driven only while the list rested at the top at the last idle scroll,
            // and not during a refresh.
            applyHeaderState(computeHeaderState(mHeaderState,
                    diff), diff);
        }
        if (mEnableLoadMore) {
            if (mReachedBottom && getAdapter().getCount() > mItemNumPerScreen
                    && mFooterState != STATE_REFRESH_ONGOING) {
                // when touchY is <0 & >200,should not respond.
                if (Math.abs(diff) >= 0 && Math.abs(diff) <= 200) {
                    applyFooterState(computeFooterState(mFooterState,
                            diff), diff);
                }
            }
        }
    }

    /**
     * Releasing before the full reveal collapses the header or footer. Releasing in over-pull
     * starts refresh, or starts loadMore unless no more data is flagged. mReachedBottom is cleared
     * so the next pull waits for a fresh idle scroll at the bottom.
     */
    public void doActionUp(MotionEvent ev) {
        mIsListScrollEnabled = true;
        mReachedBottom = false;
        // cancel operation
        if (mHeaderState == STATE_ENTER_PULL) {
            applyHeaderState(STATE_INACTIVE, 0);
        } else if (mHeaderState == STATE_OVER_PULL) {
            applyHeaderState(STATE_REFRESH_ONGOING, 0);
            refresh();
        }
        if (mEnableLoadMore) {
            if (mFooterState == STATE_ENTER_PULL) {
                applyFooterState(STATE_INACTIVE, 0);
            } else if (mFooterState == STATE_OVER_PULL) {
                if (!mLoadMoreCompleteFlag &&
                        mFooterState != STATE_REFRESH_ONGOING) {
                    applyFooterState(STATE_REFRESH_ONGOING, 0);
                    loadMore();
                } else {
                    applyFooterState(STATE_INACTIVE, 0);
                }
            }
        }
    }

    /**
     * The switch to over-pull depends on the padding before this event's delta is applied, so the
     * state changes one move after the header becomes fully visible. A downward move is needed to
     * leave inactive, and the arrow is reset to its image there.
     */
    private int computeHeaderState(int curState, int diffPixel) {
        int newState = curState;
        if (curState == STATE_INACTIVE) {
            mIsListScrollEnabled = true;
            if (mArrowImageView != null) {
                mArrowImageView.clearAnimation();
                mArrowImageView.setImageResource(mArrowImageResId);
            }
            if (diffPixel > 0) {
                newState = STATE_ENTER_PULL;
            }
        } else if (curState == STATE_ENTER_PULL) {
            if (diffPixel < 0) {
                mIsListScrollEnabled = false;
            }
            // Top padding starts at minus the header height, so 0 or more means the whole header
            // is showing.
            if (mHeaderView.getPaddingTop() >= 0) {
                newState = STATE_OVER_PULL;
                if (mArrowImageView != null) {
                    mArrowImageView.clearAnimation();
                    mArrowImageView.startAnimation(mRotateUpAnimation);
                }
            }
        } else if (curState == STATE_OVER_PULL) {
            if (diffPixel < 0) {
                mIsListScrollEnabled = false;
            }
            if (mHeaderView.getPaddingTop() < 0) {
                newState = STATE_ENTER_PULL;
                if (mArrowImageView != null) {
                    mArrowImageView.clearAnimation();
                    mArrowImageView.startAnimation(mAnimation);
                }
            }
        }
        return newState;
    }

    /**
     * The inactive header has a top padding of minus its measured height, which hides it: an 80 px
     * header sits at -80. In entering pull each delta adds fully, so 30 px of downward moves give
     * -50. In over-pull growth stops once the padding passes twice the height. During refresh the
     * padding is 0, so the header stays fully shown.
     */
    private void applyHeaderState(int newState, int diffPixel) {
        mHeaderState = newState;
        if (mHeaderState == STATE_INACTIVE) {
            mHeaderView.setPadding(mHeaderView.getPaddingLeft(), mHeaderHeight * -1,
                    this.getPaddingRight(), 0);
        } else if (mHeaderState == STATE_ENTER_PULL) {
            mHeaderView.setPadding(mHeaderView.getPaddingLeft(),
                    mHeaderView.getPaddingTop() + diffPixel,
                    mHeaderView.getPaddingRight(), 0);
        } else if (mHeaderState == STATE_OVER_PULL) {
            if (mHeaderView.getPaddingTop() <= mHeaderHeight * 2) {
                mHeaderView.setPadding(mHeaderView.getPaddingLeft(), (int) (mHeaderView.getPaddingTop() +  diffPixel * mPullRatio),
                    mHeaderView.getPaddingRight(), 0);
            }
        } else if (mHeaderState == STATE_REFRESH_ONGOING) {
            if (mArrowImageView != null) {
                mArrowImageView.clearAnimation();
            }
            mHeaderView.setPadding(mHeaderView.getPaddingLeft(), 0,
                    mHeaderView.getPaddingRight(), 0);
        }
        updateHeaderViewByState(mHeaderState);
    }

    /**
     * compute the new footer state.
     */
    private int computeFooterState(int curState, int diffPixel) {
        int newState = curState;
        if (curState == STATE_INACTIVE) {
            mIsListScrollEnabled = true;
            if(diffPixel < 0){
                newState = STATE_ENTER_PULL;
            }
        } else if (curState == STATE_ENTER_PULL) {
            if (diffPixel > 0) {
                mIsListScrollEnabled = false;
            } else {
                mIsListScrollEnabled = true;
                this.setSelection(this.getCount() - 1);
            }
            if (mFooterView.getPaddingBottom() >= 0) {
                newState = STATE_OVER_PULL;
            }
        } else if (curState == STATE_OVER_PULL) {
            if (diffPixel > 0) {
                mIsListScrollEnabled = false;
            } else {
                mIsListScrollEnabled = true;
                this.setSelection(this.getCount() - 1);
            }
            if (mFooterView.getPaddingBottom() < 0) {
                newState = STATE_ENTER_PULL;
            }
        }
        return newState;
    }

    /**
     * Upward moves have negative deltas, so subtracting them grows the bottom padding: a 60 px
     * footer goes from -60 to -40 after moving up 20 px. Over-pull growth is damped by mPullRatio
     * with no upper limit.
     */
    private void applyFooterState(int newState, int diffPixel) {
        mFooterState = newState;
        if (mFooterState == STATE_INACTIVE) {
            if (mLoadMoreCompleteFlag) {
                mFooterView.setPadding(0, 0, 0, 0);
            } else {
                mFooterView.setPadding(0, 0, 0, -mFooterHeight);
            }
        } else if (mFooterState == STATE_ENTER_PULL) {
            mFooterView.setPadding(0, 0, 0,
                    mFooterView.getPaddingBottom() - diffPixel);
        } else if (mFooterState == STATE_OVER_PULL) {
            mFooterView.setPadding(0, 0, 0,
                    (int) (mFooterView.getPaddingBottom() - diffPixel * mPullRatio));
        } else if (mFooterState == STATE_REFRESH_ONGOING) {
            this.setSelection(this.getCount() - 1);
            mFooterView.setPadding(0, 0, 0, 0);
        }
        updateFooterViewByState(mFooterState);

    }

    /**
     * Does nothing when no listener is set, which leaves the header in the refresh-ongoing state.
     */
    public void refresh() {
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    public void loadMore() {
        if (mRefreshListener != null) {
            mRefreshListener.onLoadMore();
        }
    }

    /**
     * The caller must call this after onRefresh to hide the header again; the result is not used.
     */
    public void onRefreshComplete(int result) {
        mHeaderView.setPadding(0, mHeaderHeight * -1, 0, 0);
        // reset header.
        applyHeaderState(STATE_INACTIVE, 0);
    }

    /**
     * Lets the caller show a refresh in progress without a pull gesture, scrolling to the top so
     * the header is visible.
     */
    public void onRefreshOngoing() {
        setSelection(0);
        applyHeaderState(STATE_REFRESH_ONGOING, 0);
    }

    /**
     * Every result except LOAD_MORE_NO_MORE clears the no-more flag, so LOAD_MORE_COMPLETE,
     * LOAD_MORE_FAIL and an accepted reset all enable loading again.
     */
    public void onLoadMoreComplete(int result) {
        mReachedBottom = false;
        // a reset is ignored while loading more is still ongoing.
        if (result != LOAD_MORE_RESET || mFooterState != STATE_REFRESH_ONGOING) {
            if (result == LOAD_MORE_NO_MORE) {
                mLoadMoreCompleteFlag = true;
            } else {
                mLoadMoreCompleteFlag = false;
            }
            applyFooterState(STATE_INACTIVE, 0);
        }
    }

    public boolean getLoadMoreCompleteFlag() {
        return mLoadMoreCompleteFlag;
    }

    private void initAnimations() {
        // Rotates the arrow back from -180 to 0 degrees when the pull falls below the full reveal;
        // fill-after holds the final angle.
        mAnimation = new RotateAnimation(-180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setDuration(250);
        mAnimation.setFillAfter(true);

        // Flips the arrow from 0 to -180 degrees when the pull passes the full reveal.
        mRotateUpAnimation = new RotateAnimation(0, -180,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateUpAnimation.setInterpolator(new LinearInterpolator());
        mRotateUpAnimation.setDuration(250);
        mRotateUpAnimation.setFillAfter(true);
    }

    /**
     * Measures a view before layout so its natural height is known. A positive fixed height is
     * measured exactly, and any other height, such as WRAP_CONTENT, is measured unconstrained.
     */
    private void measureView(View v) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec
                    .makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        v.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * The image id is restored on the arrow each time the header leaves the inactive state.
     */
    public void setImageArrowId(ImageView arrowImage, int imageId) {
        mArrowImageResId = imageId;
        mArrowImageView = arrowImage;
    }

    /**
     * saved the item number in a screen,used for judgement when load more
     * function is set.
     */
    public void setItemNumPerScreen(int itemNum) {
        mItemNumPerScreen = itemNum;
    }

    /**
     * Runs from the constructors, so a subclass's initHeaderView and initFooterView run before the
     * subclass's own field initializers and constructor body and cannot rely on them. The header
     * is measured and hidden at once; the footer is only measured here.
     */
    public void initDragListView(Context context, boolean enableLoadMore) {
        if (DEBUG) {
            Log.d(TAG, "++++++++++initDragListView isListScrollFlag is "
                    + mIsListScrollEnabled);
        }
        mEnableLoadMore = enableLoadMore;
        // Add header view
        mHeaderView = initHeaderView(context);
        measureView(mHeaderView);
        mHeaderHeight = mHeaderView.getMeasuredHeight();
        addHeaderView(mHeaderView, null, false);
        applyHeaderState(STATE_INACTIVE, 0);
        initAnimations();

        // Create the footer view; it is added in setAdapter.
        mFooterView = initFooterView(context);
        measureView(mFooterView);

        mFooterHeight = mFooterView.getMeasuredHeight();

        // Registers this list with the ListView so it receives scroll events; callers' listeners
        // go through the overridden setter.
        super.setOnScrollListener(this);
    }

    /**
     * update the header view when refresh state changed.
     */
    public abstract void updateHeaderViewByState(int updateState);

    /**
     * update the footer when refresh state changed.
     */
    public abstract void updateFooterViewByState(int updateState);

    public abstract View initHeaderView(Context context);

    public abstract View initFooterView(Context context);

    public interface OnRefreshOrLoadMoreListener {

        /** Called when the list s refreshing */
        public void onRefresh();

        public void onLoadMore();
    }
}
