/*
 * Implements MicEventHandler with empty methods; its two queries return false, so callers see no
 * recording running and an unconsumed back press.
 */
package com.baidu.voicesearch.middleware.controller;

import com.baidu.voicesearch.middleware.callback.MicEventHandler;

import java.util.HashMap;

/**
 * Event handler used once the host's handler is gone: every event is ignored.
 */
class NoOpMicCallback implements MicEventHandler {
    final BaseMicController controller;

    NoOpMicCallback(BaseMicController controller) {
        this.controller = controller;
    }

    @Override
    public void bindController(BaseMicController controller) {
    }

    @Override
    public boolean isRecording() {
        // Always false, whatever was pressed or recorded before.
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onHostAttached() {
    }

    @Override
    public void onHostDetached() {
    }

    @Override
    public void recordPressTime(long pressTime) {
    }

    @Override
    public void reportEvent(String eventType, String action, HashMap<String, String> paramsMap) {
    }

    @Override
    public void setVisibility(int visibility) {
    }
}
