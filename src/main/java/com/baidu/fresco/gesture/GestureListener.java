package com.baidu.fresco.gesture;

/**
 * Receives the drag, fling and pinch gestures that TouchScaleDetector recognises.
 */
public interface GestureListener {

    /** A drag by (dx, dy) pixels since the last call. */
    void onDrag(float dx, float dy);

    /** A fling released at (startX, startY); velocities are negated pixels per second. */
    void onFling(float startX, float startY, float velocityX, float velocityY);

    /** A pinch step by scaleFactor around (focusX, focusY). */
    void onScale(float scaleFactor, float focusX, float focusY);

    /** The pinch ended. */
    void onScaleEnd();
}
