package com.baidu.voicesearch.middleware.controller;

import com.baidu.voicesearch.middleware.callback.MicViewListener;

/**
 * Mic view listener used while the host has set none: every event is ignored.
 */
class NoOpMicViewListener implements MicViewListener {
    final BaseMicController controller;

    NoOpMicViewListener(BaseMicController controller) {
        this.controller = controller;
    }

    @Override
    public void onMicViewAttachedToWindow() {
    }

    @Override
    public void onMicViewLongPress() {
    }
}
