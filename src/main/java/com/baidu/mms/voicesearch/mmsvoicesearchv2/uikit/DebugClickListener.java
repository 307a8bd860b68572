/*
 * Handles clicks on a debug entry. With DEBUG on, it opens the debug settings screen and labels
 * the view. Otherwise it counts clicks and turns on logging after a burst of them.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit;

import android.content.Intent;
import android.view.View;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.controller.DebugSettingActivity;
import com.baidu.voicesearch.middleware.utils.AppLogger;
import com.baidu.voicesearch.middleware.utils.DebugConfig;

class DebugClickListener implements View.OnClickListener {
    final SmallUpScreenView view;

    DebugClickListener(SmallUpScreenView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (DebugConfig.DEBUG) {
            Intent intent = new Intent(view.context, DebugSettingActivity.class);
            // NEW_TASK lets the start succeed even when the held context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.context.startActivity(intent);
            view.debugTextView.setText("Debug");
        } else {
            // This listener does not reset the timer, so the window is measured from the first
            // click: a 16th click 4.2 s after it enables logging, and one at 4.6 s does not.
            if (0L == view.startTime) {
                view.startTime = System.currentTimeMillis();
            }

            // more than 15 clicks within 4.5 seconds enable logging
            view.voiceMode++;
            if (view.voiceMode > 15 && (System.currentTimeMillis() - view.startTime) < 4500L) {
                view.debugTextView.setText("Debug");
                AppLogger.setLoggingEnabled(true);
            }
        }
    }
}
