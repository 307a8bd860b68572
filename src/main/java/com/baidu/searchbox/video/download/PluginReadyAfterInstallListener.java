/*
 * Load callback for the post-install path; it reaches the activity and item through its parent
 * PluginInstallListener, plays the item when ready and ignores failures.
 */
package com.baidu.searchbox.video.download;

import com.baidu.searchbox.video.play.VideoPlayUtil;

class PluginReadyAfterInstallListener implements VideoPlayUtil.PluginLoadCallback {
    final PluginInstallListener parent;

    PluginReadyAfterInstallListener(PluginInstallListener parent) {
        this.parent = parent;
    }

    @Override
    public void onPluginReady() {
        parent.activity.playVideo(parent.item);
    }

    @Override
    public void onPluginLoadFailed() {
    }
}
