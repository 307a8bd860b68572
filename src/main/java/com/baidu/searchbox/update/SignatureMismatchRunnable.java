package com.baidu.searchbox.update;

import android.widget.Toast;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.statistics2.StatisticsHelper;

/**
 * Tells the user, on the UI thread, that the update answer failed its certificate check and is
 * not offered, then ends the check for the callback as an answer without an update does.
 */
class SignatureMismatchRunnable implements Runnable {
    final VersionUpdateChecker.UpdateCheckCallback callback;

    SignatureMismatchRunnable(VersionUpdateChecker.UpdateCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        StatisticsHelper.onEventWithValue(AppRuntime.getAppContext(), "011922", "SIGNATURE MISMATCH");
        Toast.makeText(AppRuntime.getAppContext(), R.string.update_signature_mismatch, Toast.LENGTH_LONG).show();
        callback.handleNoResponse(0, null);
    }
}
