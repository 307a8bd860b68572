/*
 * Click listener that calls ServiceInitializer.initPhaseTwo with the owning activity on every
 * click of the view it is bound to.
 */
package com.baidu.searchbox.developer;

import android.view.View;

import com.baidu.searchbox.startup.ServiceInitializer;

class DebugActionTwoClickListener implements View.OnClickListener {

    final DebugPluginThirdActivity activity;

    DebugActionTwoClickListener(DebugPluginThirdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ServiceInitializer.initPhaseTwo(activity);
    }
}
