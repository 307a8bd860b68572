/*
 * Runnable posted on the root view that refreshes the settings new-tip.
 */
package com.baidu.searchbox.personalcenter;

class SettingTipUpdateTask implements Runnable {
    final PersonalCenterState state;

    SettingTipUpdateTask(PersonalCenterState state) {
        this.state = state;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Removing queued copies of itself first makes repeated posts collapse into one update.
        this.state.mRoot.removeCallbacks(this);
        this.state.updateSettingNewsTip();
    }
}
