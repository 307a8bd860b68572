/*
 * Asks for confirmation before uninstalling. A click opens an alert titled with the plugin name.
 * Its positive button hands off to UninstallConfirmListener, and its negative button has no
 * listener.
 */
package com.baidu.searchbox.plugins.kernels.webview;

import android.content.Context;
import android.view.View;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.R;

class UninstallClickListener implements View.OnClickListener {

    final PluginInstalledBinder binder;
    final WebkitKernelPlugin plugin;

    UninstallClickListener(PluginInstalledBinder binder,
            WebkitKernelPlugin plugin) {
        this.binder = binder;
        this.plugin = plugin;
    }

    @Override
    public void onClick(View v) {
        // The dialog's context comes from the root view, not from the application context that the
        // binders hold.
        Context context = v.getRootView().getContext();
        new AlertDialogView.AlertDialogBuilder(context).setTitle(plugin.getName())
                .setMessage(R.string.plugin_uninstall_webkit)
                .setPositiveButton(
                        R.string.plugin_uninstall_restart,
                        new UninstallConfirmListener(this))
                .setNegativeButton(R.string.plugin_cancel, null).show();
    }

}
