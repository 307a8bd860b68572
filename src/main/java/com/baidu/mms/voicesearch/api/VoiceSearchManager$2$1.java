package com.baidu.mms.voicesearch.api;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.android.common.util.DeviceId;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.Task2;
import com.baidu.mms.voicesearch.voice.requests.RequestManager;
import com.baidu.mms.voicesearch.voice.requests.VoiceRequestState;
import com.baidu.mms.voicesearch.voice.util.VoiceTools;
import com.baidu.voicesearch.middleware.utils.AppLogger;

/**
 * Builds and queues the resource sync request on the work thread.
 */
class VoiceSearchManager$2$1 extends Task2 {
    VoiceSearchManager$2$1(VoiceSearchManager$2 outerTask, String commonJsonStr) {
        super();
        this.outerTask = outerTask;
        this.commonJsonStr = commonJsonStr;
    }
    @Override
    public boolean doTask() {
        // Skipped entirely when no application context has been set or the common params are
        // empty. It still returns true.
        if (VoiceSearchManager.getApplicationContext() != null && !TextUtils.isEmpty(commonJsonStr)) {
            Bundle bundle = new Bundle();
            Bundle bundle2 = VoiceTools.jsonToBundle(bundle, commonJsonStr);
            VoiceRequestState.templateVersion = "update";
            VoiceRequestState.userId = bundle2.getString("CUID");

            // CUID from the host wins. An empty value falls back to the one computed from the
            // application context.
            if (TextUtils.isEmpty(VoiceRequestState.userId)) {
                VoiceRequestState.userId = DeviceId.getCUID(VoiceSearchManager.getApplicationContext());
            }

            VoiceRequestState.cookie = bundle2.getString("source_app");
            if (TextUtils.isEmpty(VoiceRequestState.cookie)) {
                // An empty source_app defaults to "baiduboxapp".
                VoiceRequestState.cookie = "baiduboxapp";
            }

            // 非空时追加系统信息，为空时置为空串
            String userAgent = bundle2.getString("User-Agent");

            // "App/1.0" becomes "App/1.0 (Android 13; ModelX 1234)". A missing or empty agent is
            // stored as "".
            userAgent = (TextUtils.isEmpty(userAgent)) ?  "" : userAgent + " (" + "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL +" "+ Build.VERSION.INCREMENTAL + ")";
            bundle2.putString("User-Agent", userAgent);

            AppLogger.verbose("VoiceSearchManager", "doPullSyncData startRequest");
            // The request manager is initialised before the sync request is added.
            RequestManager.getInstance().init(VoiceSearchManager.getApplicationContext(), null);
            RequestManager.getInstance().addResSyncRequestForUpdate(VoiceSearchManager.getApplicationContext(), bundle2);
        }
        return true;
    }
    final String commonJsonStr;
    final VoiceSearchManager$2 outerTask;
}
