package com.baidu.searchbox.push;

/** Constants of push messages. */
public final class PushConstants {
    private PushConstants() {
    }

    /**
     * Values of a message's switch flags (its "o2o" field): on opens the message's link in the
     * light browser instead of the main browser.
     */
    public static final class PushSwitchValues {
        public static final int SWITCH_ON = 1;

        private PushSwitchValues() {
        }
    }
}
