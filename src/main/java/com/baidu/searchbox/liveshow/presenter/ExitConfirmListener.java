/*
 * Handles the negative button of the no-Wi-Fi dialog. It calls LivePresenter.finish, so the user
 * still gets the exit confirmation before leaving.
 */
package com.baidu.searchbox.liveshow.presenter;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {

    final LivePresenter livePresenter;

    ExitConfirmListener(LivePresenter livePresenter) {
        this.livePresenter = livePresenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        livePresenter.finish();
    }
}
