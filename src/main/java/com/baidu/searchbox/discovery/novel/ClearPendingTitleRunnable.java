/*
 * Clears tagGridShowing 100 ms after a title animation ends, which lets explore item clicks
 * through again.
 */
package com.baidu.searchbox.discovery.novel;

class ClearPendingTitleRunnable implements Runnable {
    final TitleAnimationEndListener owner;

    ClearPendingTitleRunnable(TitleAnimationEndListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.tagGridShowing = false;
    }
}
