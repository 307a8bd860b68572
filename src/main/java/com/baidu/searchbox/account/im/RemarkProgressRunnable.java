/*
 * Shows or hides the group remark screen's progress bar, depending on the flag fixed at
 * construction.
 */
package com.baidu.searchbox.account.im;

class RemarkProgressRunnable implements Runnable {
    final GroupRemarkNameActivity remarkNameActivity;
    final boolean showProgress;

    RemarkProgressRunnable(GroupRemarkNameActivity gna, boolean showProgress) {
        remarkNameActivity = gna;
        this.showProgress = showProgress;
    }
    public void run() {
        remarkNameActivity.showProgressBar(showProgress);
    }
}
