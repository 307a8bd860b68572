package com.baidu.searchbox.qrcode.ui.widget;

/**
 * A view that turns its content when the device is rotated, so that icons and text stay upright
 * while the scanner stays in portrait.
 */
public interface RotateObserver {

    /** rotation is the device's turn from portrait in degrees: -90, 0 or 90. */
    void onRotationChanged(int rotation);

    /** True when the view should be animated from its old angle to the new one. */
    boolean needAnimation();
}
