/*
 * Handles the activate button that NonActivatedBinder shows. A click records the plugin state as
 * INSTALLED and then restarts the app, using the clicked view's context for the restart.
 */
package com.baidu.searchbox.plugins.kernels.webview;

import android.view.View;

import com.baidu.searchbox.plugins.state.PluginState;
import com.baidu.searchbox.util.RuntimeEnvUtils;

class ActivateClickListener implements View.OnClickListener {

    final NonActivatedBinder binder;
    final WebkitKernelPlugin plugin;

    ActivateClickListener(NonActivatedBinder binder,
            WebkitKernelPlugin plugin) {
        this.binder = binder;
        this.plugin = plugin;
    }

    @Override
    public void onClick(View v) {
        plugin.setState(PluginState.INSTALLED);
        RuntimeEnvUtils.restartApp(v.getContext(), true, true);
    }

}
