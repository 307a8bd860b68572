/*
 * Button handler that runs ServiceInitializer's phase-one initialization with the panel's context,
 * on the thread that delivers the click.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

import com.baidu.searchbox.startup.ServiceInitializer;

class PrimaryActionClickListener implements View.OnClickListener {
    final DebugFeaturesPanel panel;

    PrimaryActionClickListener(DebugFeaturesPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        ServiceInitializer.initPhaseOne(panel.mContext);
    }
}
