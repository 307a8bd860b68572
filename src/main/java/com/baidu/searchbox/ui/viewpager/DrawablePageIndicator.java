/*
 * Draws one drawable bar over the slice of the view that matches the bound ViewPager's current
 * page, and slides it as the pager scrolls. setViewPager registers this view as the pager's
 * page-change listener, so onPageScrolled and onPageSelected update currentPage and positionOffset
 * and trigger onDraw; each callback is then passed on to an optional outer listener. Touches on
 * the strip either drag the pager through fake-drag calls or, on a tap, jump to the page under the
 * finger. The bar is either the page slice narrowed to the width of the matching tab title from a
 * BdPagerTabBar, or a color bar set up by setColorIndicator. A pager must be bound before
 * setCurrentItem or bindViewPager is called.
 */
package com.baidu.searchbox.ui.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * Draws a drawable under the currently active title.
 */
public class DrawablePageIndicator extends View implements PageIndicator {

    /**
     * Null until setViewPager runs; while it is null, onDraw draws nothing and onTouchEvent
     * returns false.
     */
    private ViewPager viewPager;
    /**
     * Outer listener that receives each page-change callback after this view has updated its own
     * state.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Given new bounds and drawn once per onDraw; replaced by setIndicatorDrawable or
     * setColorIndicator.
     */
    private Drawable mDrawable;

    /**
     * Together with positionOffset this gives the fractional page where the bar starts, e.g. page
     * 1 with offset 0.5 puts the bar halfway between slices 1 and 2.
     */
    private int currentPage;
    private float positionOffset;
    /**
     * Last scroll state from the pager; onPageSelected moves the bar itself only while this is
     * idle.
     */
    private int mScrollState;
    /**
     * Becomes true once a move exceeds mTouchSlop; while true, moves feed fakeDragBy and lifting
     * the finger is not treated as a tap.
     */
    private boolean dragging;

    /**
     * -1 means no known position, the same sentinel that getPointerX returns.
     */
    private float mLastMotionX = -1;
    /**
     * Id of the pointer followed during a gesture, or -1 between gestures.
     */
    private int mActivePointerId = -1;
    private int mTouchSlop;
    /**
     * Source of the tab title widths used to narrow the bar; while it is null, the bar fills the
     * whole page slice.
     */
    private BdPagerTabBar pagerTabBar;
    // Additional space around the indicator in pixels.
    private float shadowLeft;
    /**
     * Pairs with shadowLeft; both push the bar's edges outward in both drawing modes.
     */
    private float shadowRight;

    /**
     * Fraction of the page slice covered by the color bar, kept within 0 to 1 by
     * setColorIndicator.
     */
    private float indicatorRatio;

    /**
     * Distance from the view's bottom at which the color bar's top edge starts.
     */
    private float indicatorOffset;

    /**
     * Picks the drawing branch in onDraw; it is only ever set to true, so a later
     * setIndicatorDrawable still uses the color-bar geometry.
     */
    private boolean useColorIndicator;

    public DrawablePageIndicator(Context context) {
        this(context, null);
    }

    public DrawablePageIndicator(Context context, AttributeSet attrs) {
        // The default style attribute lets the theme supply values that the XML leaves out.
        this(context, attrs, com.baidu.searchbox.common.res.R.attr.vpiDrawablePageIndicatorStyle);
    }

    public DrawablePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor preview, attribute reading and touch-slop setup are skipped.
        if (isInEditMode()) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                com.baidu.searchbox.common.res.R.styleable.DrawablePageIndicator, defStyle, 0);
        Drawable background = typedArray
                .getDrawable(com.baidu.searchbox.common.res.R.styleable.DrawablePageIndicator_android_background);
        if (background != null) {
            setBackgroundDrawable(background);
        }

        shadowLeft = typedArray.getDimension(com.baidu.searchbox.common.res.R.styleable.DrawablePageIndicator_shadow_left, 0);
        shadowRight = typedArray.getDimension(com.baidu.searchbox.common.res.R.styleable.DrawablePageIndicator_shadow_right, 0);

        mDrawable = typedArray.getDrawable(com.baidu.searchbox.common.res.R.styleable.DrawablePageIndicator_android_src);
        if (mDrawable == null) {
            // 兼容性处理
            mDrawable = new ColorDrawable(Color.WHITE);
        }
        // Every value has been read by this point; the TypedArray must not be used after
        // recycling.
        typedArray.recycle();

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // The paging touch slop, scaled for the screen, is the distance a move must cover before
        // it counts as a drag.
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
    }

    /**
     * Set the indicator drawable to a specific drawable.
     */
    public void setIndicatorDrawable(Drawable drawable) {
        mDrawable = drawable;
    }

    /**
     * Set the indicator to color and width by ratio.
     * 
     * @param color the color of indicator
     * @param ratio ratio 0.0-1.0, 1 is whole width
     * @param indicatorOffset distance between bottom and indicator
     */
    public void setColorIndicator(int color, float ratio, float indicatorOffset) {
        useColorIndicator = true;
        // Replaces any drawable set from XML or by setIndicatorDrawable.
        mDrawable = new ColorDrawable(color);
        // Out-of-range ratios fall back to full width: 1.5 or -0.2 become 1, while 0.6 stays 0.6.
        indicatorRatio = ratio < 0 || ratio > 1 ? 1 : ratio;
        this.indicatorOffset = indicatorOffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (viewPager == null) {
            return;
        }
        // The adapter is assumed non-null, because setViewPager rejects pagers that have none.
        final int count = viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // If the adapter shrank below currentPage, setCurrentItem moves to the last page and
        // invalidates; this frame is skipped and the next one uses the clamped page.
        if (currentPage >= count) {
            setCurrentItem(count - 1);
            return;
        }

        int paddingLeft = getPaddingLeft();
        // Example: width 300, no padding, 3 pages gives pageWidth 100; page 1 with offset 0.5
        // gives left 150 and right 250.
        final float pageWidth = (getWidth() - paddingLeft - getPaddingRight()) / (1f * count);
        final float left = paddingLeft + pageWidth * (currentPage + positionOffset);
        final float right = left + pageWidth;
        final float top = getPaddingTop();
        final float bottom = getHeight() - getPaddingBottom();

        if (useColorIndicator) {
            // With ratio 0.5 and pageWidth 100, width is 50 and margin 25, so the bar spans
            // left+25 to left+75.
            float width = indicatorRatio * pageWidth;
            float margin = (pageWidth - width) / 2;
            float newLeft = left + margin;
            // The bar runs from here down to bottom, e.g. height 40, no padding, offset 4 gives a
            // bar 4 px tall from y 36 to 40.
            float newTop = getPaddingTop() + getHeight() - indicatorOffset;
            mDrawable.setBounds((int)(newLeft - shadowLeft), (int)newTop, (int)(newLeft + width
                    + shadowRight), (int)bottom);
        } else {
            float textWidth = getTextWidth();
            // With pageWidth 100 and title width 60, offset 20 trims both sides so the bar matches
            // the title; a title wider than the slice makes offset negative and widens the bar
            // past the slice.
            float offset = textWidth == 0 ? 0 : (pageWidth - textWidth) / 2;
            mDrawable.setBounds((int)(left - shadowLeft + offset), (int)top,
                    (int)(right + shadowRight - offset), (int)bottom);
        }
        mDrawable.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If the view's own click handling consumed the event, the indicator logic is skipped.
        if (super.onTouchEvent(ev)) {
            return true;
        }
        if (viewPager == null || viewPager.getAdapter().getCount() == 0) {
            return false;
        }

        final int action = ev.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts with the first pointer as the active one, and its x becomes
                // the baseline for move deltas.
                mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
                mLastMotionX = ev.getX();
                break;

            case MotionEvent.ACTION_MOVE: {
                final float x = getPointerX(ev, mActivePointerId);
                final float deltaX = x - mLastMotionX;

                if (x == -1) {
                    // The active pointer was not found.
                    return false;
                }
                // mLastMotionX is not updated until dragging begins, so the distance accumulates
                // from the down point until it passes the slop.
                if (!dragging && Math.abs(deltaX) > mTouchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    mLastMotionX = x;
                    // The drag delta is dropped when a fake drag can't be started, for example
                    // while the pager is already being dragged directly.
                    if (viewPager.isFakeDragging() || viewPager.beginFakeDrag()) {
                        try {
                            viewPager.fakeDragBy(deltaX);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(ev);
                final int pointerId = MotionEventCompat.getPointerId(ev, index);
                // The new pointer becomes the active one, and its position becomes the baseline so
                // the next delta doesn't jump.
                mLastMotionX = getPointerX(ev, pointerId);
                if (mLastMotionX == -1) {
                    // The pointer was not found.
                    return false;
                }
                mActivePointerId = pointerId;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = MotionEventCompat.getActionIndex(ev);
                // When the active pointer lifts, tracking switches to the other of the first two
                // pointers, and its x becomes the new baseline.
                final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                if (MotionEventCompat.getPointerId(ev, pointerIndex) == mActivePointerId) {
                    mActivePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
                }

                mLastMotionX = getPointerX(ev, mActivePointerId);
                if (mLastMotionX == -1) {
                    // The active pointer was not found.
                    return false;
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A plain ACTION_UP without a drag counts as a tap: width 300 and 3 pages give
                // sectionWidth 100, so a tap at x 230 selects page 2; tapping the current page
                // falls through to the reset below.
                if (!dragging && (action & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_CANCEL) {
                    final int count = viewPager.getAdapter().getCount();
                    final int width = getWidth();
                    final int sectionWidth = width / count;
                    final int selectedIndex = (int)(ev.getX() / sectionWidth);
                    if (selectedIndex != currentPage) {
                        viewPager.setCurrentItem(selectedIndex);
                        return true;
                    }
                }
                // The gesture's state is cleared and any fake drag is finished, so the pager
                // settles on a page.
                dragging = false;
                mActivePointerId = -1;
                if (viewPager.isFakeDragging())
                    viewPager.endFakeDrag();
                break;
        }
        // Returning true for DOWN and the other handled events keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    /**
     * Maps a pointer id to its index in this event and returns -1 when the pointer isn't present,
     * which callers treat as "not found".
     */
    private float getPointerX(MotionEvent ev, int whichPointer) {
        final int pointerIndex = MotionEventCompat.findPointerIndex(ev, whichPointer);
        if (pointerIndex < 0) {
            return -1;
        }
        return MotionEventCompat.getX(ev, pointerIndex);
    }

    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // The previous pager's listener is cleared so it stops driving this indicator.
            viewPager.setOnPageChangeListener(null);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager = view;
        // This replaces the pager's single listener; outside code should listen through this
        // view's setOnPageChangeListener.
        viewPager.setOnPageChangeListener(this);
        invalidate();
    }

    /**
     * Binds the Indicator to the ViewPager. This method must be called after
     * the ViewPager has had an adapter set.
     * 
     * @param view The ViewPager to bind to this Indicator.
     * @param initialPosition The initial position.
     */
    public void bindViewPager(ViewPager view, int initialPosition) {
        // The order matters: setCurrentItem throws unless a pager is already bound.
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    public void setPagerTabBar(BdPagerTabBar pagerTabBar) {
        this.pagerTabBar = pagerTabBar;
    }

    public float getTextWidth() {
        if (pagerTabBar == null) {
            return 0;
        }
        // Expects the tab bar's first child to be an AdapterLinearLayout whose children are the
        // tab views in page order; a non-TextView tab yields 0, which means the full slice.
        AdapterLinearLayout linearLayout = (AdapterLinearLayout)pagerTabBar.getChildAt(0);
        if (linearLayout != null) {
            View tabView = linearLayout.getChildAt(currentPage);
            if (tabView != null && tabView instanceof TextView) {
                TextView textView = (TextView)tabView;
                // Measures only the title text with the TextView's paint, so padding and icons are
                // not counted.
                float width = textView.getPaint().measureText(textView.getText().toString());
                return width;
            }
        }
        return 0;
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        // The page is updated right away so the bar jumps without waiting for the pager's
        // callbacks.
        currentPage = item;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        this.mScrollState = state;
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The pager reports the leftmost visible page and the fraction scrolled past it, which
        // moves the bar continuously.
        currentPage = position;
        this.positionOffset = positionOffset;
        invalidate();

        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // During a scroll, onPageScrolled already positions the bar; a selection that arrives
        // while idle snaps it here instead.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            positionOffset = 0;
            invalidate();
        }

        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState)state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Only the page index is restored; the bound pager itself is not moved here.
        currentPage = savedState.currentPage;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentPage = currentPage;
        return savedState;
    }

    /**
     * Stores the current page after the superclass state; the Parcel constructor reads the fields
     * back in the same order that writeToParcel writes them.
     */
    static class SavedState extends BaseSavedState {
        int currentPage;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPage);
        }

        /**
         * Required by Parcelable for unparcelling; SavedStateCreator builds the instances.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
    }
}
