package com.baidu.fresco.photo;

/**
 * Told when a PhotoDraweeView's zoom changes by the factor scale around (x, y).
 */
public interface OnScaleChangeListener {
    void onScaleChange(float x, float y, float scale);
}
