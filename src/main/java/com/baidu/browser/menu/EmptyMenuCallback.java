/*
 * Does nothing for any BrowserMenuCallback call: each action method has an empty body, and each
 * query returns null, false or 0.
 */
package com.baidu.browser.menu;

public class EmptyMenuCallback implements BrowserMenuCallback {
    @Override // com.baidu.browser.menu.BrowserMenuCallback
    public void loadJavaScript(String script) {
    }

    @Override // com.baidu.browser.menu.BrowserMenuCallback
    public void fullScreenSwitchWithAnim(boolean isMutliWindowMode) {
    }

    @Override // com.baidu.browser.menu.BrowserMenuCallback
    public void dismissNightModePopupTips() {
    }

    @Override // com.baidu.browser.menu.BrowserMenuCallback
    public String getType() {
        // Type, URL and title all come back null, so code using this callback must cope with null
        // strings.
        return null;
    }

    @Override // com.baidu.browser.menu.BrowserMenuCallback
    public void nightModeSwitch(boolean isNight) {
    }

    @Override // com.baidu.browser.menu.BrowserMenuCallback
    public void switchToMultiWindow() {
    }

    @Override // com.baidu.browser.menu.BrowserMenuCallback
    public boolean isInLightAppWindow() {
        // Reports no light app window here, and 0 below for the multi-window count.
        return false;
    }

    @Override // com.baidu.browser.menu.BrowserMenuCallback
    public int getMultiWindowCount() {
        return 0;
    }

    @Override // com.baidu.browser.menu.BrowserMenuCallback
    public String getUrl() {
        return null;
    }

    @Override // com.baidu.browser.menu.BrowserMenuCallback
    public String getTitle() {
        return null;
    }
}
