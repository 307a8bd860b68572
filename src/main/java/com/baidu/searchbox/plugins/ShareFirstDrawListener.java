/*
 * Starts the share after the share view's first draw by posting a ShareDispatchRunnable to the
 * activity's handler, which then reads the stored activity and intent.
 */
package com.baidu.searchbox.plugins;

import android.content.Intent;

class ShareFirstDrawListener implements PluginShareView.FirstDrawListener{

    final PluginShareActivity shareActivity;
    final Intent intent;

    ShareFirstDrawListener(PluginShareActivity activity, Intent intent) {
        this.shareActivity = activity;
        this.intent = intent;
    }

    @Override
    public void onFirstDrawDispatched() {
        shareActivity.mHandler.post(new ShareDispatchRunnable(this));
    }
    
}
