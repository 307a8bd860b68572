/*
 * Receives a yes/no result. On true, it starts a new named thread running CloudSaveRunnable, which
 * saves this listener's url; a false result does nothing.
 */
package com.baidu.browser.framework;

import com.baidu.searchbox.common.util.ThreadUtils;
import com.baidu.searchbox.util.DeviceUtils;

class CloudSaveListener implements DeviceUtils.ResultListener {
    
    final String url;
    final FrameMenuItemListener owner;
    
    CloudSaveListener(FrameMenuItemListener owner, String url) {
        this.owner = owner;
        this.url = url;
    }
    
    @Override
    public void onResult(boolean result) {
        if (result) {
            // 在新线程中保存文件
            ThreadUtils.runOnNewThread(new CloudSaveRunnable(this),
                    "B_SAVE_FILE_TO_BAIDU_YUN");
        }
    }
}
