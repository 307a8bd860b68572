/*
 * A frame layout around a ScrollView that shows a description collapsed to a short height and lets
 * a vertical drag expand or collapse it. onMeasure records the content height and pins the view to
 * it when it fits the collapsed height. onInterceptTouchEvent decides whether a move belongs to
 * this view or to the scroll view. onTouchEvent accumulates a damped drag offset, and on release
 * updateUI animates the layout height toward the expanded or collapsed size.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.baidu.searchbox.R;

public class PictureDescriptionView extends FrameLayout {
    private int lastMoveX = 0;//上次执行onTouchEvent主事件的x坐标
    private int lastMoveY = 0;//上次执行onTouchEvent主事件的y坐标
    private int downX = 0;//第一个down事件x坐标
    private int downY = 0;//第一个down事件y坐标
    /**
     * Scaled system touch slop, used only to decide whether a downward drag on the expanded,
     * top-scrolled view should collapse it.
     */
    private int mTouchSlop;
    private ScrollView scrollView;

    /**
     * Collapsed height. Content up to this height is shown in full, and a downward drag returns to
     * it.
     */
    private int mMaxHeight = 164;
    /**
     * Upper limit of the expanded height. While the view's height equals this value, vertical
     * moves go to the scroll view unless it is at the top and the finger is pulling down.
     */
    private int expandedHeight = 281;
    private int mHeight;         // 当前 View 的高度
    private float dragFactor = 0.88f;   // 拖动距离系数
    private int dragOffset = 0;         // 触点滚动距离
    /**
     * Reset to true on every measure pass and ANDed into each intercept decision.
     */
    private boolean canIntercept = true;
    /**
     * Capped at expandedHeight when the content is taller than that.
     */
    private int contentHeight = 0;      // 内容实际高度
    private int extraHeight = 0;
    private int extraOffset = 0;

    /**
     * Attribute values read in the constructor. init copies them into expandedHeight and
     * mMaxHeight.
     */
    private int expandLandscapeHeight = 0;
    private int maxPortraitHeight = 0;

    /**
     * Set whenever the content is taller than the collapsed height.
     */
    private boolean needsScroll = false;

    public PictureDescriptionView(Context context) {
        super(context);
    }

    public PictureDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public PictureDescriptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * Only the two height dimensions are read. A missing attribute keeps its current value, which
     * is 0.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PictureDescriptionView, 0, 0);
        expandLandscapeHeight = (int) a.getDimension(R.styleable.PictureDescriptionView_expandLandscapeDesHeight, expandLandscapeHeight);
        maxPortraitHeight = (int) a.getDimension(R.styleable.PictureDescriptionView_maxPotraitDesHeight, maxPortraitHeight);

        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        init();
    }

    /**
     * Runs only after inflation from XML. The styled dimensions then replace the 164 and 281
     * defaults, and either becomes 0 if its attribute was absent.
     */
    private void init() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();

        expandedHeight = expandLandscapeHeight;
        mMaxHeight = maxPortraitHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int count = getChildCount();
        int height = 0;

        for (int i = 0; i < count; i++) {
            if (getChildAt(i) instanceof ScrollView) {
                // Uses the first child of each ScrollView child, so every ScrollView here must
                // already hold a child.
                height = Math.max(((ViewGroup) getChildAt(i)).getChildAt(0).getMeasuredHeight(), height);
            }
        }

        canIntercept = true;

        // For example, with a collapsed height of 164 and an expanded height of 281, content of
        // 120 pins the view at 120. Content of 200 keeps the measured height from the parent and
        // records 200. Content of 400 records 281.
        if (height <= mMaxHeight) {
            contentHeight = height;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        } else if (height <= expandedHeight) {
            contentHeight = height;
            needsScroll = true;
        } else {
            contentHeight = expandedHeight;
            needsScroll = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        boolean intercept = false;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastMoveX = x;
                lastMoveY = y;
                intercept = false;
                break;

            case MotionEvent.ACTION_MOVE:
                int deltaX = x - downX;
                int deltaY = y - downY;
                // Horizontal-dominant moves are always taken. Vertical moves are taken while the
                // view is not fully expanded, so that they resize it.
                if (Math.abs(deltaX) >= Math.abs(deltaY)) {
                    intercept = true;
                } else if (getHeight() != expandedHeight) {
                    intercept = true;
                } else if (isScrolledToTop() && deltaY > mTouchSlop) {
                    intercept = true;
                } else {
                    intercept = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                downX = downY = 0;
                intercept = false;
                break;
            default:
                break;
        }

        intercept = intercept && canIntercept;
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                updateUI(dragOffset);
                dragOffset = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                int deltaY = y - lastMoveY;
                // An upward move makes the offset positive. For example, a move of -50 px adds 44,
                // so releasing after it expands the view.
                dragOffset -= (int) (deltaY * dragFactor);
                break;
        }

        // Recorded for every event, including the down that only updates position here.
        lastMoveX = x;
        lastMoveY = y;
        return true;
    }

    /**
     * A positive offset animates to the smaller of the expanded height and the content height. A
     * negative one animates to the collapsed height, and zero does nothing.
     */
    final void updateUI(int dy) {
        if (dy == 0) {
            return;
        }

        mHeight = getHeight();

        int startHeight = getHeight();
        if (dy > 0) {
            mHeight = Math.min(expandedHeight, contentHeight);
        } else {
            mHeight = mMaxHeight;
        }

        animateHeight(startHeight, mHeight);
    }

    /**
     * Asks for a fresh measure, then queues a DescriptionUpdater for this view on the UI thread.
     */
    public void relayout() {
        requestLayout();

        post(new DescriptionUpdater(this));
    }

    private void animateHeight(int start, int end) {
        // Each animated value is passed to setHeight below.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeight((Integer) animation.getAnimatedValue());
            }
        });
        // Each change animates over 200 ms and slows toward the end.
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * Caches the first ScrollView child found. Without one, and with none cached earlier, the
     * answer is false.
     */
    private boolean isScrolledToTop() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ScrollView) {
                scrollView = (ScrollView) child;
                break;
            }
        }

        return scrollView != null && scrollView.getScrollY() == 0;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // 供高度动画的更新回调调用
    private void setHeight(int height) {
        // The view must already have layout params from a parent, or this fails.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;
        requestLayout();
    }
}
