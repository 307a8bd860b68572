/*
 * Tracks the installation of a webkit kernel plugin file and updates the plugin's state from the
 * outcome. On success it marks the plugin as waiting for a restart, enables webkit in BdSailor and
 * saves the settings. It also removes the kernel file when it came from the cache directory and,
 * for non-silent installs, broadcasts an installed intent. On failure it notifies the service's
 * handler for non-silent installs, deletes the kernel file and resets the state to NOT_DOWNLOAD.
 * The preparation, pre-install, new-version and download callbacks only log.
 */
package com.baidu.searchbox.service;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.common.logging.Log;
import com.baidu.browser.sailor.BdSailor;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.plugins.state.PluginState;
import com.baidu.webkit.sdk.BEngineManager;

class EngineInstallListener implements BEngineManager.OnEngineListener {
    final CommonIntentService intentService;
    final Context context;
    final String pluginPath;

    EngineInstallListener(CommonIntentService commonIntentService, Context context, String pluginPath) {
        this.intentService = commonIntentService;
        this.context = context;
        this.pluginPath = pluginPath;
    }

    @Override
    public boolean onPrepare() {
        if (CommonIntentService.DEBUG) {
            Log.d("Plugin", "OnEngineListener.onPrepare()");
        }
        // Returning true lets the engine manager go ahead with the install.
        return true;
    }

    @Override
    public int onPreInstall() {
        if (CommonIntentService.DEBUG) {
            Log.d("Plugin", "OnEngineListener.onPreInstall()");
        }
        // A fixed 0 is returned, whatever the engine manager makes of it.
        return 0;
    }

    @Override
    public void onInstalled(int retCode, String retMsg) {
        if (CommonIntentService.DEBUG) {
            Log.d("Plugin", "OnEngineListener.onInstalled(" + retCode + ", " + retMsg + ")");
        }
        // The installing flag is cleared before the result is branched on, so both success and
        // failure release it.
        CommonIntentService.sIsZeusKernelInstalling = false;
        WebkitKernelPlugin instance = WebkitKernelPlugin.getInstance(this.context);
        // This is set whatever retCode is, so a failed install is still recorded as having been
        // attempted.
        instance.setBuildinInstalled(true);
        if (retCode == 0) {
            instance.setState(PluginState.WAITING_FOR_RESTART);
            BdSailor.getInstance().setEnableWebkit(true);
            WebkitKernelPlugin.saveSettingsInfo(this.intentService.getApplicationContext());
            // Only files that were copied into the cache directory are removed after install
            if (this.pluginPath.startsWith(this.intentService.getCacheDir().getAbsolutePath())) {
                instance.deleteKernelFile();
            }
            if (!instance.isSilentInstall()) {
                Intent intent = new Intent("com.baidu.searchbox.plugin.webkit.installed");
                intent.setPackage(this.context.getPackageName());
                // setPackage limits the broadcast to receivers inside this app's own package.
                this.context.sendBroadcast(intent);
                return;
            }
            return;
        }
        if (!instance.isSilentInstall()) {
            // Message 3 is sent to the service's handler only when the user-visible (non-silent)
            // path failed.
            this.intentService.handler.sendEmptyMessage(3);
        }
        // After a failure the kernel file is deleted wherever it lives, unlike the success path,
        // which checks for the cache directory.
        boolean deleteKernelFile = instance.deleteKernelFile();
        if (CommonIntentService.DEBUG) {
            Log.d("Plugin", "delelte file=" + this.pluginPath + ": " + deleteKernelFile);
        }
        instance.setState(PluginState.NOT_DOWNLOAD);
    }

    @Override
    public void onHasNewVersion(BEngineManager.UpdateInfo updateInfo) {
        if (CommonIntentService.DEBUG) {
            Log.d("Plugin", "OnEngineListener.onHasNewVersion(UpdateInfo=" + updateInfo.info + ")");
        }
    }

    @Override
    public int onDownload(int downloaded, int total) {
        if (CommonIntentService.DEBUG) {
            Log.d("Plugin", "OnEngineListener.onDownload(arg0=" + downloaded + " ,arg1=" + total + ")");
        }
        // Progress is only logged. The return value is always 0.
        return 0;
    }
}
