/*
 * Shows the same "presets installed" toast on the UI thread, reaching the activity through the
 * load task.
 */
package com.baidu.searchbox.developer;

import android.widget.Toast;

class PresetLoadedToast implements Runnable {
    final PresetLoadTask task;

    PresetLoadedToast(PresetLoadTask task) {
        this.task = task;
    }

    public void run() {
        Toast.makeText(task.clickListener.activity, "预置包已安装", Toast.LENGTH_LONG).show();
    }
}
