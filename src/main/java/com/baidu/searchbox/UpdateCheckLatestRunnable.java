/*
 * Re-enables the update button, restores its check-update label, and shows an already-latest
 * toast.
 */
package com.baidu.searchbox;

import android.widget.Toast;

class UpdateCheckLatestRunnable implements Runnable {
    final AboutUpdateListener owner;

    UpdateCheckLatestRunnable(AboutUpdateListener updateCheckController) {
        owner = updateCheckController;
    }

    public void run() {
        owner.mActivity.updateButton.setClickable(true);
        owner.mActivity.updateButton.setText(R.string.about_check_update);
        // Duration 0 equals Toast.LENGTH_SHORT, shorter than the bad-network toast.
        Toast.makeText(owner.mActivity, R.string.update_toast_already_latest, 0).show();
    }
}
