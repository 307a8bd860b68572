/*
 * Button handler that runs ServiceInitializer's phase-two initialization with the panel's context,
 * on the thread that delivers the click.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

import com.baidu.searchbox.startup.ServiceInitializer;

class SecondaryActionClickListener implements View.OnClickListener {
    final DebugFeaturesPanel panel;

    SecondaryActionClickListener(DebugFeaturesPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        ServiceInitializer.initPhaseTwo(panel.mContext);
    }
}
