/*
 * Posted to the UI thread by AboutUpdateToastCallback.onRetry, it clears the check-update
 * preference subtitle and shows a bad-network toast.
 */
package com.baidu.searchbox;

import android.app.Activity;
import android.widget.Toast;

class AboutBadNetToastRunnable implements Runnable {
    final AboutUpdateToastCallback parent;
    final Activity activity;

    AboutBadNetToastRunnable(AboutUpdateToastCallback aboutUpdateToastCallback, Activity a) {
        parent = aboutUpdateToastCallback;
        activity = a;
    }

    public void run() {
        parent.fragment.checkUpdatePref.setSubTitle("");
        // Duration 0 equals Toast.LENGTH_SHORT.
        Toast.makeText(activity.getApplicationContext(), R.string.update_toast_bad_net, 0).show();
    }
}
