/*
 * Runnable posted to the front of the splash handler queue; it builds and shows the splash window
 * with the loading string resource as its label.
 */
package com.baidu.searchbox;

class SplashShowTask implements Runnable {

    final SplashScreen owner;

    SplashShowTask(SplashScreen splashScreen) {
        owner = splashScreen;
    }

    @Override
    public void run() {
        owner.showSplash(owner.mContext.getResources().getText(R.string.splash_loading).toString());
    }

}
