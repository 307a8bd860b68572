/*
 * Sets categoryGridOuter to GONE (8); HideViewAnimationListener posts it when its animation ends.
 */
package com.baidu.searchbox.discovery.novel;

class HideViewRunnable implements Runnable {
    final HideViewAnimationListener owner;

    HideViewRunnable(HideViewAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.categoryGridOuter.setVisibility(8);
    }
}
