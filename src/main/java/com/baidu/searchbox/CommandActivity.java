/*
 * Shows a native page with bottom navigation that reports its attached state to BrowserScripts
 * once its window is attached. It also supplies fixed toolbar and menu style codes to the parent
 * class.
 */
package com.baidu.searchbox;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.browser.BrowserScripts;
import com.baidu.searchbox.lightbrowser.NativeBottomNavigationActivity;
import com.baidu.searchbox.util.DebugUtils;

public class CommandActivity extends NativeBottomNavigationActivity {

    private final static boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    private final static String TAG = "CommandActivity";

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (DEBUG) {
            Log.d(TAG, DebugUtils.getClassFileLineMethod(getClass().getSimpleName()));
        }
        // The state code 2 is passed as is; the parent and BrowserScripts give it its meaning.
        BrowserScripts.notifyActivityState(this, 2);
    }

    @Override
    protected int getToolBarStyle() {
        return 3;
    }

    @Override
    protected int getToolBarMenuStyle() {
        return 5;
    }

}
