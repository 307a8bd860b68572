/*
 * Shows a long toast reporting a failed config save, using the context held by the
 * SaveConfigTask's jsInterface; SaveConfigTask posts it to the UI thread.
 */
package com.baidu.searchbox.developer;

import android.widget.Toast;

class SaveConfigFailTask implements Runnable {

    final SaveConfigTask task;

    SaveConfigFailTask(SaveConfigTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.jsInterface.mContext, "save config fail.", Toast.LENGTH_LONG).show();
    }
}
