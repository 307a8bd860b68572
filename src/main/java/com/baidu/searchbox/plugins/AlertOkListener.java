/*
 * Click listener that only sets RESULT_OK on PluginAlertActivity; it does not finish the activity
 * or act on the dialog.
 */
package com.baidu.searchbox.plugins;

import android.app.Activity;
import android.content.DialogInterface;

class AlertOkListener implements DialogInterface.OnClickListener {

    final PluginAlertActivity mPluginAlertActivity;

    AlertOkListener(PluginAlertActivity activity) {
        this.mPluginAlertActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.mPluginAlertActivity.setResult(Activity.RESULT_OK);
    }

}
