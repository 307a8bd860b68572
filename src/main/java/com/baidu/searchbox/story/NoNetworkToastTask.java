/*
 * A UI-thread task that shows a short toast saying the speech library cannot be downloaded without
 * a network, using the controller's context.
 */
package com.baidu.searchbox.story;

import android.widget.Toast;

import com.baidu.searchbox.R;

class NoNetworkToastTask implements Runnable {
    final DownloadCheckCallback owner;

    NoNetworkToastTask(final DownloadCheckCallback owner2) {
        this.owner = owner2;
    }

    @Override
    public void run() {
        Toast.makeText(this.owner.controller.mContext, R.string.download_speech_lib_fail_no_network, 0).show();
    }
}
