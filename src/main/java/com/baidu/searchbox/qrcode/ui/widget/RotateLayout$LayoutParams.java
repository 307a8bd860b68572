package com.baidu.searchbox.qrcode.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * LayoutParams associated with {@link RotateLayout}.
 */
public class RotateLayout$LayoutParams extends ViewGroup.LayoutParams {

    /**
     * Rotation angle of the child in degrees.
     */
    public int angle;

    /**
     * Creates a new set of layout parameters with the specified width and
     * height.
     *
     * @param width the width, either {@link #WRAP_CONTENT},
     *        {@link #MATCH_PARENT}, or a fixed size in pixels
     * @param height the height, either {@link #WRAP_CONTENT},
     *        {@link #MATCH_PARENT}, or a fixed size in pixels
     */
    public RotateLayout$LayoutParams(int width, int height) {
        super(width, height);
    }

    /**
     * Copy constructor. Clones the width and height of the source.
     *
     * @param source The layout params to copy from.
     */
    public RotateLayout$LayoutParams(ViewGroup.LayoutParams source) {
        // Copies only width and height; angle starts at 0 even when the source is a
        // RotateLayout$LayoutParams.
        super(source);
    }

    public RotateLayout$LayoutParams(Context c, AttributeSet attrs) {
        // angle is not read from attrs and stays 0 until set in code.
        super(c, attrs);
    }
}
