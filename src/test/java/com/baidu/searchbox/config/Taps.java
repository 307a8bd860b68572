package com.baidu.searchbox.config;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Test support: taps a view as a finger does, at the view's middle on its window, so the tap
 * reaches whatever view lies there (nothing when the view has no size or lies off its parent).
 */
public final class Taps {

    private Taps() {
    }

    /** Presses and lifts at the middle of the view, then runs what the tap posted. */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        float[] at = press(view, now);
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        ShadowLooper.idleMainLooper();
    }

    /** Taps a list's or grid's item, which the list clicks once the pressed state has shown. */
    public static void tapItem(View view) {
        tap(view);
        ShadowLooper.idleMainLooper(ViewConfiguration.getPressedStateDuration(), TimeUnit.MILLISECONDS);
    }

    /** Presses at the middle of the view, holds past the long-press timeout, then lifts. */
    public static void longPress(View view) {
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        float[] at = press(view, now);
        // A view in a scrolling list waits the tap timeout before it counts the long press.
        ShadowLooper.idleMainLooper(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100,
                TimeUnit.MILLISECONDS);
        root.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0], at[1], 0));
        ShadowLooper.idleMainLooper();
    }

    /** Puts a finger down at the middle of the view on its window; returns where. */
    private static float[] press(View view, long now) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        return new float[] {x, y};
    }
}
