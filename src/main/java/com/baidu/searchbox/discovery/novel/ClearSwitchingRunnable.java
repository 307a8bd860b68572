/*
 * Clears showAnimationPending 100 ms after HideViewAnimationListener's animation ends, so item
 * clicks pass again.
 */
package com.baidu.searchbox.discovery.novel;

class ClearSwitchingRunnable implements Runnable {
    final HideViewAnimationListener owner;

    ClearSwitchingRunnable(HideViewAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.showAnimationPending = false;
    }
}
