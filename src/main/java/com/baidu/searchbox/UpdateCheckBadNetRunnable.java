/*
 * Re-enables the update button, restores its check-update label, and shows a bad-network toast.
 */
package com.baidu.searchbox;

import android.widget.Toast;

class UpdateCheckBadNetRunnable implements Runnable {
    final AboutUpdateListener owner;

    UpdateCheckBadNetRunnable(AboutUpdateListener updateCheckController) {
        owner = updateCheckController;
    }

    public void run() {
        owner.mActivity.updateButton.setClickable(true);
        owner.mActivity.updateButton.setText(R.string.about_check_update);
        // Duration 1 equals Toast.LENGTH_LONG.
        Toast.makeText(owner.mActivity, R.string.update_toast_bad_net, 1).show();
    }
}
