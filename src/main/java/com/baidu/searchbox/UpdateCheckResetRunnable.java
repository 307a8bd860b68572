/*
 * Returns the update button to its idle state, clickable again with the check-update label, and
 * shows no toast.
 */
package com.baidu.searchbox;

class UpdateCheckResetRunnable implements Runnable {
    final AboutUpdateListener owner;

    UpdateCheckResetRunnable(AboutUpdateListener updateCheckController) {
        owner = updateCheckController;
    }

    public void run() {
        owner.mActivity.updateButton.setClickable(true);
        owner.mActivity.updateButton.setText(R.string.about_check_update);
    }
}
