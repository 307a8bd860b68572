/*
 * onClick builds a UrlType from the file view's name, type, cloud flag and URLs as they stand at
 * the moment of the tap, and passes it to the client's download handler.
 */
package com.baidu.searchbox.qrcode.result.ui;

import android.view.View;

import com.baidu.searchbox.qrcode.result.webfile.UrlType;

/**
 * The file result's download button: asks the host to download the linked file.
 */
class FileDownloadClickListener implements View.OnClickListener {

    final WebFileResultView resultView;

    FileDownloadClickListener(WebFileResultView resultView) {
        this.resultView = resultView;
    }

    @Override
    public void onClick(View view) {
        // Without a client nothing is downloaded.
        if (resultView.mResultViewCallbackClient != null) {
            resultView.mResultViewCallbackClient.onResultDownloadClick(view, new UrlType(resultView.fileName, resultView.resType,
                    resultView.isBdCloudRes, resultView.originalUrl, resultView.downloadUrl));
        }
    }
}
