/*
 * Delayed action for a long press on the skin entry view: it opens the one-key feedback screen
 * only if the view still reports being pressed when the action runs, so a touch released before
 * then does nothing.
 */
package com.baidu.searchbox.theme.skin.widget;

import android.content.Intent;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.feedback.onekey.OnekeyUploadActivity;
import com.baidu.searchbox.util.Utility;

/**
 *  长按进入一键反馈
 */

class OnekeyUploadRunnable implements Runnable {

    final SkinEnterView enterView;

    OnekeyUploadRunnable(SkinEnterView enterView) {
        this.enterView = enterView;
    }

    @Override
    public void run() {
        if (this.enterView.pressing) {
            // 打开一键反馈页
            if (SearchBoxApp.GLOBAL_DEBUG) {
                Log.d("SkinEnterView", "long touch run, open onekey upload");
            }
            Intent intent = new Intent(this.enterView.getContext(), OnekeyUploadActivity.class);
            Utility.startActivitySafely(this.enterView.getContext(), intent);
        }
    }
}
