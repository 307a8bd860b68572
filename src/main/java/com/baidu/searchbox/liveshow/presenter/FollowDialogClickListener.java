/*
 * Handles a dialog button click by loading the presenter's current live info into the UI, hiding
 * the loading view and starting playback of either the main or the backup stream url.
 */
package com.baidu.searchbox.liveshow.presenter;

import android.content.DialogInterface;

class FollowDialogClickListener implements DialogInterface.OnClickListener {
    final boolean useFirstUrl;
    final LivePresenter presenter;

    FollowDialogClickListener(LivePresenter presenter, boolean useFirstUrl) {
        this.presenter = presenter;
        this.useFirstUrl = useFirstUrl;
    }

    /**
     * Reads presenter.liveInfo and its liveData at click time, so both must be non-null by then.
     * The main url is started with 1 as the second argument and the backup url with 2.
     */
    public void onClick(DialogInterface dialog, int which) {
        this.presenter.onLiveInfoLoaded(this.presenter.liveInfo);
        this.presenter.hideLoadingView();
        if(this.useFirstUrl) {
            this.presenter.videoContainer.startPlay2(this.presenter.liveInfo.liveData.url, 1);
        } else {
            this.presenter.videoContainer.startPlay2(this.presenter.liveInfo.liveData.backupUrl, 2);
        }

    }
}
