/*
 * Work-thread task that carries one log entry from addLog to VgLogManager.writeLog, so building
 * the JSON and inserting it into the database happen off the caller's thread.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.vglog;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.BaseTask;

import java.util.HashMap;

class WriteLogTask extends BaseTask {
    final VgLogManager manager;
    final String code;
    final String content;
    final String serial;
    /**
     * The same map addLog filled with curTime, pSdk and currentMode. It is held by reference, so
     * changes the caller makes before the task runs show up in the stored entry.
     */
    final HashMap params;

    WriteLogTask(VgLogManager manager, String code, String content, String serial, HashMap params) {
        this.manager = manager;
        this.code = code;
        this.content = content;
        this.serial = serial;
        this.params = params;
    }

    @Override
    public boolean doTask() {
        manager.writeLog(code, content, serial, params);
        return true;
    }
}
