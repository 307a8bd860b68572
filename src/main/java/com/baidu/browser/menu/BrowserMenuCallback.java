package com.baidu.browser.menu;

/**
 * What the menu's item handlers ask of the page that shows the menu: its url, title and type,
 * and the browser actions that the items start.
 */
public interface BrowserMenuCallback {

    void loadJavaScript(String script);

    void fullScreenSwitchWithAnim(boolean isMutliWindowMode);

    void dismissNightModePopupTips();

    String getType();

    void nightModeSwitch(boolean isNight);

    void switchToMultiWindow();

    boolean isInLightAppWindow();

    int getMultiWindowCount();

    String getUrl();

    String getTitle();
}
