/*
 * After SaveConfigTask has written the config file, it posts this task to the UI thread, where it
 * touches the config lock and then applies the config through RuntimeEnvUtils with the flag set to
 * true.
 */
package com.baidu.searchbox.developer;

import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.util.RuntimeEnvUtils;

class SaveConfigSuccessTask implements Runnable {

    final SaveConfigTask task;

    SaveConfigSuccessTask(SaveConfigTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        SearchBoxConfig.touchConfigLock(task.jsInterface.mContext);
        RuntimeEnvUtils.applyConfig(task.jsInterface.mContext, true);
    }
}
