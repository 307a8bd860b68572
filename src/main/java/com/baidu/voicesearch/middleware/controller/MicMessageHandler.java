package com.baidu.voicesearch.middleware.controller;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the bus messages a mic button reacts to: 1556, the Bluetooth headset state changed
 * (the button redraws its icon), and 1543, new skin templates are ready (the skin is reloaded).
 */
class MicMessageHandler extends Handler {
    final BaseMicController controller;

    MicMessageHandler(BaseMicController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1556:
                controller.refreshMicView();
                break;
            case 1543:
                controller.reloadSkin();
                break;
            default:
                break;
        }
    }
}
