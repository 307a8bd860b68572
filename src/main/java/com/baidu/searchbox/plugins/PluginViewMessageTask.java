/*
 * Runnable that resolves a string resource and shows the plugin view's installing dialog with that
 * text and the keepVisible flag.
 */
package com.baidu.searchbox.plugins;

import android.support.v4.app.FragmentActivity;

final class PluginViewMessageTask implements Runnable {

    final PluginView pluginView;

    final boolean keepVisible;

    final int messageResId;

    final FragmentActivity activity;

    PluginViewMessageTask(PluginView pluginView, boolean keepVisible, int messageResId,
                          FragmentActivity hostActivity) {
        this.pluginView = pluginView;
        this.keepVisible = keepVisible;
        this.messageResId = messageResId;
        this.activity = hostActivity;
    }

    @Override
    public void run() {
        String message;
        // A resource id of 0 means no message. getString(0) would throw
        // Resources.NotFoundException, so an empty string is used instead.
        if (messageResId == 0) {
            message = "";
        } else {
            message = activity.getString(messageResId);
        }
        pluginView.showInstallingDialog2(keepVisible, message);
    }
}
