/*
 * Retry button for the pause dialog fragment. It casts the host to
 * DownloadSpeechLibDialogActivity, resends the download request and finishes the activity, doing
 * nothing if the fragment no longer has an activity.
 */
package com.baidu.searchbox.story;

import android.app.Activity;
import android.content.DialogInterface;

class SpeechLibRetryListenerB implements DialogInterface.OnClickListener {
    final DownloadSpeechLibDialogActivity.PauseDownloadDialogFragment owner;

    SpeechLibRetryListenerB(DownloadSpeechLibDialogActivity.PauseDownloadDialogFragment owner2) {
        this.owner = owner2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Activity activity = this.owner.getActivity();
        if (activity != null) {
            ((DownloadSpeechLibDialogActivity) activity).sendDownloadRequest();
            activity.finish();
        }
    }
}
