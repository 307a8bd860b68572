/*
 * The second step after DownloadCheckCallback: on error code 0 it parses the server's default
 * speaker models and asks the controller to show the download dialog with them, and any other code
 * is dropped.
 */
package com.baidu.searchbox.story;

import com.baidu.searchbox.plugin.api.InvokeCallback;

import java.util.ArrayList;

class DownloadListCallback implements InvokeCallback {
    final DownloadCheckCallback owner;

    DownloadListCallback(final DownloadCheckCallback owner2) {
        this.owner = owner2;
    }

    @Override
    public void onResult(int errorNo, String serverResponse) {
        if (errorNo == 0) {
            ArrayList list = this.owner.controller.parseSpeakerList(serverResponse);
            this.owner.controller.showDownloadDialog(list);
        }
    }
}
