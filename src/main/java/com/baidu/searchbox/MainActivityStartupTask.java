/*
 * Runnable that sends the given MainActivity to its home view with switchToHome.
 */
package com.baidu.searchbox;

class MainActivityStartupTask implements Runnable {
    final MainActivity activity;

    MainActivityStartupTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.switchToHome();
    }
}
