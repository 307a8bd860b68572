/*
 * Answers the config layer's A/B query: only key "TCBOX_HOST" of test "scop_abtest" is enabled,
 * while the "tcbox_https" switch is on (default true).
 */
package com.baidu.searchbox;

import com.baidu.searchbox.abtest.ABTestManager;
import com.baidu.searchbox.config.SearchBoxConfig;

final class AbTestSwitchChecker implements SearchBoxConfig.AbTestProvider {
    AbTestSwitchChecker() {
    }

    @Override
    public boolean isAbTestEnabled(String abTestName, String abTestKey) {
        return "scop_abtest".equals(abTestName) && "TCBOX_HOST".equals(abTestKey) && ABTestManager.getInstance().getSwitch("tcbox_https", true);
    }
}
