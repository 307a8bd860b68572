package com.baidu.searchbox.discovery.picture.widget;

import android.graphics.PointF;

import java.io.Serializable;

/**
 * A serialisable snapshot of the scale, center and orientation of a {@link HugePhotoDraweeView}.
 */
public class ImageViewState implements Serializable {

    private float   scale;
    /**
     * The center is kept as two floats because PointF is not Serializable.
     */
    private float   centerX;
    private float   centerY;
    private int orientation;

    /**
     * Create a new instance with a scale, center, and orientation.
     * @param scale the photo scale.
     * @param center the center point in the photo.
     * @param orientation the photo orientation.
     */
    public ImageViewState(float scale, PointF center, int orientation) {
        // center must not be null.
        this.scale = scale;
        this.centerX = center.x;
        this.centerY = center.y;
        this.orientation = orientation;
    }

    public float getScale() {
        return scale;
    }

    public PointF getCenter() {
        // Returns a new PointF each call, so callers cannot change the stored center.
        return new PointF(this.centerX, this.centerY);
    }

    public int getOrientation() {
        return orientation;
    }

}
