package com.baidu.searchbox.qrcode.result.ui;

import android.view.View;

/**
 * The file result's browse and save-to-cloud buttons: both open the link's page, where a cloud
 * file can also be saved.
 */
class FileActionClickListener implements View.OnClickListener {

    final WebFileResultView resultView;

    FileActionClickListener(WebFileResultView resultView) {
        this.resultView = resultView;
    }

    @Override
    public void onClick(View view) {
        if (resultView.mResultViewCallbackClient != null) {
            resultView.mResultViewCallbackClient.onResultBrowseClick(view, resultView.originalUrl);
        }
    }
}
