/*
 * Runs the plugin's uninstall when the dialog is confirmed. It reaches the plugin through the
 * UninstallClickListener that opened the dialog and ignores the button index.
 */
package com.baidu.searchbox.plugins.kernels.webview;

import android.content.DialogInterface;

class UninstallConfirmListener implements DialogInterface.OnClickListener {

    final UninstallClickListener parent;

    UninstallConfirmListener(UninstallClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.parent.plugin.uninstall();
    }

}
