/*
 * Dialog button listener that ignores which button was pressed and always calls the view's
 * onMobileDataConfirmed.
 */
package com.baidu.searchbox.feed.tts.ui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final FeedTtsView view;

    CancelDialogListener(FeedTtsView feedTtsView) {
        this.view = feedTtsView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.view.onMobileDataConfirmed();
    }
}
