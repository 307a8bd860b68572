/*
 * Debug-screen click handler. Each click queues a resource sync request on the RequestManager
 * singleton, passing the application context from VoiceSearchManager rather than the activity.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.controller;

import android.view.View;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.mms.voicesearch.voice.requests.RequestManager;

class DebugActionClickListener implements View.OnClickListener {

    final DebugSettingActivity activity;

    DebugActionClickListener(DebugSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RequestManager.getInstance().addResSyncRequest(VoiceSearchManager.getApplicationContext());
    }
}
