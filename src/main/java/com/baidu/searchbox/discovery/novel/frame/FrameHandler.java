/*
 * Routes messages posted to the frame's handler. Only message 1002, which InputResultReceiver
 * sends with the result code in arg1, reaches the frame; every other message is ignored.
 */
package com.baidu.searchbox.discovery.novel.frame;

import android.os.Handler;
import android.os.Message;

class FrameHandler extends Handler {

    final NovelSearchFrame searchFrame;

    FrameHandler(NovelSearchFrame searchFrame) {
        this.searchFrame = searchFrame;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            // Input method result; arg1 holds the result code
            case 1002:
                searchFrame.handleInputResult(msg.arg1);
                break;
            default :
                break;
        }
    }
}
