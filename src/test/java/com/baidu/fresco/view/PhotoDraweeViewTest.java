/*
 * Before every test, setUp builds a fresh view, lays it out at 200x400 and shows a 100x100 picture
 * with scale limits 1 to 3. Its listeners copy their arguments into the scaleChange and tap
 * arrays, and the assertions read those arrays. Taps are synthesised as down/up pairs with
 * explicit timestamps, so a double tap depends on the gap between pairs rather than on real time.
 * The single-tap test advances the main looper past the double-tap timeout to let the pending tap
 * be delivered.
 */
package com.baidu.fresco.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.fresco.photo.OnPhotoTapListener;
import com.baidu.fresco.photo.OnScaleChangeListener;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Zooming and paging photos in the picture browser: taps, double taps, drags and pinches on a
 * PhotoDraweeView as a 200x400 view showing a 100x100 picture.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoDraweeViewTest {

    private PhotoDraweeView view;
    /**
     * Holds x, y and scale from the latest scale-change callback.
     */
    private final float[] scaleChange = new float[3];
    /**
     * Holds the view, x and y from the latest view tap. tap[0] stays null until a tap is reported.
     */
    private final Object[] tap = new Object[3];

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The check is needed because setUp runs before every test and the view needs Fresco to be
        // initialised.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(app);
        }
        view = new PhotoDraweeView(app);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 400);
        // The 100x100 picture is fitted to the 200-wide view as 200x200 and centred vertically in
        // the 400-high view, so its top is 100 and its bottom is 300.
        view.update(100, 100);
        view.setMinimumScale(1f);
        view.setMaximumScale(3f);
        view.setOnScaleChangeListener(new OnScaleChangeListener() {
            @Override
            public void onScaleChange(float x, float y, float scale) {
                scaleChange[0] = x;
                scaleChange[1] = y;
                scaleChange[2] = scale;
            }
        });
        view.setOnViewTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View v, float x, float y) {
                tap[0] = v;
                tap[1] = x;
                tap[2] = y;
            }
        });
    }

    private void touch(long downTime, long time, int action, float x, float y) {
        // The last argument is metaState 0. Each event is recycled after dispatch because obtain
        // takes it from a pool.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private void tapAt(long start, float x, float y) {
        touch(start, start, MotionEvent.ACTION_DOWN, x, y);
        // The up event comes 50 ms after the down, making a short press at one point.
        touch(start, start + 50, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void doubleTapZoomsToMaximumAroundThePointAndBack() {
        long now = SystemClock.uptimeMillis();
        tapAt(now, 100, 200);
        // The second pair starts 150 ms after the first, at the same point.
        tapAt(now + 150, 100, 200);
        assertEquals(3f, view.getScale(), 0.001f);
        assertEquals(3f, scaleChange[2], 0.001f);
        RectF rect = view.getDisplayRect();
        // The 200x200 fitted picture grows to 600x600 around the centre (100, 200).
        assertEquals(-200f, rect.left, 0.5f);
        // 200 * 3 = 600 wide, centred on x = 100, gives a left edge of 100 - 300 = -200.
        assertEquals(600f, rect.width(), 0.5f);

        // A second double tap on the zoomed picture, well after the first, returns it to the
        // minimum scale 1.
        tapAt(now + 1000, 100, 200);
        tapAt(now + 1150, 100, 200);
        assertEquals(1f, view.getScale(), 0.001f);
    }

    @Test
    public void singleTapReportsTheViewAndPointOnceNoSecondTapFollows() {
        long now = SystemClock.uptimeMillis();
        tapAt(now, 30, 40);
        // Nothing is reported yet, because a second tap could still follow.
        assertNull(tap[0]);
        shadowOf(Looper.getMainLooper()).idleFor(
                Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 10));
        assertSame(view, tap[0]);
        assertEquals(30f, (Float) tap[1], 0.001f);
        assertEquals(40f, (Float) tap[2], 0.001f);
    }

    @Test
    public void dragKeepsTheZoomedPictureOnScreenAndTheFittedOneCentred() {
        // At scale 1 the 200-wide picture fills the view's width, so an 80px drag is undone. Left
        // stays 0 and top stays 100.
        view.onDrag(80, 0);
        RectF fitted = view.getDisplayRect();
        assertEquals(0f, fitted.left, 0.5f);
        assertEquals(100f, fitted.top, 0.5f);

        view.setScale(3f, 100, 200);
        // At scale 3 the 600-wide picture moves only until its left edge reaches 0 or its right
        // edge reaches 200. Drags of plus or minus 10000 hit those two bounds.
        view.onDrag(10000, 0);
        RectF zoomed = view.getDisplayRect();
        assertEquals(0f, zoomed.left, 0.5f);
        view.onDrag(-10000, 0);
        assertEquals(200f, view.getDisplayRect().right, 0.5f);
    }

    @Test
    public void pinchIsClampedToTheLimits() {
        // 5 is above the maximum of 3, so setScale clamps it.
        view.setScale(5f);
        assertEquals(3f, view.getScale(), 0.001f);

        view.setScale(1f);
        // A pinch may go below the minimum: 1 * 0.8 = 0.8, which the listener also receives.
        // onScaleEnd then restores the minimum of 1.
        view.onScale(0.8f, 100, 200);
        assertEquals(0.8f, view.getScale(), 0.001f);
        assertEquals(0.8f, scaleChange[2], 0.001f);
        view.onScaleEnd();
        assertEquals(1f, view.getScale(), 0.001f);
    }
}
