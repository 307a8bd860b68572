/*
 * Handles the positive button of the exit confirmation. It finishes the activity directly, because
 * LivePresenter.finish would only show the same dialog again.
 */
package com.baidu.searchbox.liveshow.presenter;

import android.content.DialogInterface;

class LeaveConfirmListener implements DialogInterface.OnClickListener {

    final LivePresenter livePresenter;

    LeaveConfirmListener(LivePresenter livePresenter) {
        this.livePresenter = livePresenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        livePresenter.activity.finish();
    }
}
