/*
 * Positive-button handler of the mobile data dialog. It records consent globally, so
 * isAutoPlayAllowed stops returning true, then reads the current feed.
 */
package com.baidu.searchbox.feed.tts.ui;

import android.content.DialogInterface;

import com.baidu.searchbox.home.feed.widget.HomeFeedView;

class MobileDataConfirmListener implements DialogInterface.OnClickListener {

    final FeedTtsDispatcher mOwner;

    MobileDataConfirmListener(FeedTtsDispatcher owner) {
        mOwner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HomeFeedView.setHasConfirmUseMobileData(true);
        mOwner.readFeedOrNotify();
    }
}
