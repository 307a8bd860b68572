/*
 * Same close-on-click behaviour for the pause dialog fragment: it finishes the hosting activity,
 * and skips the call when the fragment has no activity attached.
 */
package com.baidu.searchbox.story;

import android.app.Activity;
import android.content.DialogInterface;

class SpeechLibFinishListenerB implements DialogInterface.OnClickListener {
    final DownloadSpeechLibDialogActivity.PauseDownloadDialogFragment owner;

    SpeechLibFinishListenerB(DownloadSpeechLibDialogActivity.PauseDownloadDialogFragment owner2) {
        this.owner = owner2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Activity activity = this.owner.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
