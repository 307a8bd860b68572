/*
 * Runnable posted with a delay that calls hideSplash, serving as the timeout that ends the splash
 * window.
 */
package com.baidu.searchbox;

class SplashHideTask implements Runnable {

    final SplashScreen owner;

    SplashHideTask(SplashScreen splashScreen) {
        owner = splashScreen;
    }

    @Override
    public void run() {
        owner.hideSplash();
    }

}
