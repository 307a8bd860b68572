/*
 * Fills a WheelView inside a Robolectric activity with the 24 strings "0" to "23", lays it out at
 * exactly 200 by 600 pixels and selects item 5. It then drags the wheel with synthetic touch
 * events, runs the main looper so the wheel can settle, and checks that the selection moved to
 * item 7. It also checks that the settled listener fired exactly once, with that position.
 */
package com.baidu.searchbox.ui.wheelview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A wheel of numbers: dragging it settles on the item nearest the middle and reports it once. */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    /**
     * Builds a touch event at x=50, inside the 200-pixel width, with no meta state; its down time
     * and event time are both the current uptime.
     */
    private static MotionEvent event(int action, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 50, y, 0);
    }

    @Test
    public void dragSettlesOnNearestItemAndReportsIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        WheelView wheel = new WheelView(activity);
        List<String> values = new ArrayList<String>();
        for (int i = 0; i < 24; i++) {
            values.add(String.valueOf(i));
        }
        wheel.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, values));
        final List<Integer> settled = new ArrayList<Integer>();
        wheel.setOnSelectionSettledListener(new BdGallery.OnSelectionSettledListener() {
            @Override
            public void onSelectionSettled(BdGallery gallery) {
                settled.add(gallery.getSelectedItemPosition());
            }
        });
        activity.setContentView(wheel);
        wheel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 200, 600);
        wheel.setSelection(5);
        assertEquals(5, wheel.getSelectedItemPosition());

        // One item's height is read after layout, so the drag distance scales with whatever the
        // item layout measures to instead of a fixed pixel count.
        int itemHeight = wheel.getChildAt(0).getMeasuredHeight();
        // Dragging up by two and a third items moves the selection two items on.
        wheel.onTouchEvent(event(MotionEvent.ACTION_DOWN, 400));
        // Worked case: with 60-pixel items the finger moves from 400 to 260, which is 140 pixels
        // or 2.33 items; multiplying before dividing keeps the third, and rounding to the nearest
        // item gives 5 + 2 = 7.
        wheel.onTouchEvent(event(MotionEvent.ACTION_MOVE, 400 - itemHeight * 7 / 3));
        wheel.onTouchEvent(event(MotionEvent.ACTION_UP, 400 - itemHeight * 7 / 3));
        // The settling scroll runs from posted messages, so the main looper is idled for a second
        // to let it finish before the selection is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(7, wheel.getSelectedItemPosition());
        // Exactly one callback: the items scrolled past during the drag must not each report.
        assertEquals(1, settled.size());
        assertEquals(Integer.valueOf(7), settled.get(0));
    }
}
