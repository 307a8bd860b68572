package com.baidu.browser.motion;

/**
 * A container that takes part in the nested scrolling of the views inside it through its
 * {@link MotionEventConsumer}.
 */
public interface MotionEventConsumerProvider {

    MotionEventConsumer getMotionEventConsumer();
}
