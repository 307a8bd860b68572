/*
 * Dialog click handler that hands the stored intent to the activity's openWithOtherApps, whichever
 * button index the dialog reports.
 */
package com.baidu.searchbox.plugins;

import android.content.DialogInterface;
import android.content.Intent;

class PaperViewerOpenListener implements DialogInterface.OnClickListener {

    final PluginPaperViewerActivity activity;
    final Intent intent;

    PaperViewerOpenListener(PluginPaperViewerActivity activity, Intent intent){
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        activity.openWithOtherApps(intent);
    }
}
