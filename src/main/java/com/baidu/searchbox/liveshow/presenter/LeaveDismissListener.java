/*
 * Handles cancel of the exit confirmation dialog. Cancelling calls LivePresenter.finish, which
 * builds and shows a new exit confirmation.
 */
package com.baidu.searchbox.liveshow.presenter;

import android.content.DialogInterface;

class LeaveDismissListener implements DialogInterface.OnCancelListener {

    final LivePresenter livePresenter;

    LeaveDismissListener(LivePresenter livePresenter) {
        this.livePresenter = livePresenter;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        livePresenter.finish();
    }
}
