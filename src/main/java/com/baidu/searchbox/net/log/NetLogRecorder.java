/*
 * Reports request timings under module id "128" when the net_log switch is on, or in debug builds
 * also when the developer HTTP statistics toggle is on.
 */
package com.baidu.searchbox.net.log;

import com.baidu.searchbox.abtest.ABTestManager;
import com.baidu.searchbox.developer.ui.DebugFeaturesLayout;

public class NetLogRecorder extends RequestRecorder {
    @Override
    protected boolean isEnabled() {
        boolean enabled = ABTestManager.getInstance().getSwitch("net_log", false);
        if (DEBUG) {
            enabled = enabled || DebugFeaturesLayout.isHttpStatisticEnabled();
        }
        return enabled;
    }

    @Override
    protected String getModuleId() {
        return "128";
    }
}
