package com.baidu.searchbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.baidu.browser.Browser;
import com.baidu.searchbox.ui.multiwindow.FromType;

/**
 * Page host returned by MainActivity.getMainContext(). It switches between home, browser, search
 * frame and multi-window, and takes forwarded lifecycle, key, permission and result callbacks.
 */
public interface MainPageHost {
    Activity getAndroidActivity();

    Browser getBrowser();

    void handleIntentForBrowser(Intent intent);

    void handleIntentFromPluginUnit(Intent intent);

    boolean isBrowser();

    boolean isHome();

    boolean isHomeInit();

    boolean isReplaceCurWindow();

    void notifyInitialUIReady();

    void onActivityResult(int i, int i2, Intent intent);

    boolean onKeyDown(int i, KeyEvent keyEvent);

    boolean onKeyUp(int i, KeyEvent keyEvent);

    void onRequestPermissionsResult(int i, String[] strArr, int[] iArr);

    void onWindowFocusChanged(boolean z);

    void release();

    void restoreState(Bundle bundle);

    void setVoiceViewScrolledUp();

    void switchToBrowser();

    void switchToHome(boolean z);

    void switchToHomeTab(boolean z);

    void switchToHomeTab(boolean z, boolean z2);

    void switchToMultiWindow(FromType fromType);

    void switchToSearchFrame(Intent intent);

    void finishBrowserState();

    void finishMultiWindow();

    void finishSearchFrame();
}
