/*
 * A UI-thread task that shows a short toast, with duration 0 meaning LENGTH_SHORT, saying the
 * speech library is downloading, using the controller's context.
 */
package com.baidu.searchbox.story;

import android.widget.Toast;

import com.baidu.searchbox.R;

class DownloadingToastTask implements Runnable {
    final DownloadCheckCallback owner;

    DownloadingToastTask(final DownloadCheckCallback owner2) {
        this.owner = owner2;
    }

    @Override
    public void run() {
        Toast.makeText(this.owner.controller.mContext, R.string.download_speech_lib_is_downloading, 0).show();
    }
}
