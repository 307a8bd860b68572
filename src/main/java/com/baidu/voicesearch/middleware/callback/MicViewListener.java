/*
 * Callback that the controller forwards mic view window attachment and long presses to; it is set
 * through setMicViewListener and held only weakly.
 */
package com.baidu.voicesearch.middleware.callback;

public interface MicViewListener {
    void onMicViewAttachedToWindow();

    void onMicViewLongPress();
}
