package com.baidu.mms.voicesearch.api;

import android.content.Context;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.Task2;
import com.baidu.voicesearch.middleware.utils.AppLogger;

import java.util.HashMap;

/**
 * Delayed weak-entry start posted by startWeakEntry(Context, String, long).
 */
class VoiceSearchManager$1 extends Task2 {
    VoiceSearchManager$1(VoiceSearchManager manager, HashMap parameters) {
        super(parameters);
        this.manager = manager;
    }
    /**
     * Returns false when the map or a Context is missing. A missing or non-String jsonStr becomes
     * "" and the entry still starts.
     */
    @Override
    public boolean doTask() {
        String jsonStr;

        AppLogger.info("VoiceSearchManager", "开始了启动了弱入口任务");
        HashMap<String, Object> parameters = this.getParameters();
        if (parameters == null) {
            return false;
        }

        Object objContext = parameters.get("context");
        if (objContext == null || !(objContext instanceof Context)) return false;
        Context context =  (Context) objContext;

        Object objJsonStr = parameters.get("jsonStr");
        if (objJsonStr != null && (objJsonStr instanceof String)) {
            jsonStr = (String) objJsonStr;
        } else {
            jsonStr = "";
        }

        manager.startWeakEntry(context, jsonStr);
        return true;
    }
    final VoiceSearchManager manager;
}
