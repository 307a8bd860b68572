package com.baidu.searchbox.qrcode.image.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.baidu.searchbox.qrcode.image.ui.edge.Edge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Cropping a picture: the crop window starts on the whole picture (or at the asked ratio), a
 * dragged corner resizes it and a dragged middle moves it, never past the picture and never below
 * the smallest size.
 */
@RunWith(RobolectricTestRunner.class)
public class CropOverlayViewTest {

    private final Rect[] changed = new Rect[1];

    private CropOverlayView overlay(boolean fixed, int x, int y) {
        CropOverlayView view = new CropOverlayView(RuntimeEnvironment.getApplication());
        view.setInitialAttributeValues(0, fixed, x, y);
        view.setOnCropWindowChangedListener(new CropOverlayView.OnCropWindowChangedListener() {
            @Override
            public void onCropWindowChanged(Rect realRect) {
                changed[0] = realRect;
            }
        });
        view.setBitmapRect(new Rect(0, 100, 400, 500));
        return view;
    }

    private static void drag(CropOverlayView view, float fromX, float fromY, float toX, float toY) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void cornerResizesAndMiddleMovesInsideThePicture() {
        CropOverlayView view = overlay(false, 1, 1);
        assertEquals(new Rect(0, 100, 400, 500), changed[0]);

        drag(view, 0, 100, 100, 150);
        assertEquals(new Rect(100, 150, 400, 500), changed[0]);

        // Moving the window past the picture's bottom right stops it at the edge, keeping its size.
        drag(view, 250, 325, 600, 900);
        assertEquals(new Rect(100, 150, 400, 500), changed[0]);
        drag(view, 250, 325, 150, 325);
        assertEquals(new Rect(0, 150, 300, 500), changed[0]);

        // A corner dragged across the window stops at the smallest size.
        float min = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density * 48;
        drag(view, 300, 500, -200, -200);
        assertTrue(Edge.getWidth() >= min - 1 && Edge.getHeight() >= min - 1);
    }

    @Test
    public void fixedRatioWindowKeepsItsShape() {
        CropOverlayView view = overlay(true, 2, 1);
        // The largest 2:1 window, centred on the 400 x 400 picture.
        assertEquals(new Rect(0, 200, 400, 400), changed[0]);

        drag(view, 400, 400, 300, 400);
        assertEquals(2f, Edge.getWidth() / Edge.getHeight(), 0.01f);
        assertTrue(Edge.TOP.getCoordinate() >= 100 && Edge.BOTTOM.getCoordinate() <= 500);
    }
}
