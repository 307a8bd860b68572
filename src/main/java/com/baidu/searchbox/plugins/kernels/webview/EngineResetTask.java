/*
 * Switches the web engine with BWebKitFactory.setEngine(0) and, only if that succeeds, removes and
 * destroys the current engine, saves settings, logs a statistics event, turns off image
 * compression, no-image mode and night mode, then restarts the application.
 */
package com.baidu.searchbox.plugins.kernels.webview;

import android.os.Looper;

import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.RuntimeEnvUtils;
import com.baidu.webkit.sdk.BWebKitFactory;

class EngineResetTask implements Runnable{
    final WebkitKernelPlugin kernelPlugin;

    EngineResetTask(WebkitKernelPlugin kernelPlugin){
        this.kernelPlugin = kernelPlugin;
    }

    @Override
    public void run() {
        boolean success = BWebKitFactory.setEngine(0);
        if (success) {
            BWebKitFactory.createEngineManager(2).remove();
            BWebKitFactory.destroy();
            WebkitKernelPlugin.saveSettingsInfo(kernelPlugin.mContext);
            StatisticsHelper.onEvent(kernelPlugin.mContext, "014103");
            WebkitKernelPlugin.setImageCompressEnabled(kernelPlugin.mContext,false);
            WebkitKernelPlugin.setNoImageMode(kernelPlugin.mContext,false);
            WebkitKernelPlugin.setNightMode(kernelPlugin.mContext,false);
            // The following call needs a Looper on this worker thread.
            Looper.prepare();
            RuntimeEnvUtils.restartApplication(kernelPlugin.mContext);
            // Looper.loop() blocks this worker thread from here on, so on success run() never
            // returns after requesting the restart.
            Looper.loop();
        }
    }
}
