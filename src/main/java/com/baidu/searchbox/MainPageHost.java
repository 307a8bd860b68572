/*
 * Contract for the main page container behind MainActivity. It switches among home, browser,
 * multi-window and search-frame states, and forwards activity callbacks such as key, result,
 * permission and focus events. BrowserWindowRefreshTask reaches it through getMainContext and
 * reads getBrowser.
 */
package com.baidu.searchbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.baidu.browser.Browser;
import com.baidu.searchbox.ui.multiwindow.FromType;

public interface MainPageHost {
    Activity getAndroidActivity();

    /**
     * Callers in this code null-check the result before using it.
     */
    Browser getBrowser();

    void handleIntentForBrowser(Intent intent);

    void handleIntentFromPluginUnit(Intent intent);

    boolean isBrowser();

    boolean isHome();

    boolean isHomeInit();

    boolean isReplaceCurWindow();

    void notifyInitialUIReady();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onWindowFocusChanged(boolean hasFocus);

    void release();

    void restoreState(Bundle bundle);

    void setVoiceViewScrolledUp();

    void switchToBrowser();

    void switchToHome(boolean animated);

    void switchToHomeTab(boolean animated);

    /**
     * Overload of switchToHomeTab that adds the needBackToTop choice.
     */
    void switchToHomeTab(boolean animated, boolean needBackToTop);

    void switchToMultiWindow(FromType fromType);

    void switchToSearchFrame(Intent intent);

    void finishBrowserState();

    void finishMultiWindow();

    void finishSearchFrame();
}
