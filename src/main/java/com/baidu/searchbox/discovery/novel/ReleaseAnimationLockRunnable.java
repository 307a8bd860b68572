/*
 * Clears tagGridHiding, one of the flags that make ExploreItemClickListener ignore taps, 100 ms
 * after an animation ends.
 */
package com.baidu.searchbox.discovery.novel;

class ReleaseAnimationLockRunnable implements Runnable {
    final ReleaseAnimationLockListener owner;

    ReleaseAnimationLockRunnable(ReleaseAnimationLockListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.tagGridHiding = false;
    }
}
