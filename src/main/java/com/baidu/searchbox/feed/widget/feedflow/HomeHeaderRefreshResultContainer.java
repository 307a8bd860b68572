/*
 * Clipped frame that slides a single refresh-result label in and out, driven by a Scroller through
 * computeScroll. A refresh with a count or text moves it to showing, animating offset from 0 to
 * the 36dp indicator height over 300 ms while the label scales up; when the scroller ends it may
 * post a dismiss 800 ms later. Dismissing animates offset back to 0, scrolling the content up by
 * each step and reporting the change to a SizeChangedListener. drawChild clips to the current
 * offset outside the shown states, and reset cancels everything and returns to a zero-height ready
 * state.
 */
package com.baidu.searchbox.feed.widget.feedflow;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.feed.R;

public class HomeHeaderRefreshResultContainer extends FrameLayout {

    /**
     * Milliseconds between the end of the show animation and the automatic dismiss.
     */
    private static final int DISMISS_DELAY = 800;
    /**
     * Scroller duration in ms, used for both the show and the hide animation.
     */
    private static final int DISMISS_DURATION = 300;

    private DismissRunnable dismissTask;
    private HomeHeaderRefreshIndicator mIndicatorView;
    private Scroller mScroller;

    private int result = -1;
    private String resultDoc = "";

    /**
     * GONE lasts only until the first measure moves it to READY; the other states are set by
     * refresh, onDismiss, reset and computeScroll.
     */
    private static final int STATUS_GONE = -1;
    private static final int STATUS_ANIMATION_FINISH = 1;
    private static final int STATUS_SHOWING = 2;
    private static final int STATUS_NEED_HIDE = 3;
    private static final int STATUS_HIDING = 4;
    private static final int STATUS_READY = 0;
    private int mStatus = STATUS_GONE;

    private int mIndicatorHeight = 0;
    /**
     * Current animated height in px, from 0 to mIndicatorHeight; computeScroll updates it from the
     * scroller and drawChild clips to it.
     */
    private int offset = 0;
    private int indicatorHoriMargin = 0;
    /**
     * Size of the last offset step, kept so the hide path scrolls and reports the same amount.
     */
    private int scrollDelta = 0;
    private boolean roundBorder = true;
    private boolean autoDismiss = true;
    private SizeChangedListener sizeListener;

    public interface SizeChangedListener {
        void onShowStateChanged(boolean changed);

        void onOffsetChanged(int offset);
    }

    public HomeHeaderRefreshResultContainer(Context context) {
        this(context, (AttributeSet) null);
    }

    public HomeHeaderRefreshResultContainer(Context context, boolean isRoundBorder) {
        this(context, (AttributeSet) null, isRoundBorder);
    }

    public HomeHeaderRefreshResultContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeHeaderRefreshResultContainer(Context context, AttributeSet attrs, boolean isRoundBorder) {
        super(context, attrs);
        roundBorder = isRoundBorder;
        init();
    }

    private void init() {
        mIndicatorView = new HomeHeaderRefreshIndicator(getContext(), roundBorder);
        addView(mIndicatorView);
        mStatus = STATUS_GONE;
        dismissTask = new DismissRunnable();
        mIndicatorHeight = ScreenUtils.dip2px(getContext(), 36);
        mScroller = new Scroller(getContext());
    }

    /**
     * Cancels a pending dismiss and any running scroll and drops to READY with zero offset, so the
     * next draw clips the label away; calling it again while READY does nothing.
     */
    public void reset() {
        if (mStatus != STATUS_READY) {
            removeCallbacks(dismissTask);
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            mStatus = STATUS_READY;
            offset = 0;
            postInvalidate();
        }
    }

    public void setIndicatorHoriMargin(int hMargin) {
        indicatorHoriMargin = hMargin;
    }

    public void setHeaderRefreshResultSizeChangedListener(SizeChangedListener listener) {
        sizeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly the indicator height (36dp) whatever the parent asks for;
        // width is passed through unchanged.
        int targetHeightMeasureSpec = mIndicatorHeight;
        if (mStatus == STATUS_GONE) {
            mStatus = STATUS_READY;
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(targetHeightMeasureSpec, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int count = getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child == mIndicatorView) {
                    // The label fills the width minus indicatorHoriMargin on each side, e.g. width
                    // 1080 with margin 45 gives left 45 and right 1035, at full indicator height.
                    child.layout(indicatorHoriMargin, 0, r - l - indicatorHoriMargin, mIndicatorHeight);
                }
            }
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // While shown, the full label height is drawn; in every other state only the top offset
        // pixels are, so offset 0 draws nothing.
        if (mStatus == STATUS_SHOWING || mStatus == STATUS_ANIMATION_FINISH) {
            canvas.clipRect(0, 0, getWidth(), mIndicatorHeight);
        } else {
            canvas.clipRect(0, 0, getWidth(), offset);
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    public void refresh() {
        onRefresh();
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setResultDoc(String doc) {
        this.resultDoc = doc;
    }

    /**
     * A non-empty resultDoc wins over the formatted count. Calling this again while SHOWING only
     * swaps the text and leaves the running animation alone.
     */
    private void onRefresh() {
        if (!hasResult()) {
            return;
        }
        if (!TextUtils.isEmpty(resultDoc)) {
            mIndicatorView.setText(resultDoc);
        } else {
            mIndicatorView.setText(String.format(getResources().getString(R.string.feed_header_refersh_result), result));
        }
        if (mStatus != STATUS_SHOWING) {
            bringToFront();
            // Hiding moves the content with scrollBy, so a new show first scrolls back to the top.
            if (getScrollY() != 0) {
                scrollTo(0, 0);
            }
            mIndicatorView.removeCallbacks(dismissTask);
            mStatus = STATUS_SHOWING;
            if (sizeListener != null) {
                sizeListener.onShowStateChanged(true);
            }
            // Scrolls virtual Y from 0 to the indicator height; computeScroll turns each step into
            // offset and label scale.
            mScroller.startScroll(0, 0, 0, mIndicatorHeight, DISMISS_DURATION);
            postInvalidate();
        }
    }

    /**
     * Also run by the delayed dismiss task, and does nothing when there is no result. Starts the
     * reverse scroll from full height to 0 and clears the count, though a non-empty resultDoc
     * still keeps hasResult true.
     */
    public void onDismiss() {
        if (hasResult()) {
            mStatus = STATUS_HIDING;
            if (sizeListener != null) {
                sizeListener.onShowStateChanged(true);
            }
            mScroller.startScroll(0, mIndicatorHeight, 0, -mIndicatorHeight, DISMISS_DURATION);
            postInvalidate();
            result = -1;
        }
    }

    /**
     * A count of 0 already counts as a result; only a negative count together with an empty
     * document means nothing to show.
     */
    private boolean hasResult() {
        return mIndicatorView != null && (result >= 0 || !TextUtils.isEmpty(resultDoc));
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScrollOffset returns true while the scroller runs and advances getCurrY to the
        // current step.
        if (mScroller.computeScrollOffset()) {
            if (offset != mScroller.getCurrY()) {
                // E.g. offset 20 and current Y 12 give a step of 8: while hiding, the content
                // scrolls up by 8 and the listener receives -16.
                scrollDelta = Math.abs(offset - mScroller.getCurrY());
                offset = mScroller.getCurrY();
                if (mStatus == STATUS_SHOWING) {
                    mIndicatorView.setAnimationPercent((float) offset / (float) mIndicatorHeight);
                    postInvalidate();
                } else if (mStatus == STATUS_HIDING) {
                    scrollBy(0, scrollDelta);
                    if (sizeListener != null && mStatus == STATUS_HIDING) {
                        sizeListener.onOffsetChanged(-scrollDelta * 2);
                    }
                    // Reaching 0 ends the hide inside the running scroll: the label scale drops to
                    // 0 and the listener hears that the area is hidden.
                    if (offset == 0) {
                        mStatus = STATUS_NEED_HIDE;
                        mIndicatorView.setAnimationPercent(0);
                        if (sizeListener != null) {
                            sizeListener.onShowStateChanged(false);
                        }
                        postInvalidate();
                    }
                }
            }
        } else {
            // The scroller has finished: showing becomes finished and may schedule the automatic
            // dismiss.
            if (mStatus == STATUS_SHOWING) {
                mStatus = STATUS_ANIMATION_FINISH;
                if (autoDismiss) {
                    postDelayed(dismissTask, DISMISS_DELAY);
                }
            } else if (mStatus == STATUS_HIDING) {
                mStatus = STATUS_NEED_HIDE;
                // If the hide ended above zero, the remaining offset is reported as one last step,
                // e.g. 6 left gives onOffsetChanged(-12).
                if (offset != 0) {
                    scrollDelta = offset;
                    offset = 0;
                    mIndicatorView.setAnimationPercent(0);
                    if (sizeListener != null) {
                        sizeListener.onOffsetChanged(-scrollDelta * 2);
                        sizeListener.onShowStateChanged(false);
                    }
                }
            } else if (mStatus == STATUS_NEED_HIDE) {
                // computeScroll runs on each draw, so while in NEED_HIDE the hidden notice is sent
                // again on every pass.
                if (sizeListener != null) {
                    sizeListener.onShowStateChanged(false);
                }
            }
        }
        // Keeps requesting frames so computeScroll keeps being called while a show or hide runs.
        if (mStatus == STATUS_SHOWING || mStatus == STATUS_HIDING) {
            postInvalidate();
        }
    }

    public void setNightMode(boolean night) {
        if (mIndicatorView != null) {
            mIndicatorView.setNightMode(night);
        }
    }

    /**
     * When false, the show animation ends without posting the dismiss task, so onDismiss has to be
     * called from outside.
     */
    public void setIsAutoDismissResultContainer(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    private class DismissRunnable implements Runnable {
        @Override
        public void run() {
            onDismiss();
        }
    }

}
