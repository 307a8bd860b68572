/*
 * Handles a tap on the web file share zone by formatting the file name and original URL into a
 * message and passing it to the view's callback client.
 */
package com.baidu.searchbox.qrcode.result.ui;

import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.qrcode.utils.ResUtils;

class WebFileShareClickListener implements View.OnClickListener
{
    final WebFileResultView resultView;

    WebFileShareClickListener(WebFileResultView nWebFileResultView)
    {
        resultView = nWebFileResultView;
    }

    @Override
    public void onClick(View view) {
        // Both values are required; if either is empty, the tap does nothing.
        if (TextUtils.isEmpty(resultView.fileName) || TextUtils.isEmpty(resultView.originalUrl)) {
            return;
        }
        int resId = ResUtils.getStringResId(resultView.context, "barcode_result_page_share_info");
        // The format string takes the file name first and the URL second.
        String result = resultView.context.getString(resId, resultView.fileName, resultView.originalUrl);
        if (resultView.mResultViewCallbackClient != null) {
            resultView.mResultViewCallbackClient.onResultShareClick(view, result);
        }
    }
}
