/*
 * Login check callback for the image menu's save item. After a successful login it schedules
 * SaveToYunTask on the task scheduler under a named task; when not logged in it does nothing.
 */
package com.baidu.searchbox.lightbrowser;

import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.util.DeviceUtils;

class SaveToYunCallback implements DeviceUtils.ResultCallback {
    final ImageMenuItemClickListener menuListener;

    SaveToYunCallback(ImageMenuItemClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onResult(boolean isLogin) {
        if (isLogin) {
            TaskScheduler.execute(new SaveToYunTask(this), "B_SAVE_FILE_TO_BAIDU_YUN");
        }
    }
}
