/*
 * Click handler for a debug panel entry that opens the activity registered for the BlockCanary
 * action, but only when CrashUploadTaskStarter reports it is enabled.
 */
package com.baidu.searchbox.developer.ui;

import android.content.Intent;
import android.view.View;

import com.baidu.monitor.CrashUploadTaskStarter;

    class BlockCanaryClickListener implements View.OnClickListener {
        final DebugFeaturesPanel panel;

        BlockCanaryClickListener(DebugFeaturesPanel panel) {
            this.panel = panel;
        }

        @Override
        public void onClick(View view) {
            // When this is off the click does nothing and shows no message.
            if (CrashUploadTaskStarter.isEnabled()) {
                Intent launcher = new Intent("com.baidu.searchbox.action.BaiduBlockCanary");
                // NEW_TASK lets the start work from the view's context even when that context is
                // not an Activity, and CLEAR_TOP brings back an existing instance instead of
                // stacking a second one.
                launcher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launcher.addCategory(Intent.CATEGORY_DEFAULT);
                view.getContext().startActivity(launcher);
            }
        }
    }
