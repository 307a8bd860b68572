/*
 * Hides the splash screen through the application, but only when the application implements
 * SplashScreen.SplashHost.
 */
package com.baidu.searchbox;

import android.app.Application;

class ApplicationInitTask implements Runnable {
    final MainActivity activity;

    ApplicationInitTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        Application application = this.activity.getApplication();
        // For any other application type, run does nothing.
        if (application instanceof SplashScreen.SplashHost) {
            ((SplashScreen.SplashHost) application).getOwner().hideSplash();
        }
    }
}
