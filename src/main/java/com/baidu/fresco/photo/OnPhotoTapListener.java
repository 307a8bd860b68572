package com.baidu.fresco.photo;

import android.view.View;

/**
 * Told of a single tap on a PhotoDraweeView, at view coordinates (x, y).
 */
public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
