/*
 * A pass-through activity that starts voice search and then finishes at once. onCreate returns
 * after super.onCreate when IntentUtils.shouldDelegate says so; otherwise it inflates a layout
 * with the loading view hidden and calls handleIntent. For any of three voice-search actions,
 * handleIntent reads source, voiceFrom and referer extras. It records fast-search state when
 * requested and starts weak-entry voice search with parameters from
 * VoiceSearchParams.buildFullParams.
 */
package com.baidu.searchbox.speech;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.ext.widget.LoadingView;
import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.util.IntentUtils;
import com.baidu.searchbox.util.FastSearchUtils;
import com.baidu.searchbox.util.Utility;

import java.util.List;

public class SpeechActivity extends BaseActivity {
    private LoadingView mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When delegation applies, the intent is not handled here and the activity is not finished
        // by this class.
        if (IntentUtils.shouldDelegate(this)) {
            super.onCreate(savedInstanceState);
            return;
        }
        Intent intent = getIntent();
        if (SearchBoxApp.GLOBAL_DEBUG) {
            Log.d("SpeechActivity", "intent = " + intent.toUri(0));
            Log.d("SpeechActivity", "task Id = " + getTaskId());
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_invoke_layout);
        this.mLoadingView = (LoadingView) findViewById(R.id.plugin_invoke_loading);
        // 8 is View.GONE, so the loading view takes no space.
        this.mLoadingView.setVisibility(8);
        handleIntent(intent);
    }

    protected void handleIntent(Intent intent) {
        if ("com.baidu.search.action.FAST_VOICESEARCH".equals(intent.getAction())
                || "com.baidu.searchbox.plugin.action.VOICESEARCH_FROM_WIDGET".equals(intent.getAction())
                || "com.baidu.searchbox.action.VOICESEARCH".equals(intent.getAction())) {
            String extraSource = intent.getStringExtra("voice_source");
            String voiceFrom = intent.getStringExtra("voiceFrom");
            // Referer stays null unless the extra exists, and buildFullParams then omits the key.
            String referer = null;
            if (intent.hasExtra("Referer")) {
                referer = intent.getStringExtra("Referer");
            }
            boolean isFastSearch = intent.getBooleanExtra("isFastSearch", false);
            if (isFastSearch) {
                ActivityManager activityManager = (ActivityManager) getSystemService("activity");
                // Only the top task is checked: the app counts as in the foreground only when that
                // task's base activity belongs to this package. It counts as background when the
                // list is null or empty.
                List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
                boolean isBackground = true;
                if (tasks != null && tasks.size() > 0) {
                    ActivityManager.RunningTaskInfo task = tasks.get(0);
                    if (task != null && task.baseActivity != null && TextUtils.equals(task.baseActivity.getPackageName(), getPackageName())) {
                        isBackground = false;
                    }
                }
                FastSearchUtils.setInBackground(isBackground);
                FastSearchUtils.setFastSearch(true);
                Utility.collapseStatusBar(this);
            }
            // The widget action overrides any voiceFrom extra with "widget".
            if ("com.baidu.searchbox.plugin.action.VOICESEARCH_FROM_WIDGET".equals(intent.getAction())) {
                voiceFrom = "widget";
            }
            // Both a missing and an empty voiceFrom fall back to "api_mbaiducom_voice".
            if (TextUtils.isEmpty(voiceFrom)) {
                voiceFrom = "api_mbaiducom_voice";
            }
            VoiceSearchManager.getInstance().startWeakEntryVoiceSearch(this, VoiceSearchParams.buildFullParams(this, extraSource, voiceFrom, referer, false));
        }
        // Runs for every action, matched or not, so this activity never stays on screen after
        // handling an intent.
        finish();
    }
}
