/*
 * Runs when the restart dialog is cancelled, leaving the install view showing the restart note.
 */
package com.baidu.searchbox.video.pageplay;

import android.content.DialogInterface;

class RestartDismissListener implements DialogInterface.OnCancelListener {
    final BdVideoPlayerProxy proxy;

    RestartDismissListener(BdVideoPlayerProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.proxy.noteUserRestartSearchbox();
    }
}
