/*
 * Pages its children horizontally, one screen-width each, and lets the user drag or fling between
 * them. onMeasure and onLayout line the children up side by side, and dispatchDraw paints only the
 * one or two pages under the viewport. onInterceptTouchEvent claims horizontal drags. onTouchEvent
 * scrolls after the finger with edge limits and damping, and on release picks a target screen that
 * scrollToScreen animates through the Scroller. When the animation stops, computeScroll commits
 * pendingScreen into currentScreen and tells listeners; optional child callbacks report page
 * switches and scroll offsets. The static updateDots keeps a page-indicator row in step.
 */
package com.baidu.searchbox.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.introduction.view.IntroductionScrollInterface;

/**
 * A horizontally paged container: children are laid out side by side,
 * one per screen, and can be swiped between.
 */
public class Workspace extends ViewGroup{

    /**
     * 与视图改变事件监听器类似，ViewPager会在onPageSelected方法中回调。
     */
    public interface OnSnapListener {

        /**
         * 视图界面滑动松开后,调到新的界面时，会被触发回调。
         * 
         * @param v View
         * @param index 视图界面的index
         */
        public void onSnap(Workspace v, int index);
    }

    private static final String TAG = Workspace.class.getSimpleName();

    /**
     * Gates the debug log in updateDots.
     */
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    /**
     * While true, the next onLayout scrolls to the left edge of currentScreen and then clears it;
     * setFirstlayout can arm it again.
     */
    private boolean mFirstLayout = true;

    /**
     * Animates snaps; onInterceptTouchEvent also checks whether it has finished, to detect a touch
     * that lands during an animation.
     */
    private Scroller mScroller;

    /**
     * Obtained lazily by onTouchEvent and recycled on release, except in the short-tap case, where
     * it is kept into the next gesture.
     */
    private VelocityTracker mVelocityTracker;

    /**
     * Told the target index by scrollToScreen at the start of each animation that changes screens.
     */
    private OnSnapListener snapListener;
    
    /**
     * Receives onItemIndex with the settled index when a snap animation ends, and with
     * getChildCount() when the user pulls or snaps out past the last screen.
     */
    private OnItemIndexListener viewChangedListener;
    
    private View startButton;

/**
     * 指状态
     */
    private int touchState = 0;

    /**
     * Set when a single move step exceeds 2 px horizontally; on release it helps tell a tap from a
     * swipe.
     */
    private boolean hasScrolled = false;

    /**
     * When true, canMoveBy never blocks dragging beyond the first or last screen.
     */
    private boolean canMoveOnEdge = false;

    /**
     * When false, onTouchEvent returns false at once, so there is no dragging, velocity tracking
     * or snapping.
     */
    private boolean canScroll = true;
    
    /**
     * Enables the exit callback in canMoveBy for a large pull past the last screen.
     */
    private boolean canExitOnRightEdge = true;
    
    /**
     * 是否将滑动进度和页面切换通知给子view
     */
    private boolean allowTouchEventToChild = false;
    
    /**
     * When true, scrollToScreen beyond the last index reports getChildCount() instead of
     * animating. Dragging on the first or last screen is then also not damped by computeEdgeDelta.
     */
    private boolean executeWhileSnapOut = true;
    
    /**
     * While true, move events do not scroll and a release snaps by position alone, ignoring
     * velocity; it is cleared on every down and on every full release.
     */
    private boolean scrollBlocked = false;

    /**
     * Index of the settled page; it is changed through setCurrentScreen so that child visibility
     * follows it.
     */
    private int currentScreen;

    /**
     * Target of the running snap animation, or -1 when there is none; computeScroll commits it
     * once the Scroller finishes.
     */
    private int pendingScreen = -1;

    /**
     * 能容忍的下、上、左、右微移动距离
     */
    private int mTouchSlop;

    /**
     * The maximum velocity, in pixels per second, that motion can be moving
     * down when a touch event is released where onInterceptTouchEvent returns
     * true.
     */
    private int mMaximumVelocity;

    /**
     * Last accepted touch point; each accepted move measures its delta from here and then advances
     * it, so deltas are per step. A step rejected by canMoveBy leaves it unchanged, so the next
     * delta includes the rejected distance.
     */
    private float mLastMotionX;

    /**
     * Vertical counterpart, compared with the horizontal step to decide whether a move scrolls.
     */
    private float mLastMotionY;

    // 记录按下时的位置
    private float touchStartX;

    /**
     * Together with touchStartX, the down point used by the 50 px tap test on release.
     */
    private float touchStartY;

    /**
     * Down x used by the final 10 px check that sets onTouchEvent's return value on release.
     */
    private float downX;

    /**
     * Down and up times, compared in the 300 ms tap test.
     */
    private long touchDownTime;

    private long touchUpTime;

    /**
     * Only checked for null: when it is set, a short tap keeps the velocity tracker and touch
     * flags on release instead of resetting them.
     */
    private Handler mHandler;
    
    /**
     * @param mHandler the mHandler to set
     */
    public void setHandler(final Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * @return the listener
     */
    public OnItemIndexListener getListener() {
        return viewChangedListener;
    }
    /**
     * 
     * @param listener 视图界面改变事件监听器，同，ViewPager onPageSelected
     */
    public void setOnViewChangedListener(final OnItemIndexListener listener) {
        this.viewChangedListener = listener;
    }
    /**
     * 设置滑出最后一屏时是否回调监听器，同时关闭首末屏的阻尼效果
     * @param execute
     */
    public void setExecuteWhileSnapOut(final boolean execute) {
        this.executeWhileSnapOut = execute;
    }
    /**
     * constructor.
     * 
     * @param context Context
     * @param attrs AttributeSet
     */
    public Workspace(final Context context,
            final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * constructor.
     * 
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyle int
     */
    public Workspace(final Context context,
            final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // Must run before any touch or scroll handling, which rely on the Scroller and slop values
        // it sets.
        initScroller();
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // Only children overlapping the viewport are drawn. pageSlot is the scroll position
        // measured in page widths, and the cast truncates toward zero. With width 1080 and scrollX
        // 1620 it is 1.5, so children 1 and 2 are drawn; at scrollX 2160 it is exactly 2.0, so
        // only child 2 is drawn.
        final int count = getChildCount();
        if (count != 0) {
            final long clock = getDrawingTime();
            final float pageSlot = (float) getScrollX() / getWidth();
            final int lowerPageIndex = (int) pageSlot;
            final int upperPageIndex = lowerPageIndex + 1;
            if ((lowerPageIndex >= 0) && (lowerPageIndex < count)) {
                final View lowerPage = getChildAt(lowerPageIndex);
                drawChild(canvas, lowerPage, clock);
            }
            // The upper page is skipped when the view sits exactly on a page boundary. During a
            // left overscroll (negative scrollX) the cast still gives 0, so children 0 and 1 are
            // drawn.
            if ((Math.abs(pageSlot - lowerPageIndex) > Float.MIN_VALUE)
                    && (upperPageIndex < getChildCount())) {
                drawChild(canvas, getChildAt(upperPageIndex), clock);
            }
        }
    }

    /**
     * @param currentScreen the currentScreen to set
     */
    public void setCurrentScreen(final int currentScreen) {
        this.currentScreen = currentScreen;
        // Only the view at currentScreen stays VISIBLE; the scroll position is not changed here.
        updateChildVisibility();
    }

    /**
     * @return the currentScreen
     */
    public int getCurrentScreen() {
        return currentScreen;
    }

    private void initScroller() {
        mScroller = new Scroller(getContext());

        final ViewConfiguration configuration =
                ViewConfiguration.get(getContext());
        // Density-scaled touch slop and maximum fling velocity, used by the intercept and release
        // handling.
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    public void computeScroll() {
        // While the animation runs, each frame jumps to the Scroller position and requests another
        // frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        } else if (pendingScreen != -1) {
            // Clamped again because the child count may have changed since scrollToScreen ran;
            // with no children it becomes 0.
            pendingScreen = Math.max(0, Math.min(pendingScreen,
                    getChildCount() - 1));
            final int originalScreen = this.currentScreen;
            setCurrentScreen(pendingScreen);
            // Children hear about the switch only when the index actually changed.
            if (pendingScreen != originalScreen && allowTouchEventToChild) {
                notifyScrollPageSwitch(originalScreen, pendingScreen);
            }
            // Cleared before the listener runs, so a scrollToScreen call made from inside the
            // callback keeps its new pending target.
            pendingScreen = -1;
            if (viewChangedListener != null) {
                // Called even when the snap returned to the same screen.
                viewChangedListener.onItemIndex(currentScreen);
            }
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
            final int heightMeasureSpec) {
        // Width is the spec size whatever its mode. Each child is measured with the unchanged
        // parent specs, so a MATCH_PARENT child gets the full width. The height becomes that of
        // the tallest child, or 0 with no children, also ignoring the height mode.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
            height = (height > getChildAt(i).getMeasuredHeight() ? height
                     : getChildAt(i).getMeasuredHeight());
        }
        setMeasuredDimension(width, height);
    }

    /**
     * @param firstlayout the mFirstLayout to set
     */
    public void setFirstlayout(final boolean firstlayout) {
        this.mFirstLayout = firstlayout;
    }

    public void setStartButton(final View st) {
    	startButton = st;
    }
    @Override
    protected void onLayout(final boolean changed, final int l, final int t,
            final int r, final int b) {
        // Children are placed left to right from the top, each at its measured width. GONE
        // children take no space, yet currentScreen still counts them as indices.
        final int childLeft = 0;
        final int childTop = 0;
        final int count = getChildCount();
        int left = 0;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.layout(childLeft + left, childTop, childLeft
                        + child.getMeasuredWidth() + left, childTop
                        + child.getMeasuredHeight());
                left += child.getMeasuredWidth();
            }
        }
        // On the first layout or a size change, the scroll is realigned to the current child's
        // left edge; for example, currentScreen 2 with 1080 px children gives scrollTo(2160).
        // currentScreen must be a valid index at this point.
        if (mFirstLayout || changed) {
            if (count > 0) {
                scrollTo(getChildAt(currentScreen).getLeft(), 0);
            }
            mFirstLayout = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // Once a drag has begun, every further move is intercepted without rechecking.
        if ((ev.getAction() != MotionEvent.ACTION_MOVE)
                || (touchState == 0)) {
            final float x = ev.getX();
            final float y = ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastMotionX = x;
                    mLastMotionY = y;
                    // A down that arrives while a snap animation runs is taken over at once.
                    touchState = mScroller.isFinished() ? 0 : 1;
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchState = 0;
                    break;

                case MotionEvent.ACTION_MOVE:
                    final int xDiff = (int) Math.abs(x - mLastMotionX);
                    final int yDiff = (int) Math.abs(y - mLastMotionY);

                    final int touchSlop = mTouchSlop;
                    // A drag starts only when horizontal motion beats the slop and also exceeds
                    // vertical motion. With slop 16, xDiff 30 and yDiff 10 intercepts; xDiff 10
                    // and yDiff 30 does not.
                    final boolean xMoved = xDiff > touchSlop;
                    final boolean yMoved = yDiff > touchSlop;
                    if (xMoved || yMoved) {
                        if (xMoved && (Math.abs(xDiff) > Math.abs(yDiff))) {
                            // 判定为横向移动，立即启动
                            touchState = 1;
                        } else {
                            // A mainly vertical move leaves the gesture to the children and
                            // ancestors.
                            break;
                        }
                        // Asks ancestors not to intercept the rest of this horizontal drag.
                        requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                default:
                    break;
            }

            /*
             * The only time we want to intercept motion events is if we are in
             * the
             * drag mode.
             */
            return touchState != 0;
        } else {
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // Return value, where true consumes the event; only the release path can set it to false.
        boolean ringaring = true;
        if (!canScroll) {
            // Returns false, so the event is not consumed here.
            return !ringaring;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        // Every event, including the down, feeds the velocity that is read on release.
        mVelocityTracker.addMovement(ev);

        final int scrollX = getScrollX();
        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                hasScrolled = false;
                scrollBlocked = false;
                // Stops a running snap so the finger catches the page where it is; pendingScreen
                // is left set.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                    // 滑动未停止时，禁止父控件拦截事件响应
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                touchStartX = x;
                touchStartY = y;
                // Remember where the motion event started
                mLastMotionX = x;
                mLastMotionY = y;

                touchDownTime = System.currentTimeMillis();
                downX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left, which increases scrollX toward higher
                // pages.
                final int deltaX = (int) (mLastMotionX - x);

                // A vetoed step neither scrolls nor advances mLastMotionX and mLastMotionY.
                if (!canMoveBy(deltaX)) {
                    break;
                }

                final int deltaY = (int) (mLastMotionY - y);

                final int deltaYFromStart = (int) (touchStartY - y);

                // Scroll to follow the motion event
                mLastMotionX = x;
                mLastMotionY = y;

                // Only steps that are more horizontal than vertical scroll; other steps still
                // advance the last position.
                if (Math.abs(deltaY) < Math.abs(deltaX)) {
                    if (!scrollBlocked) {
                        final int halfWidth = getWidth() / 2;
                        if (deltaX < 0) {// 向左滑动
                            if (deltaX < -2) {
                                hasScrolled = true;
                            }
                            // 限制滑动，不超过当前点过去半屏的距离，不能到第一屏之前去
                            int dx = Math.max(-scrollX - halfWidth,
                                    (currentScreen != 0 || executeWhileSnapOut) ? deltaX
                                            : computeEdgeDelta(deltaX));

                            scrollBy(
                                    dx,
                                    0);

                        } else if (deltaX > 0) {// 向右滑动
                            // Distance left until the last child's right edge meets this view's
                            // right edge; adding halfWidth below lets content overscroll by at
                            // most half a width. With three 1080 px children and scrollX 2160 it
                            // is 0, which allows up to 540 px more.
                            final int rightBound =
                                    (getChildCount() > 0) ? (getChildAt(
                                            getChildCount() - 1).getRight())
                                            - scrollX - getWidth()
                                            : 0;
                            // 限制滑动距离
                            if (deltaX > 2) {
                                hasScrolled = true;
                            }
                            // On the last screen with executeWhileSnapOut false, the step is
                            // damped by computeEdgeDelta before this clamp.
                            scrollBy(
                                    Math.min(
                                            rightBound + halfWidth,
                                            (currentScreen != getChildCount() - 1
                                                    || executeWhileSnapOut) ? deltaX
                                                    : computeEdgeDelta(deltaX)),
                                    0);
                        }
                    }
                } else if (!hasScrolled && scrollBlocked) {
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                final VelocityTracker velocityTracker = mVelocityTracker;
                // Velocity in px per second, capped at the system maximum.
                velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                final int velocityX = (int) velocityTracker.getXVelocity();
                final int velocityY = (int) velocityTracker.getYVelocity();
                if (!scrollBlocked) {
                    // A fling faster than 400 px/s moves one screen: positive velocity (finger
                    // moving right) goes to the previous screen, negative to the next. Slower
                    // releases snap by position toward the side the finger finally moved.
                    if (velocityX > 400 && currentScreen > 0) {
                        scrollToScreen(currentScreen - 1);
                    } else if (velocityX < -400
                            && currentScreen < getChildCount() - 1) {
                        scrollToScreen(currentScreen + 1);
                    } else {
                        snapToScreenByDirection(mLastMotionX < touchStartX);
                    }
                } else {
                    // While blocked, only position decides the target.
                    snapToScreenByDirection(mLastMotionX < touchStartX);
                }

                touchUpTime = System.currentTimeMillis();
                // 短按（未滑动、位移小、时间短）且设置了Handler时，不重置触摸状态
                if (!scrollBlocked && !hasScrolled
                        && Math.abs(x - touchStartX) < 50
                        && Math.abs(y - touchStartY) < 50
                        && Math.abs(touchUpTime - touchDownTime) < 300
                        && mHandler != null) {
                    // A tap, such as 20 px of movement in 150 ms with mHandler set, ends here. The
                    // snap has already started, but the tracker, hasScrolled and touchState are
                    // kept, and the method returns true.
                    break;
                }

                // Otherwise the gesture is fully reset for the next down.
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                hasScrolled = false;
                scrollBlocked = false;
                touchState = 0;
                // Releases within 10 px horizontally of the down point return false.
                ringaring = (Math.abs(downX - x) > 10);
                break;
            default:
                break;
        }
        return ringaring;
    }

    /**
     * 增加阻尼效果
     */
    private int computeEdgeDelta(final int delta) {
        // Damps an edge drag along a sine curve capped at 15% of the width. With width 1000 the
        // cap is 150: delta 100 gives 150 * sin(0.05 * pi), about 23 px, and any delta of 1000 or
        // more gives plus or minus 150. The sign follows delta, and the cast truncates toward
        // zero.
        final float width = getWidth();
        final float edge = 0.15f * width;
        if (Math.abs(delta) >= width) {
            return (int) (delta > 0 ? edge : -edge);
        } else {
            final float distanceRatio = delta / width;
            return (int) (edge * (float) Math.sin((Math.PI * distanceRatio) / 2));
        }
    }

    /**
     * 根据滑动方向和当前位置对齐到某一屏。
     * 
     * @param is2right Whether scrolling direction is right.
     */
    public void snapToScreenByDirection(final boolean is2right) {
        // is2right true means the finger ended left of its start, heading to higher pages. The
        // screen changes once a third of a width is crossed in the gesture's direction. With width
        // 900, moving toward higher pages, scrollX 300 gives (300+600)/900 = 1 but 299 gives 0.
        // Moving back, 599 gives (599+300)/900 = 0 while 600 stays at 1. Integer division
        // truncates toward zero, so small negative overscrolls give 0.
        final int width = getWidth();
        final int scrollX = getScrollX();
        int newScreen = 0;
        if (is2right) {
            newScreen = (scrollX + (width - (width / 3))) / width;
        } else {
            newScreen = (scrollX + (width / 3)) / width;
        }
        scrollToScreen(newScreen);
    }

    /**
     * 动画滚动到指定屏
     * 
     * @param newScreen int
     */
    public void scrollToScreen(final int newScreen) {
    	// When snapping out past the last screen is enabled, the listener is told getChildCount(),
    	// and nothing animates or changes state.
    	if(executeWhileSnapOut && newScreen >= getChildCount() && viewChangedListener !=null) {
    		viewChangedListener.onItemIndex(getChildCount());
    		return;
    	}
        // Out-of-range targets are clamped; with no children the target is 0.
        int target = Math.max(0, Math.min(newScreen, getChildCount() - 1));
        final boolean changingScreens = target != currentScreen; // 是否切换到新的一屏
        // Set before the animation starts, so computeScroll commits it when the Scroller finishes.
        pendingScreen = target;
        final View filed = getFocusedChild();
        // Focus held by the outgoing page is cleared when the screen changes.
        if (filed != null && changingScreens && filed == getChildAt(currentScreen)) {
            filed.clearFocus();
        }
        final int scrollX = getScrollX();
        // Assumes each screen is exactly as wide as this view.
        final int delta = getWidth() * target - scrollX;

        // Duration in ms equals the distance in px, so a 540 px snap lasts 540 ms.
        mScroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta));
        invalidate();
        if (changingScreens && snapListener != null) {
            // snapListener hears the target when the animation starts; viewChangedListener hears
            // it only when the animation ends.
            snapListener.onSnap(Workspace.this, target);
        }
        if (changingScreens && allowTouchEventToChild) {
            // currentScreen still holds the old index here.
            notifyIntroPageSwitch(currentScreen, pendingScreen);
        }
    }

    /**
     * 更新所有子view的visibility
     */
    private void updateChildVisibility() {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View c = getChildAt(i);
            // The condition holds only when i equals currentScreen, so every other page is
            // INVISIBLE.
            if (Math.abs(currentScreen - i) <= 0) {
                c.setVisibility(View.VISIBLE);
            } else {
                c.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 更新底部指示点。
     * 
     * @param dot
     *            指示点容器
     * @param total
     *            指示点总数
     * @param current
     *            当前index
     * @param bundle
     *            可选的边距和图片资源
     */
    public static void updateDots(final ViewGroup dot, final int total,
            final int current, final Bundle bundle) {
        if (DEBUG) {
            Log.d(TAG, "updateDots: total=" + total + ", current=" + current);
        }
        // Negative totals are treated as zero.
        int tt = total;
        if (tt < 0) {
            tt = 0;
        }

        if (dot == null) {
            return;
        }
        // 最后一屏，隐藏indicator
        if ((current == tt - 1)) {
            // On the last page, or when the total is 0 and current is -1, the row is hidden and
            // nothing else changes, including the stored tag.
            dot.setVisibility(View.GONE);
            return;
        }

        if (dot.getVisibility() == View.GONE) {
            dot.setVisibility(View.VISIBLE);
        }

        int old = -1;

        // The tag holds the index highlighted by the previous call, so only the old and new dots
        // need new images.
        Object tag = dot.getTag(R.id.dots_current);
        if (tag != null) {
            old = (Integer)tag;
        }

        final Resources r = dot.getContext().getResources();
        int marginW = r.getDimensionPixelOffset(R.dimen.default_point_margin);

        int dotRes = 0;
        int dotCurrentRes = 0;

        // Bundle entries override the margin and both drawables; missing keys fall back to the
        // defaults.
        if (bundle != null) {
            marginW = bundle.getInt("KEY_POINT_MARGIN", marginW);
            dotRes = bundle.getInt("KEY_DOT_RES", R.drawable.dot);
            dotCurrentRes = bundle.getInt("KEY_DOT_CURRENT_RES", R.drawable.dot_current);
        } else {
            dotRes = R.drawable.dot;
            dotCurrentRes = R.drawable.dot_current;
        }

        ImageView dotView;
        final int originCount = dot.getChildCount();
        int count = originCount;
        // Grows the row to tt dots, each with the normal image. The cast below requires dot to
        // hand out LinearLayout.LayoutParams, as a LinearLayout does.
        while (count < tt) {
            dotView = new ImageView(dot.getContext());
            dotView.setImageResource(dotRes);
            dot.addView(dotView);
            final LinearLayout.LayoutParams plp =
                    (LinearLayout.LayoutParams) dotView.getLayoutParams();
            // Margins are set after addView and take effect on the next layout.
            plp.leftMargin = marginW;
            plp.rightMargin = marginW;
            count++;
        }
        // Surplus dots are removed from the end.
        for (int i = originCount - 1; i >= tt; i--) {
            dot.removeViewAt(i);
        }

        // 更新图片
        if (current != old) {
            // The previous dot is reset only if it still exists after resizing. An out-of-range
            // current highlights nothing but is still stored.
            if (old >= 0 && old < tt) {
                dotView = (ImageView) dot.getChildAt(old);
                dotView.setImageResource(dotRes);
            }
            if (current >= 0 && current < tt) {
                dotView = (ImageView) dot.getChildAt(current);
                dotView.setImageResource(dotCurrentRes);
            }

            dot.setTag(R.id.dots_current, current);
        }
    }

    /**
     * 设置开始体验按钮的可见性
     * 
     * @param visible
     */
    public void setButtonVisibility(final boolean visible) {
    	// Does nothing until setStartButton has been called; hiding uses GONE.
    	if (startButton != null) {
            if (visible) {
            	startButton.setVisibility(View.VISIBLE);
            } else {
            	startButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @param snapListener the snapListener to set
     */
    public void setSnapListener(final OnSnapListener snapListener) {
        this.snapListener = snapListener;
    }

    /**
     * Returns false to veto one move step. moveBeyondLastScreen is true when the step is at least
     * 15% of the width and scrollX has reached the last screen. With width 1000 and three
     * children, scrollX 2000 and deltaX 150 qualifies.
     */
    private boolean canMoveBy(final int deltaX) {
        final boolean moveBeyondLastScreen =
                deltaX >= 0.15f * getWidth() && getScrollX() -
                (getChildCount() - 1) *
                getWidth() >= 0;
        // 在最后一屏继续向右拉出时，回调监听器
        if (!canExitOnRightEdge || !moveBeyondLastScreen || viewChangedListener == null) {
            // Reached when the exit callback did not fire. canMoveOnEdge allows every step;
            // otherwise a step is vetoed when it is a large pull past the last screen, or when
            // scrollX is at or below 0 and the step would lower it further.
            if (canMoveOnEdge) {
                return true;
            } else {
                // 当前在最左或者最右，且还要继续移动。
                if (moveBeyondLastScreen || 
                    (getScrollX() <= 0 && deltaX < 0)) {
                    return false;
                }
            }
        } else {
        	// Each qualifying step calls the listener again, and the step is still allowed.
        	viewChangedListener.onItemIndex(getChildCount());
        	return true;
        }
        return true;
    }

    /**
     * @param canMoveOnEdge the canMoveOnEdge to set
     */
    public void setCanMoveOnEdge(final boolean canMoveOnEdge) {
        this.canMoveOnEdge = canMoveOnEdge;
    }

    /**
     * @param canScroll the canScroll to set
     */
    public void setCanScroll(final boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * @param canExitOnRightEdge the canExitOnRightEdge to set
     */
    public void setCanExitOnRightEdge(final boolean canExitOnRightEdge) {
        this.canExitOnRightEdge = canExitOnRightEdge;
    }
    public void setAllowTouchEventToChild(final boolean allowTouchEventToChild) {
        this.allowTouchEventToChild = allowTouchEventToChild;
    }

    /**
     * 通知滑出和滑入的子页面各自的滑动方向
     */
    private void notifyIntroPageSwitch(final int originalScreen, 
            final int pendingScreen) {
        // Called when a snap starts. Moving to a lower index, the outgoing page slides out RIGHT
        // and the incoming one slides in LEFT; otherwise the directions are reversed. Children
        // that do not implement the listener are skipped.
        final View childAt = getChildAt(originalScreen);
        if (childAt instanceof IntroductionScrollInterface.ScrollDirectionListener) {
            final IntroductionScrollInterface.ScrollDirectionListener listener =
                    (IntroductionScrollInterface.ScrollDirectionListener) childAt;
            if (originalScreen > pendingScreen) {
                listener.onSlideOut(IntroductionScrollInterface.Direction.RIGHT);
            } else {
                listener.onSlideOut(IntroductionScrollInterface.Direction.LEFT);
            }
        }
        final View view = getChildAt(pendingScreen);
        if (view instanceof IntroductionScrollInterface.ScrollDirectionListener) {
            final IntroductionScrollInterface.ScrollDirectionListener listener =
                    (IntroductionScrollInterface.ScrollDirectionListener) view;
            if (originalScreen > pendingScreen) {
                listener.onSlideIn(IntroductionScrollInterface.Direction.LEFT);
            } else {
                listener.onSlideIn(IntroductionScrollInterface.Direction.RIGHT);
            }
        }
    }
    
    private void notifyScrollPageSwitch(final int originalScreen, 
            final int pendingScreen) {
        // Called when the snap animation ends, with the same direction mapping: the outgoing page
        // gets onScrollEnd and the incoming page gets onScrollStart.
        final View childAt = getChildAt(originalScreen);
        if (childAt instanceof IntroductionScrollInterface.ScrollStateListener) {
            final IntroductionScrollInterface.ScrollStateListener listener =
                    (IntroductionScrollInterface.ScrollStateListener) childAt;
            if (originalScreen > pendingScreen) {
                listener.onScrollEnd(IntroductionScrollInterface.Direction.RIGHT);
            } else {
                listener.onScrollEnd(IntroductionScrollInterface.Direction.LEFT);
            }
        }
        final View view = getChildAt(pendingScreen);
        if (view instanceof IntroductionScrollInterface.ScrollStateListener) {
            final IntroductionScrollInterface.ScrollStateListener listener =
                    (IntroductionScrollInterface.ScrollStateListener) view;
            if (originalScreen > pendingScreen) {
                listener.onScrollStart(IntroductionScrollInterface.Direction.LEFT);
            } else {
                listener.onScrollStart(IntroductionScrollInterface.Direction.RIGHT);
            }
        }
    }
    
    @Override
    @TargetApi(11)
    @SuppressLint("NewApi")
    protected void onScrollChanged(final int l, final int t, final int oldl,
            final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (allowTouchEventToChild) {
            // LEFT when scrollX grew, RIGHT when it shrank or stayed equal.
            final IntroductionScrollInterface.Direction direction = l > oldl ? 
                    IntroductionScrollInterface.Direction.LEFT :
                    IntroductionScrollInterface.Direction.RIGHT;
            dispatchScrollProgress(l, direction);
        }
    }
    
    private void dispatchScrollProgress(final int l,
            final IntroductionScrollInterface.Direction direction) {
        // Reports each offset-listening child's position relative to the viewport, in page widths.
        // The offset is 1 once the child is fully off to the left, -1 once fully off to the right,
        // and positive in between while the child's left edge sits left of the viewport's. With
        // width 1000 and a child spanning 1000 to 2000, l = 1500 gives 0.5, and l = 500 gives
        // -(1000 - 500)/1000 = -0.5.
        final int width = getWidth();
        for (int i = 0; i < getChildCount(); i++) {
            final View view = getChildAt(i);
            if (view instanceof IntroductionScrollInterface.ScrollOffsetListener) {
                final IntroductionScrollInterface.ScrollOffsetListener listener = 
                        (IntroductionScrollInterface.ScrollOffsetListener) view;
                final int left = view.getLeft();
                final int right = view.getRight();
                float offset = 0f;
                if (l >= right) {
                    offset = 1f;
                } else if (l + width <= left) {
                    offset = -1f;
                } else if (l > left) {
                    offset = (float) (l - left) / width;
                } else if (l <= left) {
                    offset = (float) ((width - (l % width)) * -1) / 
                            width;
                }
                listener.onScroll(offset, direction);
            }
        }
    }
    
}
