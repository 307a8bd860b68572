/*
 * Single callback that receives a gravity code and an animation duration for moving the mic
 * layout.
 */
package com.baidu.voicesearch.middleware.callback;

/**
 * 语音麦克风布局改变接口
 */
public interface MicLayoutListener {
    void updateLayout(int gravity, long duration);
}
