package com.baidu.android.ext.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list whose deletable rows the user removes by swiping them sideways: a horizontal swipe
 * wider than a third of the row deletes it through the {@link DeletableAdapter}.
 */
public class SwipeListView extends ListView {

    private final int mTouchSlop;

    private DeletableAdapter mSwipeAdapter;

    private float mDownX;

    private float mDownY;

    private int mSwipePosition = INVALID_POSITION;

    private View mSwipeView;

    private boolean mSwiping;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Shows the adapter's rows and lets the user swipe away those it allows. */
    public void setSwipeAdapter(DeletableAdapter adapter) {
        mSwipeAdapter = adapter;
        setAdapter(adapter);
    }

    private int adapterPosition(int listPosition) {
        return listPosition - getHeaderViewsCount();
    }

    /** Notes where the finger went down and the row under it. */
    private void startTracking(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mSwiping = false;
        mSwipePosition = pointToPosition((int) ev.getX(), (int) ev.getY());
        mSwipeView = mSwipePosition != INVALID_POSITION
                ? getChildAt(mSwipePosition - getFirstVisiblePosition()) : null;
    }

    /** Starts the swipe once the finger moves sideways on a deletable row; true while swiping. */
    private boolean startSwipeIfNeeded(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        if (!mSwiping && mSwipeView != null && mSwipeAdapter != null
                && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)
                && mSwipeAdapter.getDeleteMode(adapterPosition(mSwipePosition)) != DeletableAdapter.DELETE_MODE_NONE) {
            mSwiping = true;
            requestDisallowInterceptTouchEvent(true);
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        return mSwiping;
    }

    /** The row's tap areas take the press, so a sideways move is read here before they see it. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startTracking(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && startSwipeIfNeeded(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTracking(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (startSwipeIfNeeded(ev)) {
                    mSwipeView.setTranslationX(ev.getX() - mDownX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    View view = mSwipeView;
                    float moved = Math.abs(view.getTranslationX());
                    view.setTranslationX(0);
                    if (ev.getAction() == MotionEvent.ACTION_UP && moved > view.getWidth() / 3f) {
                        mSwipeAdapter.deleteIfAllowed(adapterPosition(mSwipePosition));
                    }
                    mSwipeView = null;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
