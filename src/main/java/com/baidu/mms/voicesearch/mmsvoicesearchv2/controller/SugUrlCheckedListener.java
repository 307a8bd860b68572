/*
 * Debug-screen radio handler that maps the checked button to the online, fallback or saved
 * suggestion URL of DebugSettingActivity. It stores that URL in the static VoiceUrls.SUGGEST_URL
 * and shows it in the activity's text view.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.controller;

import android.widget.RadioGroup;
import android.widget.Toast;

import com.baidu.mms.voicesearch.voice.util.VoiceUrls;
import com.baidu.voicesearch.ResourceIds.ViewIds;

class SugUrlCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final DebugSettingActivity activity;

    SugUrlCheckedListener(DebugSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        String sugUrl = "";
        if (checkedId == ViewIds.mms_voice_id_debug_sug_radioOnline) {
            sugUrl = activity.onlineSugUrl;
        } else if (checkedId == ViewIds.mms_voice_id_debug_sug_radioOffline) {
            sugUrl = activity.fallbackSugUrl;
        } else if (checkedId == ViewIds.mms_voice_id_debug_sug_radioManualInput) {
            sugUrl = activity.savedSugUrl;
        }
        // Same rule as for the resource URL: more than 10 characters and "http" somewhere. An
        // unmatched button id leaves the empty string, so it fails.
        if (sugUrl.length() > 10 && sugUrl.contains("http")) {
            VoiceUrls.SUGGEST_URL = sugUrl;
            activity.sugUrlView.setText(VoiceUrls.SUGGEST_URL);
            if (activity.initialized) {
                Toast.makeText(activity, "切换 sug url成功", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "无效sug url地址，切换失败", Toast.LENGTH_SHORT).show();
        }
    }
}
