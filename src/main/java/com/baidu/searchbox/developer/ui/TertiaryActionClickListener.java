/*
 * Button handler that runs ServiceInitializer's phase-three initialization with the panel's
 * context, on the thread that delivers the click.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

import com.baidu.searchbox.startup.ServiceInitializer;

class TertiaryActionClickListener implements View.OnClickListener {
    final DebugFeaturesPanel panel;

    TertiaryActionClickListener(DebugFeaturesPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        ServiceInitializer.initPhaseThree(panel.mContext);
    }
}
