/*
 * Later button of the restart dialog; no restart happens and the install view switches to the
 * restart note.
 */
package com.baidu.searchbox.video.pageplay;

import android.content.DialogInterface;

class RestartLaterClickListener implements DialogInterface.OnClickListener {
    final BdVideoPlayerProxy proxy;

    RestartLaterClickListener(BdVideoPlayerProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.proxy.noteUserRestartSearchbox();
    }
}
