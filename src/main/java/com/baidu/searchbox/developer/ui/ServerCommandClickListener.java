package com.baidu.searchbox.developer.ui;

import android.view.View;

import com.baidu.searchbox.BaseActivity;

/**
 * "调用ServerCommandGrabber": runs the server command grabber once, as the about-settings page does.
 */
class ServerCommandClickListener implements View.OnClickListener {
    final DebugFeaturesPanel panel;

    ServerCommandClickListener(DebugFeaturesPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        BaseActivity.grabberServerCommand(false);
    }
}
