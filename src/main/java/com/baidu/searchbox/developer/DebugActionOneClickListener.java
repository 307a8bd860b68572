/*
 * Click listener that calls ServiceInitializer.initPhaseOne with the owning activity on every
 * click of the view it is bound to.
 */
package com.baidu.searchbox.developer;

import android.view.View;

import com.baidu.searchbox.startup.ServiceInitializer;

class DebugActionOneClickListener implements View.OnClickListener {

    final DebugPluginThirdActivity activity;

    DebugActionOneClickListener(DebugPluginThirdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ServiceInitializer.initPhaseOne(activity);
    }
}
