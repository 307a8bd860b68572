/*
 * onClick reads the file view's link at click time and skips empty links. It lets the callback
 * client take the copy first and falls back to the shared clipboard helper.
 */
package com.baidu.searchbox.qrcode.result.ui;

import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.qrcode.result.ResultHandler;

/**
 * The file result's copy button: copies the link, unless the host handles the copy itself.
 */
class FileCopyClickListener implements View.OnClickListener {

    final WebFileResultView resultView;

    FileCopyClickListener(WebFileResultView resultView) {
        this.resultView = resultView;
    }

    @Override
    public void onClick(View view) {
        String url = resultView.originalUrl;
        // A null or empty link does nothing, not even a callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (resultView.mResultViewCallbackClient == null
                || !resultView.mResultViewCallbackClient.onResultCopyTextClick(view, url)) {
            ResultHandler.copyTextToClipboard(view.getContext(), url);
        }
    }
}
