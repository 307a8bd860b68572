/*
 * Starts a voice search from the fast-search entry when a valid broadcast arrives, after recording
 * foreground state and flagging the launch as voice, then collapses the status bar.
 */
package com.baidu.searchbox.fastsearch;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.searchbox.common.util.IntentUtils;
import com.baidu.searchbox.speech.VoiceSearchParams;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.FastSearchUtils;

import java.util.List;

public class FastSearchVoiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Like the text receiver, an invalid intent is dropped without starting voice search.
        if (IntentUtils.isInvalidIntent(intent)) {
            return;
        }
        ActivityManager am = (ActivityManager) context.getSystemService("activity");
        // Fetches only the top task; a null or empty result counts as a background launch.
        List<ActivityManager.RunningTaskInfo> infos = am.getRunningTasks(1);
        // true when this app is not the one on top
        FastSearchUtils.setLaunchedFromBackground(infos == null || infos.size() <= 0 || !TextUtils.equals(infos.get(0).baseActivity.getPackageName(), context.getPackageName()));
        // Set before startWeakEntryVoiceSearch runs, so the voice flag is already in place when
        // the search begins.
        FastSearchUtils.setVoiceSearchLaunch(true);
        VoiceSearchManager.getInstance().startWeakEntryVoiceSearch(context, VoiceSearchParams.buildParams(context, "app_notification_fastsearch_voice", "fastsearch_bar", false));
        // Done last, after the voice search has been requested.
        Utility.collapseStatusBar(context);
    }
}
