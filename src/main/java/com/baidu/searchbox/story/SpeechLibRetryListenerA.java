/*
 * Retry button for the download dialog fragment. It casts the host to
 * DownloadSpeechLibDialogActivity, asks it to send the download request again and finishes it;
 * nothing happens once the fragment is detached.
 */
package com.baidu.searchbox.story;

import android.app.Activity;
import android.content.DialogInterface;

class SpeechLibRetryListenerA implements DialogInterface.OnClickListener {
    final DownloadSpeechLibDialogActivity.DownloadSpeechLibDialogFragment owner;

    SpeechLibRetryListenerA(DownloadSpeechLibDialogActivity.DownloadSpeechLibDialogFragment owner2) {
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
