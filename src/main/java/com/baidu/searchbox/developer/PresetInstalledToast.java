/*
 * Shows the "presets installed" toast, reaching the activity through the task and its click
 * listener.
 */
package com.baidu.searchbox.developer;

import android.widget.Toast;

class PresetInstalledToast implements Runnable {
    final PresetInstallTask task;

    PresetInstalledToast(PresetInstallTask task) {
        this.task = task;
    }

    public void run() {
        Toast.makeText(task.clickListener.activity, "预置包已安装", Toast.LENGTH_LONG).show();
    }
}
