package com.baidu.searchbox.qrcode.image.ui.edge;

import android.graphics.Rect;

/**
 * The four sides of the crop window. Each side holds its coordinate (x for LEFT and RIGHT, y for
 * TOP and BOTTOM) in the crop view's pixels; there is one crop window on screen at a time.
 */
public enum Edge {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM;

    private float coordinate;

    public float getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(float coordinate) {
        this.coordinate = coordinate;
    }

    /** Moves the side by distance. */
    public void offset(float distance) {
        coordinate += distance;
    }

    /** The crop window's width. */
    public static float getWidth() {
        return RIGHT.coordinate - LEFT.coordinate;
    }

    /** The crop window's height. */
    public static float getHeight() {
        return BOTTOM.coordinate - TOP.coordinate;
    }

    /**
     * Moves the side to the touch point (x for LEFT and RIGHT, y for TOP and BOTTOM), kept inside
     * imageRect and keeping the window at least minCropWindowSize across; with a wide aspectRatio
     * (width / height) the minimum width grows with it, with a tall one the minimum height.
     */
    public void adjustCoordinate(float x, float y, Rect imageRect, float minCropWindowSize, float aspectRatio) {
        float minWidth = minCropWindowSize * Math.max(1f, aspectRatio);
        float minHeight = aspectRatio > 0 ? minCropWindowSize * Math.max(1f, 1f / aspectRatio) : minCropWindowSize;
        switch (this) {
            case LEFT:
                coordinate = Math.max(imageRect.left, Math.min(x, RIGHT.coordinate - minWidth));
                break;
            case RIGHT:
                coordinate = Math.min(imageRect.right, Math.max(x, LEFT.coordinate + minWidth));
                break;
            case TOP:
                coordinate = Math.max(imageRect.top, Math.min(y, BOTTOM.coordinate - minHeight));
                break;
            default:
                coordinate = Math.min(imageRect.bottom, Math.max(y, TOP.coordinate + minHeight));
                break;
        }
    }

    /** Places the side so that the window has aspectRatio (width / height), the other sides staying. */
    public void adjustCoordinate(float aspectRatio) {
        if (aspectRatio <= 0) {
            return;
        }
        switch (this) {
            case LEFT:
                coordinate = RIGHT.coordinate - getHeight() * aspectRatio;
                break;
            case RIGHT:
                coordinate = LEFT.coordinate + getHeight() * aspectRatio;
                break;
            case TOP:
                coordinate = BOTTOM.coordinate - getWidth() / aspectRatio;
                break;
            default:
                coordinate = TOP.coordinate + getWidth() / aspectRatio;
                break;
        }
    }

    /**
     * True when the side lies beyond rect's matching side. margin, the window's minimum size, is
     * what the window keeps whatever its position, so it plays no part here.
     */
    public boolean isOutsideMargin(Rect rect, float margin) {
        switch (this) {
            case LEFT:
                return coordinate < rect.left;
            case RIGHT:
                return coordinate > rect.right;
            case TOP:
                return coordinate < rect.top;
            default:
                return coordinate > rect.bottom;
        }
    }

    /** Moves the side onto rect's matching side; returns how far it moved. */
    public float snapToRect(Rect rect) {
        float old = coordinate;
        switch (this) {
            case LEFT:
                coordinate = rect.left;
                break;
            case RIGHT:
                coordinate = rect.right;
                break;
            case TOP:
                coordinate = rect.top;
                break;
            default:
                coordinate = rect.bottom;
                break;
        }
        return coordinate - old;
    }
}
