/*
 * Switches a running recognition to automatic VAD listening. The switch needs both eventManager
 * and the microphone stream, and it fails if either is missing or the config JSON cannot be built,
 * which resets the session progress to 0. On success it sends asr.config with
 * vad_enable_long_press.bool set to false and sets manager.vadMode. An ApplyVadSwitchTask always
 * reports the outcome, and only on success is an AutoModeTimeout8sTask stored in
 * manager.pendingTask and posted with a delay.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.BaseTask;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.TaskDispatcher;
import com.baidu.mms.voicesearch.voice.util.VoiceSearchSession;
import com.baidu.voicesearch.middleware.utils.AppLogger;
import com.baidu.voicesearch.middleware.utils.PrefsStore;

import org.json.JSONException;
import org.json.JSONObject;

class SwitchToAutoListenTask extends BaseTask {
    final VoiceRecognitionManager manager;

    SwitchToAutoListenTask(VoiceRecognitionManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public boolean doTask() {
        boolean canExec;
        if (manager.eventManager == null || manager.getMicrophoneStream() == null) {
            canExec = false;
            AppLogger.w("VoiceRecognitionManager", "切换vad时,检测到麦克风未初始化");
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("vad_enable_long_press.bool", false);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonObject = null;
            }
            if (jsonObject != null) {
                manager.eventManager.send("asr.config", jsonObject.toString(), null, 0, 0);
                manager.vadMode = true;
                canExec = true;
                AppLogger.i("VoiceRecognitionManager", "执行了切换为自动听音的task");
            } else {
                canExec = false;
            }
        }

        if (!canExec) {
            // 切换 vad 失败
            VoiceSearchSession.getInstance().setProgress(0);
        }

        //通知应用，切换VAD是否成功
        ApplyVadSwitchTask listener = new ApplyVadSwitchTask(this, canExec);
        TaskDispatcher.getInstance().postNow(listener);
        if (canExec) {
            // 切换到自动听音成功 开启无响应超时
            manager.pendingTask = new AutoModeTimeout8sTask(this);
            // The delay comes from the vad_start_wait_time preference, 8000 when unset, widened
            // from int to long for postDelayed.
            long time = PrefsStore.getInt(manager.appContext, "vad_start_wait_time", 8000);
            TaskDispatcher.getInstance().postDelayed(manager.pendingTask, time);
        }
        return true;
    }
}
