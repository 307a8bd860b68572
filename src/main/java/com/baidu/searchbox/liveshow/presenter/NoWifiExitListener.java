package com.baidu.searchbox.liveshow.presenter;

import android.content.DialogInterface;

/**
 * Declining mobile playback leads to finish(), which shows the leave dialog.
 */
class NoWifiExitListener implements DialogInterface.OnClickListener {

    final LivePresenter livePresenter;

    NoWifiExitListener(LivePresenter livePresenter) {
        this.livePresenter = livePresenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        livePresenter.finish();
    }
}
