/*
 * Button handler for the download dialog fragment that closes the hosting activity. A detached
 * fragment returns a null activity, and then the click does nothing.
 */
package com.baidu.searchbox.story;

import android.app.Activity;
import android.content.DialogInterface;

class SpeechLibFinishListenerA implements DialogInterface.OnClickListener {
    final DownloadSpeechLibDialogActivity.DownloadSpeechLibDialogFragment owner;

    SpeechLibFinishListenerA(DownloadSpeechLibDialogActivity.DownloadSpeechLibDialogFragment owner2) {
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
