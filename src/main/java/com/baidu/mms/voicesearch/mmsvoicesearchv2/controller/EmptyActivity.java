/*
 * Shows an empty layout and finishes as soon as it resumes, so it stays on screen only until its
 * first onResume.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.controller;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.voicesearch.ResourceIds;

public class EmptyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.mms_voice_activity_empty);
    }

    @Override
    protected void onResume() {
        super.onResume();
        finish();
    }
}
