/*
 * Passes the view's prepared Wi-Fi share text to the callback client on tap, and does nothing if
 * the text is empty or no client is set.
 */
package com.baidu.searchbox.qrcode.result.ui;

import android.text.TextUtils;
import android.view.View;

class WifiShareClickListener implements View.OnClickListener
{
    final WifiResultView resultView;

    WifiShareClickListener(WifiResultView nWifiResultView)
    {
        resultView = nWifiResultView;
    }

    @Override
    public void onClick(View view) {
        String result = resultView.shareText;
        if (!TextUtils.isEmpty(result) && resultView.mResultViewCallbackClient != null) {
            resultView.mResultViewCallbackClient.onResultShareClick(view, result);
        }
    }
}
