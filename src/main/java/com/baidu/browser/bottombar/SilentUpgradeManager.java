package com.baidu.browser.bottombar;

import com.baidu.ResultCallback;

/**
 * Applies the night or normal theme to a tool bar once the frame answers the night-mode query.
 */
class SilentUpgradeManager implements ResultCallback {

    final CommonToolBar toolBar;

    SilentUpgradeManager(CommonToolBar toolBar) {
        this.toolBar = toolBar;
    }

    /**
     * The night theme needs code 0, a Boolean true answer and a bar with night enabled.
     */
    @Override
    public void onResult(int code, Object result) {
        if (code == 0 && result instanceof Boolean && (Boolean) result && toolBar.nightEnable) {
            toolBar.applyNightTheme();
        } else {
            toolBar.applyNormalTheme();
        }
    }
}
