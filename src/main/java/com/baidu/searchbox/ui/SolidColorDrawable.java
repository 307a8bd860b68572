package com.baidu.searchbox.ui;

import android.graphics.drawable.ColorDrawable;

/** A drawable that fills its bounds with one color, given as an RGB or ARGB int. */
public class SolidColorDrawable extends ColorDrawable {

    /** A color without alpha bits, such as 0xF5F5F5, is taken as opaque. */
    public SolidColorDrawable(int color) {
        super((color & 0xFF000000) == 0 ? (color | 0xFF000000) : color);
    }
}
