/*
 * Posted by AboutUpdateToastCallback.onCancel, it sets the check-update preference subtitle to the
 * already-latest text and shows an already-latest toast built from the activity's application
 * context.
 */
package com.baidu.searchbox;

import android.app.Activity;
import android.widget.Toast;

class AboutLatestToastRunnable implements Runnable {
    final AboutUpdateToastCallback parent;
    final Activity activity;

    AboutLatestToastRunnable(AboutUpdateToastCallback aboutUpdateToastCallback, Activity a) {
        parent = aboutUpdateToastCallback;
        activity = a;
    }

    public void run() {
        parent.fragment.checkUpdatePref.setSubTitle(R.string.update_subtitle_already_latest);
        // Duration 0 equals Toast.LENGTH_SHORT.
        Toast.makeText(activity.getApplicationContext(), R.string.update_toast_already_latest, 0).show();
    }
}
