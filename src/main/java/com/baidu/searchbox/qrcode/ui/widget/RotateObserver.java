package com.baidu.searchbox.qrcode.ui.widget;

/**
 * A view that turns its content when the device is rotated, so that icons and text stay upright
 * while the scanner stays in portrait.
 */
public interface RotateObserver {

    /** rotation is the device's rotation in degrees: 0, 90, 180 or 270. */
    void onRotationChanged(int rotation);
}
