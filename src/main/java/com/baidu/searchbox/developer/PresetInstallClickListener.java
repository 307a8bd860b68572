/*
 * Starts a PresetInstallTask on a new thread for each click, keeping the removal and reinstall of
 * bundles off the UI thread.
 */
package com.baidu.searchbox.developer;

import android.view.View;

class PresetInstallClickListener implements View.OnClickListener {
    final DebugRNActivity activity;

    PresetInstallClickListener(DebugRNActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Runnable installRunnable = new PresetInstallTask(this);
        new Thread(installRunnable).start();
    }
}
