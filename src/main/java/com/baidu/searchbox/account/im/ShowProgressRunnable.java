/*
 * Shows or hides the group nickname screen's progress bar, depending on the flag fixed at
 * construction.
 */
package com.baidu.searchbox.account.im;

class ShowProgressRunnable implements Runnable {
    final GroupNickNameActivity nickNameActivity;
    final boolean showProgress;

    ShowProgressRunnable(GroupNickNameActivity gna, boolean showProgress) {
        nickNameActivity = gna;
        this.showProgress = showProgress;
    }
    public void run() {
        nickNameActivity.showProgressBar(showProgress);
    }
}
