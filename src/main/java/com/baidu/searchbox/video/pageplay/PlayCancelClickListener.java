/*
 * Negative button of the mobile data play dialog: nothing is played, and the player's listener, if
 * any, receives onInfo with 100 and a null extra.
 */
package com.baidu.searchbox.video.pageplay;

import android.content.DialogInterface;

class PlayCancelClickListener implements DialogInterface.OnClickListener {
    final BdVideoPlayerProxy proxy;

    PlayCancelClickListener(BdVideoPlayerProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.proxy.mListener != null) {
            this.proxy.mListener.onInfo(100, null);
        }
    }
}
