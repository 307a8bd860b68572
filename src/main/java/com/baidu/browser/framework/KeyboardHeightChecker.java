/*
 * Measures where the frame view's bottom edge sits on the screen. When the soft keyboard is judged
 * hidden, listening is on and that edge has moved down since the last check, the foreground web
 * app container is told the new position. The measured bottom is saved to mLastMesureBottomPosY on
 * every run, so each check compares against the previous run.
 */
package com.baidu.browser.framework;

import com.baidu.android.common.logging.Log;
import com.baidu.browser.lightapp.open.WebappAblityContainer;
import com.baidu.browser.lightapp.open.WebappContainerManager;

class KeyboardHeightChecker implements Runnable {
    
    final BdFrameView frameView;
    
    KeyboardHeightChecker(BdFrameView frameView) {
        this.frameView = frameView;
    }

    @Override
    public void run() {
        int[] screenLocation = new int[2];
        frameView.getLocationOnScreen(screenLocation);
        // The bottom is the screen y plus the height. For example, a top at 75 with height 1000
        // gives 1075, which passes the comparison against a previous value of 600.
        int bottomPosY = screenLocation[1] + frameView.getHeight();
        if (BdFrameView.DEBUG) {
            Log.d("BdFrameView", "height :" + frameView.getHeight());
            Log.d("BdFrameView", "screenLocation[y] :" + screenLocation[1]);
        }
        if (!frameView.isInputMethodShowed(frameView.getHeight())) {
            // 键盘收起，通知webapp
            if (frameView.mNeedListenKeyboard && bottomPosY > frameView.mLastMesureBottomPosY) {
                if (BdFrameView.DEBUG) {
                    Log.d("BdFrameView", "keyboard hide, call webapp");
                }
                WebappAblityContainer container =
                        WebappContainerManager.getInstance()
                        .getForegroundContainer();
                // With no foreground container, the change goes unreported, but the new position
                // is still saved below.
                if (container != null) {
                    container.onKeyboardPosChange(bottomPosY);
                }
            }
        }
        frameView.mLastMesureBottomPosY = bottomPosY;
    }

}
