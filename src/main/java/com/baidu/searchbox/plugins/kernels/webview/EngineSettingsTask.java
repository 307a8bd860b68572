/*
 * Reads two boolean preferences, both defaulting to true, and applies them to BdWebSettings: one
 * switches engine statistics upload, the other SPDY NPN; debug builds log each value.
 */
package com.baidu.searchbox.plugins.kernels.webview;

import com.baidu.android.common.logging.Log;
import com.baidu.browser.sailor.webkit.BdWebSettings;
import com.baidu.searchbox.plugins.BasePlugin;
import com.baidu.searchbox.util.PreferenceUtils;

final class EngineSettingsTask implements Runnable {

    @Override
    public void run() {
        // Nothing is read or applied until the webkit kernel is loaded, so this task is a no-op if
        // run too early.
        if (!WebkitKernelPlugin.isWebkitLoaded()) {
            return;
        }
        boolean useErrorInfoUpload = PreferenceUtils.getBoolean("zeus_errorinfo_upload_switch", true);
        if (BasePlugin.DEBUG) {
            Log.d("WebkitKernelPlugin", "use useErrorInfoUpload" + useErrorInfoUpload);
        }
        BdWebSettings.setEnableEngineStat(useErrorInfoUpload);
        boolean useSpdy3 = PreferenceUtils.getBoolean("zeus_spdy3_switch", true);
        if (BasePlugin.DEBUG) {
            Log.d("WebkitKernelPlugin", "use spyd3.1" + useSpdy3);
        }
        BdWebSettings.setSpdyNPNEnabled(useSpdy3);
    }
}
