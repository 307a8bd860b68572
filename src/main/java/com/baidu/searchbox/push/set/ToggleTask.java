/*
 * Runnable that calls showProgress on the star group settings page with a flag fixed at
 * construction.
 */
package com.baidu.searchbox.push.set;

class ToggleTask implements Runnable {

    final StarGroupSettingState owner;

    final boolean enabled;

    ToggleTask(StarGroupSettingState owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        owner.showProgress(enabled);
    }

}
