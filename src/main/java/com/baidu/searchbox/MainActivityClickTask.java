/*
 * Posted by MainActivityClickListener on a click. It calls startMainFlow(null) on the activity
 * reached through owner.
 */
package com.baidu.searchbox;

class MainActivityClickTask implements Runnable {
    final MainActivityClickListener owner;

    MainActivityClickTask(MainActivityClickListener mainActivityClickListener) {
        this.owner = mainActivityClickListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.owner.activity.startMainFlow(null);
    }
}
