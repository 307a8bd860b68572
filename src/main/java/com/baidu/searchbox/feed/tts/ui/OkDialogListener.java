/*
 * Dialog button listener that ignores which button was pressed and stops reading through the
 * view's stopReading.
 */
package com.baidu.searchbox.feed.tts.ui;

import android.content.DialogInterface;

class OkDialogListener implements DialogInterface.OnClickListener {
    final FeedTtsView view;

    OkDialogListener(FeedTtsView feedTtsView) {
        this.view = feedTtsView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.view.stopReading();
    }
}
