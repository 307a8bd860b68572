/*
 * Continue button of the restart dialog shown after an install that needs a restart; it restarts
 * the app through RuntimeEnvUtils, passing true.
 */
package com.baidu.searchbox.video.pageplay;

import android.content.DialogInterface;

import com.baidu.searchbox.util.RuntimeEnvUtils;

class RestartContinueClickListener implements DialogInterface.OnClickListener {
    final BdVideoPlayerProxy proxy;

    RestartContinueClickListener(BdVideoPlayerProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RuntimeEnvUtils.restartApp(this.proxy.mContext, true);
    }
}
