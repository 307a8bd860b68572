/*
 * Dialog button handler that deletes the activity's selected items no matter which button was
 * pressed, since the which argument is ignored.
 */
package com.baidu.searchbox.video.local;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {

    final VideoLocalListActivity activity;

    DialogClickListener(VideoLocalListActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.deleteSelected();
    }
}
