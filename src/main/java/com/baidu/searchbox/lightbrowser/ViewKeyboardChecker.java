/*
 * Runnable that measures the light browser view's bottom edge on screen and notifies the
 * foreground web app container when the keyboard seems to have closed. Each run compares the new
 * bottom with the previous one stored in mLastMesureBottomPosY and then overwrites it.
 */
package com.baidu.searchbox.lightbrowser;

import android.util.Log;

import com.baidu.browser.lightapp.open.WebappAblityContainer;
import com.baidu.browser.lightapp.open.WebappContainerManager;

class ViewKeyboardChecker implements Runnable {
    final LightBrowserView lightBrowserView;

    ViewKeyboardChecker(LightBrowserView lightBrowserView) {
        this.lightBrowserView = lightBrowserView;
    }

    @Override
    public void run() {
        int[] screenLocation = new int[2];
        lightBrowserView.getLocationOnScreen(screenLocation);
        // For a view at screen y 150 with height 900, the bottom is 1050. A later reading of 1600,
        // with no input method shown and listening enabled, triggers the notification.
        int bottomPosY = screenLocation[1] + lightBrowserView.getHeight();
        if (LightBrowserView.DEBUG) {
            Log.d("LightBrowserView", "height :" + lightBrowserView.getHeight());
            Log.d("LightBrowserView", "screenLocation[y] :" + screenLocation[1]);
        }
        // The view's bottom moved down while no input method is shown: the keyboard was hidden
        if (!lightBrowserView.isInputMethodShowed(lightBrowserView.getHeight()) && lightBrowserView.mNeedListenKeyboard
                && bottomPosY > lightBrowserView.mLastMesureBottomPosY) {
            if (LightBrowserView.DEBUG) {
                Log.d("LightBrowserView", "keyboard hide, call webapp");
            }
            WebappAblityContainer container = WebappContainerManager.getInstance().getForegroundContainer();
            if (container != null) {
                // The container receives the new bottom position; with no foreground container
                // nothing is sent.
                container.onKeyboardPosChange(bottomPosY);
            }
        }
        // Stored on every run, so only a downward move since the last measurement counts.
        lightBrowserView.mLastMesureBottomPosY = bottomPosY;
    }
}
