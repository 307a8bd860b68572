/*
 * onClick packs the file view's name, type, cloud flag and both URLs into a new UrlType at click
 * time and hands it to the callback client's play handler.
 */
package com.baidu.searchbox.qrcode.result.ui;

import android.view.View;

import com.baidu.searchbox.qrcode.result.webfile.UrlType;

/**
 * The file result's play button, shown for videos the built-in player can play.
 */
class FileDisplayClickListener implements View.OnClickListener {

    final WebFileResultView resultView;

    FileDisplayClickListener(WebFileResultView resultView) {
        this.resultView = resultView;
    }

    @Override
    public void onClick(View view) {
        // With no client the tap does nothing.
        if (resultView.mResultViewCallbackClient != null) {
            resultView.mResultViewCallbackClient.onResultPlayClick(view, new UrlType(resultView.fileName, resultView.resType,
                    resultView.isBdCloudRes, resultView.originalUrl, resultView.downloadUrl));
        }
    }
}
