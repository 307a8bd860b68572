/*
 * Copies the view's prepared share text to the clipboard on tap, and does nothing while that text
 * is empty or null.
 */
package com.baidu.searchbox.qrcode.result.ui;

import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.qrcode.result.ResultHandler;

class WifiCopyClickListener implements View.OnClickListener
{
    final WifiResultView resultView;

    WifiCopyClickListener(WifiResultView nWifiResultView)
    {
        resultView = nWifiResultView;
    }

    @Override
    public void onClick(View view) {
        String msg = resultView.shareText;
        if (!TextUtils.isEmpty(msg)) {
            ResultHandler.copyTextToClipboard(resultView.getContext(), msg);
        }
    }
}
