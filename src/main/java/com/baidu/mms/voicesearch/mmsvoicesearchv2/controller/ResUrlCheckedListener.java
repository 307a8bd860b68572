/*
 * Debug-screen radio handler that picks a resource sync URL from one of four DebugSettingActivity
 * fields according to the checked button. A valid URL is stored in the static VoiceUrls.RESYNC_URL
 * and shown; either way, the stored expire time is then reset to 0.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.controller;

import android.widget.RadioGroup;
import android.widget.Toast;

import com.baidu.mms.voicesearch.voice.util.VoiceSettings;
import com.baidu.mms.voicesearch.voice.util.VoiceUrls;
import com.baidu.voicesearch.ResourceIds.ViewIds;

class ResUrlCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final DebugSettingActivity activity;

    ResUrlCheckedListener(DebugSettingActivity a) {
        this.activity = a;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Stays empty for an unknown button id, which fails the check below and shows the failure
        // toast.
        String resUrl = "";
        // 选择在线地址
        if (checkedId == ViewIds.mms_voice_id_debug_res_radioOnline) {
            resUrl = activity.onlineResUrl;
        } else if (checkedId == ViewIds.mms_voice_id_debug_res_radioOffline) {
            // 选择离线地址
            resUrl = activity.fallbackResUrl;
        } else if (checkedId == ViewIds.mms_voice_id_debug_res_radioManualInput) {
            // 选择手动地址
            resUrl = activity.savedResUrl;
        } else if (checkedId == ViewIds.mms_voice_id_debug_res_radioFileInput) {
            // 选择文件地址
            resUrl = activity.resSyncPath;
        }
        if (resUrl.length() > 10 && resUrl.contains("http")) {
            // 设置新地址
            VoiceUrls.RESYNC_URL = resUrl;
            activity.resUrlView.setText(VoiceUrls.RESYNC_URL);

            // 只有初始化后点变更才弹出Toast提示
            if (activity.initialized) {
                Toast.makeText(activity, "切换 res url成功", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "无效res url地址，切换失败", Toast.LENGTH_SHORT).show();
        }
        // 重置过期时间
        VoiceSettings.getInstance(activity).setExpireTime(0L);

    }
}
