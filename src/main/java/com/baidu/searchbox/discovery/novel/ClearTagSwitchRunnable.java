/*
 * Clears the activity's hideAnimationPending flag, one of four flags that block explore item
 * clicks.
 */
package com.baidu.searchbox.discovery.novel;

class ClearTagSwitchRunnable implements Runnable {
    final TagSwitchController owner;

    ClearTagSwitchRunnable(TagSwitchController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.hideAnimationPending = false;
    }
}
