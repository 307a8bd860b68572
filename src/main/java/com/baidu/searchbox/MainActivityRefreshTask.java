/*
 * Runnable that calls showConfigFileWarning on the given MainActivity when it runs.
 */
package com.baidu.searchbox;

class MainActivityRefreshTask implements Runnable {
    final MainActivity activity;

    MainActivityRefreshTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.showConfigFileWarning();
    }
}
