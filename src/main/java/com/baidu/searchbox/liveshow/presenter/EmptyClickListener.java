/*
 * Handles the negative button of the exit confirmation built by LivePresenter.showExitDialog; its
 * click does nothing, so the activity stays open.
 */
package com.baidu.searchbox.liveshow.presenter;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {

    final LivePresenter livePresenter;

    EmptyClickListener(LivePresenter livePresenter) {
        this.livePresenter = livePresenter;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // nothing to do
    }
}
