package com.baidu.browser.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Pull-to-refresh for a container that lays out its own children: the helper adds a round
 * progress indicator to the container, follows downward drags that start while the content is at
 * its top, and starts a refresh when the drag is released past the trigger distance. The
 * container forwards its touch, layout, measure and drawing-order calls here.
 */
public class PullToRefreshLayout {

    /** Told when the user pulled far enough to refresh; decides whether the content is at its top. */
    public interface OnRefreshListener {
        void onRefresh();

        /** True while the content can still scroll up, which keeps a pull from starting. */
        boolean canChildScrollUp();
    }

    private static final float DRAG_RATE = 0.5f;

    private static final int INDICATOR_DP = 40;

    private static final int TRIGGER_DP = 64;

    private final ViewGroup mParent;

    private final ProgressBar mRefreshView;

    private final GradientDrawable mRefreshBackground;

    private final int mIndicatorSize;

    private final int mTriggerDistance;

    private final int mTouchSlop;

    private OnRefreshListener mListener;

    private boolean mRefreshing;

    private boolean mBeingDragged;

    private float mInitialDownY;

    private int mOffset;

    public PullToRefreshLayout(Context context, ViewGroup parent) {
        mParent = parent;
        float density = context.getResources().getDisplayMetrics().density;
        mIndicatorSize = (int) (INDICATOR_DP * density);
        mTriggerDistance = (int) (TRIGGER_DP * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshView = new ProgressBar(context);
        mRefreshView.setIndeterminate(true);
        mRefreshBackground = new GradientDrawable();
        mRefreshBackground.setShape(GradientDrawable.OVAL);
        mRefreshBackground.setColor(Color.WHITE);
        mRefreshView.setBackground(mRefreshBackground);
        mRefreshView.setVisibility(View.GONE);
        parent.addView(mRefreshView, new ViewGroup.LayoutParams(mIndicatorSize, mIndicatorSize));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public View getRefreshView() {
        return mRefreshView;
    }

    /** The first colour tints the spinner. */
    public void setColorSchemeResources(int[] colorResIds) {
        if (colorResIds != null && colorResIds.length > 0) {
            int color = mParent.getResources().getColor(colorResIds[0]);
            mRefreshView.setIndeterminateTintList(ColorStateList.valueOf(color));
        }
    }

    public void setProgressBackgroundColorSchemeResource(int colorResId) {
        mRefreshBackground.setColor(mParent.getResources().getColor(colorResId));
        mRefreshView.invalidate();
    }

    public void clearAnimation() {
        mRefreshView.clearAnimation();
    }

    /** Shows the spinner at the trigger distance while refreshing, and hides it after. */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        mOffset = refreshing ? mTriggerDistance : 0;
        mRefreshView.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        mParent.requestLayout();
    }

    public void measureRefreshView(int widthMeasureSpec, int heightMeasureSpec) {
        int spec = View.MeasureSpec.makeMeasureSpec(mIndicatorSize, View.MeasureSpec.EXACTLY);
        mRefreshView.measure(spec, spec);
    }

    /** Centres the spinner; it comes down from above the top as far as the content is pulled. */
    public void layoutRefreshView() {
        int left = (mParent.getWidth() - mIndicatorSize) / 2;
        int top = mOffset - mIndicatorSize;
        mRefreshView.layout(left, top, left + mIndicatorSize, top + mIndicatorSize);
    }

    /** The spinner is drawn last, over the content. */
    public int getChildDrawingOrder(int childCount, int i) {
        int index = mParent.indexOfChild(mRefreshView);
        if (index < 0) {
            return i;
        }
        if (i == childCount - 1) {
            return index;
        }
        return i >= index ? i + 1 : i;
    }

    private boolean canStart() {
        return mListener != null && !mRefreshing && !mListener.canChildScrollUp();
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mBeingDragged = false;
                mInitialDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged && canStart() && ev.getY() - mInitialDownY > mTouchSlop) {
                    mBeingDragged = true;
                    mInitialDownY = ev.getY();
                    mRefreshView.setVisibility(View.VISIBLE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialDownY = ev.getY();
                return canStart();
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    return onInterceptTouchEvent(ev);
                }
                mOffset = Math.max(0, Math.min((int) ((ev.getY() - mInitialDownY) * DRAG_RATE),
                        mTriggerDistance * 2));
                mParent.requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mBeingDragged) {
                    return false;
                }
                mBeingDragged = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && mOffset >= mTriggerDistance) {
                    setRefreshing(true);
                    mListener.onRefresh();
                } else {
                    setRefreshing(false);
                }
                return true;
            default:
                return mBeingDragged;
        }
    }
}
