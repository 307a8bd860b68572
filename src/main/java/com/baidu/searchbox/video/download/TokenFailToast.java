/*
 * Runnable, posted to the UI thread by TokenResultHandler, that shows a short toast with the
 * token-failure text, a space and the error code. It then sends the error report to
 * VideoDownloadStats.
 */
package com.baidu.searchbox.video.download;

import android.widget.Toast;

import com.baidu.searchbox.R;

class TokenFailToast implements Runnable {
    final TokenResultHandler parent;
    final int errorCode;
    final VideoDownloadStats.ErrorReport errorInfo;

    TokenFailToast(TokenResultHandler parent, int errorCode, VideoDownloadStats.ErrorReport errorInfo) {
        this.parent = parent;
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    @Override
    public void run() {
        Toast.makeText(parent.context,
                (parent.context.getText(R.string.video_download_get_token_fail) + " " + errorCode),
                Toast.LENGTH_SHORT).show();
        VideoDownloadStats.reportError(errorInfo);
    }
}
