/*
 * Posts an AnswerUiNodeMessage for the browser menu item node when run; run doesn't use the stored
 * frame view.
 */
package com.baidu.browser.framework;

import com.baidu.searchbox.newtips.message.AnswerUiNodeMessage;
import com.baidu.searchbox.newtips.type.NewTipsNodeID;

class NewTipsRunnable implements Runnable {
    
    final BdFrameView frameView;
    
    NewTipsRunnable(BdFrameView frameView) {
        this.frameView = frameView;
    }

    @Override
    public void run() {
        AnswerUiNodeMessage.post(NewTipsNodeID.BrowserMenuItem);
    }
}
