/*
 * Runnable that measures the framework view's bottom edge on screen and tells the foreground web
 * app container when the keyboard appears to have closed. It compares the new bottom with the one
 * saved on the previous run in the view's mLastMesureBottomPosY. It then always stores the new
 * value.
 */
package com.baidu.searchbox.lightbrowser;

import android.util.Log;

import com.baidu.browser.lightapp.open.WebappAblityContainer;
import com.baidu.browser.lightapp.open.WebappContainerManager;

class FrameWorkKeyboardChecker implements Runnable {
    final LightBrowserFrameWorkView frameWorkView;

    FrameWorkKeyboardChecker(LightBrowserFrameWorkView frameWorkView) {
        this.frameWorkView = frameWorkView;
    }

    @Override
    public void run() {
        int[] screenLocation = new int[2];
        frameWorkView.getLocationOnScreen(screenLocation);
        // Bottom edge in screen coordinates: a view at y 200 with height 1000 gives 1200.
        int bottomPosY = screenLocation[1] + frameWorkView.getHeight();
        if (LightBrowserFrameWorkView.DEBUG) {
            Log.d("LightBrowserView", "height :" + frameWorkView.getHeight());
            Log.d("LightBrowserView", "screenLocation[y] :" + screenLocation[1]);
        }
        // The view's bottom moved down while no input method is shown: the keyboard was hidden
        if (!frameWorkView.isInputMethodShowed(frameWorkView.getHeight()) && frameWorkView.mNeedListenKeyboard
                && bottomPosY > frameWorkView.mLastMesureBottomPosY) {
            if (LightBrowserFrameWorkView.DEBUG) {
                Log.d("LightBrowserView", "keyboard hide, call webapp");
            }
            WebappAblityContainer container = WebappContainerManager.getInstance().getForegroundContainer();
            if (container != null) {
                // The container receives the new bottom position; with no foreground container
                // nothing is sent.
                container.onKeyboardPosChange(bottomPosY);
            }
        }
        // Saved on every run, whether or not the container was notified, so the next run compares
        // against this measurement.
        frameWorkView.mLastMesureBottomPosY = bottomPosY;
    }
}
