/*
 * Runnable that starts the star group join on the UI thread once login has taken effect.
 */
package com.baidu.searchbox.sociality.star.activity;

class InvokeGroupTask implements Runnable {
    final StarHomePageActivity holder;

    InvokeGroupTask(StarHomePageActivity holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.invokeStarGroup();
    }
}
