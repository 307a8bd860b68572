/*
 * Runs on the splash thread to take the splash window off the WindowManager, then tear down that
 * thread, its handler and the views.
 */
package com.baidu.searchbox;

import android.content.Context;
import android.view.WindowManager;

class SplashRemoveTask implements Runnable {

    final SplashScreen owner;

    SplashRemoveTask(SplashScreen splashScreen) {
        owner = splashScreen;
    }

    @Override
    public void run() {
        if (owner.splashContainer != null) {
            owner.splashContainer.setBackgroundResource(0);
        }
        WindowManager wm = (WindowManager) owner.mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.removeViewImmediate(owner.splashContainer);
        // Quits the looper this task runs on; the fields are then nulled so a later show builds a
        // new thread, handler and views.
        owner.splashThread.quit();
        owner.splashThread = null;
        owner.splashHandler = null;
        owner.splashContainer = null;
        owner.loadingText = null;
        owner.splashImage = null;
    }

}
