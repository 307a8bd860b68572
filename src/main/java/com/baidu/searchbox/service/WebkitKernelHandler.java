/*
 * Handles messages for CommonIntentService using its application context: what 3 may show an
 * install-failure toast, and any other what refreshes the runtime environment.
 */
package com.baidu.searchbox.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.util.RuntimeEnvUtils;

class WebkitKernelHandler extends Handler {
    final CommonIntentService intentService;

    WebkitKernelHandler(CommonIntentService intentService) {
        this.intentService = intentService;
    }

    @Override
    public void handleMessage(Message msg) {
        final Context appContext = intentService.getApplicationContext();
        switch (msg.what) {
            case 3:
                // kernel install failed: only notify the user when not installing silently
                if (!WebkitKernelPlugin.getInstance(appContext).isSilentInstall()) {
                    Toast.makeText(appContext, R.string.failed_install_webkit_kernel,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Every code other than 3, including unknown ones, ends up in this refresh.
                RuntimeEnvUtils.refreshRuntimeEnv(appContext);
                break;
        }
    }
}
