/*
 * Handles cancel of the dialog from LivePresenter.showNoWifiDialog. Cancelling calls
 * LivePresenter.finish, which opens the exit confirmation instead of closing the screen.
 */
package com.baidu.searchbox.liveshow.presenter;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnCancelListener {

    final LivePresenter livePresenter;

    ExitCancelListener(LivePresenter livePresenter) {
        this.livePresenter = livePresenter;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        livePresenter.finish();
    }
}
