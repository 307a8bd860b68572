/*
 * Pull-to-refresh header that lays out a small spinner with a tip text beside it and a
 * refresh-result container above them, all inside a fixed 90dp height. Drag distances go to
 * applyOffset, which keeps a raw total and a damped visible offset, shifts the spinner and text by
 * the visible change, and then lets onOffset advance an integer state from the raw total. setState
 * reports each change through notifyStateChanged, which updates the texts and spinner and informs
 * a StateChangeListener. On state 8, finishReset and onAnimationFinished wait for each other
 * before resetView hides the spinner and asks the result container to show the result; container
 * size events are relayed to a separate listener.
 */
package com.baidu.searchbox.feed.widget.feedflow;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.R;

public class LoadingView extends ViewGroup implements HomeHeaderRefreshResultContainer.SizeChangedListener, RefreshingAnimView.LoadingAnimationListener {
    private static final String TAG = "LoadingView";
    /**
     * Top of the spinner for layout; starts at -28dp, above the header's top edge, and tracks the
     * spinner after each drag.
     */
    protected int iconTop;
    private int refreshIconTop;
    private int headerHeight;
    protected int tipSpacing;
    private int indicatorMargin;
    protected int resultTopMargin;
    private int tipBottomMargin;

    protected TextView tipText;
    protected RefreshingAnimView animView;
    protected HomeHeaderRefreshResultContainer resultContainer;
    private HomeHeaderRefreshResultContainer.SizeChangedListener sizeListener;

    private int animSize;
    private int refreshTipHeight;
    /**
     * Raw sum of all drag offsets, never below 0; every state check compares against it.
     */
    protected int actualOffset;
    /**
     * Damped offset already applied to the spinner and text; applyOffset moves them by the change
     * in it.
     */
    protected int mOffset;
    /**
     * When true, the visible offset stops at the state height instead of following the drag at
     * half speed.
     */
    protected boolean stretchLimited = false;
    protected int mState = 0;
    /**
     * These two flags let finishReset and onAnimationFinished run resetView once, after both the
     * state-8 change and the end of the spinner animation.
     */
    protected boolean animationDone = false;
    protected boolean waitingForAnim = false;

    private StateChangeListener stateListener;
    protected int maxStretchLength = 0;
    /**
     * Offset beyond which releasing the header starts a refresh.
     */
    protected float triggerRefreshLength = 0;
    protected int pullExtra = 0;

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Each branch returns the refresh tip height, so the result is the same in every state.
     */
    public int getStateHeight() {
        if (mState == 3) {
            return getRefreshTipHeight();
        } else if (mState == 8) {
            return getRefreshTipHeight();
        } else if (mState == 9 || mState == 11) {
            return getRefreshTipHeight();
        } else {
            return getRefreshTipHeight();
        }
    }

    /**
     * Only stores the count; it is shown later, when resetView calls refresh on the container.
     */
    public void setRefreshResult(int result) {
        resultContainer.setResult(result);
    }

    public void dismissResult() {
        if (resultContainer != null) {
            resultContainer.onDismiss();
        }
    }

    public int getRefreshTipHeight() {
        return refreshTipHeight;
    }

    public float getTriggerRefreshLength() {
        return triggerRefreshLength;
    }

    /**
     * The result container reports to this view (registered in init), and these two methods pass
     * its calls on to the listener set here, if any.
     */
    @Override
    public void onShowStateChanged(boolean show) {
        if (sizeListener != null) {
            sizeListener.onShowStateChanged(show);
        }
    }

    @Override
    public void onOffsetChanged(int offset) {
        if (sizeListener != null) {
            sizeListener.onOffsetChanged(offset);
        }
    }

    public void setHeaderRefreshResultSizeChangedListener(HomeHeaderRefreshResultContainer.SizeChangedListener listener) {
        sizeListener = listener;
    }

    /**
     * Children are added as tip text, spinner, then result container, so the result container
     * draws last and on top.
     */
    private void init() {
        iconTop = ScreenUtils.dip2px(getContext(), -28);
        headerHeight = ScreenUtils.dip2px(getContext(), 90);
        tipSpacing = ScreenUtils.dip2px(getContext(), 6);
        indicatorMargin = ScreenUtils.dip2px(getContext(), 15);
        resultTopMargin = ScreenUtils.dip2px(getContext(), 8);
        tipBottomMargin = ScreenUtils.dip2px(getContext(), 2);
        animSize = ScreenUtils.dip2px(getContext(), 16);

        tipText = new TextView(getContext());
        tipText.setText(R.string.feed_pull_to_refresh);
        tipText.setTextAppearance(getContext(), R.style.long_pull_to_refresh_text);
        this.addView(tipText, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        animView = new RefreshingAnimView(getContext());
        animView.setBackgroundColor(0);
        animView.setAtLeastRotateRounds(0);
        animView.setOnLoadingAnimationListener(this);
        this.addView(animView, new ViewGroup.LayoutParams(animSize, animSize));

        resultContainer = new HomeHeaderRefreshResultContainer(getContext(), true);
        resultContainer.setIndicatorHoriMargin(indicatorMargin);
        this.addView(resultContainer, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        resultContainer.setHeaderRefreshResultSizeChangedListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMeasureSpec2 = widthMeasureSpec;
        // Header height is fixed at 90dp; the children measure against that exact height.
        int heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec2, heightMeasureSpec2);
        int animSpec = MeasureSpec.makeMeasureSpec(animSize, MeasureSpec.EXACTLY);
        animView.measure(animSpec, animSpec);
        measureChild(tipText, widthMeasureSpec2, heightMeasureSpec2);
        measureChild(resultContainer, widthMeasureSpec2, heightMeasureSpec2);
        // The container forces its own 36dp height, so with the default margins this is 36 + 2 + 8
        // = 46dp, and a refresh triggers past 1.5 times that, 69dp, both held in px.
        refreshTipHeight = resultContainer.getMeasuredHeight() + tipBottomMargin + resultTopMargin;
        triggerRefreshLength = refreshTipHeight * 1.5F;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // applyOffset keeps iconTop at the spinner's current top, so a new layout leaves the
        // spinner where the drag put it.
        int topOffset = iconTop;
        int textWidth = tipText.getMeasuredWidth();
        int textHeight = tipText.getMeasuredHeight();
        int animWidth = animView.getMeasuredWidth();
        int animHeight = animView.getMeasuredHeight();
        // Spinner and text are centred as one group, e.g. width 1080, spinner 48, text 200 and
        // spacing 18 give spinner left 407 and text left 473; the text is centred vertically on
        // the spinner.
        int animLeft = (r - l - animWidth - textWidth - tipSpacing) / 2;
        int animTop = topOffset;
        animView.layout(animLeft, animTop, animLeft + animWidth, animTop + animHeight);
        int textLeft = animLeft + animWidth + tipSpacing;
        int textTop = animTop + (animHeight - textHeight) / 2;
        tipText.layout(textLeft, textTop, textLeft + textWidth, textTop + textHeight);
        resultContainer.layout(l, resultTopMargin, l + resultContainer.getMeasuredWidth(), resultTopMargin + resultContainer.getMeasuredHeight());
    }

    public void applyOffset(int offset, boolean animationOffset) {
        // Clamps a pull-back so the raw total stops at 0, e.g. total 10 with offset -25 becomes
        // -10.
        offset = actualOffset + offset < 0 ? -actualOffset : offset;
        actualOffset += offset;
        int resultStrech = actualOffset;
        // past the state height the header either stops or follows at half speed
        resultStrech = resultStrech <= getStateHeight() ? actualOffset : (stretchLimited ? getStateHeight() : (actualOffset + getStateHeight()) / 2);
        // E.g. with a state height of 46, total 40 shows 40, while total 80 shows (80 + 46) / 2 =
        // 63, or 46 when stretchLimited.
        int delta = resultStrech - mOffset;
        mOffset = resultStrech;
        animView.offsetTopAndBottom(delta);
        iconTop = animView.getTop();
        tipText.offsetTopAndBottom(delta);
        // State changes run after the children have moved, using the updated raw total.
        onOffset(delta, animationOffset);
        invalidate();
    }

    /**
     * When animationOffset is false, a state-8 move at or below the tip height also resets the
     * result container.
     */
    protected void onOffset(int offset, boolean animationOffset) {
        if (FeedRuntime.GLOBAL_DEBUG) {
            Log.d(TAG, "onOffset mActualOffset = " + actualOffset + " offset = " + offset);
        }
        animView.setAnimPercent(getStretchPercent());

        // By state: 0 goes to 1 once pulled; 1 and 2 swap around triggerRefreshLength; 9 starts
        // refreshing on any move; 10 goes to 8 at or below the tip height; 11 goes to 3 at or
        // above it; 8 goes back to 1 when pulled past it, or to 0 at zero with the result reset.
        // Other states stay as they are here.
        switch (mState) {
            case 0:
                if (actualOffset > 0) {
                    setState(1);
                }
                break;
            case 1:
                if (actualOffset > triggerRefreshLength) {
                    setState(2);
                }
                break;
            case 2:
                if (actualOffset <= triggerRefreshLength) {
                    setState(1);
                }
                break;
            case 9:
                startRefreshing();
                break;
            case 10:
                if (actualOffset <= getRefreshTipHeight()) {
                    setState(8);
                }
                break;
            case 11:
                if (actualOffset >= getRefreshTipHeight()) {
                    setState(3);
                }
                break;
            case 8:
                if (actualOffset > getRefreshTipHeight()) {
                    setState(1);
                } else if (actualOffset == 0) {
                    setState(0);
                    resultContainer.reset();
                } else {
                    if (actualOffset <= getRefreshTipHeight() && !animationOffset) {
                        resultContainer.reset();
                    }
                }
                break;
        }

    }

    /**
     * Maps the raw total to 0..1 for the spinner: 0 below the spinner size, 1 at or past the
     * trigger, linear between; e.g. spinner 16, trigger 69 and total 40 give 24 / 53, about 0.45.
     */
    protected float getStretchPercent() {
        float percent = 0f;
        if (actualOffset < triggerRefreshLength) {
            if (actualOffset < animSize) {
                percent = 0;
            } else {
                percent = (float) (actualOffset - animSize) / (triggerRefreshLength - animSize);
            }
        } else {
            percent = 1f;
        }

        // These clamps keep the value in 0..1 whatever sizes measurement produced.
        if (percent < 0) {
            percent = 0;
        }

        if (percent > 1f) {
            percent = 1f;
        }
        return percent;
    }

    /**
     * Setting the current state again neither notifies nor re-runs its view changes.
     */
    public void setState(int state) {
        if (state != mState) {
            mState = state;
            notifyStateChanged(mState);
        }
    }

    protected void notifyStateChanged(int state) {
        if (FeedRuntime.GLOBAL_DEBUG) {
            Log.d(TAG, "onStateChange state = " + state);
        }
        // States with no case here, such as 3, 9 and 10, change no views but still reach the
        // listener.
        switch (state) {
            case 0:
                resetIdle();
                break;
            case 1:
                tipText.setAlpha(1);
                tipText.setText(R.string.feed_pull_to_refresh);
                animView.setAlpha(1.0f);
                break;
            case 2:
                tipText.setText(R.string.feed_release_to_refresh);
                break;
            case 11:
                tipText.setAlpha(1);
                tipText.setText(R.string.feed_refreshing);
                animView.setAlpha(1.0f);
                animView.startRadar();
                break;
            case 7:
                resultContainer.reset();
                break;
            case 8:
                finishReset();
                break;
            default:
                break;
        }

        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    /**
     * Whichever of this and onAnimationFinished comes second runs resetView: if the animation
     * already ended it runs now, otherwise it waits for that end.
     */
    protected void finishReset() {
        if (animationDone) {
            resetView();
            animationDone = false;
            waitingForAnim = false;
        } else {
            waitingForAnim = true;
        }
    }

    /**
     * Hides the spinner and tip text and lets the result container slide in if a result was set.
     */
    private void resetView() {
        animView.reset();
        animView.setAlpha(0);
        tipText.setAlpha(0);
        resultContainer.refresh();
    }

    /**
     * Idle keeps the tip text visible but the spinner transparent until state 1 makes it opaque.
     */
    protected void resetIdle() {
        animView.reset();
        animView.setAlpha(0);
        tipText.setAlpha(1);
    }

    /**
     * Calls setState(3) itself, which is how state 9 reaches 3 through onOffset.
     */
    public void startRefreshing() {
        tipText.setAlpha(1.0f);
        tipText.setText(R.string.feed_refreshing);
        animView.startTransitions();
        setState(3);
    }

    public void setOnStateChangeListener(StateChangeListener listener) {
        stateListener = listener;
    }

    public int getState() {
        return mState;
    }

    /**
     * Only pull-backs are limited, to no more than the raw total, e.g. total 30 and delta -50 give
     * -30; positive deltas pass unchanged.
     */
    public float clampStretch(float delta) {
        delta = Math.max(-actualOffset, delta);
        return delta;
    }

    public interface StateChangeListener {
        void onStateChanged(int state);
    }

    /**
     * The other half of the finishReset handshake: with state 8 already waiting the view resets
     * now, otherwise the end is remembered for finishReset.
     */
    @Override
    public void onAnimationFinished(boolean finish) {
        if (waitingForAnim) {
            waitingForAnim = false;
            animationDone = false;
            resetView();
        } else {
            animationDone = true;
        }
    }

    public void setMaxStretchLength(int maxLength) {
        maxStretchLength = maxLength;
    }

    /**
     * Also sets iconTop, so the next layout places the spinner at this top.
     */
    public void setRefreshIconTop(int top) {
        refreshIconTop = top;
        iconTop = top;
    }

    /**
     * Takes effect at the next measure, where it feeds refreshTipHeight and so the trigger length.
     */
    public void setTipViewBottomMargin(int margin) {
        tipBottomMargin = margin;
    }
}
