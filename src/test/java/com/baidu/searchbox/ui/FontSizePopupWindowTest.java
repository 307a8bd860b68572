/*
 * Stores the very-big font size, then opens the popup anchored to a 200x48 toolbar view in a bare
 * activity and checks the slider index. A touch then closes the popup, and the test checks that
 * the stored size stayed. The @After method resets the stored size to standard with a null
 * context, so the change does not carry into later tests.
 */
package com.baidu.searchbox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.searchbox.R;
import com.baidu.searchbox.util.FontSizeHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The page's font-size popup opens with its slider on the stored size, and a touch outside the
 * menu closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class FontSizePopupWindowTest {

    @After
    public void resetSize() {
        FontSizeHelper.setFontSize(null, FontSizeHelper.FONT_SIZE_STANDARD);
    }

    @Test
    public void popupShowsStoredSizeAndClosesOnOutsideTouch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View toolbar = new View(activity);
        FrameLayout root = new FrameLayout(activity);
        // The toolbar is placed in the activity's content before the popup is built with it as
        // anchor.
        root.addView(toolbar, new FrameLayout.LayoutParams(200, 48));
        activity.setContentView(root);
        FontSizeHelper.setFontSize(activity, FontSizeHelper.FONT_SIZE_VERY_BIG);

        FontSizePopupWindow popup = new FontSizePopupWindow(activity, toolbar);
        popup.showPopWindow();
        ShadowLooper.idleMainLooper();
        assertTrue(popup.isShowing());
        // The popup's popupWindow field is read directly to reach the slider in its content view.
        FontSliderBar slider = popup.popupWindow.getContentView().findViewById(R.id.sliderbar_in_pop_window);
        assertEquals(FontSizeHelper.FONT_SIZE_VERY_BIG, slider.getCurrentIndex());

        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (5, 5), dispatched to the popup's content view, stands for the
        // outside touch; no UP event follows.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0);
        popup.popupWindow.getContentView().dispatchTouchEvent(down);
        ShadowLooper.idleMainLooper();
        assertFalse(popup.isShowing());
        // Closing by touch leaves the stored size as it was.
        assertEquals(FontSizeHelper.FONT_SIZE_VERY_BIG, FontSizeHelper.getFontSize(activity));
    }
}
