/*
 * Runs the SDK application's onCreate when executed; NuomiHomeState starts it on a new thread so
 * this start-up work runs off the calling thread.
 */
package com.baidu.bainuosdk.nuomi;

import com.baidu.bainuosdk.local.NuomiApplication;

class AppInitRunnable implements Runnable {
    final NuomiHomeState homeState;
    final NuomiApplication application;

    AppInitRunnable(NuomiHomeState state, NuomiApplication application) {
        this.homeState = state;
        this.application = application;
    }

    @Override
    public void run() {
        application.onCreate();
    }
}
